package unnamed;

import java.lang.ref.WeakReference;

import javax.microedition.lcdui.Font;

/**
 * A widget's style: colours, opacity, font, padding, margin, border and
 * alignment. Colours that are not set come from the current theme, by
 * the style's name.
 */
public final class Skin {
    private static final int UNSET = -2;

    // last image a border painted for this skin
    public WeakReference cachedBitmap = null;

    private String name;
    private final boolean focus;
    private int foreground = UNSET;
    private int background = UNSET;
    private int opacity = UNSET;
    private Font font = null;
    private final Insets padding;
    private final Insets margin = new Insets(0, 0, 0, 0);
    private Border border = null;
    private int align = 0;
    private int widthPercent = -1;
    private Bitmap source = null;
    private Renderer renderer = null;

    public Skin(String name, boolean focus) {
        this(name, focus, new Insets(1, 2, 1, 2));
    }

    // a skin whose padding is shared with another's, as a widget's focused one
    Skin(String name, boolean focus, Insets padding) {
        this.name = name;
        this.focus = focus;
        this.padding = padding;
    }

    public final void setName(String name) {
        this.name = name;
    }

    private int theme(String key, int fallback) {
        return ThemeManager.getInstance().getColor(name, focus ? "focus." + key : key, fallback);
    }

    public final int getForeground() {
        return foreground != UNSET ? foreground : theme("fg", focus ? 0xffffff : 0x000000);
    }

    public final void setForeground(int color) {
        this.foreground = color;
    }

    // background colour
    public final int getColor() {
        return background != UNSET ? background : theme("bg", focus ? 0x3366cc : 0xffffff);
    }

    public final void setBackground(int color) {
        this.background = color;
    }

    public final int getNormalColor() {
        return ThemeManager.getInstance().getColor(name, "fg", 0x000000);
    }

    public final int getActiveColor() {
        return ThemeManager.getInstance().getColor(name, "focus.fg", 0xffffff);
    }

    public final int getGridColor() {
        return theme("grid", 0x808080);
    }

    // 0 transparent .. 255 solid background
    public final int getAlpha() {
        return opacity != UNSET ? opacity : theme("opacity", focus ? 255 : 0);
    }

    public final void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public final Font getFont() {
        return font != null ? font : Font.getDefaultFont();
    }

    public final void setFont(Font font) {
        this.font = font;
    }

    public final void setPadding(int top, int left, int bottom, int right) {
        padding.set(0, top);
        padding.set(1, left);
        padding.set(2, bottom);
        padding.set(3, right);
    }

    public final Insets getPaddings() {
        return padding;
    }

    public final int getPadding(int side) {
        return padding.get(side);
    }

    public final int getMargin(int side) {
        return margin.get(side);
    }

    // margin at a side, left and right swapped when mirrored
    public final int getMarginEnd(boolean mirrored, int side) {
        return margin.get(mirror(mirrored, side));
    }

    // margin, border and padding before the content at a side
    public final int getStartInset(boolean mirrored, int side) {
        int s = mirror(mirrored, side);
        return margin.get(s) + (border != null ? border.getSize() : 0) + padding.get(s);
    }

    private static int mirror(boolean mirrored, int side) {
        return mirrored && (side & 1) == 1 ? 4 - side : side;
    }

    public final Border getBorder() {
        return border;
    }

    public final void setBorder(Border border) {
        this.border = border;
    }

    // 1 left, 3 right, 4 centre; 0 is the default, left
    public final int getAlign() {
        return align;
    }

    public final void setAlign(int align) {
        this.align = align;
    }

    public final int getWidthPercent() {
        return widthPercent;
    }

    public final void setWidthPercent(int percent) {
        this.widthPercent = percent;
    }

    // background image
    public final Bitmap getSource() {
        return source;
    }

    public final void setSource(Bitmap source) {
        this.source = source;
        this.cachedBitmap = null;
    }

    public final Renderer getRenderer() {
        return renderer;
    }

    public final int getLayerCount() {
        return (source != null ? 1 : 0) + (renderer != null ? 1 : 0);
    }
}

package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Base class of all widgets: bounds, styles, focus, keys, listeners.
 * Coordinates are those of the Pane's content, before it scrolls.
 */
public class Item implements Animated {
    private static final boolean RIGHT_TO_LEFT = isRightToLeftLocale();

    int x = 0;
    int y = 0;
    int width = 0;
    int height = 0;
    Group parent = null;

    private Dimension preferred = null;
    private int preferredWidth = -1;
    private final Skin style;
    private final Skin focusStyle;
    private final Skin labelSkin;
    private Hashtable properties = null;
    private boolean focusable = false;
    private boolean visible = true;
    private boolean fillWidth = false;
    private boolean bordered = false;
    private boolean scrollable = true;
    private boolean focused = false;
    private int scrollY = 0;
    private Vector actionListeners = new Vector();
    private FocusListener focusListener = null;
    protected String text = null;

    public Item() {
        String cls = getClass().getName();
        String name = cls.substring(cls.lastIndexOf('.') + 1);
        style = new Skin(name, false);
        focusStyle = new Skin(name, true, style.getPaddings());
        labelSkin = new Skin(name, false);
    }

    private static boolean isRightToLeftLocale() {
        String locale = System.getProperty("microedition.locale");
        return locale != null && (locale.startsWith("ar") || locale.startsWith("he") || locale.startsWith("ur"));
    }

    //-------------------------------------------------------------------
    // styles
    //-------------------------------------------------------------------

    public final Skin getStyle() {
        return style;
    }

    public final Skin getFocusStyle() {
        return focusStyle;
    }

    // style of the item's text
    public final Skin getLabelSkin() {
        return labelSkin;
    }

    // the style in effect now: focused or normal
    public final Skin getInsetSkin() {
        return focused ? focusStyle : style;
    }

    // style name of the item in the theme
    public final void setName(String name) {
        style.setName(name);
        focusStyle.setName(name);
        labelSkin.setName(name);
    }

    public final Insets getPadding() {
        return style.getPaddings();
    }

    public final void setHorizontalPadding(int padding) {
        style.getPaddings().set(1, padding);
        style.getPaddings().set(3, padding);
        invalidate();
    }

    public final void setVerticalPadding(int padding) {
        style.getPaddings().set(0, padding);
        style.getPaddings().set(2, padding);
        invalidate();
    }

    public final boolean isMirrored() {
        return RIGHT_TO_LEFT;
    }

    //-------------------------------------------------------------------
    // bounds and sizes
    //-------------------------------------------------------------------

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setSize(Dimension size) {
        this.width = size.getWidth();
        this.height = size.getHeight();
    }

    // where the content starts, inside margin, border and padding
    public final int getOffsetX() {
        return x + getInsetSkin().getStartInset(isMirrored(), 1) + defaultBorderSize();
    }

    public final int getOffsetY() {
        return y + getInsetSkin().getStartInset(false, 0) + defaultBorderSize();
    }

    // width inside margin, border and padding
    public final int getInnerWidth() {
        Skin s = getInsetSkin();
        return Math.max(0, width - s.getStartInset(false, 1) - s.getStartInset(false, 3) - 2 * defaultBorderSize());
    }

    /**
     * preferred size, padding included; subclasses measure their content
     */
    protected Dimension computeSize() {
        return new Dimension(style.getPaddings().getHorizontal(), style.getPaddings().getVertical());
    }

    public final Dimension getPreferredSize() {
        if (preferred != null) {
            return new Dimension(preferred.getWidth(), preferred.getHeight());
        }
        Dimension d = computeSize();
        int extra = bordered || style.getBorder() != null ? 2 * borderSize() : 0;
        d.setWidth(d.getWidth() + extra + style.getMargin(1) + style.getMargin(3));
        d.setHeight(d.getHeight() + extra + style.getMargin(0) + style.getMargin(2));
        if (preferredWidth >= 0) {
            d.setWidth(preferredWidth);
        }
        return d;
    }

    public final void setPreferredSize(Dimension size) {
        this.preferred = size;
        invalidate();
    }

    public final void setPreferredWidth(int width) {
        this.preferredWidth = width;
        invalidate();
    }

    public final int getPreferredWidth() {
        return getPreferredSize().getWidth();
    }

    public final int getPreferredHeight() {
        return getPreferredSize().getHeight();
    }

    private int borderSize() {
        Border b = currentBorder();
        return b == null ? 0 : Math.max(1, b.getSize());
    }

    // the default border of a bordered item, which its skin does not count
    private int defaultBorderSize() {
        return bordered && getInsetSkin().getBorder() == null ? borderSize() : 0;
    }

    private Border currentBorder() {
        Border b = getInsetSkin().getBorder();
        if (b == null && bordered) {
            b = Border.getDefault();
        }
        return b;
    }

    //-------------------------------------------------------------------
    // flags and properties
    //-------------------------------------------------------------------

    public final void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public final boolean isFocusable() {
        return focusable && visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
        invalidate();
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setFillWidth(boolean fill) {
        this.fillWidth = fill;
        invalidate();
    }

    public final boolean isFillWidth() {
        return fillWidth || style.getWidthPercent() == 100;
    }

    public final void setBordered(boolean bordered) {
        this.bordered = bordered;
        invalidate();
    }

    public final void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public final boolean isScrollable() {
        return scrollable;
    }

    public final int getScrollY() {
        return scrollY;
    }

    public final void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public final void setProperty(String key, Object value) {
        if (properties == null) {
            properties = new Hashtable();
        }
        properties.put(key, value);
    }

    public final Object getProperty(String key) {
        return properties == null ? null : properties.get(key);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
        repaint();
    }

    public String getText() {
        return text == null ? "" : text;
    }

    //-------------------------------------------------------------------
    // focus and listeners
    //-------------------------------------------------------------------

    public final boolean isHighlighted() {
        return focused;
    }

    void setFocused(boolean focused) {
        if (this.focused == focused) {
            return;
        }
        this.focused = focused;
        if (focusListener != null) {
            if (focused) {
                focusListener.onFocus(this);
            } else {
                focusListener.onBlur(this);
            }
        }
        repaint();
    }

    public final void requestFocus() {
        Pane pane = getPane();
        if (pane != null) {
            pane.setFocused(this);
        }
    }

    public final void setFocusListener(FocusListener listener) {
        this.focusListener = listener;
    }

    public final void setActionListener(ActionListener listener) {
        actionListeners.removeAllElements();
        addActionListener(listener);
    }

    public final void addActionListener(ActionListener listener) {
        if (listener != null) {
            actionListeners.addElement(listener);
        }
    }

    // tells the action listeners that the item was activated
    protected final void fireAction() {
        Event event = new Event(this);
        for (int i = 0; i < actionListeners.size(); i++) {
            ((ActionListener) actionListeners.elementAt(i)).onCommand(event);
        }
    }

    protected final boolean hasActionListener() {
        return actionListeners.size() > 0;
    }

    /**
     * whether the item uses this game action itself (else the pane moves
     * the focus or runs its default command)
     */
    public boolean usesKey(int gameAction) {
        return gameAction == Animator.FIRE && hasActionListener();
    }

    public void keyPressed(int keyCode) {
        if (Animator.getInstance().getGameAction(keyCode) == Animator.FIRE) {
            fireAction();
        }
    }

    public void keyReleased(int keyCode) {
        // items react when the key goes down
        repaint();
    }

    //-------------------------------------------------------------------
    // owner, layout, painting
    //-------------------------------------------------------------------

    public final Group getParent() {
        return parent;
    }

    public Pane getPane() {
        return parent == null ? null : parent.getPane();
    }

    // called when the item's pane is shown
    public void attach() {
        // plain items need nothing
    }

    public final void invalidate() {
        Pane pane = getPane();
        if (pane != null) {
            pane.invalidateLayout();
        }
    }

    public final void revalidate() {
        Pane pane = getPane();
        if (pane != null) {
            pane.invalidate();
            pane.layoutIfNeeded();
        }
    }

    public final void repaint() {
        Animator animator = Animator.getInstance();
        if (animator != null) {
            animator.repaint();
        }
    }

    // one animation step; true while the item needs more frames
    public boolean nextFrame() {
        return false;
    }

    /**
     * paints background, border and content
     */
    public final void draw(Canvas c) {
        if (!visible || width <= 0 || height <= 0) {
            return;
        }
        Skin s = getInsetSkin();
        Border b = currentBorder();
        int alpha = s.getAlpha();
        if (alpha > 0) {
            if (b != null && b.usesImageCells()) {
                b.paint(c, this);
            } else if (alpha >= 255) {
                c.setColor(s.getColor());
                c.fillRect(x, y, width, height);
            } else {
                int[] px = new int[width * height];
                int argb = (alpha << 24) | (s.getColor() & 0xffffff);
                for (int i = 0; i < px.length; i++) {
                    px[i] = argb;
                }
                c.drawPixels(new IntBitmap(px, width, height), x, y);
            }
        }
        if (s.getSource() != null && (b == null || !b.usesImageCells())) {
            c.drawImage(s.getSource(), x, y);
        }
        if (b != null) {
            c.setColor(s.getForeground());
            b.paintBorder(c, this);
        }
        c.setColor(s.getForeground());
        c.setFont(s.getFont());
        paint(c);
    }

    // paints the content; subclasses draw themselves here
    public void paint(Canvas c) {
        if (text != null) {
            c.drawString(text, getOffsetX(), getOffsetY());
        }
    }
}

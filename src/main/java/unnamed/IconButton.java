package unnamed;

/**
 * A focusable label with an icon; the fire key tells its action listeners
 */
public class IconButton extends Label {

    public IconButton(String text, Bitmap icon) {
        super(text);
        setIcon(icon);
        setFocusable(true);
    }

    // pixels between the icon and the text
    public final void setSpacing(int spacing) {
        this.spacing = spacing;
        invalidate();
    }
}

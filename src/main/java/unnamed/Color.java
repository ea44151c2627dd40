package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The font type of the toolkit: wraps an lcdui Font
 */
public final class Color {
    private static Color defaultFont = null;
    private final Font font;

    public Color(Font font) {
        this.font = font;
    }

    public static Color getDefaultFont() {
        if (defaultFont == null) {
            defaultFont = new Color(Font.getDefaultFont());
        }
        return defaultFont;
    }

    public final Font getFont() {
        return font;
    }

    public final int charWidth(char c) {
        return font.charWidth(c);
    }

    public final int stringWidth(String text) {
        return font.stringWidth(text);
    }

    public final int getHeight() {
        return font.getHeight();
    }
}

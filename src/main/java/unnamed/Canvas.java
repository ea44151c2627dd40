package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing surface of the toolkit: wraps lcdui Graphics
 */
public final class Canvas {
    private final Graphics g;

    public Canvas(Graphics g) {
        this.g = g;
    }

    public final int getColor() {
        return g.getColor();
    }

    public final void setColor(int color) {
        g.setColor(color);
    }

    // darker shade of the current colour by percent
    public final void setDarkShade(int percent) {
        g.setColor(Palette.mix(g.getColor(), 0x000000, percent));
    }

    // lighter shade of the current colour by percent
    public final void setLightShade(int percent) {
        g.setColor(Palette.mix(g.getColor(), 0xffffff, percent));
    }

    public final void setFont(Font font) {
        g.setFont(font);
    }

    public final void drawString(String text, int x, int y) {
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    public final void drawRect(int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    public final void fillRect(int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    public final void drawRoundRect(int x, int y, int w, int h, int arcX, int arcY) {
        g.drawRoundRect(x, y, w, h, arcX, arcY);
    }

    public final void fillRoundRect(int x, int y, int w, int h, int arcX, int arcY) {
        g.fillRoundRect(x, y, w, h, arcX, arcY);
    }

    // fills the rectangle with the current colour
    public final void clearRect(int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    public final void drawImage(Bitmap image, int x, int y) {
        g.drawImage(image.getImage(), x, y, Graphics.TOP | Graphics.LEFT);
    }

    // draws the pixels blended, translated and clipped as an image is
    public final void drawPixels(IntBitmap pixels, int x, int y) {
        g.drawImage(Image.createRGBImage(pixels.pixels, pixels.width, pixels.height, true), x, y,
                Graphics.TOP | Graphics.LEFT);
    }

    public final void translate(int x, int y) {
        g.translate(x, y);
    }

    public final int getClipX() {
        return g.getClipX();
    }

    public final int getClipY() {
        return g.getClipY();
    }

    public final int getClipWidth() {
        return g.getClipWidth();
    }

    public final int getClipHeight() {
        return g.getClipHeight();
    }

    public final void setClip(int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    public final void clipRect(int x, int y, int w, int h) {
        g.clipRect(x, y, w, h);
    }
}

package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Image of the toolkit: wraps an lcdui Image
 */
public final class Bitmap {
    private final Image image;

    private Bitmap(Image image) {
        this.image = image;
    }

    public static Bitmap load(String path) throws IOException {
        return new Bitmap(Image.createImage(path));
    }

    public static Bitmap load(InputStream in) throws IOException {
        return new Bitmap(Image.createImage(in));
    }

    // mutable image to draw on
    public static Bitmap create(int width, int height) {
        return new Bitmap(Image.createImage(Math.max(1, width), Math.max(1, height)));
    }

    // mutable image filled with the given colour
    public static Bitmap create(int width, int height, int color) {
        Bitmap b = create(width, height);
        Canvas c = b.getCanvas();
        c.setColor(color);
        c.fillRect(0, 0, width, height);
        return b;
    }

    // immutable image of ARGB pixels
    public static Bitmap create(int[] pixels, int width, int height) {
        return new Bitmap(Image.createRGBImage(pixels, width, height, true));
    }

    public static Bitmap fromPixels(int[] pixels, int height, int width) {
        return create(pixels, width, height);
    }

    public final Image getImage() {
        return image;
    }

    public final Canvas getCanvas() {
        return new Canvas(image.getGraphics());
    }

    public final int getWidth() {
        return image.getWidth();
    }

    public final int getHeight() {
        return image.getHeight();
    }

    public final int[] getPixels() {
        int w = getWidth();
        int h = getHeight();
        int[] pixels = new int[w * h];
        image.getRGB(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }

    /**
     * turned clockwise around its centre; quarter turns swap width and height
     */
    public final Bitmap rotate(int degrees) {
        int w = getWidth();
        int h = getHeight();
        int[] src = getPixels();
        boolean swap = (degrees % 180) != 0 && (degrees % 90) == 0;
        int nw = swap ? h : w;
        int nh = swap ? w : h;
        int[] dst = new int[nw * nh];
        double rad = Math.toRadians(degrees);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        for (int y = 0; y < nh; y++) {
            for (int x = 0; x < nw; x++) {
                double dx = x - (nw - 1) / 2.0;
                double dy = y - (nh - 1) / 2.0;
                int sx = (int) Math.floor(dx * cos + dy * sin + (w - 1) / 2.0 + 0.5);
                int sy = (int) Math.floor(-dx * sin + dy * cos + (h - 1) / 2.0 + 0.5);
                if (sx >= 0 && sy >= 0 && sx < w && sy < h) {
                    dst[y * nw + x] = src[sy * w + sx];
                }
            }
        }
        return create(dst, nw, nh);
    }

    public final Bitmap scaleTo(int width, int height) {
        int w = getWidth();
        int h = getHeight();
        int[] src = getPixels();
        int[] dst = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                dst[y * width + x] = src[(y * h / height) * w + (x * w / width)];
            }
        }
        return create(dst, width, height);
    }

    // copy with every pixel's alpha scaled by the given alpha
    public final Bitmap withAlpha(byte alpha) {
        int a = alpha & 0xff;
        int[] px = getPixels();
        for (int i = 0; i < px.length; i++) {
            int pa = (px[i] >>> 24) * a / 255;
            px[i] = (pa << 24) | (px[i] & 0xffffff);
        }
        return create(px, getWidth(), getHeight());
    }
}

package unnamed;

/**
 * A plain array of ARGB pixels, drawn with its alpha
 */
public final class IntBitmap {
    final int[] pixels;
    final int width;
    final int height;

    public IntBitmap(int[] pixels, int width, int height) {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
    }
}

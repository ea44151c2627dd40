package unnamed;

/**
 * Paints into a rectangle of a canvas
 */
public interface Renderer {
    void render(Canvas c, Rect rect);
}

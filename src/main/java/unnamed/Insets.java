package unnamed;

/**
 * Space kept on the four sides of a widget: 0 top, 1 left, 2 bottom, 3 right
 */
public final class Insets {
    private final int[] sides;

    public Insets(int top, int left, int bottom, int right) {
        sides = new int[] { top, left, bottom, right };
    }

    public final int get(int side) {
        return sides[side];
    }

    public final void set(int side, int value) {
        sides[side] = value;
    }

    public final int getHorizontal() {
        return sides[1] + sides[3];
    }

    public final int getVertical() {
        return sides[0] + sides[2];
    }
}

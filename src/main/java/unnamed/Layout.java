package unnamed;

/**
 * Places a group's children one after another: 1 in a row, 2 in a column.
 * The other layouts extend it.
 */
public class Layout {
    private final int axis;

    public Layout(int axis) {
        this.axis = axis;
    }

    /**
     * size the children want, without the group's padding
     */
    public Dimension getPreferredSize(Group group) {
        int w = 0;
        int h = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            Item child = group.getChild(i);
            if (!child.isVisible()) {
                continue;
            }
            Dimension d = child.getPreferredSize();
            if (axis == 1) {
                w += d.getWidth();
                h = Math.max(h, d.getHeight());
            } else {
                w = Math.max(w, d.getWidth());
                h += d.getHeight();
            }
        }
        return new Dimension(w, h);
    }

    /**
     * places the children in the given area
     */
    public void layout(Group group, int x, int y, int width, int height) {
        int pos = axis == 1 ? x : y;
        for (int i = 0; i < group.getChildCount(); i++) {
            Item child = group.getChild(i);
            if (!child.isVisible()) {
                continue;
            }
            Dimension d = child.getPreferredSize();
            if (axis == 1) {
                place(child, pos, y, Math.min(d.getWidth(), Math.max(0, x + width - pos)), height);
                pos += child.width;
            } else {
                int w = child.isFillWidth() ? width : Math.min(d.getWidth(), width);
                place(child, x, pos, w, d.getHeight());
                pos += d.getHeight();
            }
        }
    }

    static void place(Item item, int x, int y, int width, int height) {
        item.x = x;
        item.y = y;
        item.width = width;
        item.height = height;
    }
}

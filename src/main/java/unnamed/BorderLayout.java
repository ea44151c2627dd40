package unnamed;

/**
 * Places children by "North", "South", "West", "East" and "Center"
 */
public final class BorderLayout extends Layout {

    public BorderLayout() {
        super(2);
    }

    private static Item find(Group group, String where) {
        for (int i = 0; i < group.getChildCount(); i++) {
            Item child = group.getChild(i);
            Object c = group.getConstraint(child);
            if (child.isVisible() && where.equals(c == null ? "Center" : c)) {
                return child;
            }
        }
        return null;
    }

    private static Dimension size(Item item) {
        return item == null ? new Dimension(0, 0) : item.getPreferredSize();
    }

    public final Dimension getPreferredSize(Group group) {
        Dimension n = size(find(group, "North"));
        Dimension s = size(find(group, "South"));
        Dimension w = size(find(group, "West"));
        Dimension e = size(find(group, "East"));
        Dimension c = size(find(group, "Center"));
        int width = Math.max(Math.max(n.getWidth(), s.getWidth()), w.getWidth() + c.getWidth() + e.getWidth());
        int height = n.getHeight() + s.getHeight()
                + Math.max(c.getHeight(), Math.max(w.getHeight(), e.getHeight()));
        return new Dimension(width, height);
    }

    public final void layout(Group group, int x, int y, int width, int height) {
        Item north = find(group, "North");
        Item south = find(group, "South");
        Item west = find(group, "West");
        Item east = find(group, "East");
        Item center = find(group, "Center");
        int top = y;
        int bottom = y + height;
        if (north != null) {
            place(north, x, top, width, north.getPreferredHeight());
            top += north.height;
        }
        if (south != null) {
            int h = south.getPreferredHeight();
            place(south, x, bottom - h, width, h);
            bottom -= h;
        }
        int left = x;
        int right = x + width;
        if (west != null) {
            place(west, left, top, Math.min(west.getPreferredWidth(), width), bottom - top);
            left += west.width;
        }
        if (east != null) {
            int w = Math.min(east.getPreferredWidth(), right - left);
            place(east, right - w, top, w, bottom - top);
            right -= w;
        }
        if (center != null) {
            place(center, left, top, Math.max(0, right - left), Math.max(0, bottom - top));
        }
    }
}

package unnamed;

/**
 * Places children in rows, starting a new row when one is full
 */
public final class FlowLayout extends Layout {

    public FlowLayout() {
        super(1);
    }

    public final void layout(Group group, int x, int y, int width, int height) {
        int px = x;
        int py = y;
        int rowHeight = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            Item child = group.getChild(i);
            if (!child.isVisible()) {
                continue;
            }
            Dimension d = child.getPreferredSize();
            if (px > x && px + d.getWidth() > x + width) {
                px = x;
                py += rowHeight;
                rowHeight = 0;
            }
            place(child, px, py, Math.min(d.getWidth(), width), d.getHeight());
            px += child.width;
            rowHeight = Math.max(rowHeight, d.getHeight());
        }
    }
}

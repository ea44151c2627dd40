package unnamed;

/**
 * Places children in equal cells, row by row
 */
public final class GridLayout extends Layout {
    private final int rows;
    private final int columns;

    public GridLayout(int rows, int columns) {
        super(1);
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
    }

    private Dimension cell(Group group) {
        int w = 0;
        int h = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            Dimension d = group.getChild(i).getPreferredSize();
            w = Math.max(w, d.getWidth());
            h = Math.max(h, d.getHeight());
        }
        return new Dimension(w, h);
    }

    public final Dimension getPreferredSize(Group group) {
        Dimension c = cell(group);
        int used = Math.max(rows, (group.getChildCount() + columns - 1) / columns);
        return new Dimension(c.getWidth() * columns, c.getHeight() * used);
    }

    public final void layout(Group group, int x, int y, int width, int height) {
        int cw = width / columns;
        int used = Math.max(rows, (group.getChildCount() + columns - 1) / columns);
        int ch = Math.max(cell(group).getHeight(), height / used);
        for (int i = 0; i < group.getChildCount(); i++) {
            place(group.getChild(i), x + (i % columns) * cw, y + (i / columns) * ch, cw, ch);
        }
    }
}

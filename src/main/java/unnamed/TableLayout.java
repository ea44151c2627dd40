package unnamed;

/**
 * Places children in the cells of a table by their CellBounds: a column is
 * as wide as its widest cell (narrowed to fit the width), a row as high as
 * its tallest cell
 */
public final class TableLayout extends Layout {
    // pixels kept around each cell, where the grid lines go
    private static final int GAP = 2;
    private final int rows;
    private final int columns;
    // edges of the last layout, from the content origin
    private int[] rowEdges = null;
    private int[] columnEdges = null;

    public TableLayout(int rows, int columns) {
        super(1);
        this.rows = Math.max(0, rows);
        this.columns = Math.max(1, columns);
    }

    public final CellBounds cellAt(int row, int column) {
        return new CellBounds(row, column);
    }

    // index of the child at the cell
    public final int getCellPosition(int row, int column) {
        return row * columns + column;
    }

    public final int getRowEdge(int row) {
        return rowEdges == null ? 0 : rowEdges[Math.max(0, Math.min(row, rows))];
    }

    public final int getColumnEdge(int column) {
        return columnEdges == null ? 0 : columnEdges[Math.max(0, Math.min(column, columns))];
    }

    // the cell of the group's i-th child, row * columns + column, or -1
    private int slot(Group group, int i) {
        Object c = group.getConstraint(group.getChild(i));
        int row = i / columns;
        int column = i % columns;
        if (c instanceof CellBounds) {
            row = ((CellBounds) c).row;
            column = ((CellBounds) c).column;
        }
        return row >= 0 && row < rows && column >= 0 && column < columns ? row * columns + column : -1;
    }

    private int[] columnWidths(Group group) {
        int[] w = new int[columns];
        for (int i = 0; i < group.getChildCount(); i++) {
            int k = slot(group, i);
            if (k >= 0 && group.getChild(i).isVisible()) {
                w[k % columns] = Math.max(w[k % columns], group.getChild(i).getPreferredWidth() + 2 * GAP);
            }
        }
        return w;
    }

    // row heights for the column widths; each cell measured at its width
    private int[] rowHeights(Group group, int[] w) {
        int[] h = new int[rows];
        for (int i = 0; i < group.getChildCount(); i++) {
            Item child = group.getChild(i);
            int k = slot(group, i);
            if (k >= 0 && child.isVisible()) {
                child.setWidth(Math.max(0, w[k % columns] - 2 * GAP));
                h[k / columns] = Math.max(h[k / columns], child.getPreferredHeight() + 2 * GAP);
            }
        }
        return h;
    }

    private static int sum(int[] values) {
        int s = 0;
        for (int i = 0; i < values.length; i++) {
            s += values[i];
        }
        return s;
    }

    public final Dimension getPreferredSize(Group group) {
        int[] w = columnWidths(group);
        return new Dimension(sum(w), sum(rowHeights(group, w)));
    }

    /**
     * narrows the columns to the width: columns under a fair share keep
     * their width, the others share what is left
     */
    private void shrink(int[] w, int width) {
        if (sum(w) <= width) {
            return;
        }
        boolean[] fixed = new boolean[columns];
        int left = columns;
        int remaining = width;
        boolean changed = true;
        while (changed && left > 0) {
            changed = false;
            int fair = remaining / left;
            for (int c = 0; c < columns; c++) {
                if (!fixed[c] && w[c] <= fair) {
                    fixed[c] = true;
                    remaining -= w[c];
                    left--;
                    changed = true;
                }
            }
        }
        for (int c = 0; c < columns && left > 0; c++) {
            if (!fixed[c]) {
                w[c] = Math.max(0, remaining / left);
                remaining -= w[c];
                left--;
            }
        }
    }

    public final void layout(Group group, int x, int y, int width, int height) {
        int[] w = columnWidths(group);
        shrink(w, width);
        int[] h = rowHeights(group, w);
        int[] ce = new int[columns + 1];
        int[] re = new int[rows + 1];
        for (int c = 0; c < columns; c++) {
            ce[c + 1] = ce[c] + w[c];
        }
        for (int r = 0; r < rows; r++) {
            re[r + 1] = re[r] + h[r];
        }
        columnEdges = ce;
        rowEdges = re;
        for (int i = 0; i < group.getChildCount(); i++) {
            Item child = group.getChild(i);
            int k = slot(group, i);
            if (k >= 0 && child.isVisible()) {
                int r = k / columns;
                int c = k % columns;
                place(child, x + ce[c] + GAP, y + re[r] + GAP, Math.max(0, w[c] - 2 * GAP),
                        Math.max(0, h[r] - 2 * GAP));
            }
        }
    }
}

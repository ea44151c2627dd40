package unnamed;

/**
 * Constraint of a table child: its row and column
 */
public final class CellBounds {
    final int row;
    final int column;

    public CellBounds(int row, int column) {
        this.row = row;
        this.column = column;
    }
}

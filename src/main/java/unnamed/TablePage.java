package unnamed;

/**
 * display table for given name row pair
 */
public final class TablePage extends BaseView {

    /** title for this page */
    private String title = null;

    /** column names in table */
    private String[] columns = new String[0];

    /** cell content */
    private Object[][] cells = null;

    /** table links base url */
    String baseUrl = null;

    /** menu items */
    private String[] menuItems = null;

    /**
     * @return title representing this page
     */
    public final String getTitle() {
        return title;
    }

    /**
     * create from url and a set of names
     */
    public TablePage(String title,
            String[] tableRaw, String[] menus, String base) {

        this.title = title;

        //make col and row
        if (tableRaw.length > 0) {
            // The first raw line is the header, split on "|".
            columns = TextUtil.split(tableRaw[0], "|");
        }

        //cell value limit
        int[] colLengths;
        if (tableRaw.length > 1) {
            // Rows with fewer fields leave null cells, and fields beyond the header are dropped.
            cells = new Object[tableRaw.length-1][columns.length];

            colLengths = new int[columns.length];
            for (int row=1; row<tableRaw.length; row++) {
                String[] newRow = TextUtil.split(tableRaw[row], "|");
                for (int col=0; col<newRow.length && col<columns.length; col++) {
                    cells[row-1][col] = newRow[col];
                    colLengths[col] = Math.max(colLengths[col], newRow[col].length());
                }
            }
        } else {
            // With no data rows, a single placeholder row of "--" is shown.
            cells = new Object[1][columns.length];

            colLengths = new int[columns.length];
            for (int col=0; col<columns.length; col++) {
                cells[0][col] = "--";
                colLengths[col] = 2;
            }
        }
        int total = 0;
        for (int col=0; col<colLengths.length; col++) {
            // Lengths are capped at the screen width both here and in the loop below, so the
            // shares stay consistent.
            total += Math.min(colLengths[col], BaseView.width);
        }
        for (int col=0; col<colLengths.length; col++) {
            colLengths[col] =
                Math.min(colLengths[col], BaseView.width);
            // Maps each column's share to a 0–9 tag. Example: lengths 10 and 30 give a total of
            // 40, so ceil(2.5)-1=2 and ceil(7.5)-1=7. A zero total gives NaN, which casts to 0, so
            // the tag becomes 0.
            colLengths[col] =
                Math.max(0,
                        Math.min(9,
                        ((int)Math.ceil(colLengths[col] * 10.0 / total)) - 1));
        }

        //prepend all cells with column length tag
        for (int row=0; row<cells.length; row++) {
           Object[] rowCells = cells[row];
            for (int cellIndex=0;
                    rowCells != null && cellIndex<rowCells.length;
                        cellIndex++) {
                // Null cells become empty text before the tag is prepended.
                String cell = rowCells[cellIndex] == null ? "" : (String)rowCells[cellIndex];
                // TableCellView reads this leading digit as the column's size tag.
                cells[row][cellIndex] =
                    Integer.toString(colLengths[cellIndex]) +
                        cell;
            }
        }

        //set menu
        this.menuItems = menus;
        baseUrl = base;
    }

    /**
     * create screen and display
     */
    protected final void buildScreen(Pane parent) {

        //add commands to screen
        parent.setLayout(new BorderLayout());
        TableModel model =
            new ArrayTableModel(columns, cells);
        Group view =
            new TableCellView(this, model);
        view.setFocusable(true);
        view.setFillWidth(true);
        // The pane itself does not scroll; the table fills its centre.
        parent.setScrollable(false);
        parent.addAt("Center", view);

        //add menu items
        if (menuItems != null) {
           for (int i=0; i< menuItems.length; i++) {
                String menu = menuItems[i];
                System.err.println("Adding menu:" + menu);
                // One TableMenuAction per menu item, at command position i.
                parent.addCommand(new TableMenuAction(this, menu), i);
            }
        }
    }

    /**
     * @return command for this page
     */
    public final String getKind() {
        return "table";
    }
}

package unnamed;

/**
 * display table for given name row pair
 */
public final class TablePage extends ad {

    /** title for this page */
    private String title = null;

    /** column names in table */
    private String[] columns = null;

    /** cell content */
    private Object[][] cells = null;

    /** table links base url */
    String baseUrl = null;

    /** menu items */
    private String[] menuItems = null;

    /**
     * @return title representing this page
     */
    public final String a() {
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
            columns = e.a(tableRaw[0], "|");
        }

        //cell value limit
        int[] colLengths;
        if (tableRaw.length > 1) {
            cells = new Object[tableRaw.length-1][columns.length];

            colLengths = new int[columns.length];
            for (int row=1; row<tableRaw.length; row++) {
                String[] newRow = e.a(tableRaw[row], "|");
                for (int col=0; col<newRow.length && col<columns.length; col++) {
                    cells[row-1][col] = newRow[col];
                    colLengths[col] = Math.max(colLengths[col], newRow[col].length());
                }
            }
        } else {
            cells = new Object[1][columns.length];

            colLengths = new int[columns.length];
            for (int col=0; col<columns.length; col++) {
                cells[0][col] = "--";
                colLengths[col] = 2;
            }
        }
        int total = 0;
        for (int col=0; col<colLengths.length; col++) {
            total += Math.min(colLengths[col], ad.c);
        }
        for (int col=0; col<colLengths.length; col++) {
            colLengths[col] =
                Math.min(colLengths[col], ad.c);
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
                String cell = (String)rowCells[cellIndex];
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
    protected final void a(cb parent) {

        //add commands to screen
        parent.a(new en());
        fh model =
            new fc(columns, cells);
        bu view =
            new TableCellView(this, model);
        view.o(true);
        view.p(true);
        parent.q(false);
        parent.a("Center", view);

        //add menu items
        if (menuItems != null) {
           for (int i=0; i< menuItems.length; i++) {
                String menu = menuItems[i];
                System.err.println("Adding menu:" + menu);
                parent.a(new TableMenuAction(this, menu), i);
            }
        }
    }

    /**
     * @return command for this page
     */
    public final String b() {
        return "table";
    }
}

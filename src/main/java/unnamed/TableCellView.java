package unnamed;

/**
 * Table view whose cells carry a column size tag
 */
final class TableCellView extends fd {

    /** selection handler */
    private SelectionHandler handler;

    /** reparent */
    private TablePage table;

    /**
     * Create a new fd for the given model.
     */
    TableCellView(TablePage table, fh model) {
        super(model);
        this.table = table;
    }

    /**
     * Create the cell for the given row and column with the given value.
     */
    protected final bs a(Object value,
            int row, int column, boolean focused) {

        ca color = ad.g();

        if (row != -1) {
            if (handler == null) {
                handler = new SelectionHandler(table, this);
            }

            //each cell is of format {col-size}{data}
            //eg {3}{something}
            String textWithSize = (String)value;
            int len = Integer.parseInt(textWithSize.substring(0, 1));
            String text = textWithSize.substring(1);

            cp mnu = new cp(text);
            mnu.q().a(color);
            mnu.ah().a(color);
            int maxCellWidth = 0; //no limit for small columns
            if (len >= 3) {
                maxCellWidth = (ad.c * len) / 10;
            }
            if (maxCellWidth == 0) {
                mnu.o(text.length());
            } else {
                mnu.o(Math.min(text.length(), maxCellWidth));
                if (text.length() > maxCellWidth) {
                    mnu.p(2);
                }
            }
            mnu.o(true);
            mnu.a(false);
            return mnu;
        } else {
            return super.a(value, row, column, focused);
        }
    }
}

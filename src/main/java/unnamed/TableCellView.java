package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Table view whose cells carry a column size tag
 */
final class TableCellView extends SimpleTable {

    /** selection handler */
    private SelectionHandler handler;

    /** reparent */
    private TablePage table;

    /**
     * Create a new SimpleTable for the given model.
     */
    TableCellView(TablePage table, TableModel model) {
        super(model);
        this.table = table;
    }

    /**
     * Create the cell for the given row and column with the given value.
     */
    protected final Item createRenderer(Object value,
            int row, int column, boolean focused) {

        Font font = BaseView.getSmallFont();

        // Row -1 is rendered by the superclass; all other rows expect a tagged string.
        if (row != -1) {
            if (handler == null) {
                handler = new SelectionHandler(table, this);
            }

            //each cell is of format {col-size}{data}
            //eg {3}{something}
            String textWithSize = (String)value;
            // The tag is exactly one digit, 0 to 9, added by TablePage. A non-digit first
            // character throws NumberFormatException.
            int len = Integer.parseInt(textWithSize.substring(0, 1));
            String text = textWithSize.substring(1);

            TextField mnu = new TextField(text);
            mnu.getStyle().setFont(font);
            mnu.getFocusStyle().setFont(font);
            int maxCellWidth = 0; //no limit for small columns
            if (len >= 3) {
                // Example: with a width of 240 and a tag of 5, cells are capped at 120 columns.
                maxCellWidth = (BaseView.width * len) / 10;
            }
            if (maxCellWidth == 0) {
                mnu.setColumns(text.length());
            } else {
                mnu.setColumns(Math.min(text.length(), maxCellWidth));
                if (text.length() > maxCellWidth) {
                    // Text longer than the cap is given two rows.
                    mnu.setRows(2);
                }
            }
            mnu.setFocusable(true);
            mnu.setEditable(false);
            return mnu;
        } else {
            return super.createRenderer(value, row, column, focused);
        }
    }
}

/*
 * Builds a grid of items from a TableModel. initialize rebuilds every cell from the model,
 * optionally adds a row of column names above the data, and places each item in a TableLayout.
 * Each cell carries its model row and column as properties; rowOf and columnOf read these back so
 * TableEventHandler can turn an edit into a model write. The handler hears model changes only
 * between attachListener and detachListener. paintGrid draws separator lines at the edges the
 * layout reports.
 */
package unnamed;

public class SimpleTable extends Group
{
    private TableModel model;

    private TableEventHandler eventHandler = new TableEventHandler(this);

    private boolean headersVisible = true;
    
    private boolean hasRowHeaders = true;

    private int headerAlignment = 4;
    
    private int cellAlignment = 1;

    public SimpleTable(TableModel model)
    {        
        this.model = model;
        initialize();
        setName("Table");
    }

    public SimpleTable(TableModel model, boolean rowheaders)
    {
        hasRowHeaders = rowheaders;        
        this.model = model;
        initialize();
        setName("Table");
    }

    /**
     * Rebuilds all child items from the model. The focused cell's coordinates are read first
     * because removeAll discards that item, and focus is then given to the new item at the same
     * position.
     */
    private void initialize()
    {
        // Save selected cell, if any

        int selectedRow = -1;
        // A focused header has row -1, which the data loop never reaches, so focus is restored
        // only for data cells.
        int selectedColumn = -1;

        Pane pane;
        Item selected;

        if((pane = getPane()) != null && (selected = pane.getFocusedItem()) != null)
        {
            selectedRow = rowOf(selected);
            selectedColumn = columnOf(selected);
        }

        removeAll();

        int columnCount = model.getColumnCount();

        if(hasRowHeaders)
        {
            // One extra layout row holds the column names; with 3 data rows and 2 columns the
            // layout is 4 by 2.
            setLayout(new TableLayout(model.getRowCount() + 1, columnCount));

            for(int column = 0; column < columnCount; column++)
            {
                String header = model.getColumnName(column);

                // Row -1 marks a header, which createRenderer turns into a Label and getCellBounds
                // maps to layout row 0.
                Item item = configureCell(header, -1, column, false);

                addAt(getCellBounds(header, -1, column), item);
            }
        }
        else
        {
            setLayout(new TableLayout(model.getRowCount(), columnCount));
        }
        

        for(int row = 0; row < model.getRowCount(); row++)
        {
            for(int column = 0; column < columnCount; column++)
            {
                Object value = model.getValueAt(row, column);

                // The model's row-header flag chooses a non-editable TextChoice instead of a Label
                // for each data cell.
                Item cell = configureCell(value, row, column, model.getRowHeaders());

                addAt(getCellBounds(value, row, column), cell);

                cell.setVisible(true);

                if(row == selectedRow && column == selectedColumn)
                {
                    cell.requestFocus();
                }
            }
        }
    }

    /**
     * Loops start at index 1, so no line is drawn before the first row or column. Edges are
     * relative to the offset applied by translate, which is undone at the end so later painting is
     * not shifted.
     */
    protected final void paintGrid(Canvas canvas)
    {
        if(headersVisible)
        {
            int x = getOffsetX();
            int y = getOffsetY();

            canvas.translate(x, y);

            int rowCount = model.getRowCount();

            int columnCount = model.getColumnCount();
    
            if(hasRowHeaders)
            {
                // Counting the header row adds one more separator, between the headers and the
                // first data row.
                rowCount += 1;
            }

            canvas.setColor(getStyle().getGridColor());

            TableLayout layout = (TableLayout)getLayout();

            int width = Math.max(getMinCellWidth(), getPadding().getHorizontal());

            for(int row = 1; row < rowCount; row++)
            {
                int edge = layout.getRowEdge(row);

                canvas.drawLine(0, edge, width, edge);
            }

            int height = Math.max(getMinCellHeight(), getPadding().getVertical());

            for(int column = 1; column < columnCount; column++)
            {
                int edge = layout.getColumnEdge(column);

                canvas.drawLine(edge, 0, edge, height);
            }

            canvas.translate(-x, -y);
        }
    }

    /**
     * Tags the item with its model coordinates and hooks text fields to the event handler so that
     * committed edits reach the model. It also strips padding from both skins. Borders are cleared
     * only while headersVisible is true, so the flag affects cells configured after it changes.
     */
    private Item configureCell(Object value, int row, int column, boolean rowHeader)
    {
        Item item = createRenderer(value, row, column, rowHeader);

        // Stored as Integer because rowOf and columnOf cast the property back to Integer.
        item.setProperty("row", new Integer(row));

        item.setProperty("column", new Integer(column));

        if(item instanceof TextField)
        {
            ((TextField)item).addActionListener(eventHandler);
        }

        Skin skin = item.getStyle();

        skin.setPadding(0, 0, 0, 0);

        Skin labelSkin;

        if(headersVisible)
        {
            skin.setBorder((Border)null);

            labelSkin = item.getLabelSkin();

            labelSkin.setBorder((Border)null);
        }
        else
        {
            labelSkin = item.getLabelSkin();
        }

        labelSkin.setAlign(0);

        labelSkin.setPadding(0, 0, 0, 0);

        return item;
    }

    /**
     * Row -1 means a header, whose value must be a String. Any other row calls value.toString(),
     * so a null data value throws.
     */
    protected Item createRenderer(Object value, int row, int column, boolean rowHeader)
    {
        if(row == -1)
        {
            Label header = new Label((String)value);

            header.setName("TableHeader");

            header.setAlignment(headerAlignment);

            return header;
        }
        else
        {
            if(rowHeader)
            {
                TextChoice cell = new TextChoice(value.toString(), -1);

                cell.setEditable(false);
    
                cell.setName("TableCell");
    
                return cell;
            }
            else
            {
                Label cell = new Label(value.toString());
    
                cell.setName("TableCell");
    
                cell.setAlignment(cellAlignment);
    
                return cell;
            }
        }
    }

    public final void attachListener()
    {
        model.addListener(eventHandler);
    }

    public final void detachListener()
    {
        model.removeListener(eventHandler);
    }

    public final TableModel getModel()
    {
        return model;
    }

    public final void setHeadersVisible(boolean visible)
    {
        this.headersVisible = visible;

        invalidate();
    }

    /**
     * Items that never went through configureCell lack the property, so this returns -1 for them.
     */
    public static int columnOf(Item cell)
    {
        Integer integer;

        if((integer = (Integer)cell.getProperty("column")) != null)
        {
            return integer;
        }
        else
        {
            return -1;
        }
    }

    public static int rowOf(Item cell)
    {
        Integer integer;

        if((integer = (Integer)cell.getProperty("row")) != null)
        {
            return integer;
        }
        else
        {
            return -1;
        }
    }

    /**
     * Converts a model row to a layout row. With a header row, model row 0 maps to layout row 1,
     * and header row -1 maps to layout row 0.
     */
    protected CellBounds getCellBounds(Object value, int row, int column)
    {
        if(hasRowHeaders)
        {
            row += 1;
        }

        TableLayout layout = (TableLayout)getLayout();

        return layout.cellAt(row, column);
    }

    /**
     * These static accessors give TableEventHandler access to private table state from within the
     * package.
     */
    static TableModel modelOf(SimpleTable table)
    {
        return table.model;
    }

    static Item configureCellOf(SimpleTable table, Object value, int row, int column, boolean rowHeader)
    {
        return table.configureCell(value, row, column, rowHeader);
    }

    static boolean hasRowHeadersOf(SimpleTable table)
    {
        return table.hasRowHeaders;
    }
}

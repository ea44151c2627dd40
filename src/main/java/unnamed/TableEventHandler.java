/*
 * Links a SimpleTable with its model in both directions. onCommand takes the value from an edited
 * text field and writes it to the model at the coordinates stored on that cell. onInput rebuilds a
 * single cell from the model, places it, and gives it focus.
 */
package unnamed;

final class TableEventHandler implements ActionListener, ChangeListener
{
    private final SimpleTable owner;

    TableEventHandler(SimpleTable owner)
    {
        this.owner = owner;
    }

    public final void onInput(int row, int column)
    {
        Object value = SimpleTable.modelOf(owner).getValueAt(row, column);

        boolean rowHeader = SimpleTable.modelOf(owner).getRowHeaders();
        
        Item cell = SimpleTable.configureCellOf(owner, value, row, column, rowHeader);

        TableLayout layout = (TableLayout)owner.getLayout();

        // getCellBounds already shifts for the header row, so it gets the raw model row; the shift
        // below serves only getCellPosition.
        CellBounds bounds = owner.getCellBounds(value, row, column);

        if(SimpleTable.hasRowHeadersOf(owner))
        {
            row += 1;
        }

        owner.setCellPosition(layout.getCellPosition(row, column));

        owner.addAt(bounds, cell);

        owner.revalidate();

        cell.setVisible(true);

        cell.requestFocus();

        owner.repaint();
    }

    public final void onCommand(Event event)
    {
        TextField cell = (TextField)event.getSource();

        int row = SimpleTable.rowOf(cell);

        int column = SimpleTable.columnOf(cell);

        Object value = cell.getValue();

        owner.getModel().setValueAt(row, column, value);
    }
}

/*
 * Serves a two-dimensional object array as a table model: rows come from the outer array and
 * columns from the name array. Cell writes go straight into the array and then notify the
 * registered change listeners.
 */
package unnamed;

public final class ArrayTableModel implements TableModel
{
    private Object[][] data;

    private String[] columnNames;

    private ListenerList listeners = new ListenerList();

    private boolean rowHeaders;

    public ArrayTableModel(String[] columnNames, Object[][] data)
    {
        this(columnNames, data, false);
    }

    private ArrayTableModel(String[] columnNames, Object[][] data, boolean rowHeaders)
    {
        this.data = data;
        this.columnNames = columnNames;
        this.rowHeaders = false;
    }

    public final int getRowCount()
    {
        // The row count is the outer array's length, so each inner array needs at least
        // getColumnCount() entries, or getValueAt throws for the missing columns.
        return data.length;
    }

    public final int getColumnCount()
    {
        return columnNames.length;
    }

    public final String getColumnName(int column)
    {
        return columnNames[column];
    }
    
    public final boolean getRowHeaders()
    {
        return rowHeaders;
    }

    public final Object getValueAt(int row, int column)
    {
        return data[row][column];
    }

    public final void setValueAt(int row, int column, Object value)
    {
        // The array is written before listeners are told, so a listener that reads the model back
        // sees the new value.
        data[row][column] = value;
        
        listeners.fireCellChanged(column, row);
    }

    public final void addListener(ChangeListener listener)
    {
        listeners.addListener(listener);
    }

    public final void removeListener(ChangeListener listener)
    {
        listeners.removeListener(listener);
    }
}

package unnamed;

/**
 * The cells of a table
 */
public interface TableModel {
    int getRowCount();

    int getColumnCount();

    String getColumnName(int column);

    boolean getRowHeaders();

    Object getValueAt(int row, int column);

    void setValueAt(int row, int column, Object value);

    void addListener(ChangeListener listener);

    void removeListener(ChangeListener listener);
}

package unnamed;

/**
 * The entries of a list widget
 */
public interface ListModel {
    int getCount();

    Object getItemAt(int index);

    int getSelectedIndex();

    void setSelectedIndex(int index);

    void addItem(Object item);

    void clear();

    void addListener(ChangeListener listener);

    void removeListener(ChangeListener listener);

    void addSelectionListener(SelectionListener listener);

    void removeSelectionListener(SelectionListener listener);
}

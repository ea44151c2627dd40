package unnamed;

import java.util.Vector;

/**
 * A list model of strings
 */
public final class StringList implements ListModel {
    private final Vector items = new Vector();
    private final Vector listeners = new Vector();
    private final Vector selectionListeners = new Vector();
    private int selected = 0;

    public StringList() {
    }

    public StringList(String[] values) {
        for (int i = 0; values != null && i < values.length; i++) {
            items.addElement(values[i]);
        }
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItemAt(int index) {
        return index >= 0 && index < items.size() ? items.elementAt(index) : null;
    }

    public final int getSelectedIndex() {
        return selected;
    }

    public final void setSelectedIndex(int index) {
        selected = index;
    }

    public final void addItem(Object item) {
        items.addElement(item);
        fire(1, items.size() - 1);
    }

    public final void clear() {
        items.removeAllElements();
        fire(0, -1);
    }

    private void fire(int type, int index) {
        ChangeListener[] list = new ChangeListener[listeners.size()];
        listeners.copyInto(list);
        for (int i = 0; i < list.length; i++) {
            list[i].onInput(type, index);
        }
    }

    public final void addListener(ChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public final void removeListener(ChangeListener listener) {
        listeners.removeElement(listener);
    }

    public final void addSelectionListener(SelectionListener listener) {
        selectionListeners.addElement(listener);
    }

    public final void removeSelectionListener(SelectionListener listener) {
        selectionListeners.removeElement(listener);
    }
}

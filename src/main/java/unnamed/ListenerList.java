package unnamed;

import java.util.Vector;

/**
 * The listeners of a table model
 */
public final class ListenerList {
    private final Vector listeners = new Vector();

    public final void addListener(ChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public final void removeListener(ChangeListener listener) {
        listeners.removeElement(listener);
    }

    // tells each listener onInput(row, column)
    public final void fireCellChanged(int column, int row) {
        ChangeListener[] list = new ChangeListener[listeners.size()];
        listeners.copyInto(list);
        for (int i = 0; i < list.length; i++) {
            list[i].onInput(row, column);
        }
    }
}

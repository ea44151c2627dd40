package unnamed;

import java.util.Vector;

/**
 * The listeners of a table model
 */
public final class ListenerList {
    private final Vector listeners = new Vector();

    public final void addListener(ValueListener2 listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public final void removeListener(ValueListener2 listener) {
        listeners.removeElement(listener);
    }

    // tells each listener onInput(row, column)
    public final void fireCellChanged(int column, int row) {
        ValueListener2[] list = new ValueListener2[listeners.size()];
        listeners.copyInto(list);
        for (int i = 0; i < list.length; i++) {
            list[i].onInput(row, column);
        }
    }
}

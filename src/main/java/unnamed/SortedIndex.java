package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A persistent sorted collection: elements kept in the order of a
 * SortComparator, found by key with a binary search. A unique index holds
 * at most one element of each order position. Stored with the class name
 * of its comparator and its elements (null, String or Record).
 */
public final class SortedIndex extends Record {
    private SortComparator comparator;
    private boolean unique;
    private Vector elements = new Vector();

    /** For the store, which recreates indexes by class name. */
    public SortedIndex() {
    }

    public SortedIndex(SortComparator comparator, boolean unique) {
        this.comparator = comparator;
        this.unique = unique;
    }

    /**
     * Inserts the element at its place (after its equals). Returns false,
     * and leaves the index as it is, when the index is unique and holds an
     * equal element.
     */
    public final synchronized boolean add(Object element) {
        int at = upperBound(element);
        if (this.unique && at > 0
                && this.comparator.compare(this.elements.elementAt(at - 1), element) == 0) {
            return false;
        }
        this.elements.insertElementAt(element, at);
        return true;
    }

    /**
     * Removes this very element (or, in a unique index, the element equal
     * to it). Returns false when there is none.
     */
    public final synchronized boolean remove(Object element) {
        int high = upperBound(element);
        int low = lowerBound(element);
        for (int i = low; i < high; i++) {
            if (this.elements.elementAt(i) == element) {
                this.elements.removeElementAt(i);
                return true;
            }
        }
        int at = this.elements.indexOf(element);
        if (at >= 0) {
            this.elements.removeElementAt(at);
            return true;
        }
        if (this.unique && low < high) {
            this.elements.removeElementAt(low);
            return true;
        }
        return false;
    }

    /**
     * Returns the first element matching the key, or null.
     */
    public final synchronized Object find(Object key) {
        int at = lowerKeyBound(key);
        if (at < this.elements.size()
                && this.comparator.compareToKey(this.elements.elementAt(at), key) == 0) {
            return this.elements.elementAt(at);
        }
        return null;
    }

    /**
     * Returns, in order, the elements from fromKey to toKey inclusive;
     * an empty array when there are none.
     */
    public final synchronized Object[] findAll(Object fromKey, Object toKey) {
        int from = lowerKeyBound(fromKey);
        int to = from;
        while (to < this.elements.size()
                && this.comparator.compareToKey(this.elements.elementAt(to), toKey) <= 0) {
            to++;
        }
        Object[] found = new Object[to - from];
        for (int i = from; i < to; i++) {
            found[i - from] = this.elements.elementAt(i);
        }
        return found;
    }

    /**
     * Returns all elements in order.
     */
    public final synchronized Object[] toArray() {
        Object[] all = new Object[this.elements.size()];
        this.elements.copyInto(all);
        return all;
    }

    /**
     * Enumerates a snapshot of the elements in order.
     */
    public final synchronized Enumeration elements() {
        Vector copy = new Vector(this.elements.size());
        for (int i = 0; i < this.elements.size(); i++) {
            copy.addElement(this.elements.elementAt(i));
        }
        return copy.elements();
    }

    public final synchronized void readFields(RecordReader in) {
        String name = in.readString();
        try {
            this.comparator = (SortComparator) Class.forName(name).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create comparator " + name + ": " + e.toString());
        }
        this.unique = in.readBoolean();
        Object[] all = in.readObjectArray();
        this.elements = new Vector(all.length);
        for (int i = 0; i < all.length; i++) {
            if (all[i] != null) {
                this.elements.addElement(all[i]);
            }
        }
    }

    public final synchronized void writeFields(RecordWriter out) {
        out.write(this.comparator.getClass().getName());
        out.write(this.unique);
        out.write(toArray());
    }

    /** the first position whose element is not before the given one */
    private int lowerBound(Object element) {
        int low = 0;
        int high = this.elements.size();
        while (low < high) {
            int middle = (low + high) >>> 1;
            if (this.comparator.compare(this.elements.elementAt(middle), element) < 0) {
                low = middle + 1;
            } else {
                high = middle;
            }
        }
        return low;
    }

    /** the first position whose element comes after the given one */
    private int upperBound(Object element) {
        int low = 0;
        int high = this.elements.size();
        while (low < high) {
            int middle = (low + high) >>> 1;
            if (this.comparator.compare(this.elements.elementAt(middle), element) <= 0) {
                low = middle + 1;
            } else {
                high = middle;
            }
        }
        return low;
    }

    /** the first position whose element is not before the key */
    private int lowerKeyBound(Object key) {
        int low = 0;
        int high = this.elements.size();
        while (low < high) {
            int middle = (low + high) >>> 1;
            if (this.comparator.compareToKey(this.elements.elementAt(middle), key) < 0) {
                low = middle + 1;
            } else {
                high = middle;
            }
        }
        return low;
    }
}

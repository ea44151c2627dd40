package unnamed;

/**
 * The order of a SortedIndex. Subclasses need a public no-arg constructor:
 * a stored index recreates its comparator by class name.
 */
public abstract class SortComparator {

    /**
     * Compares two elements: negative when a comes first, 0 when equal,
     * positive when b comes first.
     */
    public abstract int compare(Object a, Object b);

    /**
     * Compares an element with a search key, in the same order as compare.
     */
    public abstract int compareToKey(Object element, Object key);
}

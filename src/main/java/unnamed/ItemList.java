package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Vector based implementation of the item model
 */
public final class ItemList implements ListModel {
    /** List of items */
    private Vector items = new Vector();

    /** list of clients that would like to know the list is changed */
    private Vector itemListeners = new Vector();

    /** list of clients that would like to know the list changes */
    private Vector changeListeners = new Vector();

    /** selected item number in the list */
    private int selectedIndex = 0;

    /** mode value, not used here */
    private short mode = 0;

    /**
     * Sets a client to be notified of changes to the list.
     */
    public final void addListener(ChangeListener i){
        itemListeners.addElement(i);
    }

    /**
     * Allows the client to be removed from receiving changes to the model.
     */
    public final void removeListener(ChangeListener i){
        itemListeners.removeElement(i);
    }

    /**
     * Sets a client to be notified of changes to the list.
     */
    public final void addSelectionListener(SelectionListener i) {
        changeListeners.addElement(i);
    }

    /**
     * Allows the client to be removed from receiving changes to the model.
     */
    public final void removeSelectionListener(SelectionListener i) {
        changeListeners.removeElement(i);
    }

    /**
     * Notify item listeners of a change in the list
     */
    public final void fireRangeChanged(int type, int index) {
        for (Enumeration listeners = itemListeners.elements();
                listeners.hasMoreElements();) {
            ChangeListener itemListener = (ChangeListener)listeners.nextElement();
            // Listeners are called in the order they were added, synchronously on the caller's
            // thread.
            itemListener.onInput(type, index);
        }
    }

    /**
     * @return number of items in model
     */
    public final int getCount() {
        return items.size();
    }

    /**
     * @param i indicates index for selected item
     */
    public final void setSelectedIndex(int i) {
        // There is no range check, so the stored index may point past the end of the list.
        selectedIndex = i;
    }

    /**
     * @return index of selected element
     */
    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * append this item to this list
     */
    private int appendItem(ListEntry item) {
        int index = items.size();
        // Inserting at size() is an append, and the returned index is the new last position.
        items.insertElementAt(item, index);
        return index;
    }

    /**
     * adds one item to list
     */
    public final void addItem(Object item) {
        if (item == null) return;
        // A null item is dropped with no event. Type 1 reports one entry added at the returned
        // index.
        fireRangeChanged(1, appendItem((ListEntry)item));
    }

    /**
     * get object from index index position
     */
    public final Object getItemAt(int index) {
        // Only an index at or past the end returns null; a negative index goes straight to
        // elementAt.
        if (index >= items.size()) return null;
        return items.elementAt(index);
    }

    /**
     * remove all items of this model and fire change
     */
    public final void clear() {
        items.removeAllElements();
        // Type 0 with index -1 tells listeners the whole list was emptied.
        fireRangeChanged(0, -1);
    }

    /**
     * replace the item with the given name unless it is unchanged
     */
    public final boolean replaceItem(String key, ListEntry newItem) {

        ListEntry oldItem = null;
        for (int i=0; i<items.size(); i++) {
            ListEntry item = (ListEntry)items.elementAt(i);
            //TODO handle comparison gracefully
            if (key.equals(item.getName())) {
                oldItem = item;
                break;
            }
        }
        // Returns false with no event when no entry has this name.
        if (oldItem == null) return false;

        //if same do not change
        if ((oldItem != null) && (oldItem.sameAs(newItem)))
            return false;

        //else replace
        int index = items.indexOf(oldItem);
        items.setElementAt(newItem, index);
        // Type 2 reports a replacement in place at this index.
        fireRangeChanged(2, index);
        return true;
    }

    /**
     * append these list of string items to this list
     */
    public final void addLabels(String[] itemLabels) {
        for (int i=0; i<itemLabels.length; i++) {
            // Unlike addItem, addLabels and addItems fire no change event, so listeners are not
            // told of these entries.
            appendItem(new ListEntry(itemLabels[i], null, null, null, -1));
        }
    }

    /**
     * append these list of ListEntry items to this list
     */
    public final void addItems(ListEntry[] addItems) {
        for (int i=0; i<addItems.length; i++) {
            // Null array elements are appended as they are.
            appendItem(addItems[i]);
        }
    }

}

package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Vector based implementation of the item model
 */
public final class ItemList implements ev {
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
    public final void a(cy i){
        itemListeners.addElement(i);
    }

    /**
     * Allows the client to be removed from receiving changes to the model.
     */
    public final void b(cy i){
        itemListeners.removeElement(i);
    }

    /**
     * Sets a client to be notified of changes to the list.
     */
    public final void a(da i) {
        changeListeners.addElement(i);
    }

    /**
     * Allows the client to be removed from receiving changes to the model.
     */
    public final void b(da i) {
        changeListeners.removeElement(i);
    }

    /**
     * Notify item listeners of a change in the list
     */
    public final void a(int type, int index) {
        for (Enumeration listeners = itemListeners.elements();
                listeners.hasMoreElements();) {
            cy itemListener = (cy)listeners.nextElement();
            itemListener.a(type, index);
        }
    }

    /**
     * @return number of items in model
     */
    public final int a() {
        return items.size();
    }

    /**
     * @param i indicates index for selected item
     */
    public final void a(int i) {
        selectedIndex = i;
    }

    /**
     * @return index of selected element
     */
    public final int b() {
        return selectedIndex;
    }

    /**
     * append this item to this list
     */
    private int appendItem(au item) {
        int index = items.size();
        items.insertElementAt(item, index);
        return index;
    }

    /**
     * adds one item to list
     */
    public final void a(Object item) {
        if (item == null) return;
        a(1, appendItem((au)item));
    }

    /**
     * get object from index index position
     */
    public final Object b(int index) {
        if (index >= items.size()) return null;
        return items.elementAt(index);
    }

    /**
     * remove all items of this model and fire change
     */
    public final void c() {
        items.removeAllElements();
        a(0, -1);
    }

    /**
     * replace the item with the given name unless it is unchanged
     */
    public final boolean replaceItem(String key, au newItem) {

        au oldItem = null;
        for (int i=0; i<items.size(); i++) {
            au item = (au)items.elementAt(i);
            //TODO handle comparison gracefully
            if (key.equals(item.a())) {
                oldItem = item;
                break;
            }
        }
        if (oldItem == null) return false;

        //if same do not change
        if ((oldItem != null) && (oldItem.a(newItem)))
            return false;

        //else replace
        int index = items.indexOf(oldItem);
        items.setElementAt(newItem, index);
        a(2, index);
        return true;
    }

    /**
     * append these list of string items to this list
     */
    public final void addLabels(String[] itemLabels) {
        for (int i=0; i<itemLabels.length; i++) {
            appendItem(new au(itemLabels[i], null, null, null, -1));
        }
    }

    /**
     * append these list of au items to this list
     */
    public final void addItems(au[] addItems) {
        for (int i=0; i<addItems.length; i++) {
            appendItem(addItems[i]);
        }
    }

}

package unnamed;

/**
 * ListPage.loadItem ignores the return value.
 */
public interface ItemListener {
    /**
    Invoked when a command is performed on a list.
    @param item The selected item, or null if nothing is selected
    @param id The name of the performed command, or null for the plain selection
    */
    boolean handle(ListEntry item, String id);
}

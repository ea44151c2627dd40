package unnamed;

/**
 * action that retrieves content from server
 */
final class TableMenuAction extends Command {

    /** my page */
    private TablePage table;

    /** menu label */
    TableMenuAction(TablePage e, String label) {
        super(label);
        table = e;
    }

    /**
     * fetch content for the chosen menu item
     */
    public final void perform(Event e) {
        String name = e.getCommand().getName();

        // Requests the table's base url with the chosen command name. baseUrl is read at click
        // time.
        ApiClient.getInstance().fetchWithDialog(
                ApiClient.getInstance().newRequest(table.baseUrl, name), "retrieving " + name);
    }
}

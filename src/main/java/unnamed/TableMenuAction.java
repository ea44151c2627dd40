package unnamed;

/**
 * action that retrieves content from server
 */
final class TableMenuAction extends br {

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
    public final void a(cw e) {
        String etm = e.b().b();

        h.a().a(
                h.a().a(table.baseUrl, etm), "retrieving " + etm);
    }
}

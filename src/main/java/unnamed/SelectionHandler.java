package unnamed;

/**
 * SelectionHandler to select text on canvas
 */
final class SelectionHandler implements ActionListener {

    /** view widget to apply selection */
    private SimpleTable view;

    /** constructor */
    public SelectionHandler(TablePage page, SimpleTable view) {
        this.view = view;
    }

    /**
     * apply selection to selected cell
     */
    public final void onCommand(Event event) {
        Item src = (Item)event.getSource();
        // Only checkbox sources are handled. Their checked state is written to the model at the
        // checkbox's own row and column.
        if (src instanceof Checkbox) {
            view.getModel().setValueAt(
                    SimpleTable.rowOf(src), SimpleTable.columnOf(src), new Boolean(((Checkbox)src).isChecked()));
        }
    }
}

package unnamed;

/**
 * SelectionHandler to select text on canvas
 */
final class SelectionHandler implements cx {

    /** view widget to apply selection */
    private fd view;

    /** constructor */
    public SelectionHandler(TablePage handler, fd view) {
        this.view = view;
    }

    /**
     * apply selection to selected cell
     */
    public final void a(cw evnt) {
        bs src = (bs)evnt.a();
        if (src instanceof bp) {
            view.ax().a(
                    fd.i(src), fd.h(src), new Boolean(((bp)src).s()));
        }
    }
}

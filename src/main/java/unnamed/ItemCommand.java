/*
 * One per extra command label on a ListPage; it passes the command's own name as cmd for the
 * selected item.
 */
package unnamed;

final class ItemCommand extends Command {

    private ListPage page;
    private final ArrowPart view;

    ItemCommand(ListPage lpage, String name, ArrowPart _view) {
        super(name);
        this.page = lpage;
        this.view = _view;
    }

    public final void perform(Event _ev) {
        ListPage.select(this.page, _ev.getCommand().getName(), this.view);
    }

}

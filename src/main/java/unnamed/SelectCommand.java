/*
 * Default command for a ListPage that has no labels. It asks for a plain selection by passing a
 * null command.
 */
package unnamed;

final class SelectCommand extends Command {

    private ListPage page;
    private final ArrowPart view;

    SelectCommand(ListPage lpage, String name, ArrowPart _view) {
        super(name);
        this.page = lpage;
        this.view = _view;
    }

    public final void perform(Event _ev) {
        ListPage.select(this.page, null, this.view);
    }

}

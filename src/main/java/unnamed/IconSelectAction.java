/*
 * Select command for an IconMenu: it opens the view mapped to the currently focused button, with a
 * Back command to the menu.
 */
package unnamed;

final class IconSelectAction extends Command {

    private IconMenu menu;
    private final WrapperPanel page;

    IconSelectAction(IconMenu icmenu, String name, WrapperPanel _wp) {
        super(name);
        this.menu = icmenu;
        this.page = _wp;
    }

    public final void perform(Event _ev) {
        this.menu.current = (BaseView) IconMenu.getButtons(this.menu).get(this.page.getFocusedItem());
        this.menu.current.showWithBack(BaseView.backCommand, this.menu);
    }

}

/*
 * Opens the view mapped to the activated icon button, records it as the menu's current view, and
 * shows it with a Back command to the menu.
 */
package unnamed;

final class IconMenuSelectListener implements ActionListener {

    private IconMenu menu;

    /**
     * The byte argument is ignored; the package-visible constructor passes 0.
     */
    private IconMenuSelectListener(IconMenu _icmenu, byte byte0) {
        this.menu = _icmenu;
    }

    public final void onCommand(Event _ev) {
        this.menu.current = (BaseView) IconMenu.getButtons(this.menu).get(_ev.getSource());
        this.menu.current.showWithBack(BaseView.backCommand, this.menu);
    }

    IconMenuSelectListener(IconMenu icmenu) {
        this(icmenu, (byte) 0);
    }
}

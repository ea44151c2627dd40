package unnamed;

/**
 * On focus, sets the focused widget's opacity to 100 and gives it the large font; on blur, only
 * the opacity is set back to 0, and the large font stays.
 */
final class IconButtonFocusListener implements FocusListener {

    private final WrapperPanel page;
    private final IconButton button;

    IconButtonFocusListener(IconMenu menu, WrapperPanel _wp, IconButton _b) {
        this.page = _wp;
        this.button = _b;
    }

    public final void onFocus(Item widget) {
        widget.getStyle().setOpacity(100);
	    widget.getStyle().setFont(BaseView.getLargeFont());
    }

    public final void onBlur(Item widget) {
        widget.getStyle().setOpacity(0);
    }
}

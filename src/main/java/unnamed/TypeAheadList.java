package unnamed;

/**
 * List with type-ahead functionality
 */
final class TypeAheadList extends ArrowPart {

    /** time in milliseconds when last key was pressed, -1 when idle */
    private long lastKeyTime;

    /** view widget which displays the typed text */
    private TextChoice list;

    /**
     * constructor
     *
     */
    TypeAheadList(ListPage page, ListModel model) {
        super(model);
        list = new TextChoice(3);
        list.getFocusStyle().setOpacity(0xff);
        list.setScrollable(false);
        list.setInputModes(new String[] { "abc" });
        list.setBordered(true);
    }

    /**
     * This adds the pressed keys to the list for use in type-ahead
     */
    public final void keyPressed(int key) {
        if (Animator.getInstance().getGameAction(key) > 0) {
            super.keyPressed(key);
            return;
        }
        list.keyPressed(key);
        lastKeyTime = System.currentTimeMillis();
    }

    /**
     * This sets the current selection to the text that matches what
     * the user is trying to type.
     */
    public final void keyReleased(int key) {
        if (Animator.getInstance().getGameAction(key) > 0) {
            super.keyReleased(key);
            return;
        }
        list.keyReleased(key);
        lastKeyTime = System.currentTimeMillis();

        String typeAheadTxt = list.getText();
        int count = getModel().getCount();

        for (int i = 0; i < count; i++) {
            String menu = ((ListEntry)getModel().getItemAt(i)).getName();
            if ( menu.startsWith(typeAheadTxt) ) {
                setSelectedIndex(i);
                break;
            }
        }
    }

    /**
     * Lays out the list and the type-ahead floater
     */
    public final void paint(Canvas g) {
        super.paint(g);

        //typeAhead floater layout
        if  ((System.currentTimeMillis() - 1000 < lastKeyTime) ||
                list.isComposing()) {

            list.setSize(list.getPreferredSize());
            Skin fontStyle = list.getStyle();
            list.setX(getX() + getWidth() - list.getWidth() -
                    fontStyle.getPadding(3) -
                    fontStyle.getMargin(3));
            list.setY(getScrollY() + getY());
            list.draw(g);
        }
    }

    /**
     * This percolates a tick up the list for use in type-ahead
     */
    public final boolean nextFrame() {

        boolean retVal = super.nextFrame();
        if (lastKeyTime != -1) {
            list.nextFrame();
            if (((System.currentTimeMillis() - 1000) > lastKeyTime) &&
                    !list.isComposing()) {
                lastKeyTime = -1;
                list.setText("");
            }
            retVal = true;
        }
        return retVal;
    }
}

package unnamed;

/**
 * List with type-ahead functionality
 */
final class TypeAheadList extends ArrowPart {

    /** time in milliseconds when last key was pressed, -1 when idle */
    private long lastKeyTime;

    /** view widget which displays the typed text */
    private TextChoice typedField;

    /**
     * constructor
     *
     */
    TypeAheadList(ListPage page, ListModel model) {
        super(model);
        typedField = new TextChoice(3);
        typedField.getFocusStyle().setOpacity(0xff);
        typedField.setScrollable(false);
        typedField.setInputModes(new String[] { "abc" });
        typedField.setBordered(true);
    }

    /**
     * This adds the pressed keys to the list for use in type-ahead
     */
    public final void keyPressed(int key) {
        // Game actions such as arrows go to list navigation. All other keys feed the type-ahead
        // field.
        if (Animator.getInstance().getGameAction(key) > 0) {
            super.keyPressed(key);
            return;
        }
        typedField.keyPressed(key);
        // The timestamp keeps the floater visible and the text alive for one second.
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
        typedField.keyReleased(key);
        lastKeyTime = System.currentTimeMillis();

        String typeAheadTxt = typedField.getText();
        int count = getModel().getCount();

        for (int i = 0; i < count; i++) {
            String menu = ((ListEntry)getModel().getItemAt(i)).getName();
            // Case-sensitive prefix match, and the first match wins. No match leaves the selection
            // unchanged. Empty text matches entry 0.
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
                typedField.isComposing()) {

            typedField.setSize(typedField.getPreferredSize());
            Skin style = typedField.getStyle();
            // Right-aligned inside the list, allowing for the field's padding and margin at index
            // 3.
            typedField.setX(getX() + getWidth() - typedField.getWidth() -
                    style.getPadding(3) -
                    style.getMargin(3));
            // Anchored at the scroll offset, so it stays at the visible top.
            typedField.setY(getScrollY() + getY());
            typedField.draw(g);
        }
    }

    /**
     * This percolates a tick up the list for use in type-ahead
     */
    public final boolean nextFrame() {

        boolean retVal = super.nextFrame();
        // lastKeyTime starts at 0, so the first tick clears the field and sets it to -1.
        if (lastKeyTime != -1) {
            typedField.nextFrame();
            if (((System.currentTimeMillis() - 1000) > lastKeyTime) &&
                    !typedField.isComposing()) {
                lastKeyTime = -1;
                typedField.setText("");
            }
            // Returning true keeps frames coming while type-ahead is active.
            retVal = true;
        }
        return retVal;
    }
}

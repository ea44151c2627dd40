package unnamed;

/**
 * wrapper panel around cb which forwards scrolling,
 * painting and layout to cb
 */
public final class WrapperPanel extends cb {

    /** constructor */
    public WrapperPanel(String title) {
        super();
        f(title);
    }

    /**
     * request to component when a scroll in its parent occurs
     */
    protected final void a_(int unitsToScroll, int direction) {
        super.a_(unitsToScroll, direction);
    }

    /**
     * notification to this view to paint itself
     */
    public final void b(int clipXOffset, int clipYOffset) {
        super.b(clipXOffset, clipYOffset);
    }

    /** request to component to layout itself and its child components */
    public final void c(int availableWidth, int availableHeight) {
        super.c(availableWidth, availableHeight);
    }
}

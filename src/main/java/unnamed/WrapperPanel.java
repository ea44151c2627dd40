package unnamed;

/**
 * wrapper panel around Pane which forwards scrolling,
 * painting and layout to cb
 */
public final class WrapperPanel extends Pane {

    /** constructor */
    public WrapperPanel(String title) {
        super();
        // The title is set after the Pane is constructed.
        setTitle(title);
    }

    /**
     * request to component when a scroll in its parent occurs
     */
    protected final void scroll(int unitsToScroll, int direction) {
        // These overrides only delegate to Pane, so scrolling, painting and layout behave exactly
        // as in Pane.
        super.scroll(unitsToScroll, direction);
    }

    /**
     * notification to this view to paint itself
     */
    public final void paintContent(int clipXOffset, int clipYOffset) {
        super.paintContent(clipXOffset, clipYOffset);
    }

    /** request to component to layout itself and its child components */
    public final void layout(int availableWidth, int availableHeight) {
        super.layout(availableWidth, availableHeight);
    }
}

package unnamed;

/**
 * Slides a pane in from the right when it is shown
 */
public final class Transition {
    private final int duration;
    private long started = -1;

    private Transition(int duration) {
        this.duration = duration;
    }

    public static Transition of(int millis) {
        return new Transition(millis);
    }

    public final void start() {
        started = System.currentTimeMillis();
    }

    public final boolean isDone() {
        return started < 0 || System.currentTimeMillis() - started >= duration;
    }

    // how far right the content still is, easing out
    public final int getOffset(int width) {
        if (isDone()) {
            return 0;
        }
        int left = duration - (int) (System.currentTimeMillis() - started);
        return (int) ((long) width * left * left / ((long) duration * duration));
    }
}

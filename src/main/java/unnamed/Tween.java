package unnamed;

/**
 * A value that runs from one number to another in the given time
 */
public final class Tween {
    private final int from;
    private final int to;
    private final int duration;
    private final boolean eased;
    private long started = -1;

    private Tween(int from, int to, int duration, boolean eased) {
        this.from = from;
        this.to = to;
        this.duration = Math.max(1, duration);
        this.eased = eased;
    }

    // moves at an even pace
    public static Tween create(int from, int to, int millis) {
        return new Tween(from, to, millis, false);
    }

    // slows down towards the end
    public static Tween createEased(int from, int to, int millis) {
        return new Tween(from, to, millis, true);
    }

    public final void start() {
        started = System.currentTimeMillis();
    }

    public final boolean isDone() {
        return started >= 0 && System.currentTimeMillis() - started >= duration;
    }

    public final int getValue() {
        if (started < 0) {
            return from;
        }
        long t = Math.min(duration, System.currentTimeMillis() - started);
        long part = eased ? (long) duration * duration - (duration - t) * (duration - t) : t * duration;
        return from + (int) ((to - from) * part / ((long) duration * duration));
    }
}

package unnamed;

/**
 * A time shown as text ("yyyy-mm-dd hh:mm", see TextUtil.formatDate).
 */
public final class DateText {
    private final long millis;

    public DateText(long millis) {
        this.millis = millis;
    }

    public final String toString() {
        return TextUtil.formatDate(this.millis);
    }
}

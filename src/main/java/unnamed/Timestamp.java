package unnamed;

import java.util.Calendar;

/**
 * A local date and time with nanoseconds, as parsed from
 * "yyyy-mm-dd hh:mm:ss.fffffffff".
 */
public final class Timestamp {
    private final int year;
    private final int month;
    private final int day;
    private final int hour;
    private final int minute;
    private final int second;
    private final int nanos;

    /**
     * @param month0 the month, 0 for January
     */
    public Timestamp(int year, int month0, int day, int hour, int minute, int second, int nanos) {
        this.year = year;
        this.month = month0;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.nanos = nanos;
    }

    /**
     * Milliseconds since the epoch, in local time.
     */
    public final long getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, this.year);
        calendar.set(Calendar.MONTH, this.month);
        calendar.set(Calendar.DAY_OF_MONTH, this.day);
        calendar.set(Calendar.HOUR_OF_DAY, this.hour);
        calendar.set(Calendar.MINUTE, this.minute);
        calendar.set(Calendar.SECOND, this.second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime() + this.nanos / 1000000;
    }
}

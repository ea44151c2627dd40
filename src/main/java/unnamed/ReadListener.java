package unnamed;

/**
 * Told how a download goes (see ProgressInputStream).
 */
public interface ReadListener {
    /** The read starts: total bytes expected (-1 or 0 when unknown), reporting step. */
    void onReadStart(int total, int chunk);

    /** amount bytes read so far of total. */
    void onReadProgress(int amount, int total);
}

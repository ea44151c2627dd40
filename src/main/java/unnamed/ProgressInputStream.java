package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream that reports to a ReadListener: the start at the first
 * read, then the amount read every chunk bytes and at the end of the data.
 */
public final class ProgressInputStream extends InputStream {
    private final InputStream in;
    private final int length;
    private final ReadListener listener;
    private final int chunk;
    private int count = 0;
    private int reported = 0;
    private boolean started = false;

    /**
     * @param in     the stream read
     * @param length bytes expected (-1 or 0 when unknown)
     * @param l      told of the progress; may be null
     * @param tag    what is read; the listener's calls carry no tag
     * @param chunk  bytes between two progress reports
     */
    public ProgressInputStream(InputStream in, int length, ReadListener l, Object tag, int chunk) {
        this.in = in;
        this.length = length;
        this.listener = l;
        this.chunk = chunk > 0 ? chunk : 1024;
    }

    public final int read() throws IOException {
        start();
        int b = this.in.read();
        advance(b < 0 ? -1 : 1);
        return b;
    }

    public final int read(byte[] buffer, int offset, int size) throws IOException {
        start();
        int n = this.in.read(buffer, offset, size);
        advance(n);
        return n;
    }

    public final int available() throws IOException {
        return this.in.available();
    }

    public final void close() throws IOException {
        this.in.close();
    }

    private void start() {
        if (!this.started) {
            this.started = true;
            if (this.listener != null) {
                this.listener.onReadStart(this.length, this.chunk);
            }
        }
    }

    /** Counts n bytes read (n < 0 at the end of the data) and reports. */
    private void advance(int n) {
        if (n > 0) {
            this.count += n;
        }
        boolean due = n < 0 ? this.count > this.reported : this.count - this.reported >= this.chunk;
        if (due) {
            this.reported = this.count;
            if (this.listener != null) {
                this.listener.onReadProgress(this.count, this.length);
            }
        }
    }
}

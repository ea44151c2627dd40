package unnamed;

/**
 * What Http.fetch got: the status, the parsed body, the response headers,
 * or the exception that stopped it.
 */
public final class FetchResult {
    private final int status;
    private final ResponseData body;
    private final WidgetKey[] headers;
    private final Exception error;

    FetchResult(int status, ResponseData body, WidgetKey[] headers, Exception error) {
        this.status = status;
        this.body = body;
        this.headers = headers == null ? new WidgetKey[0] : headers;
        this.error = error;
    }

    /** The exception that stopped the fetch, or null. */
    public final Exception getError() {
        return this.error;
    }

    /** The HTTP status, -1 when none was received. */
    public final int getStatus() {
        return this.status;
    }

    /** The parsed body, null when there was none. */
    public final ResponseData getBody() {
        return this.body;
    }

    /** All response headers in order; never null. */
    public final WidgetKey[] getHeaders() {
        return this.headers;
    }
}

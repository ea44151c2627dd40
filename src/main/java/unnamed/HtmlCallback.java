package unnamed;

/**
 * Told by an HtmlPanel of its document's progress
 */
public interface HtmlCallback {
    // the document's title, "" when it has none
    void setHeading(String title);

    // a message about the loading, e.g. an error
    boolean logLine(String message);

    // 0 loading, 1 shown
    void statusChanged(int status);

    // the fetched document, possibly changed, to be shown
    String identity(String content);
}

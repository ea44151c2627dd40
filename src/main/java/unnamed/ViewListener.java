package unnamed;

/**
 * Receives the server's answers and the views' events
 */
public interface ViewListener {
    // notify and announcement parameters of an answer
    boolean applyNotifyParams(ResponseData view);

    // an answer that opens a view of the given type
    boolean openView(String type, ResponseData view);

    // values submitted by a view
    boolean applyOptions(String tag, WidgetKey[] options);

    // text to be shown to the user
    String translate(String key);
}

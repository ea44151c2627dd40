package unnamed;

/**
 * An immutable key/value pair: request parameters, headers, form fields.
 */
public final class WidgetKey {
    private final String key;
    private final String value;

    public WidgetKey(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getValue() {
        return this.value;
    }
}

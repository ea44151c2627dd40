package unnamed;

/**
 * An entry of ApiClient's response cache: a request tag and its answer.
 */
public final class CacheEntry {
    /** the client whose cache holds the entry */
    final ApiClient client;
    /** the request: its path and serialized parameters */
    final String tag;
    /** the cached answer */
    final ResponseData response;

    public CacheEntry(ApiClient client, String tag, ResponseData response) {
        this.client = client;
        this.tag = tag;
        this.response = response;
    }

    /**
     * Returns one pair per key: the key and its system property ("" when
     * the property is not set).
     */
    public static WidgetKey[] readProperties(String[] keys) {
        if (keys == null) {
            return new WidgetKey[0];
        }
        WidgetKey[] pairs = new WidgetKey[keys.length];
        for (int i = 0; i < keys.length; i++) {
            String value = keys[i] == null ? null : System.getProperty(keys[i]);
            pairs[i] = new WidgetKey(keys[i], value == null ? "" : value);
        }
        return pairs;
    }
}

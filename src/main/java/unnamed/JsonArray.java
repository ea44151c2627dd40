package unnamed;

import java.util.Vector;

/**
 * A JSON array (parsed by JsonObject's lenient parser, so single quotes
 * and a trailing comma before ] are accepted).
 */
public final class JsonArray {
    private Vector values = new Vector();

    JsonArray() {
    }

    /**
     * Parses JSON text that must be an array.
     */
    public JsonArray(String json) throws JsonException {
        Object value = JsonObject.parse(json);
        if (!(value instanceof JsonArray)) {
            throw new JsonException("A JSONArray text must start with '['");
        }
        this.values = ((JsonArray) value).values;
    }

    public final int length() {
        return this.values.size();
    }

    /**
     * Returns the element (String, Long, Double, Boolean, JsonObject,
     * JsonArray or null); throws when the index is out of range.
     */
    public final Object get(int index) throws JsonException {
        if (index < 0 || index >= this.values.size()) {
            throw new JsonException("JSONArray[" + index + "] not found.");
        }
        return this.values.elementAt(index);
    }

    /**
     * Returns the element as text; throws when it is missing, null, or an
     * object or array.
     */
    public final String getString(int index) throws JsonException {
        String text = JsonObject.scalarText(get(index));
        if (text == null) {
            throw new JsonException("JSONArray[" + index + "] not a string.");
        }
        return text;
    }

    /**
     * This array as (double-quoted) JSON text.
     */
    public final String toString() {
        StringBuffer out = new StringBuffer("[");
        for (int i = 0; i < this.values.size(); i++) {
            if (i > 0) {
                out.append(',');
            }
            out.append(JsonObject.toJson(this.values.elementAt(i)));
        }
        return out.append(']').toString();
    }

    /** The element at this index, or null when out of range. */
    final Object opt(int index) {
        return index >= 0 && index < this.values.size() ? this.values.elementAt(index) : null;
    }

    final void add(Object value) {
        this.values.addElement(value);
    }
}

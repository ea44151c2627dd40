package unnamed;

/**
 * A parsed server answer: a JSON object read by paths such as "title",
 * "result[2].sender.username" or "result.route.rss". A missing path reads
 * as "", null, 0 or false.
 */
public final class ResponseData {
    private final JsonObject root;

    /**
     * Parses the answer body, which must be a JSON object.
     */
    public ResponseData(String json) throws JsonException {
        Object value = JsonObject.parse(json);
        if (!(value instanceof JsonObject)) {
            throw new JsonException("the answer is not a JSON object");
        }
        this.root = (JsonObject) value;
    }

    /**
     * The value as text: strings as they are, numbers and booleans as their
     * text, objects and arrays as JSON text; "" when missing.
     */
    public final String getString(String path) {
        Object value = resolve(path);
        return value == null ? "" : value.toString();
    }

    /**
     * The elements of an array as text (a single value gives one element);
     * null when missing.
     */
    public final String[] getValues(String path) {
        Object value = resolve(path);
        if (value == null) {
            return null;
        }
        if (!(value instanceof JsonArray)) {
            return new String[] { value.toString() };
        }
        JsonArray array = (JsonArray) value;
        String[] values = new String[array.length()];
        for (int i = 0; i < values.length; i++) {
            Object element = array.opt(i);
            values[i] = element == null ? "" : element.toString();
        }
        return values;
    }

    /**
     * The value as an int (from a number or numeric text); 0 when missing
     * or not a number.
     */
    public final int getInt(String path) {
        Object value = resolve(path);
        if (value instanceof String) {
            value = JsonObject.parseNumber(((String) value).trim());
        }
        if (value instanceof Long) {
            return (int) ((Long) value).longValue();
        }
        if (value instanceof Double) {
            return (int) ((Double) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? 1 : 0;
        }
        return 0;
    }

    /**
     * True for true, "true" and 1 (any non-zero number); false otherwise.
     */
    public final boolean getBoolean(String path) {
        Object value = resolve(path);
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        if (value instanceof String && ((String) value).trim().equalsIgnoreCase("true")) {
            return true;
        }
        if (value instanceof String) {
            value = JsonObject.parseNumber(((String) value).trim());
        }
        if (value instanceof Double) {
            return ((Double) value).doubleValue() != 0;
        }
        return value instanceof Long && ((Long) value).longValue() != 0;
    }

    /**
     * The length of the array at the path; 0 when missing or not an array.
     */
    public final int getLength(String path) {
        Object value = resolve(path);
        return value instanceof JsonArray ? ((JsonArray) value).length() : 0;
    }

    /** Follows the path: names separated by '.', each with optional [n]s. */
    private Object resolve(String path) {
        if (path == null) {
            return null;
        }
        Object current = this.root;
        int start = 0;
        int length = path.length();
        while (current != null && start <= length) {
            int end = path.indexOf('.', start);
            if (end < 0) {
                end = length;
            }
            String segment = path.substring(start, end);
            int bracket = segment.indexOf('[');
            String name = bracket < 0 ? segment : segment.substring(0, bracket);
            if (name.length() > 0) {
                current = current instanceof JsonObject ? ((JsonObject) current).opt(name) : null;
            }
            while (current != null && bracket >= 0) {
                int close = segment.indexOf(']', bracket);
                if (close < 0 || !(current instanceof JsonArray)) {
                    return null;
                }
                int index;
                try {
                    index = Integer.parseInt(segment.substring(bracket + 1, close).trim());
                } catch (NumberFormatException e) {
                    return null;
                }
                current = ((JsonArray) current).opt(index);
                bracket = segment.indexOf('[', close);
            }
            start = end + 1;
        }
        return current;
    }
}

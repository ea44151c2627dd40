package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A JSON object, and the JSON parser. The parser takes double- and
 * single-quoted strings, a trailing comma before ] or }, and bare words
 * (true, false, null, numbers, unquoted strings). Values are String, Long
 * (whole numbers), Double, Boolean, JsonObject and JsonArray; a null
 * member is left out, an array keeps its nulls.
 */
public final class JsonObject {
    private final Hashtable members = new Hashtable();

    JsonObject() {
    }

    /**
     * Returns the member as text; throws when it is missing or is an
     * object or array.
     */
    public final String getString(String key) throws JsonException {
        Object value = opt(key);
        if (value == null) {
            throw new JsonException("JSONObject[" + quote(key) + "] not found.");
        }
        String text = scalarText(value);
        if (text == null) {
            throw new JsonException("JSONObject[" + quote(key) + "] not a string.");
        }
        return text;
    }

    /**
     * Returns the member as text, or def when it is missing or not a scalar.
     */
    public final String optString(String key, String def) {
        String text = scalarText(opt(key));
        return text == null ? def : text;
    }

    /**
     * Returns the member as text, or "" when it is missing.
     */
    public final String optStringValue(String key) {
        return optString(key, "");
    }

    /**
     * Returns the member as an int (from a number or a numeric string), or
     * def when it is missing or not a number.
     */
    public final int optInt(String key, int def) {
        Object value = opt(key);
        if (value instanceof Long) {
            return (int) ((Long) value).longValue();
        }
        if (value instanceof Double) {
            return (int) ((Double) value).doubleValue();
        }
        if (value instanceof String) {
            Object number = parseNumber(((String) value).trim());
            if (number instanceof Long) {
                return (int) ((Long) number).longValue();
            }
            if (number instanceof Double) {
                return (int) ((Double) number).doubleValue();
            }
        }
        return def;
    }

    /**
     * Returns the member that must be an array.
     */
    public final JsonArray getArray(String key) throws JsonException {
        Object value = opt(key);
        if (value instanceof JsonArray) {
            return (JsonArray) value;
        }
        throw new JsonException("JSONObject[" + quote(key) + "] is not a JSONArray.");
    }

    /**
     * This object as (double-quoted) JSON text.
     */
    public final String toString() {
        StringBuffer out = new StringBuffer("{");
        Enumeration keys = this.members.keys();
        boolean first = true;
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            if (!first) {
                out.append(',');
            }
            first = false;
            out.append(quote(key)).append(':').append(toJson(this.members.get(key)));
        }
        return out.append('}').toString();
    }

    /** The member of this name, or null. */
    final Object opt(String key) {
        return key == null ? null : this.members.get(key);
    }

    // ---- values as text

    /** Text of a String, number or boolean; null for anything else. */
    static String scalarText(Object value) {
        if (value instanceof String || value instanceof Long || value instanceof Double
                || value instanceof Boolean) {
            return value.toString();
        }
        return null;
    }

    /** A value as JSON text. */
    static String toJson(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof String) {
            return quote((String) value);
        }
        return value.toString();
    }

    /** A string as a double-quoted JSON string. */
    static String quote(String text) {
        StringBuffer out = new StringBuffer(text.length() + 2);
        out.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c == '\n') {
                out.append("\\n");
            } else if (c == '\r') {
                out.append("\\r");
            } else if (c == '\t') {
                out.append("\\t");
            } else if (c < 0x20) {
                String hex = Integer.toHexString(c);
                out.append("\\u00").append(hex.length() < 2 ? "0" : "").append(hex);
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    // ---- the parser; at[0] is the position in the text

    /**
     * Parses a whole JSON text into its value.
     */
    static Object parse(String text) throws JsonException {
        if (text == null) {
            throw new JsonException("null JSON text");
        }
        int[] at = new int[1];
        Object value = parseValue(text, at);
        if (skipSpace(text, at) < text.length()) {
            throw syntax("text after the value", at);
        }
        return value;
    }

    private static Object parseValue(String text, int[] at) throws JsonException {
        int i = skipSpace(text, at);
        if (i >= text.length()) {
            throw syntax("value expected", at);
        }
        char c = text.charAt(i);
        if (c == '{') {
            at[0]++;
            return parseObject(text, at);
        }
        if (c == '[') {
            at[0]++;
            return parseArray(text, at);
        }
        if (c == '"' || c == '\'') {
            at[0]++;
            return parseString(text, at, c);
        }
        int start = i;
        while (i < text.length() && ",:]}[{\"'/\\".indexOf(text.charAt(i)) < 0
                && text.charAt(i) > ' ') {
            i++;
        }
        if (i == start) {
            throw syntax("unexpected '" + c + "'", at);
        }
        at[0] = i;
        String word = text.substring(start, i);
        if (word.equals("true")) {
            return Boolean.TRUE;
        }
        if (word.equals("false")) {
            return Boolean.FALSE;
        }
        if (word.equals("null")) {
            return null;
        }
        Object number = parseNumber(word);
        return number != null ? number : word;
    }

    private static JsonObject parseObject(String text, int[] at) throws JsonException {
        JsonObject object = new JsonObject();
        while (true) {
            int i = skipSpace(text, at);
            if (i < text.length() && text.charAt(i) == '}') {
                at[0]++;
                return object;
            }
            String key = scalarText(parseValue(text, at));
            if (key == null) {
                throw syntax("member name expected", at);
            }
            i = skipSpace(text, at);
            if (i >= text.length() || text.charAt(i) != ':') {
                throw syntax("':' expected", at);
            }
            at[0]++;
            Object value = parseValue(text, at);
            if (value != null) {
                object.members.put(key, value);
            }
            i = skipSpace(text, at);
            if (i < text.length() && (text.charAt(i) == ',' || text.charAt(i) == ';')) {
                at[0]++;
            } else if (i < text.length() && text.charAt(i) == '}') {
                at[0]++;
                return object;
            } else {
                throw syntax("',' or '}' expected", at);
            }
        }
    }

    private static JsonArray parseArray(String text, int[] at) throws JsonException {
        JsonArray array = new JsonArray();
        while (true) {
            int i = skipSpace(text, at);
            if (i < text.length() && text.charAt(i) == ']') {
                at[0]++;
                return array;
            }
            array.add(parseValue(text, at));
            i = skipSpace(text, at);
            if (i < text.length() && text.charAt(i) == ',') {
                at[0]++;
            } else if (i < text.length() && text.charAt(i) == ']') {
                at[0]++;
                return array;
            } else {
                throw syntax("',' or ']' expected", at);
            }
        }
    }

    private static String parseString(String text, int[] at, char quote) throws JsonException {
        StringBuffer out = new StringBuffer();
        int i = at[0];
        while (true) {
            if (i >= text.length()) {
                at[0] = i;
                throw syntax("unterminated string", at);
            }
            char c = text.charAt(i++);
            if (c == quote) {
                at[0] = i;
                return out.toString();
            }
            if (c != '\\') {
                out.append(c);
                continue;
            }
            if (i >= text.length()) {
                at[0] = i;
                throw syntax("unterminated string", at);
            }
            c = text.charAt(i++);
            switch (c) {
            case 'b':
                out.append('\b');
                break;
            case 'f':
                out.append('\f');
                break;
            case 'n':
                out.append('\n');
                break;
            case 'r':
                out.append('\r');
                break;
            case 't':
                out.append('\t');
                break;
            case 'u':
                if (i + 4 > text.length()) {
                    at[0] = i;
                    throw syntax("bad \\u escape", at);
                }
                try {
                    out.append((char) Integer.parseInt(text.substring(i, i + 4), 16));
                } catch (NumberFormatException e) {
                    at[0] = i;
                    throw syntax("bad \\u escape", at);
                }
                i += 4;
                break;
            default:
                out.append(c);
                break;
            }
        }
    }

    /** A Long or Double for a JSON number, null when the word is none. */
    static Object parseNumber(String word) {
        int length = word.length();
        if (length == 0) {
            return null;
        }
        char first = word.charAt(0);
        if (!(first == '-' || first == '+' || first == '.' || (first >= '0' && first <= '9'))) {
            return null;
        }
        boolean whole = true;
        for (int i = 0; i < length; i++) {
            char c = word.charAt(i);
            if (c == '.' || c == 'e' || c == 'E') {
                whole = false;
            } else if (!((c >= '0' && c <= '9') || ((c == '-' || c == '+') && (i == 0
                    || word.charAt(i - 1) == 'e' || word.charAt(i - 1) == 'E')))) {
                return null;
            }
        }
        try {
            if (whole) {
                return new Long(Long.parseLong(first == '+' ? word.substring(1) : word));
            }
            return new Double(Double.parseDouble(word));
        } catch (NumberFormatException e) {
            try {
                return new Double(Double.parseDouble(word));
            } catch (NumberFormatException e2) {
                return null;
            }
        }
    }

    private static int skipSpace(String text, int[] at) {
        int i = at[0];
        while (i < text.length() && text.charAt(i) <= ' ') {
            i++;
        }
        at[0] = i;
        return i;
    }

    private static JsonException syntax(String message, int[] at) {
        return new JsonException(message + " at character " + at[0]);
    }
}

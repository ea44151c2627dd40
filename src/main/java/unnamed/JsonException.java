package unnamed;

/**
 * Thrown on malformed JSON text and on a missing or mistyped JSON value.
 */
public class JsonException extends Exception {
    public JsonException(String message) {
        super(message);
    }
}

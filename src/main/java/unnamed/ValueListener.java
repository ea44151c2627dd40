/*
 * Callback that takes an id and a value and returns a boolean.
 */
package unnamed;

public interface ValueListener {
    boolean handle(String id, Object value);
}

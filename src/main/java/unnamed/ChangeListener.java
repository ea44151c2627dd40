package unnamed;

/**
 * Told when a value or an entry of a model changes
 */
public interface ChangeListener {
    void onInput(int type, int index);
}

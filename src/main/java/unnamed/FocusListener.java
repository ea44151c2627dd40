package unnamed;

/**
 * Told when a widget gains or loses the focus
 */
public interface FocusListener {
    void onFocus(Item widget);

    void onBlur(Item widget);
}

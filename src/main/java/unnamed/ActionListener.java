package unnamed;

/**
 * Told when a command is chosen or a widget is activated
 */
public interface ActionListener {
    void onCommand(Event event);
}

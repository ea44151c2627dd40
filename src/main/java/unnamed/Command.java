package unnamed;

/**
 * A command of a pane, shown on the soft keys
 */
public class Command {
    private final String name;
    private final int id;

    public Command(String name) {
        this(name, 0);
    }

    public Command(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public final String getName() {
        return name;
    }

    public final int getId() {
        return id;
    }

    /**
     * the command's action: a plain command goes to the pane's command listener
     */
    public void perform(Event event) {
        Object source = event.getSource();
        if (source instanceof Pane) {
            ActionListener listener = ((Pane) source).getCommandListener();
            if (listener != null) {
                listener.onCommand(event);
            }
        }
    }

    public String toString() {
        return name;
    }
}

package unnamed;

/**
 * A command chosen on a pane, or a widget activated
 */
public final class Event {
    private final Object source;
    private Command command;

    public Event(Object source) {
        this(source, null);
    }

    public Event(Object source, Command command) {
        this.source = source;
        this.command = command;
    }

    public final Object getSource() {
        return source;
    }

    public final Command getCommand() {
        return command;
    }

    final void setCommand(Command command) {
        this.command = command;
    }
}

package unnamed;

import javax.microedition.lcdui.Font;

/**
 * A pane shown over the current one. The modal ones block their caller
 * until answered; on the event thread they handle the events meanwhile.
 */
public final class Dialog extends Pane implements ActionListener {
    private boolean answered = false;
    private boolean result = false;
    private Command okCommand = null;

    public Dialog() {
        this(null);
    }

    private Dialog(String title) {
        super(title);
        setName("Dialog");
        setCommandListener(this);
        getStyle().setPadding(4, 4, 4, 4);
    }

    public final void setBackground(int color) {
        getStyle().setBackground(color);
    }

    public final void setForeground(int color) {
        getStyle().setForeground(color);
    }

    /**
     * shows the dialog with the given margins to the screen's edges
     */
    public final void show(int top, int bottom, int left, int right, boolean includeTitle, boolean modal) {
        Animator animator = Animator.getInstance();
        if (!includeTitle) {
            setTitle(null);
        }
        screenX = left;
        screenY = top;
        screenWidth = Math.max(20, animator.getWidth() - left - right);
        screenHeight = Math.max(20, animator.getHeight() - top - bottom);
        invalidateLayout();
        attachAll();
        animator.pushDialog(this);
        if (modal) {
            waitForAnswer();
        }
    }

    public final void dismiss() {
        synchronized (this) {
            answered = true;
            notifyAll();
        }
        Animator.getInstance().removeDialog(this);
    }

    final boolean isAnswered() {
        return answered;
    }

    private void waitForAnswer() {
        Animator animator = Animator.getInstance();
        if (animator.isEventThread()) {
            animator.runUntil(this);
            return;
        }
        synchronized (this) {
            while (!answered) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    // a command of the dialog answers it
    public final void onCommand(Event event) {
        result = event.getCommand() == okCommand;
        dismiss();
    }

    /**
     * modal message: true when answered with ok; cancel may be null
     */
    public static boolean show(String title, String text, String ok, String cancel) {
        Animator animator = Animator.getInstance();
        if (animator == null) {
            System.err.println(title + ": " + text);
            return false;
        }
        Dialog dlg = new Dialog(title);
        Font font = Font.getDefaultFont();
        int margin = 10;
        int columns = Math.max(8, (animator.getWidth() - 2 * margin - 12) / font.charWidth('W'));
        String body = text == null ? "" : text;
        int rows = Math.min(8, body.length() / columns + 1);
        TextField field = new TextField(body, rows, columns);
        field.setEditable(false);
        field.setFocusable(false);
        field.setFillWidth(true);
        dlg.add(field);
        dlg.okCommand = new Command(ok, 1);
        dlg.setDefaultCommand(dlg.okCommand);
        if (cancel != null) {
            Command cancelCommand = new Command(cancel, 2);
            dlg.setBackCommand(cancelCommand);
            dlg.addCommand(cancelCommand);
        }
        int height = dlg.getTitleHeight() + dlg.getSoftKeyHeight() + field.getPreferredHeight() + 12;
        int top = Math.max(margin, (animator.getHeight() - height) / 2);
        dlg.show(top, top, margin, margin, true, true);
        return dlg.result;
    }
}

package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Owns the one lcdui Canvas of the toolkit and its event thread: shows the
 * splash, then the current Pane (and dialogs over it), sends the keys to it
 * and runs posted tasks and animation frames.
 */
public final class Animator implements Runnable {
    public static final int UP = javax.microedition.lcdui.Canvas.UP;
    public static final int DOWN = javax.microedition.lcdui.Canvas.DOWN;
    public static final int LEFT = javax.microedition.lcdui.Canvas.LEFT;
    public static final int RIGHT = javax.microedition.lcdui.Canvas.RIGHT;
    public static final int FIRE = javax.microedition.lcdui.Canvas.FIRE;

    private static final long SPLASH_MILLIS = 1500;
    private static final long FRAME_MILLIS = 50;
    private static final int PRESSED = 0;
    private static final int RELEASED = 1;

    private static Animator instance = null;
    private static int leftSoftKey = -6;
    private static int rightSoftKey = -7;

    private final MIDlet midlet;
    private final Display display;
    private final Screen screen;
    private final Vector queue = new Vector();
    private final Vector dialogs = new Vector();
    private Thread thread = null;
    private boolean alive = true;
    private Pane current = null;
    private Runnable onFinish = null;
    private boolean splashing = true;
    private final long started = System.currentTimeMillis();
    private long lastFrame = 0;
    private boolean running = false;

    private Animator(MIDlet midlet) {
        this.midlet = midlet;
        this.display = Display.getDisplay(midlet);
        this.screen = new Screen(this);
    }

    /**
     * makes the toolkit's canvas current on the MIDlet's display; the first
     * time it starts the event thread and the splash
     */
    public static void attach(MIDlet midlet) {
        if (instance == null || instance.midlet != midlet) {
            if (instance != null) {
                synchronized (instance.queue) {
                    instance.alive = false;
                    instance.queue.notify();
                }
            }
            instance = new Animator(midlet);
            instance.thread = new Thread(instance);
            instance.thread.start();
        }
        instance.display.setCurrent(instance.screen);
    }

    public static Animator getInstance() {
        return instance;
    }

    // key codes of the device's soft keys
    public static void setSoftKeys(int left, int right) {
        leftSoftKey = left;
        rightSoftKey = right;
    }

    public final int getLeftSoftKey() {
        return leftSoftKey;
    }

    public final int getRightSoftKey() {
        return rightSoftKey;
    }

    // task run when the splash ends
    public final void setOnFinish(Runnable task) {
        synchronized (queue) {
            if (splashing) {
                onFinish = task;
                queue.notify();
                return;
            }
        }
        post(task);
    }

    // runs the task on the event thread
    public final void post(Runnable task) {
        enqueue(task);
    }

    final void enqueue(Object event) {
        synchronized (queue) {
            queue.addElement(event);
            queue.notify();
        }
    }

    public final int getWidth() {
        return screen.getWidth();
    }

    public final int getHeight() {
        return screen.getHeight();
    }

    public final Display getDisplay() {
        return display;
    }

    // makes the toolkit's canvas current again after a native screen
    public final void restore() {
        display.setCurrent(screen);
        repaint();
    }

    public final Pane getCurrent() {
        return current;
    }

    final void setCurrent(Pane pane) {
        current = pane;
        repaint();
    }

    final void pushDialog(Dialog dialog) {
        dialogs.addElement(dialog);
        repaint();
    }

    final void removeDialog(Dialog dialog) {
        dialogs.removeElement(dialog);
        repaint();
    }

    // the pane that gets the keys: the top dialog, else the current pane
    private Pane getTop() {
        synchronized (dialogs) {
            return dialogs.size() > 0 ? (Pane) dialogs.lastElement() : current;
        }
    }

    /**
     * game action of a key; 0 for digits, letters and the soft keys
     */
    public final int getGameAction(int keyCode) {
        if (keyCode == leftSoftKey || keyCode == rightSoftKey || keyCode >= 32) {
            return 0;
        }
        try {
            return screen.getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    // asks for animation frames
    public final void setRunning(boolean running) {
        synchronized (queue) {
            this.running = running;
            queue.notify();
        }
    }

    public final void repaint() {
        screen.repaint();
    }

    final boolean isEventThread() {
        return Thread.currentThread() == thread;
    }

    //-------------------------------------------------------------------
    // event thread
    //-------------------------------------------------------------------

    public final void run() {
        while (alive) {
            step();
        }
    }

    // handles events until the dialog is answered, on the event thread
    final void runUntil(Dialog dialog) {
        while (alive && !dialog.isAnswered()) {
            step();
        }
    }

    private void step() {
        Object next = null;
        synchronized (queue) {
            if (queue.isEmpty()) {
                try {
                    if (splashing || running) {
                        queue.wait(FRAME_MILLIS);
                    } else {
                        queue.wait();
                    }
                } catch (InterruptedException e) {
                    return;
                }
            }
            if (!queue.isEmpty()) {
                next = queue.elementAt(0);
                queue.removeElementAt(0);
            }
        }
        try {
            if (next instanceof Runnable) {
                ((Runnable) next).run();
            } else if (next instanceof int[] && !splashing) {
                int[] key = (int[]) next;
                Pane top = getTop();
                if (top != null) {
                    if (key[0] == PRESSED) {
                        top.keyPressed(key[1]);
                    } else {
                        top.keyReleased(key[1]);
                    }
                }
                repaint();
            }
            frame();
        } catch (Throwable t) {
            System.err.println("Animator: " + t);
            t.printStackTrace();
        }
    }

    private void frame() {
        long now = System.currentTimeMillis();
        if (now - lastFrame < FRAME_MILLIS) {
            return;
        }
        lastFrame = now;
        if (splashing) {
            Runnable task = null;
            synchronized (queue) {
                if (now - started >= SPLASH_MILLIS && onFinish != null) {
                    splashing = false;
                    task = onFinish;
                    onFinish = null;
                }
            }
            repaint();
            if (task != null) {
                task.run();
            }
            return;
        }
        // frames asked for since the last one; a request made meanwhile stays
        boolean requested;
        synchronized (queue) {
            requested = running;
            running = false;
        }
        boolean more = false;
        if (current != null) {
            more |= current.tick();
        }
        Object[] list = new Object[dialogs.size()];
        dialogs.copyInto(list);
        for (int i = 0; i < list.length; i++) {
            more |= ((Pane) list[i]).tick();
        }
        if (requested || more) {
            repaint();
        }
        if (more) {
            setRunning(true);
        }
    }

    //-------------------------------------------------------------------
    // painting
    //-------------------------------------------------------------------

    final void paint(Graphics g) {
        Canvas c = new Canvas(g);
        try {
            if (splashing) {
                paintSplash(c);
                return;
            }
            if (current != null) {
                current.paintScreen(c);
            } else {
                c.setColor(new Skin("Pane", false).getColor());
                c.fillRect(0, 0, getWidth(), getHeight());
            }
            Object[] list = new Object[dialogs.size()];
            dialogs.copyInto(list);
            for (int i = 0; i < list.length; i++) {
                ((Pane) list[i]).paintScreen(c);
            }
        } catch (Throwable t) {
            System.err.println("Paint: " + t);
            t.printStackTrace();
        }
    }

    private void paintSplash(Canvas c) {
        int w = getWidth();
        int h = getHeight();
        Skin skin = new Skin("Splash", false);
        c.setColor(skin.getColor());
        c.fillRect(0, 0, w, h);
        String name = midlet.getAppProperty("MIDlet-Name");
        if (name == null) {
            String cls = midlet.getClass().getName();
            name = cls.substring(cls.lastIndexOf('.') + 1);
        }
        Font font = Font.getDefaultFont();
        c.setColor(skin.getForeground());
        c.setFont(font);
        c.drawString(name, (w - font.stringWidth(name)) / 2, h / 2 - font.getHeight());
        long elapsed = Math.min(SPLASH_MILLIS, System.currentTimeMillis() - started);
        int bar = (int) ((w - 40) * elapsed / SPLASH_MILLIS);
        c.drawRect(20, h / 2 + 4, w - 41, 6);
        c.fillRect(20, h / 2 + 4, bar, 6);
    }

    /**
     * the lcdui canvas: paints through the animator and queues the keys
     */
    static final class Screen extends javax.microedition.lcdui.Canvas {
        private final Animator animator;

        Screen(Animator animator) {
            this.animator = animator;
            setFullScreenMode(true);
        }

        protected final void paint(Graphics g) {
            animator.paint(g);
        }

        protected final void keyPressed(int keyCode) {
            animator.enqueue(new int[] { PRESSED, keyCode });
        }

        protected final void keyRepeated(int keyCode) {
            animator.enqueue(new int[] { PRESSED, keyCode });
        }

        protected final void keyReleased(int keyCode) {
            animator.enqueue(new int[] { RELEASED, keyCode });
        }
    }
}

package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Renderers painted over a pane, e.g. a fading banner
 */
public final class Overlays {
    private static final Hashtable overlays = new Hashtable();

    private Overlays() {
    }

    public static void attach(Pane pane, Renderer renderer) {
        Vector list = (Vector) overlays.get(pane);
        if (list == null) {
            list = new Vector();
            overlays.put(pane, list);
        }
        list.addElement(renderer);
        Animator.getInstance().setRunning(true);
    }

    public static void detach(Pane pane, Renderer renderer) {
        Vector list = (Vector) overlays.get(pane);
        if (list != null) {
            list.removeElement(renderer);
            if (list.isEmpty()) {
                overlays.remove(pane);
            }
        }
        Animator.getInstance().repaint();
    }

    static void paint(Pane pane, Canvas c, Rect rect) {
        Vector list = (Vector) overlays.get(pane);
        for (int i = 0; list != null && i < list.size(); i++) {
            ((Renderer) list.elementAt(i)).render(c, rect);
        }
    }
}

/*
 * Lazily created singleton that tracks the current view and a stack of earlier views. show moves
 * to a new view and re-announces it, and back returns to the previous one.
 */
package unnamed;

import java.util.Stack;

public final class Navigator {

    private BaseView current;
    private Stack history = new Stack();
    private static Navigator instance = null;

    public static Navigator getInstance() {
        if (instance == null){
            instance = new Navigator();
        }
        return instance;
    }

    private Navigator() {
        current = null;
    }

    public final void show(BaseView screen) {
        // Kinds are compared by reference, which matches the literals returned by getKind. A
        // screen of kind "any", or the screen that is already current, leaves current and the
        // history unchanged.
        if (current != screen && screen.getKind() != "any") {
            // form and html views are not kept in the history
            if (current != null && current.getKind() != "form" && current.getKind() != "html") {
                history.push(current);
            }
            current = screen;
        }
        current.showNextAnnouncement();
    }

    /**
     * Does nothing when the history is empty. Otherwise it releases the view being left before
     * restoring the previous one.
     */
    public final void back() {
        if (history.size() > 0) {
            current.release();
            current = (BaseView) history.pop();
            current.showNextAnnouncement();
        }
    }

}

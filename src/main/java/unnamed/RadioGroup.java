package unnamed;

import java.util.Vector;

/**
 * Radios of which one is selected (not a widget)
 */
public final class RadioGroup {
    private final Vector radios = new Vector();
    private int selected = -1;

    public final void addRadio(Radio radio) {
        radio.group = this;
        radios.addElement(radio);
        if (selected < 0) {
            setSelectedIndex(0);
        }
    }

    public final int getSelectedIndex() {
        return selected;
    }

    public final void setSelectedIndex(int index) {
        if (radios.size() == 0) {
            return;
        }
        selected = Math.max(0, Math.min(index, radios.size() - 1));
        for (int i = 0; i < radios.size(); i++) {
            ((Radio) radios.elementAt(i)).selected = i == selected;
        }
        Animator animator = Animator.getInstance();
        if (animator != null) {
            animator.repaint();
        }
    }

    final void select(Radio radio) {
        setSelectedIndex(radios.indexOf(radio));
    }
}

package unnamed;

/**
 * A choice of a RadioGroup; fire selects it
 */
public class Radio extends Item {
    RadioGroup group = null;
    boolean selected = false;

    public Radio(String text) {
        this.text = text;
        setFocusable(true);
    }

    public boolean usesKey(int gameAction) {
        return gameAction == Animator.FIRE;
    }

    public void keyPressed(int keyCode) {
        if (Label.action(keyCode) == Animator.FIRE) {
            if (group != null) {
                group.select(this);
            } else {
                selected = true;
            }
            fireAction();
            repaint();
        }
    }

    protected Dimension computeSize() {
        return Checkbox.markedSize(this);
    }

    public void paint(Canvas c) {
        Checkbox.paintMarked(c, this, selected, true);
    }
}

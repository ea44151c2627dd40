package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Combo box: shows "< option >"; left, right and fire change the option
 */
public class Choice extends Item {
    private final String[] options;
    private int selected = 0;

    public Choice(String[] options) {
        this.options = options == null ? new String[0] : options;
        setFocusable(true);
    }

    public final int getSelectedIndex() {
        return selected;
    }

    public final void setSelectedIndex(int index) {
        selected = Math.max(0, Math.min(index, options.length - 1));
        repaint();
    }

    public boolean usesKey(int gameAction) {
        return gameAction == Animator.LEFT || gameAction == Animator.RIGHT || gameAction == Animator.FIRE;
    }

    public void keyPressed(int keyCode) {
        int a = Label.action(keyCode);
        int n = options.length;
        if (n > 0 && (a == Animator.LEFT || a == Animator.RIGHT || a == Animator.FIRE)) {
            selected = (selected + (a == Animator.LEFT ? n - 1 : 1)) % n;
            fireAction();
            repaint();
        }
    }

    protected Dimension computeSize() {
        Font f = Label.fontOf(this);
        Insets p = getStyle().getPaddings();
        int w = 0;
        for (int i = 0; i < options.length; i++) {
            w = Math.max(w, f.stringWidth(options[i]));
        }
        w = Math.min(w + f.stringWidth("< ") + f.stringWidth(" >"), Label.screenWidth() - p.getHorizontal() - 8);
        return new Dimension(w + p.getHorizontal(), f.getHeight() + p.getVertical());
    }

    public void paint(Canvas c) {
        Font f = Label.fontOf(this);
        c.setFont(f);
        int ox = getOffsetX();
        int oy = getOffsetY();
        int cw = getInnerWidth();
        int left = f.stringWidth("< ");
        int right = f.stringWidth(" >");
        c.drawString("<", ox, oy);
        c.drawString(">", ox + cw - f.stringWidth(">"), oy);
        if (options.length > 0) {
            String option = options[selected];
            int space = cw - left - right;
            int cx = c.getClipX();
            int cy = c.getClipY();
            int cwd = c.getClipWidth();
            int cht = c.getClipHeight();
            c.clipRect(ox + left, oy, Math.max(0, space), f.getHeight());
            c.drawString(option, ox + left + Math.max(0, (space - f.stringWidth(option)) / 2), oy);
            c.setClip(cx, cy, cwd, cht);
        }
    }
}

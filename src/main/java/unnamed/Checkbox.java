package unnamed;

import javax.microedition.lcdui.Font;

/**
 * A box with a label; fire toggles it and tells the action listeners.
 * Also paints the mark of Radio.
 */
public class Checkbox extends Item {
    private boolean checked = false;

    public Checkbox(String text) {
        this.text = text;
        setFocusable(true);
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
        repaint();
    }

    public boolean usesKey(int gameAction) {
        return gameAction == Animator.FIRE;
    }

    public void keyPressed(int keyCode) {
        if (Label.action(keyCode) == Animator.FIRE) {
            checked = !checked;
            fireAction();
            repaint();
        }
    }

    protected Dimension computeSize() {
        return markedSize(this);
    }

    public void paint(Canvas c) {
        paintMarked(c, this, checked, false);
    }

    // side of the mark for a font
    private static int markSide(Font f) {
        return Math.max(8, f.getHeight() - 4);
    }

    // size of a mark followed by the item's text
    static Dimension markedSize(Item item) {
        Font f = Label.fontOf(item);
        Insets p = item.getStyle().getPaddings();
        int m = markSide(f);
        int w = Math.min(m + 4 + f.stringWidth(item.getText()), Label.screenWidth() - p.getHorizontal() - 8);
        return new Dimension(w + p.getHorizontal(), Math.max(m, f.getHeight()) + p.getVertical());
    }

    /**
     * a square (ticked when on) or a circle (filled when on), then the text
     */
    static void paintMarked(Canvas c, Item item, boolean on, boolean round) {
        Font f = Label.fontOf(item);
        c.setFont(f);
        int m = markSide(f);
        int ox = item.getOffsetX();
        int oy = item.getOffsetY();
        int my = oy + Math.max(0, (f.getHeight() - m) / 2);
        if (round) {
            c.drawRoundRect(ox, my, m, m, m, m);
            if (on) {
                c.fillRoundRect(ox + 3, my + 3, m - 5, m - 5, m - 5, m - 5);
            }
        } else {
            c.drawRect(ox, my, m, m);
            if (on) {
                for (int d = 0; d < 2; d++) {
                    c.drawLine(ox + 2, my + m / 2 + d, ox + m / 2 - 1, my + m - 3 + d);
                    c.drawLine(ox + m / 2 - 1, my + m - 3 + d, ox + m - 2, my + 2 + d);
                }
            }
        }
        c.drawString(item.getText(), ox + m + 4, oy);
    }
}

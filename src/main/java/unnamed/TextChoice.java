package unnamed;

import javax.microedition.lcdui.Font;

/**
 * One-line text field typed with the phone keys (multi-tap in "abc" mode,
 * digits in "123" mode) or a keyboard; fire edits it in a native TextBox
 */
public class TextChoice extends Item {
    // letters of the keys 0..9 in "abc" mode
    private static final String[] KEYS = { " 0", ".,-?!'@:/1", "abc2", "def3", "ghi4", "jkl5", "mno6",
            "pqrs7", "tuv8", "wxyz9" };
    private static final long TAP_MILLIS = 1000;

    private final int columns;
    private boolean editable = true;
    private String[] modes = { "abc" };
    private int inputType = 0;
    private ChangeListener listener = null;
    // the key of the character still cycling, -1 when none
    private int pendingKey = -1;
    private int pendingIndex = 0;
    private long pendingTime = 0;

    public TextChoice(int columns) {
        this("", columns);
    }

    // columns -1: as wide as the text
    public TextChoice(String text, int columns) {
        this.text = text == null ? "" : text;
        this.columns = columns;
        setFocusable(true);
        setBordered(true);
    }

    public final void setInputModes(String[] modes) {
        if (modes != null && modes.length > 0) {
            this.modes = modes;
        }
    }

    // 0 any, 1 email, 2 numeric (for the native editor)
    public final void setInputType(int type) {
        this.inputType = type;
    }

    // a read-only field is neither focusable nor bordered
    public final void setEditable(boolean editable) {
        this.editable = editable;
        setFocusable(editable);
        setBordered(editable);
    }

    public final int getMaxLength() {
        return columns < 0 ? 1000 : columns;
    }

    public final void setValueListener(ChangeListener listener) {
        this.listener = listener;
    }

    // true while a multi-tap character may still change
    public final boolean isComposing() {
        return pendingKey != -1;
    }

    public void setText(String text) {
        pendingKey = -1;
        super.setText(text == null ? "" : text);
        changed(0);
    }

    // tells the value listener of a change
    private void changed(int type) {
        if (columns < 0) {
            invalidate();
        }
        repaint();
        if (listener != null) {
            listener.onInput(type, getText().length());
        }
    }

    // leaving the field commits the cycling character
    void setFocused(boolean focused) {
        if (!focused) {
            pendingKey = -1;
        }
        super.setFocused(focused);
    }

    public boolean usesKey(int gameAction) {
        return gameAction == Animator.FIRE && editable || super.usesKey(gameAction);
    }

    public void keyPressed(int keyCode) {
        if (Label.action(keyCode) == Animator.FIRE) {
            pendingKey = -1;
            if (editable) {
                TextField.edit(this, inputType);
            } else {
                fireAction();
            }
            return;
        }
        if (!editable || Label.action(keyCode) != 0) {
            return;
        }
        String t = getText();
        if (keyCode == 8 || keyCode == -8) {
            pendingKey = -1;
            if (t.length() > 0) {
                text = t.substring(0, t.length() - 1);
                changed(2);
            }
        } else if (keyCode >= '0' && keyCode <= '9' && !"123".equals(modes[0])) {
            tap(keyCode - '0');
        } else if (keyCode >= 32) {
            pendingKey = -1;
            text = t + (char) keyCode;
            changed(1);
        }
    }

    /**
     * multi-tap: the same key within a second cycles the last character,
     * else a new character starts
     */
    private void tap(int digit) {
        String t = getText();
        String chars = KEYS[digit];
        long now = System.currentTimeMillis();
        if (pendingKey == digit && now - pendingTime < TAP_MILLIS && t.length() > 0) {
            pendingIndex = (pendingIndex + 1) % chars.length();
            t = t.substring(0, t.length() - 1);
        } else {
            pendingIndex = 0;
        }
        text = t + chars.charAt(pendingIndex);
        pendingKey = digit;
        pendingTime = now;
        changed(1);
    }

    // commits the cycling character after a second without keys
    public boolean nextFrame() {
        if (pendingKey != -1 && System.currentTimeMillis() - pendingTime >= TAP_MILLIS) {
            pendingKey = -1;
            repaint();
        }
        return pendingKey != -1;
    }

    protected Dimension computeSize() {
        Font f = Label.fontOf(this);
        Insets p = getStyle().getPaddings();
        int w = columns < 0 ? Math.max(f.stringWidth(getText()), f.charWidth('n')) : columns * f.charWidth('n');
        w = Math.min(w + 3, Label.screenWidth() - p.getHorizontal() - 8);
        return new Dimension(w + p.getHorizontal(), f.getHeight() + p.getVertical());
    }

    // the text, its end shown when too wide, and the caret when focused
    public void paint(Canvas c) {
        Font f = Label.fontOf(this);
        c.setFont(f);
        String t = getText();
        int ox = getOffsetX();
        int oy = getOffsetY();
        int cw = getInnerWidth();
        int fh = f.getHeight();
        boolean caret = isHighlighted() && editable;
        int tw = f.stringWidth(t);
        int tx = ox + Math.min(0, cw - 3 - tw);
        int cx = c.getClipX();
        int cy = c.getClipY();
        int cwd = c.getClipWidth();
        int cht = c.getClipHeight();
        c.clipRect(ox, oy, cw, fh);
        c.drawString(t, tx, oy);
        if (pendingKey != -1 && t.length() > 0) {
            int lw = f.charWidth(t.charAt(t.length() - 1));
            c.drawLine(tx + tw - lw, oy + fh - 1, tx + tw - 1, oy + fh - 1);
        }
        if (caret) {
            c.drawLine(tx + tw + 1, oy + 1, tx + tw + 1, oy + fh - 2);
        }
        c.setClip(cx, cy, cwd, cht);
    }
}

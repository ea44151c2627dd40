package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.TextBox;

/**
 * Multi-line text, bordered, wrapped to its width and showing its rows.
 * Fire on an editable field edits it in a native TextBox.
 */
public class TextField extends Item {
    private int rows;
    private int columns;
    private boolean editable = true;
    private int inputType = 0;
    // wrapped lines of the last paint, and what they were wrapped for
    private Vector lines = null;
    private String linesText = null;
    private int linesWidth = -1;

    public TextField(String text) {
        this(text, 1, text == null ? 1 : Math.max(1, text.length()));
    }

    public TextField(String text, int rows, int columns) {
        this.text = text == null ? "" : text;
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        setFocusable(true);
        setBordered(true);
    }

    public final void setRows(int rows) {
        this.rows = Math.max(1, rows);
        invalidate();
    }

    public final void setColumns(int columns) {
        this.columns = Math.max(1, columns);
        invalidate();
    }

    // only an editable field has a border
    public final void setEditable(boolean editable) {
        this.editable = editable;
        setBordered(editable);
    }

    // 0 any, 1 email, 2 numeric
    public final void setInputType(int type) {
        this.inputType = type;
    }

    public final int getMaxLength() {
        return rows * columns;
    }

    public final String getValue() {
        return getText();
    }

    protected Dimension computeSize() {
        Font f = Label.fontOf(this);
        Insets p = getStyle().getPaddings();
        String t = getText();
        int w = columns * f.charWidth('n');
        // short text shows whole on its line
        if (t.length() <= columns && t.indexOf('\n') < 0) {
            w = Math.max(w, f.stringWidth(t));
        }
        w = Math.min(w + 2, Label.screenWidth() - p.getHorizontal() - 8);
        int shown = rows;
        // a read-only field given its width, e.g. a table cell, shows all its lines
        if (!editable && width > 0) {
            shown = Math.max(rows, Label.wrap(t, f, getInnerWidth()).size());
        }
        return new Dimension(w + p.getHorizontal(), shown * f.getHeight() + p.getVertical());
    }

    public boolean usesKey(int gameAction) {
        return gameAction == Animator.FIRE && editable || super.usesKey(gameAction);
    }

    public void keyPressed(int keyCode) {
        if (Label.action(keyCode) != Animator.FIRE) {
            return;
        }
        if (editable) {
            edit(this, inputType);
        } else {
            fireAction();
        }
    }

    public void paint(Canvas c) {
        Font f = Label.fontOf(this);
        c.setFont(f);
        Skin s = getInsetSkin();
        int ox = getOffsetX();
        int oy = getOffsetY();
        int cw = getInnerWidth();
        int ch = height - s.getStartInset(false, 0) - s.getStartInset(false, 2);
        String t = getText();
        if (lines == null || !t.equals(linesText) || cw != linesWidth) {
            lines = Label.wrap(t, f, cw);
            linesText = t;
            linesWidth = cw;
        }
        Vector ls = lines;
        int cx = c.getClipX();
        int cy = c.getClipY();
        int cwd = c.getClipWidth();
        int cht = c.getClipHeight();
        c.clipRect(ox, oy, cw, ch);
        int fh = f.getHeight();
        // only whole lines, but at least the first
        for (int i = 0; i < ls.size() && (i == 0 || (i + 1) * fh <= ch); i++) {
            c.drawString((String) ls.elementAt(i), ox, oy + i * fh);
        }
        c.setClip(cx, cy, cwd, cht);
    }

    //-------------------------------------------------------------------
    // the native editor, shared with TextChoice
    //-------------------------------------------------------------------

    /**
     * edits the item's text in a native TextBox; OK sets it, Cancel keeps it
     */
    static void edit(Item target, int inputType) {
        Animator animator = Animator.getInstance();
        if (animator != null) {
            animator.getDisplay().setCurrent(new Editor(target, inputType).box);
        }
    }

    // title of the editor: the label next to the field, else "Edit"
    private static String titleOf(Item target) {
        Group parent = target.getParent();
        if (parent != null && !(parent instanceof Pane)) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                Item child = parent.getChild(i);
                if (child != target && child instanceof Label && !(child instanceof IconButton)
                        && child.getText().length() > 0) {
                    return child.getText();
                }
            }
        }
        return "Edit";
    }

    /**
     * the native TextBox of one edit; the result is set on the event thread
     */
    private static final class Editor implements CommandListener, Runnable {
        private final Item target;
        private final TextBox box;
        private final javax.microedition.lcdui.Command ok =
                new javax.microedition.lcdui.Command("OK", javax.microedition.lcdui.Command.OK, 1);
        private String value = null;

        Editor(Item target, int inputType) {
            this.target = target;
            String title = titleOf(target);
            String t = target.getText();
            if (t.length() > 1000) {
                t = t.substring(0, 1000);
            }
            int constraints = inputType == 1 ? javax.microedition.lcdui.TextField.EMAILADDR
                    : inputType == 2 ? javax.microedition.lcdui.TextField.NUMERIC
                    : javax.microedition.lcdui.TextField.ANY;
            TextBox b;
            try {
                b = new TextBox(title, t, 1000, constraints);
            } catch (IllegalArgumentException e) {
                // the text does not suit the constraints
                b = new TextBox(title, t, 1000, javax.microedition.lcdui.TextField.ANY);
            }
            box = b;
            box.addCommand(ok);
            box.addCommand(new javax.microedition.lcdui.Command("Cancel",
                    javax.microedition.lcdui.Command.CANCEL, 2));
            box.setCommandListener(this);
        }

        public void commandAction(javax.microedition.lcdui.Command c, Displayable d) {
            Animator animator = Animator.getInstance();
            if (c == ok) {
                value = box.getString();
                animator.post(this);
            }
            animator.restore();
        }

        public void run() {
            target.setText(value);
            if (target instanceof TextField) {
                ((TextField) target).fireAction();
            }
        }
    }
}

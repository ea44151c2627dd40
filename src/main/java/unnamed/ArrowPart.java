package unnamed;

import javax.microedition.lcdui.Font;

/**
 * List of a model's entries, one row each, drawn by a cell renderer (or as
 * their toString()); up and down move the selection, fire tells the action
 * listeners. It fills its area and scrolls itself to keep the selection
 * visible.
 */
public class ArrowPart extends Item implements ChangeListener {
    private ListModel model;
    private CellRenderer renderer = null;
    private int selected = 0;
    // first visible pixel of the rows
    private int top = 0;
    // whether the selection is kept visible
    private boolean follow = true;
    // row i spans rowTops[i] .. rowTops[i + 1]; null when to be measured
    private int[] rowTops = null;
    private int measuredWidth = -1;

    public ArrowPart(ListModel model) {
        this.model = model;
        model.addListener(this);
        selected = Math.max(0, model.getSelectedIndex());
        setFocusable(true);
        // the selected row shows the focus, not the whole list
        getFocusStyle().setOpacity(0);
    }

    public final ListModel getModel() {
        return model;
    }

    public final void setItems(ListModel items) {
        model.removeListener(this);
        model = items;
        items.addListener(this);
        selected = Math.max(0, Math.min(items.getSelectedIndex(), items.getCount() - 1));
        top = 0;
        rowTops = null;
        invalidate();
        repaint();
    }

    public final void setCellRenderer(CellRenderer renderer) {
        this.renderer = renderer;
        rowTops = null;
        invalidate();
    }

    // -1 when the list is empty
    public final int getSelectedIndex() {
        return model.getCount() == 0 ? -1 : Math.min(selected, model.getCount() - 1);
    }

    public final void setSelectedIndex(int index) {
        setSelectedIndex(index, true);
    }

    public final void setSelectedIndex(int index, boolean scrollTo) {
        selected = Math.max(0, Math.min(index, model.getCount() - 1));
        model.setSelectedIndex(selected);
        follow = scrollTo;
        repaint();
    }

    public final Object getSelected() {
        int i = getSelectedIndex();
        return i < 0 ? null : model.getItemAt(i);
    }

    // the model changed: measure the rows again
    public void onInput(int type, int index) {
        rowTops = null;
        invalidate();
        repaint();
    }

    public boolean usesKey(int gameAction) {
        if (gameAction == Animator.UP) {
            return getSelectedIndex() > 0;
        }
        if (gameAction == Animator.DOWN) {
            return getSelectedIndex() < model.getCount() - 1;
        }
        return super.usesKey(gameAction);
    }

    public void keyPressed(int keyCode) {
        int a = Label.action(keyCode);
        if (a == Animator.UP || a == Animator.DOWN) {
            setSelectedIndex(getSelectedIndex() + (a == Animator.UP ? -1 : 1), true);
        } else {
            super.keyPressed(keyCode);
        }
    }

    /**
     * the rows' edges for the given width; a renderer's cell is laid out at
     * that width to get its height
     */
    private int[] measure(int w) {
        int[] tops = rowTops;
        int n = model.getCount();
        if (tops != null && w == measuredWidth && tops.length == n + 1) {
            return tops;
        }
        tops = new int[n + 1];
        int plain = Label.fontOf(this).getHeight() + 2;
        for (int i = 0; i < n; i++) {
            int h = plain;
            if (renderer != null) {
                Item cell = renderer.getCell(model.getItemAt(i), i, false);
                place(cell, 0, 0, w, cell.getPreferredHeight());
                h = Math.max(1, cell.getPreferredHeight());
            }
            tops[i + 1] = tops[i] + h;
        }
        rowTops = tops;
        measuredWidth = w;
        return tops;
    }

    // puts a cell at the bounds and lays out its children
    private static void place(Item cell, int x, int y, int w, int h) {
        cell.setX(x);
        cell.setY(y);
        cell.setWidth(w);
        cell.setHeight(h);
        if (cell instanceof Group) {
            ((Group) cell).layoutChildren();
        }
    }

    protected Dimension computeSize() {
        Insets p = getStyle().getPaddings();
        int w = width > 0 ? width - getStyle().getStartInset(false, 1) - getStyle().getStartInset(false, 3)
                : Label.screenWidth() - p.getHorizontal() - 8;
        int[] tops = measure(w);
        int h = Math.max(tops[tops.length - 1], Label.fontOf(this).getHeight() + 2);
        Pane pane = getPane();
        if (pane != null) {
            h = Math.min(h, pane.getViewHeight() - p.getVertical());
        }
        return new Dimension(w + p.getHorizontal(), h + p.getVertical());
    }

    public void paint(Canvas c) {
        Skin s = getStyle();
        int ox = x + s.getStartInset(false, 1);
        int oy = y + s.getStartInset(false, 0);
        int cw = width - s.getStartInset(false, 1) - s.getStartInset(false, 3);
        int ch = height - s.getStartInset(false, 0) - s.getStartInset(false, 2);
        int[] tops = measure(cw);
        int n = tops.length - 1;
        int total = tops[n];
        int sel = Math.min(selected, n - 1);
        if (follow && sel >= 0) {
            if (tops[sel] < top) {
                top = tops[sel];
            } else if (tops[sel + 1] > top + ch) {
                top = tops[sel + 1] - ch;
            }
        }
        top = Math.max(0, Math.min(top, total - ch));
        int cx = c.getClipX();
        int cy = c.getClipY();
        int cwd = c.getClipWidth();
        int cht = c.getClipHeight();
        c.clipRect(ox, oy, cw, ch);
        Font f = Label.fontOf(this);
        int fg = s.getForeground();
        // a tint of the focus colour over the background marks the selected row
        int mark = Palette.mix(getFocusStyle().getColor(), getStyle().getColor(), isHighlighted() ? 60 : 80);
        for (int i = 0; i < n; i++) {
            int ry = oy + tops[i] - top;
            int rh = tops[i + 1] - tops[i];
            if (ry + rh <= oy || ry >= oy + ch) {
                continue;
            }
            if (i == sel) {
                c.setColor(mark);
                c.fillRect(ox, ry, cw, rh);
            }
            Object value = model.getItemAt(i);
            if (renderer != null) {
                Item cell = renderer.getCell(value, i, i == sel);
                place(cell, ox, ry, cw, rh);
                cell.draw(c);
                Item focus = i == sel ? renderer.getFocusCell() : null;
                if (focus != null) {
                    place(focus, ox, ry, cw, rh);
                    focus.draw(c);
                }
            } else if (value != null) {
                c.setColor(fg);
                c.setFont(f);
                c.drawString(value.toString(), ox + 2, ry + 1);
            }
        }
        // where the view is in the rows
        if (total > ch && ch > 0) {
            int th = Math.max(4, ch * ch / total);
            c.setColor(fg);
            c.fillRect(ox + cw - 2, oy + top * (ch - th) / (total - ch), 2, th);
        }
        c.setClip(cx, cy, cwd, cht);
    }
}

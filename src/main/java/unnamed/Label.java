package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Text and/or icon, not focusable; the text wraps to the label's width.
 * Also holds the text helpers the other widgets share.
 */
public class Label extends Item {
    private Bitmap icon = null;
    private int align = 0;
    // where the text goes: 0 top, 1 left, 2 bottom, 3 right, 4 below and centred
    private int textPosition = 3;
    // pixels between icon and text
    int spacing = 2;
    // wrapped lines of the last paint, and what they were wrapped for
    private Vector lines = null;
    private String linesText = null;
    private int linesWidth = -1;
    private Font linesFont = null;

    public Label() {
        this(null);
    }

    public Label(String text) {
        this.text = text;
    }

    public String getDisplayText() {
        return getText();
    }

    public final void setIcon(Bitmap icon) {
        this.icon = icon;
        invalidate();
        repaint();
    }

    // 1 left, 3 right, 4 centre; 0 takes the label skin's align
    public final void setAlignment(int align) {
        this.align = align;
        repaint();
    }

    public final void setTextPosition(int position) {
        this.textPosition = position;
        invalidate();
    }

    private boolean beside() {
        return textPosition == 1 || textPosition == 3;
    }

    private int gap(String t) {
        return icon != null && t.length() > 0 ? spacing : 0;
    }

    protected Dimension computeSize() {
        Font f = fontOf(this);
        Insets p = getStyle().getPaddings();
        String t = getText();
        int iw = icon == null ? 0 : icon.getWidth();
        int ih = icon == null ? 0 : icon.getHeight();
        // a fill-width label wraps at its width, others at the screen's
        int max = isFillWidth() && width > 0 ? getInnerWidth() : screenWidth() - p.getHorizontal() - 8;
        int avail = beside() ? max - iw - gap(t) : max;
        Vector ls = wrap(t, f, avail);
        int tw = widest(ls, f);
        int th = ls.size() * f.getHeight();
        int w = beside() ? iw + gap(t) + tw : Math.max(iw, tw);
        int h = beside() ? Math.max(ih, th) : ih + gap(t) + th;
        return new Dimension(w + p.getHorizontal(), h + p.getVertical());
    }

    public void paint(Canvas c) {
        Font f = fontOf(this);
        c.setFont(f);
        Skin s = getInsetSkin();
        String t = getText();
        int ox = getOffsetX();
        int oy = getOffsetY();
        int cw = getInnerWidth();
        int ch = height - s.getStartInset(false, 0) - s.getStartInset(false, 2);
        int iw = icon == null ? 0 : icon.getWidth();
        int ih = icon == null ? 0 : icon.getHeight();
        int gap = gap(t);
        int avail = beside() ? cw - iw - gap : cw;
        if (lines == null || !t.equals(linesText) || avail != linesWidth || f != linesFont) {
            lines = wrap(t, f, avail);
            linesText = t;
            linesWidth = avail;
            linesFont = f;
        }
        Vector ls = lines;
        int fh = f.getHeight();
        int tw = widest(ls, f);
        int th = ls.size() * fh;
        int a = textPosition == 4 ? 4 : align != 0 ? align : getLabelSkin().getAlign();
        // the block of icon and text, aligned and vertically centred
        int bw = beside() ? iw + gap + tw : Math.max(iw, tw);
        int bh = beside() ? Math.max(ih, th) : ih + gap + th;
        int bx = ox + Math.max(0, a == 3 ? cw - bw : a == 4 ? (cw - bw) / 2 : 0);
        int by = oy + Math.max(0, (ch - bh) / 2);
        int ix;
        int iy;
        int tx;
        int ty;
        if (beside()) {
            ix = textPosition == 3 ? bx : bx + tw + gap;
            tx = textPosition == 3 ? bx + iw + gap : bx;
            iy = by + (bh - ih) / 2;
            ty = by + (bh - th) / 2;
        } else {
            ix = bx + offset(a, bw, iw);
            tx = bx;
            iy = textPosition == 0 ? by + th + gap : by;
            ty = textPosition == 0 ? by : by + ih + gap;
        }
        int cx = c.getClipX();
        int cy = c.getClipY();
        int cwd = c.getClipWidth();
        int cht = c.getClipHeight();
        c.clipRect(x, y, width, height);
        if (icon != null) {
            c.drawImage(icon, ix, iy);
        }
        int lw = beside() ? tw : bw;
        for (int i = 0; i < ls.size(); i++) {
            String line = (String) ls.elementAt(i);
            c.drawString(line, tx + offset(a, lw, f.stringWidth(line)), ty + i * fh);
        }
        c.setClip(cx, cy, cwd, cht);
    }

    // where a piece of the given width starts in a space, by alignment
    private static int offset(int align, int space, int w) {
        return align == 3 ? space - w : align == 4 ? (space - w) / 2 : 0;
    }

    //-------------------------------------------------------------------
    // helpers of the toolkit's widgets
    //-------------------------------------------------------------------

    // the font an item draws with: its focus font only when one was set
    static Font fontOf(Item item) {
        Font f = item.getInsetSkin().getFont();
        return f == Font.getDefaultFont() ? item.getStyle().getFont() : f;
    }

    static int screenWidth() {
        Animator a = Animator.getInstance();
        int w = a == null ? 0 : a.getWidth();
        return w > 0 ? w : 240;
    }

    static int action(int keyCode) {
        Animator a = Animator.getInstance();
        return a == null ? 0 : a.getGameAction(keyCode);
    }

    static int widest(Vector lines, Font f) {
        int w = 0;
        for (int i = 0; i < lines.size(); i++) {
            w = Math.max(w, f.stringWidth((String) lines.elementAt(i)));
        }
        return w;
    }

    /**
     * the text's lines wrapped to the width: at newlines, then at spaces,
     * inside a word only when the word alone is too wide
     */
    static Vector wrap(String text, Font f, int width) {
        Vector out = new Vector();
        if (text == null || text.length() == 0) {
            return out;
        }
        int start = 0;
        while (start <= text.length()) {
            int nl = text.indexOf('\n', start);
            if (nl < 0) {
                nl = text.length();
            }
            int end = nl > start && text.charAt(nl - 1) == '\r' ? nl - 1 : nl;
            wrapLine(text.substring(start, end), f, width, out);
            start = nl + 1;
        }
        return out;
    }

    private static void wrapLine(String s, Font f, int width, Vector out) {
        int len = s.length();
        if (width <= 0 || f.stringWidth(s) <= width) {
            out.addElement(s);
            return;
        }
        int i = 0;
        while (i < len) {
            int w = 0;
            int j = i;
            int lastSpace = -1;
            while (j < len) {
                int cw = f.charWidth(s.charAt(j));
                if (w + cw > width && j > i) {
                    break;
                }
                if (s.charAt(j) == ' ') {
                    lastSpace = j;
                }
                w += cw;
                j++;
            }
            if (j < len && s.charAt(j) == ' ') {
                out.addElement(s.substring(i, j));
                i = j;
            } else if (j < len && lastSpace > i) {
                out.addElement(s.substring(i, lastSpace));
                i = lastSpace;
            } else {
                out.addElement(s.substring(i, j));
                i = j;
            }
            while (i < len && s.charAt(i) == ' ') {
                i++;
            }
        }
    }
}

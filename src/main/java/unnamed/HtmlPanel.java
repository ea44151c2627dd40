package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Shows a small HTML document: text wrapped to the width, b, i, br, hr, p
 * and title (unknown tags are ignored); up and down scroll it by a line
 */
public class HtmlPanel extends Item {
    // markers among the words
    private static final int BR = -1;
    private static final int HR = -2;
    private static final int PARA = -3;
    private static final int END_PARA = -4;

    private final HtmlRequestHandler handler;
    private HtmlCallback callback = null;
    private String title = "";
    // the parsed document: words and markers
    private Vector runs = new Vector();
    // the laid out pieces, their width, and the document's height
    private Vector pieces = null;
    private int laidWidth = -1;
    private int contentHeight = 0;
    private int top = 0;
    // number of the latest load; an older http answer is dropped
    private int loads = 0;
    // plain, bold, italic, bold italic of the base font
    private final Font[] fonts = new Font[4];

    /**
     * a word (text, style bits 1 bold 2 italic, space before it) or a
     * marker (style < 0); laid out pieces also have their place
     */
    private static final class Run {
        final String text;
        final int style;
        final boolean space;
        int x;
        int y;

        Run(String text, int style, boolean space) {
            this.text = text;
            this.style = style;
            this.space = space;
        }
    }

    public HtmlPanel(HtmlRequestHandler handler) {
        this.handler = handler;
        setFocusable(true);
        // a page keeps its plain look while it has the focus
        getFocusStyle().setOpacity(0);
    }

    public final void setCallback(HtmlCallback callback) {
        this.callback = callback;
    }

    public final String getTitle() {
        return title;
    }

    /**
     * fetches and shows the document; http is fetched on its own thread
     */
    public final void load(final String url) {
        final int id = ++loads;
        if (callback != null) {
            callback.statusChanged(0);
        }
        if (url == null || !url.startsWith("http")) {
            show(fetch(url));
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                final String doc = fetch(url);
                Runnable task = new Runnable() {
                    public void run() {
                        if (id == loads) {
                            show(doc);
                        }
                    }
                };
                Animator animator = Animator.getInstance();
                if (animator != null) {
                    animator.post(task);
                } else {
                    task.run();
                }
            }
        }).start();
    }

    // the document, or a page telling why there is none
    private String fetch(String url) {
        try {
            return handler.fetch(url == null ? "content://" : url);
        } catch (Exception e) {
            String message = "Could not load " + url + ": " + e.getMessage();
            if (callback != null) {
                callback.logLine(message);
            }
            return "<title>Error</title>" + message;
        }
    }

    private void show(String doc) {
        if (callback != null) {
            doc = callback.identity(doc);
        }
        parse(doc == null ? "" : doc);
        top = 0;
        pieces = null;
        invalidate();
        repaint();
        if (callback != null) {
            callback.setHeading(title);
            callback.statusChanged(1);
        }
    }

    //-------------------------------------------------------------------
    // parsing
    //-------------------------------------------------------------------

    private void parse(String doc) {
        Vector out = new Vector();
        StringBuffer word = new StringBuffer();
        StringBuffer heading = null;
        String newTitle = "";
        int style = 0;
        boolean space = false;
        int n = doc.length();
        int i = 0;
        while (i < n) {
            char ch = doc.charAt(i);
            if (ch == '<') {
                boolean comment = doc.startsWith("<!--", i);
                int end = comment ? doc.indexOf("-->", i) : doc.indexOf('>', i);
                end = end < 0 ? n : comment ? end + 2 : end;
                String tag = tagName(doc.substring(i + 1, Math.min(end, n)));
                i = end + 1;
                if (word.length() > 0) {
                    out.addElement(new Run(word.toString().replace('\u00a0', ' '), style, space));
                    word.setLength(0);
                    space = false;
                }
                if (tag.equals("title")) {
                    heading = new StringBuffer();
                } else if (tag.equals("/title")) {
                    newTitle = heading == null ? "" : heading.toString().trim();
                    heading = null;
                } else if (tag.equals("b") || tag.equals("/b")) {
                    style = tag.charAt(0) == '/' ? style & ~1 : style | 1;
                } else if (tag.equals("i") || tag.equals("/i")) {
                    style = tag.charAt(0) == '/' ? style & ~2 : style | 2;
                } else if (tag.equals("br") || tag.equals("hr") || tag.equals("p") || tag.equals("/p")) {
                    int marker = tag.equals("br") ? BR : tag.equals("hr") ? HR : tag.equals("p") ? PARA : END_PARA;
                    out.addElement(new Run(null, marker, false));
                }
                continue;
            }
            if (ch == '&') {
                int semi = doc.indexOf(';', i);
                if (semi > i + 1 && semi - i <= 8) {
                    char decoded = TextUtil.entity(doc.substring(i + 1, semi));
                    if (decoded != 0) {
                        ch = decoded;
                        i = semi;
                    }
                }
            }
            i++;
            boolean white = ch == ' ' || ch == '\n' || ch == '\r' || ch == '\t';
            if (heading != null) {
                heading.append(white ? ' ' : ch);
            } else if (white) {
                if (word.length() > 0) {
                    out.addElement(new Run(word.toString().replace('\u00a0', ' '), style, space));
                    word.setLength(0);
                }
                space = true;
            } else {
                word.append(ch);
            }
        }
        if (word.length() > 0) {
            out.addElement(new Run(word.toString().replace('\u00a0', ' '), style, space));
        }
        runs = out;
        title = newTitle;
    }

    // "b", "/b", "br" of "<br/>", "p" of "<p class=x>"
    private static String tagName(String inner) {
        String t = inner.trim().toLowerCase();
        int end = 0;
        while (end < t.length() && t.charAt(end) != ' ' && t.charAt(end) != '\t' && t.charAt(end) != '\n') {
            end++;
        }
        t = t.substring(0, end);
        return t.endsWith("/") && t.length() > 1 ? t.substring(0, t.length() - 1) : t;
    }

    //-------------------------------------------------------------------
    // layout and painting
    //-------------------------------------------------------------------

    private Font font(int style) {
        Font base = Label.fontOf(this);
        if (fonts[0] != base) {
            fonts[0] = base;
            fonts[1] = Font.getFont(base.getFace(), Font.STYLE_BOLD, base.getSize());
            fonts[2] = Font.getFont(base.getFace(), Font.STYLE_ITALIC, base.getSize());
            fonts[3] = Font.getFont(base.getFace(), Font.STYLE_BOLD | Font.STYLE_ITALIC, base.getSize());
        }
        return fonts[style & 3];
    }

    private int hrHeight() {
        return Math.max(5, font(0).getHeight() / 2);
    }

    /**
     * places the words in lines of the width; returns the pieces
     */
    private Vector layout(int w) {
        Vector out = pieces;
        w = Math.max(w, 16);
        if (out != null && w == laidWidth) {
            return out;
        }
        out = new Vector();
        Vector words = runs;
        int lh = font(0).getHeight();
        int x = 0;
        int y = 0;
        for (int i = 0; i < words.size(); i++) {
            Run r = (Run) words.elementAt(i);
            if (r.style < 0) {
                if (r.style == BR || x > 0) {
                    y += lh;
                }
                if (r.style == PARA && y > 0) {
                    y += lh;
                } else if (r.style == HR) {
                    Run hr = new Run(null, HR, false);
                    hr.y = y;
                    out.addElement(hr);
                    y += hrHeight();
                }
                x = 0;
                continue;
            }
            Font f = font(r.style);
            int sw = r.space && x > 0 ? f.charWidth(' ') : 0;
            int ww = f.stringWidth(r.text);
            if (x > 0 && x + sw + ww > w) {
                x = 0;
                sw = 0;
                y += lh;
            }
            String t = r.text;
            x += sw;
            // a word wider than the line goes in pieces
            while (x + f.stringWidth(t) > w && t.length() > 1) {
                int k = 1;
                int pw = f.charWidth(t.charAt(0));
                while (k < t.length() && x + pw + f.charWidth(t.charAt(k)) <= w) {
                    pw += f.charWidth(t.charAt(k));
                    k++;
                }
                addPiece(out, t.substring(0, k), r.style, x, y);
                t = t.substring(k);
                x = 0;
                y += lh;
            }
            addPiece(out, t, r.style, x, y);
            x += f.stringWidth(t);
        }
        contentHeight = y + (x > 0 ? lh : 0);
        pieces = out;
        laidWidth = w;
        return out;
    }

    private static void addPiece(Vector out, String text, int style, int x, int y) {
        Run p = new Run(text, style, false);
        p.x = x;
        p.y = y;
        out.addElement(p);
    }

    // height of the visible content
    private int viewHeight() {
        Skin s = getStyle();
        return Math.max(0, height - s.getStartInset(false, 0) - s.getStartInset(false, 2));
    }

    private int maxTop() {
        return Math.max(0, contentHeight - viewHeight());
    }

    protected Dimension computeSize() {
        Insets p = getStyle().getPaddings();
        int w = Label.screenWidth() - p.getHorizontal() - 8;
        layout(w - 3);
        return new Dimension(w + p.getHorizontal(), contentHeight + p.getVertical());
    }

    public boolean usesKey(int gameAction) {
        if (gameAction == Animator.UP) {
            return top > 0;
        }
        if (gameAction == Animator.DOWN) {
            return top < maxTop();
        }
        return super.usesKey(gameAction);
    }

    public void keyPressed(int keyCode) {
        int a = Label.action(keyCode);
        int lh = font(0).getHeight();
        if (a == Animator.UP) {
            top = Math.max(0, top - lh);
        } else if (a == Animator.DOWN) {
            top = Math.min(maxTop(), top + lh);
        } else {
            super.keyPressed(keyCode);
        }
        repaint();
    }

    public void paint(Canvas c) {
        Skin s = getStyle();
        int ox = x + s.getStartInset(false, 1);
        int oy = y + s.getStartInset(false, 0);
        int cw = width - s.getStartInset(false, 1) - s.getStartInset(false, 3);
        int ch = viewHeight();
        Vector list = layout(cw - 3);
        top = Math.max(0, Math.min(top, maxTop()));
        int lh = font(0).getHeight();
        int cx = c.getClipX();
        int cy = c.getClipY();
        int cwd = c.getClipWidth();
        int cht = c.getClipHeight();
        c.clipRect(ox, oy, cw, ch);
        c.setColor(s.getForeground());
        for (int i = 0; i < list.size(); i++) {
            Run p = (Run) list.elementAt(i);
            int py = oy + p.y - top;
            if (py + lh <= oy || py >= oy + ch) {
                continue;
            }
            if (p.style == HR) {
                int ly = py + hrHeight() / 2;
                c.drawLine(ox, ly, ox + cw - 4, ly);
            } else {
                c.setFont(font(p.style));
                c.drawString(p.text, ox + p.x, py);
            }
        }
        // where the view is in the document
        if (contentHeight > ch && ch > 0) {
            int th = Math.max(4, ch * ch / contentHeight);
            c.fillRect(ox + cw - 2, oy + top * (ch - th) / (contentHeight - ch), 2, th);
        }
        c.setClip(cx, cy, cwd, cht);
    }
}

package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Text helpers: splitting, HTML entities, date formatting.
 */
public final class TextUtil {
    private TextUtil() {
    }

    /**
     * Splits text at each occurrence of sep: "a||b" by "|" gives "a", "", "b".
     * null text gives no parts; an empty sep gives the text whole.
     */
    public static String[] split(String text, String sep) {
        if (text == null) {
            return new String[0];
        }
        if (sep == null || sep.length() == 0) {
            return new String[] { text };
        }
        Vector parts = new Vector();
        int start = 0;
        int at;
        while ((at = text.indexOf(sep, start)) >= 0) {
            parts.addElement(text.substring(start, at));
            start = at + sep.length();
        }
        parts.addElement(text.substring(start));
        String[] all = new String[parts.size()];
        parts.copyInto(all);
        return all;
    }

    /**
     * Replaces &amp; &lt; &gt; and &quot; by their entities; null gives "".
     */
    public static String escapeHtml(String text) {
        if (text == null) {
            return "";
        }
        StringBuffer out = new StringBuffer(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '&') {
                out.append("&amp;");
            } else if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else if (c == '"') {
                out.append("&quot;");
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Replaces the entities &amp; &lt; &gt; &quot; &apos; &nbsp; (by a space) and
     * &#NN; / &#xHH; by their characters; others stay. null gives "".
     */
    public static String unescapeHtml(String text) {
        if (text == null) {
            return "";
        }
        StringBuffer out = new StringBuffer(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int end = c == '&' ? text.indexOf(';', i) : -1;
            char decoded = end > i + 1 && end - i <= 10 ? entity(text.substring(i + 1, end)) : 0;
            if (decoded == 0) {
                out.append(c);
                i++;
            } else {
                out.append(decoded == '\u00a0' ? ' ' : decoded);
                i = end + 1;
            }
        }
        return out.toString();
    }

    /**
     * the character of an entity name ("amp", "#38", "#x26"), &nbsp; as
     * U+00A0; 0 when unknown
     */
    static char entity(String name) {
        if (name.equals("amp")) {
            return '&';
        } else if (name.equals("lt")) {
            return '<';
        } else if (name.equals("gt")) {
            return '>';
        } else if (name.equals("quot")) {
            return '"';
        } else if (name.equals("apos")) {
            return '\'';
        } else if (name.equals("nbsp")) {
            return '\u00a0';
        } else if (name.startsWith("#")) {
            try {
                boolean hex = name.startsWith("#x") || name.startsWith("#X");
                int code = Integer.parseInt(name.substring(hex ? 2 : 1), hex ? 16 : 10);
                return code > 0 && code < 0xffff ? (char) code : 0;
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Formats a time as "yyyy-mm-dd hh:mm" in local time.
     */
    public static String formatDate(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(millis));
        StringBuffer out = new StringBuffer(16);
        out.append(calendar.get(Calendar.YEAR)).append('-');
        pad(out, calendar.get(Calendar.MONTH) + 1).append('-');
        pad(out, calendar.get(Calendar.DAY_OF_MONTH)).append(' ');
        pad(out, calendar.get(Calendar.HOUR_OF_DAY)).append(':');
        pad(out, calendar.get(Calendar.MINUTE));
        return out.toString();
    }

    private static StringBuffer pad(StringBuffer out, int value) {
        if (value < 10) {
            out.append('0');
        }
        return out.append(value);
    }
}

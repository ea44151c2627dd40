package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads the themes resource: a "[name]" line starts a theme, then
 * "style.key = #rrggbb" (or a plain number) lines give its colours
 */
public final class ThemeResources {
    private final Vector names = new Vector();
    private final Hashtable themes = new Hashtable();

    private ThemeResources() {
    }

    public static ThemeResources open(String path) throws IOException {
        InputStream in = ThemeResources.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException("no resource " + path);
        }
        StringBuffer text = new StringBuffer();
        try {
            int c;
            while ((c = in.read()) != -1) {
                text.append((char) c);
            }
        } finally {
            in.close();
        }
        ThemeResources res = new ThemeResources();
        Hashtable current = null;
        String[] lines = TextUtil.split(text.toString(), "\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                String name = line.substring(1, line.length() - 1).trim();
                current = new Hashtable();
                res.names.addElement(name);
                res.themes.put(name, current);
                continue;
            }
            int eq = line.indexOf('=');
            if (current == null || eq <= 0) {
                throw new IOException("bad theme line: " + line);
            }
            String value = line.substring(eq + 1).trim();
            int number = value.startsWith("#") ? Integer.parseInt(value.substring(1), 16)
                    : Integer.parseInt(value);
            current.put(line.substring(0, eq).trim(), new Integer(number));
        }
        return res;
    }

    public final String[] getThemeNames() {
        String[] list = new String[names.size()];
        names.copyInto(list);
        return list;
    }

    public final Hashtable getTheme(String name) {
        return (Hashtable) themes.get(name);
    }
}

package unnamed;

import java.util.Hashtable;

/**
 * Holds the current theme; every Skin reads the colours it does not set
 * from here, so setting a theme applies it to every Skin
 */
public final class ThemeManager {
    private static ThemeManager instance = null;
    private Hashtable theme = new Hashtable();

    public static ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public final void setTheme(Hashtable theme) {
        if (theme != null) {
            this.theme = theme;
        }
    }

    /**
     * colour of a style: "Style.key", else the theme's "key", else the fallback
     */
    public final int getColor(String style, String key, int fallback) {
        Integer value = null;
        if (style != null) {
            value = (Integer) theme.get(style + "." + key);
        }
        if (value == null) {
            value = (Integer) theme.get(key);
        }
        return value == null ? fallback : value.intValue();
    }
}

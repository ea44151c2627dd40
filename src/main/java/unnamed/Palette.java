package unnamed;

/**
 * Colours of the current theme's palette ("palette.N" in a theme)
 */
public final class Palette {
    private static final int[] DEFAULTS = { 0x2a4f8f, 0xffffff };

    private Palette() {
    }

    /**
     * palette colour index, mixed towards white (light) or black by weight/10 percent
     */
    public static int color(int index, boolean light, int weight) {
        int base = ThemeManager.getInstance().getColor(null, "palette." + index,
                DEFAULTS[index % DEFAULTS.length]);
        return mix(base, light ? 0xffffff : 0x000000, weight / 10);
    }

    // mixes two RGB colours, percent of the second
    static int mix(int from, int to, int percent) {
        percent = Math.max(0, Math.min(100, percent));
        int rgb = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int a = (from >> shift) & 0xff;
            int b = (to >> shift) & 0xff;
            rgb |= ((a + (b - a) * percent / 100) & 0xff) << shift;
        }
        return rgb;
    }
}

package unnamed;

/**
 * What the device tells the toolkit before the Animator is attached
 */
public final class Platform {

    private Platform() {
    }

    /**
     * the key codes of the soft keys, by the maker in microedition.platform
     */
    public static void init() {
        String platform = System.getProperty("microedition.platform");
        String name = platform == null ? "" : platform.toLowerCase();
        if (name.indexOf("motorola") >= 0) {
            Animator.setSoftKeys(-21, -22);
        } else if (name.indexOf("siemens") >= 0) {
            Animator.setSoftKeys(-1, -4);
        } else {
            Animator.setSoftKeys(-6, -7);
        }
    }
}

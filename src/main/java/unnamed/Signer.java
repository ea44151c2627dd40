package unnamed;

/**
 * Signs request arguments with a salted 32-bit FNV-1a hash.
 */
public final class Signer {
    private Signer() {
    }

    /**
     * Returns "hhhhhhhh." + text: the FNV-1a hash (8 lowercase hex digits)
     * of the UTF-8 bytes of salt + text. null reads as "".
     */
    public static String sign(String salt, String text) {
        String body = text == null ? "" : text;
        String signed = (salt == null ? "" : salt) + body;
        byte[] bytes;
        try {
            bytes = signed.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            bytes = signed.getBytes();
        }
        int hash = 0x811c9dc5;
        for (int i = 0; i < bytes.length; i++) {
            hash ^= bytes[i] & 0xFF;
            hash *= 0x01000193;
        }
        String hex = Integer.toHexString(hash);
        return "00000000".substring(hex.length()) + hex + "." + body;
    }
}

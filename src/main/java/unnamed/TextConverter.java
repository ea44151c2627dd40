package unnamed;

/**
 * Transliterates Latin phonetic typing into Tamil script (U+0B80 block):
 * "thamizhil" gives U+0BA4 U+0BAE U+0BBF U+0BB4 U+0BBF U+0BB2 U+0BCD. A
 * consonant takes the sign of the vowel after it, or the pulli when none
 * follows; a vowel with no consonant before it is an independent vowel.
 * Capital A I U E O are the long vowels, N L R S the letters nna, lla, rra
 * and grantha sa; other capitals read as small letters. n is dental na at
 * the start of a word and before th/dh, nna before d, and alveolar nnna
 * elsewhere (so "vaNakkam" is the greeting, "vanakkam" spells it with nnna);
 * ndr is nnna-pulli-rra ("nandri"). A word-final a after a consonant is
 * long ("amma" ends in maa). Other characters pass through.
 */
public final class TextConverter {
    private static final String PULLI = "\u0BCD";
    private static final String AA_SIGN = "\u0BBE";

    /** latin, independent vowel, vowel sign; longest latin first */
    private static final String[] VOWELS = {
        "aa", "\u0B86", "\u0BBE",
        "ai", "\u0B90", "\u0BC8",
        "au", "\u0B94", "\u0BCC",
        "ii", "\u0B88", "\u0BC0",
        "ee", "\u0B8F", "\u0BC7",
        "uu", "\u0B8A", "\u0BC2",
        "oo", "\u0B93", "\u0BCB",
        "A", "\u0B86", "\u0BBE",
        "I", "\u0B88", "\u0BC0",
        "U", "\u0B8A", "\u0BC2",
        "E", "\u0B8F", "\u0BC7",
        "O", "\u0B93", "\u0BCB",
        "a", "\u0B85", "",
        "i", "\u0B87", "\u0BBF",
        "u", "\u0B89", "\u0BC1",
        "e", "\u0B8E", "\u0BC6",
        "o", "\u0B92", "\u0BCA",
    };

    /** latin, consonant; longest latin first ("n" alone is decided in code) */
    private static final String[] CONSONANTS = {
        "ksh", "\u0B95\u0BCD\u0BB7",
        "ndr", "\u0BA9\u0BCD\u0BB1",
        "ng", "\u0B99",
        "nj", "\u0B9E",
        "ny", "\u0B9E",
        "ch", "\u0B9A",
        "th", "\u0BA4",
        "dh", "\u0BA4",
        "zh", "\u0BB4",
        "sh", "\u0BB7",
        "k", "\u0B95",
        "g", "\u0B95",
        "c", "\u0B9A",
        "s", "\u0B9A",
        "S", "\u0BB8",
        "j", "\u0B9C",
        "h", "\u0BB9",
        "t", "\u0B9F",
        "d", "\u0B9F",
        "N", "\u0BA3",
        "p", "\u0BAA",
        "b", "\u0BAA",
        "f", "\u0BAA",
        "m", "\u0BAE",
        "y", "\u0BAF",
        "r", "\u0BB0",
        "l", "\u0BB2",
        "v", "\u0BB5",
        "w", "\u0BA8",
        "L", "\u0BB3",
        "R", "\u0BB1",
    };

    private TextConverter() {
    }

    /**
     * Returns the Tamil text for the Latin text; null gives "".
     */
    public static String convert(String latin) {
        if (latin == null) {
            return "";
        }
        String text = fold(latin);
        StringBuffer out = new StringBuffer(text.length());
        int i = 0;
        while (i < text.length()) {
            String consonant = null;
            int length = 0;
            int k = longest(CONSONANTS, 2, text, i);
            if (k >= 0) {
                consonant = CONSONANTS[k + 1];
                length = CONSONANTS[k].length();
            } else if (text.charAt(i) == 'n') {
                consonant = nasal(text, i);
                length = 1;
            }
            if (consonant != null) {
                i += length;
                out.append(consonant);
                int v = longest(VOWELS, 3, text, i);
                if (v < 0) {
                    out.append(PULLI);
                } else {
                    i += VOWELS[v].length();
                    boolean finalA = VOWELS[v].equals("a") && !isLetter(text, i);
                    out.append(finalA ? AA_SIGN : VOWELS[v + 2]);
                }
                continue;
            }
            int v = longest(VOWELS, 3, text, i);
            if (v >= 0) {
                out.append(VOWELS[v + 1]);
                i += VOWELS[v].length();
            } else {
                out.append(text.charAt(i));
                i++;
            }
        }
        return out.toString();
    }

    /** The letter for an 'n' that starts no longer consonant. */
    private static String nasal(String text, int i) {
        if (!isLetter(text, i - 1) || text.startsWith("th", i + 1) || text.startsWith("dh", i + 1)) {
            return "\u0BA8";
        }
        if (text.startsWith("d", i + 1)) {
            return "\u0BA3";
        }
        return "\u0BA9";
    }

    /** Index of the longest table entry (rows of width) found at i, or -1. */
    private static int longest(String[] table, int width, String text, int i) {
        int best = -1;
        for (int k = 0; k < table.length; k += width) {
            if (text.startsWith(table[k], i)
                    && (best < 0 || table[k].length() > table[best].length())) {
                best = k;
            }
        }
        return best;
    }

    private static boolean isLetter(String text, int i) {
        if (i < 0 || i >= text.length()) {
            return false;
        }
        char c = text.charAt(i);
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /** Lower-cases the capitals that have no meaning of their own. */
    private static String fold(String text) {
        StringBuffer out = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 'A' && c <= 'Z' && "AIUEONLRS".indexOf(c) < 0) {
                c = (char) (c + ('a' - 'A'));
            }
            out.append(c);
        }
        return out.toString();
    }
}

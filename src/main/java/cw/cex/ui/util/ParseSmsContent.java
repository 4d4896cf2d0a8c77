package cw.cex.ui.util;

/**
 * Text checks on user input.
 */
public class ParseSmsContent {

    /**
     * True when str contains any character of searchChars.
     */
    public static boolean containsAny(String str, String searchChars) {
        // Null on either side gives false, as does an empty searchChars.
        if (str == null || searchChars == null) {
            return false;
        }
        for (int i = 0; i < searchChars.length(); i++) {
            if (str.indexOf(searchChars.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }
}

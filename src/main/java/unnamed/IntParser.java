/*
 * parseOrNull turns a parse failure into null. Null text also gives null, because parseInt(null)
 * throws NumberFormatException. There is no trimming, so " 12" gives null.
 */
package unnamed;

public abstract class IntParser {
    /** The decimal int the text holds, or null when it holds none. */
    public static Integer parseOrNull(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

}

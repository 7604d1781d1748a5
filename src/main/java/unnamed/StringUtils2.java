/*
 * Character helpers: a radix range check, char comparison that can ignore case, and a broad
 * whitespace test.
 */
package unnamed;

public abstract class StringUtils2 {
	
	public static void checkRadix(int radix) {
		if (2 <= radix) {
			// Accepts 2 to 36 inclusive; e.g. 1 or 37 throws IllegalArgumentException.
			if (radix < 37) return;
		}
		throw new IllegalArgumentException(Errors2.buildMessage("radix ", radix, " was not in valid range ").append(new MatchItem(2, 36, 1)).toString());
	}
	
	public static final boolean charsEqual(char chr1, char chr2, boolean ignoreCase) {
		if (chr1 == chr2) {
			return true;
		}
		if (!ignoreCase) {
			return false;
		}
		char upperChar_1 = Character.toUpperCase(chr1);
		char upperChar_2 = Character.toUpperCase(chr2);
		// Also comparing the lowercase forms of the uppercased chars catches letters whose
		// uppercase forms differ but whose lowercase forms match.
		return ((upperChar_1 == upperChar_2) || (Character.toLowerCase(upperChar_1) == Character.toLowerCase(upperChar_2)));
	}
	
	public static boolean isSpace(char c) {
		// True for Java whitespace and for Unicode space characters, including no-break spaces.
		return Character.isWhitespace(c) || Character.isSpaceChar(c);
	}
	
}

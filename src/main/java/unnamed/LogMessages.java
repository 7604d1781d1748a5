/*
 * Static passthroughs with one-letter names to StringConcat's helpers.
 */
package unnamed;

/** StringConcat (and so Errors2) under another name. */
public abstract class LogMessages extends StringConcat {
    public static int g(String value, int hash, int multiplier) {
        // Returns exactly what hashWith gives for the same three arguments.
        return hashWith(value, hash, multiplier);
    }

    public static StringBuilder s(String a, String b, String c, int value, String d) {
        // Returns the builder that StringConcat.builder makes from the five values.
        return builder(a, b, c, value, d);
    }
}

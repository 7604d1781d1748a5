/*
 * Adds one helper that appends four strings and an int in order; for example ("a", "b", "c", 1,
 * "d") gives "abc1d".
 */
package unnamed;

/** Errors2 under another name. */
public abstract class StringConcat extends Errors2 {
    public static StringBuilder builder(String a, String b, String c, int d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }
}

package unnamed;

/** Errors under another name: n throws the NullPointerException of a missing required value. */
public abstract class eh0 extends Errors {
    public static void n(String message) {
        raise(message);
    }
}

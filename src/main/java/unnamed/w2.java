package unnamed;

public abstract class w2 {
    /** An argument check that failed: the message is prefix, value and the char c. */
    public static void k(String prefix, int value, int c) {
        throw new IllegalArgumentException(prefix + value + (char) c);
    }

    public static void b() {
        throw new IllegalStateException();
    }
}

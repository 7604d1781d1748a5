package unnamed;

public abstract class pa2 {
    /** Throws IllegalStateException with message when condition is false. */
    public static void f(Object message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }
}

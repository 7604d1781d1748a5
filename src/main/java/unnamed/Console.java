/*
 * s forwards to fail, so it always throws IllegalStateException carrying the message.
 */
package unnamed;

public abstract class Console extends Checks2 {
    public static void s(String message) {
        fail(message);
    }
}

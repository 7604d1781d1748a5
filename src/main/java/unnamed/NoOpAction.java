/*
 * run does nothing whatever kind holds; kind is only stored.
 */
package unnamed;

/** An action picked by kind; kind 2 does nothing. */
public final class NoOpAction implements Runnable {
    public final int kind;

    public NoOpAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
    }
}

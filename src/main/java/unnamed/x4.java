package unnamed;

/** An action picked by kind; kind 2 does nothing. */
public final class x4 implements Runnable {
    public final int kind;

    public x4(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
    }
}

package unnamed;

public abstract class Executors2Holder {
    /** Makes sure the background executor exists before work is queued on it. */
    public static void touch() {
        Executors2.INSTANCE.getClass();
    }
}

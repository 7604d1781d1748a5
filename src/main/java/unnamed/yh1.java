package unnamed;

public abstract class yh1 {
    public static final byte[] a = new byte[0];

    /** Reads source to its end and reports whether it got there; the time limit is not enforced. */
    public static boolean s(w70 source, int timeoutMillis) {
        sg sink = new sg();
        while (source.n(sink, 8192L) != -1L) {
        }
        return true;
    }
}

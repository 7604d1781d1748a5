/*
 * An IllegalArgumentException whose message, built by Errors2.formatIndex from the index and
 * length, reports where an unpaired surrogate was found.
 */
package unnamed;

public final class UnpairedSurrogateException extends IllegalArgumentException {
    public UnpairedSurrogateException(int index, int length) {
        super(Errors2.formatIndex(index, length, "Unpaired surrogate at index ", ""));
    }
}

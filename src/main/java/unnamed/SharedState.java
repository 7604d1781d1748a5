package unnamed;

/** The future whose state the visitor compares and swaps. */
public final class SharedState {
}

package unnamed;

/** A buffer that sources read into. */
public final class sg {
}

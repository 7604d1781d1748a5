package unnamed;

/** An HTTP URL. */
public final class i90 {
}

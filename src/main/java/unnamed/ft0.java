package unnamed;

/** An HTTP client; S is its cookie jar. */
public final class ft0 {
    public og2 S;
}

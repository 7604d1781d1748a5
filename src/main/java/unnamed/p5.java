package unnamed;

/** A key management service client. */
public final class p5 {
}

package unnamed;

/** Authenticated encryption with associated data. */
public final class AeadPrimitive {
}

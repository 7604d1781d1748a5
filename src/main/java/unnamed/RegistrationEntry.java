package unnamed;

/** One listener registration held by a client connection. */
public final class RegistrationEntry {
}

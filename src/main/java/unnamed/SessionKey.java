package unnamed;

/** The key a session is cached under. */
public final class SessionKey {
}

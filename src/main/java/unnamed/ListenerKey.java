package unnamed;

/** Names one registered listener. */
public final class ListenerKey {
}

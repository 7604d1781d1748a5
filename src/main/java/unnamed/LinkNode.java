package unnamed;

/** A listener in a future's listener list. */
public final class LinkNode {
}

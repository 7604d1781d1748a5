package unnamed;

/** The event store: N is the encoding of the events it keeps. */
public final class s31 {
    public static final TableSpec N = new TableSpec("proto");
}

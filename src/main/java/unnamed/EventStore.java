/*
 * Holds only a shared constant; the class has no instance state or methods.
 */
package unnamed;

/** The event store; EVENT_ENCODING is the encoding of the events it keeps. */
public final class EventStore {
    public static final TableSpec EVENT_ENCODING = new TableSpec("proto");
}

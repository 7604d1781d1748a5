/*
 * Queues each written event onto its transformer's pending list, which all writers of that
 * transformer share.
 */
package unnamed;

/** Writes events in one encoding to a transport destination. */
public final class EventWriter {
    public final EventTransformer transformer;
    public final TableSpec encoding;

    public EventWriter(EventTransformer transformer, TableSpec encoding) {
        this.transformer = transformer;
        this.encoding = encoding;
    }

    public final void write(PriorityEvent event) {
        // ArrayList has no locking of its own, so writers on several threads serialize on the list
        // object. Any code that drains pending needs the same monitor.
        synchronized (this.transformer.pending) {
            this.transformer.pending.add(event);
        }
    }
}

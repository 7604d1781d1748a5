/*
 * One shared instance whose start and close do nothing; it passes an empty name to TraceSection.
 */
package unnamed;

/** The section used while tracing is off: it records nothing. */
public final class DisabledTraceSection extends TraceSection {
    public static final DisabledTraceSection INSTANCE = new DisabledTraceSection();

    private DisabledTraceSection() {
        super("");
    }

    @Override
    public final void start() {
    }

    @Override
    public final void close() {
    }
}

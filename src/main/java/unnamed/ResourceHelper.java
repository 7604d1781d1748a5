/*
 * Turns the held event into UTF-8 bytes via String.valueOf, so a null event becomes the text null;
 * value is stored as given.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/** A log event built from an event builder; value 0 marks a low-priority event. */
public final class ResourceHelper implements Metadata {
    public final Object event;
    public final int value;

    public ResourceHelper(Object event, int value) {
        this.event = event;
        this.value = value;
    }

    /** The event as bytes for the given send mode (see {@link EventConfig}). */
    public final byte[] formatLogBytes(int mode) {
        return String.valueOf(this.event).getBytes(StandardCharsets.UTF_8);
    }
}

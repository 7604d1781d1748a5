/*
 * Maps a transport priority to its ordinal and back; an out-of-range code throws
 * ArrayIndexOutOfBoundsException.
 */
package unnamed;

public abstract class PriorityCodes {
    public static int toCode(TransportPriority priority) {
        return priority.ordinal();
    }

    public static TransportPriority valueOf(int code) {
        return TransportPriority.values()[code];
    }
}

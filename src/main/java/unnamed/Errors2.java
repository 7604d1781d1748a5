/*
 * Static helpers used by other code to build strings, take hashing steps, map message kinds to
 * switch cases, and name camera states. None of them keeps any state.
 */
package unnamed;

/** String building for messages and logs, hashing steps, and the errors of encoders without a match. */
public abstract class Errors2 {
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String concat(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    /**
     * Returns the builder unfinished, so the caller can append more before calling toString.
     */
    public static StringBuilder concat(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /**
     * Also returns a StringBuilder rather than a String, for further appends.
     */
    public static StringBuilder buildMessage(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static String format(String a, String b, String c) {
        return a + b + c;
    }

    public static String l(String a, String b) {
        return a + b;
    }

    public static String concatInt(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static String join(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static String formatIndex(int index, int length, String prefix, String middle) {
        return prefix + index + middle + length;
    }

    /**
     * Appends to the caller's own builder, so that builder is changed as well as returned as text.
     */
    public static String describe(StringBuilder sb, int value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    /** One step of a field-by-field hash: (hash + value's hash, 0 for null) * multiplier. */
    public static int hashWith(String value, int hash, int multiplier) {
        // Example: hashWith("a", 1, 31) is (1 + 97) * 31 = 3038, and a null value gives (1 + 0) *
        // 31 = 31. Integer overflow wraps silently.
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    /** Message-kind numbers start at 1; the switch cases at 0. */
    public static int dispatchKind(int kind) {
        // Kind 1 maps to case 0, kind 2 to case 1, and so on.
        return kind - 1;
    }

    /** The error of an encoder that has nothing to write the value with. */
    public static RuntimeException unsupported(Object value) {
        // The value must be non-null, because getClass on null throws a NullPointerException
        // before the message is built.
        return new IllegalStateException("No encoder for type " + value.getClass().getCanonicalName());
    }

    /**
     * The array order defines each state's number. Index 0 is RELEASED and index 9 is CONFIGURED.
     */
    private static final String[] CAMERA_STATES = {"RELEASED", "RELEASING", "INITIALIZED", "PENDING_OPEN", "CLOSING", "REOPENING_QUIRK", "REOPENING", "OPENING", "OPENED", "CONFIGURED"};

    /** The name of a CameraController state. */
    public static String stateName(int state) {
        // A state outside 0 to 9 throws ArrayIndexOutOfBoundsException.
        return CAMERA_STATES[state];
    }

    /** The index of a CameraController state among the states. */
    public static int stateOrdinal(int state) {
        // The state number is already its index in CAMERA_STATES, so it is returned unchanged.
        return state;
    }
}

/*
 * invoke ignores kind, casts the value to Byte and formats it as unsigned hex; for example 10
 * gives "0a" and -1 gives "ff". A value that isn't a Byte throws ClassCastException.
 */
package unnamed;

import java.util.Locale;

/** Small transforms by kind: 9 writes a byte as two lowercase hex digits. */
public final class SwitchFunction implements FailureCallback {
    public final int kind;

    public SwitchFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        return String.format(Locale.ROOT, "%02x", (Byte) value);
    }
}

/*
 * Function object that turns an InetAddress into its numeric host address text. invoke casts its
 * argument, so a value that is not an InetAddress throws ClassCastException.
 */
package unnamed;

import java.net.InetAddress;

/** Formats an address for a log line by its numeric host address. */
public final class HostAddressFormatter implements FailureCallback {
    public final int kind;

    public HostAddressFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        return ((InetAddress) value).getHostAddress();
    }
}

package unnamed;

import java.net.InetAddress;

/** Formats an address for a log line by its numeric host address. */
public final class s5 implements FailureCallback {
    public final int kind;

    public s5(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        return ((InetAddress) value).getHostAddress();
    }
}

/*
 * Value object for the bypass setting; equality and hashing use all three fields.
 */
package unnamed;

import java.util.Objects;

/** The desync setting: mode "off", "auto" or "byedpi", and the local desync proxy if one is given. */
public final class BypassMode {
    public final String mode;
    public final String localHost;
    public final Integer localPort;

    public BypassMode(String mode, String localHost, Integer localPort) {
        this.mode = mode;
        this.localHost = localHost;
        this.localPort = localPort;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BypassMode)) {
            return false;
        }
        BypassMode bypassMode = (BypassMode) other;
        // mode is compared with equals and must not be null on this side, while localHost and
        // localPort may be null; byedpi with port 1080 and byedpi with port 1081 are unequal.
        return this.mode.equals(bypassMode.mode) && Objects.equals(this.localHost, bypassMode.localHost) && Objects.equals(this.localPort, bypassMode.localPort);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal values give equal hashes.
        return Objects.hash(this.mode, this.localHost, this.localPort);
    }

    @Override
    public String toString() {
        return "BypassMode(mode=" + this.mode + ", localHost=" + this.localHost + ", localPort=" + this.localPort + ")";
    }
}

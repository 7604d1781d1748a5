/*
 * Describes how the tunnel's entry connection is disguised, as a value class with equality,
 * hashing and text over its seven constructor fields. A bitmask copy keeps chosen fields and swaps
 * in new bypass and split settings. type and desync mirror mode and bypass and take no part in
 * equality.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

/** The entry transport: camouflage mode, TLS server name and ALPN, WebSocket host and path, desync, HTTP split. */
public final class TunnelSettings {
    public final String mode;
    public final String serverName;
    public final List alpn;
    public final String wsHost;
    public final String wsPath;
    public final BypassMode bypass;
    public final HostTarget httpSplit;
    public final String type;
    public final BypassMode desync;

    public TunnelSettings(String mode, String serverName, List alpn, String wsHost, String wsPath, BypassMode bypass, HostTarget httpSplit) {
        this.mode = mode;
        this.serverName = serverName;
        this.alpn = alpn;
        this.wsHost = wsHost;
        this.wsPath = wsPath;
        this.bypass = bypass;
        this.httpSplit = httpSplit;
        // type and desync alias mode and bypass. They stay in step only because they are assigned
        // here.
        this.type = mode;
        this.desync = bypass;
    }

    /**
     * A set bit i of mask keeps field i (in constructor order) from settings; a clear bit takes the
     * argument for that field, or null for a field that has no argument here.
     */
    public static TunnelSettings copy(TunnelSettings settings, BypassMode bypass, HostTarget httpSplit, int mask) {
        // Example: mask 0x1F keeps mode through wsPath and takes the bypass and httpSplit
        // arguments. Mask 0x7F returns a copy equal to settings.
        return new TunnelSettings(
                (mask & 0x1) != 0 ? settings.mode : null,
                (mask & 0x2) != 0 ? settings.serverName : null,
                (mask & 0x4) != 0 ? settings.alpn : null,
                (mask & 0x8) != 0 ? settings.wsHost : null,
                (mask & 0x10) != 0 ? settings.wsPath : null,
                (mask & 0x20) != 0 ? settings.bypass : bypass,
                (mask & 0x40) != 0 ? settings.httpSplit : httpSplit);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TunnelSettings)) {
            return false;
        }
        TunnelSettings settings = (TunnelSettings) other;
        // mode, alpn and bypass are compared by calling equals on this object's values, so they
        // must not be null here. The other four may be null on either side.
        return this.mode.equals(settings.mode) && Objects.equals(this.serverName, settings.serverName) && this.alpn.equals(settings.alpn) && Objects.equals(this.wsHost, settings.wsHost) && Objects.equals(this.wsPath, settings.wsPath) && this.bypass.equals(settings.bypass) && Objects.equals(this.httpSplit, settings.httpSplit);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.mode, this.serverName, this.alpn, this.wsHost, this.wsPath, this.bypass, this.httpSplit);
    }

    @Override
    public String toString() {
        return "TunnelSettings(mode=" + this.mode + ", serverName=" + this.serverName + ", alpn=" + this.alpn + ", wsHost=" + this.wsHost + ", wsPath=" + this.wsPath + ", bypass=" + this.bypass + ", httpSplit=" + this.httpSplit + ")";
    }
}

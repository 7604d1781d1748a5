/*
 * Wraps a TunnelSettings whose equality, hash and text all come from it. settings and config are
 * the same object.
 */
package unnamed;

public final class TransportHolder {
    public final TunnelSettings settings;
    public final TunnelSettings config;

    public TransportHolder(TunnelSettings settings) {
        this.settings = settings;
        this.config = settings;
    }

    @Override
    public boolean equals(Object other) {
        // Two holders are equal whenever their settings are equal, even when those are different
        // TunnelSettings instances.
        return this == other || (other instanceof TransportHolder && this.settings.equals(((TransportHolder) other).settings));
    }

    @Override
    public int hashCode() {
        return this.settings.hashCode();
    }

    @Override
    public String toString() {
        return "TransportHolder(settings=" + this.settings + ")";
    }
}

/*
 * Immutable value for the HTTP split settings with value-based equality, hashing and a readable
 * toString. Two targets built from the same settings compare equal, so they work as map keys or
 * set members.
 */
package unnamed;

import java.util.Objects;

/** The HTTP split settings: public host and port, base path, HTTP/2 requirement and upload mode. */
public final class HostTarget {
    public final String host;
    public final int port;
    public final String path;
    public final boolean requireHttp2;
    public final String uploadMode;

    public HostTarget(String host, int port, String path, boolean requireHttp2, String uploadMode) {
        this.host = host;
        this.port = port;
        this.path = path;
        this.requireHttp2 = requireHttp2;
        this.uploadMode = uploadMode;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HostTarget)) {
            return false;
        }
        HostTarget target = (HostTarget) other;
        // host is compared with Objects.equals, so it may be null. path and uploadMode are
        // compared with equals, so they must be non-null on the receiver. A null argument fails
        // the instanceof check and returns false.
        return Objects.equals(this.host, target.host) && this.port == target.port && this.path.equals(target.path) && this.requireHttp2 == target.requireHttp2 && this.uploadMode.equals(target.uploadMode);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal targets always get equal
        // hashes. port and requireHttp2 are boxed for Objects.hash.
        return Objects.hash(this.host, this.port, this.path, this.requireHttp2, this.uploadMode);
    }

    @Override
    public String toString() {
        return "HostTarget(host=" + this.host + ", port=" + this.port + ", path=" + this.path + ", requireHttp2=" + this.requireHttp2 + ", uploadMode=" + this.uploadMode + ")";
    }
}

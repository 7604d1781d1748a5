/*
 * Immutable set of six local port numbers, one per routing path. The constructor stores them as
 * given, without checking their range or that they differ, so colliding ports pass through
 * unchanged.
 */
package unnamed;

/** Ports of the local SOCKS servers the sing-box config sends traffic to. */
public final class RouteConfig {
    public final int autoPort;
    public final int directPort;
    public final int ruSinglePort;
    public final int ruBankPort;
    public final int foreignDoublePort;
    public final int foreignSinglePort;

    public RouteConfig(int autoPort, int directPort, int ruSinglePort, int ruBankPort, int foreignDoublePort, int foreignSinglePort) {
        this.autoPort = autoPort;
        this.directPort = directPort;
        this.ruSinglePort = ruSinglePort;
        this.ruBankPort = ruBankPort;
        this.foreignDoublePort = foreignDoublePort;
        this.foreignSinglePort = foreignSinglePort;
    }
}

/*
 * Enum of four routing paths; RouteConfig also has auto and bank ports, which have no constant
 * here.
 */
package unnamed;

/** The path a local SOCKS server sends a host's traffic on. */
public enum RouteMode {
    DIRECT,
    RU_SINGLE,
    FOREIGN_DOUBLE,
    FOREIGN_SINGLE,
}

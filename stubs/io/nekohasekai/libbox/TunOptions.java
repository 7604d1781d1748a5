// Stand-in for the sing-box libbox binding (native, not available here): the TUN settings handed to openTun.
package io.nekohasekai.libbox;

import java.util.Iterator;
import java.util.List;

/**
 * Carries only the MTU, addresses, routes, DNS address and excluded packages; the real TunOptions
 * also reports settings such as auto route and included packages.
 */
public final class TunOptions {
    private final int mtu;
    private final List<RoutePrefix> inet4Address;
    private final List<RoutePrefix> inet6Address;
    private final List<RoutePrefix> inet4RouteAddress;
    private final List<RoutePrefix> inet6RouteAddress;
    private final StringBox dnsServerAddress;
    private final List<String> excludePackage;

    public TunOptions(int mtu, List<RoutePrefix> inet4Address, List<RoutePrefix> inet6Address, List<RoutePrefix> inet4RouteAddress,
                      List<RoutePrefix> inet6RouteAddress, StringBox dnsServerAddress, List<String> excludePackage) {
        this.mtu = mtu;
        this.inet4Address = inet4Address;
        this.inet6Address = inet6Address;
        this.inet4RouteAddress = inet4RouteAddress;
        this.inet6RouteAddress = inet6RouteAddress;
        this.dnsServerAddress = dnsServerAddress;
        this.excludePackage = excludePackage;
    }

    public int getMTU() {
        return mtu;
    }

    public RoutePrefixIterator getInet4Address() {
        return prefixes(inet4Address);
    }

    public RoutePrefixIterator getInet6Address() {
        return prefixes(inet6Address);
    }

    /** Route ranges are derived from auto_route by the real engine; the stand-in derives none. */
    public RoutePrefixIterator getInet4RouteRange() {
        return prefixes(List.of());
    }

    public RoutePrefixIterator getInet4RouteAddress() {
        return prefixes(inet4RouteAddress);
    }

    public RoutePrefixIterator getInet6RouteRange() {
        return prefixes(List.of());
    }

    public RoutePrefixIterator getInet6RouteAddress() {
        return prefixes(inet6RouteAddress);
    }

    public StringBox getDNSServerAddress() {
        return dnsServerAddress;
    }

    public StringIterator getExcludePackage() {
        Iterator<String> it = excludePackage.iterator();
        return new StringIterator() {
            public boolean hasNext() {
                return it.hasNext();
            }

            public String next() {
                return it.next();
            }
        };
    }

    private static RoutePrefixIterator prefixes(List<RoutePrefix> list) {
        Iterator<RoutePrefix> it = list.iterator();
        return new RoutePrefixIterator() {
            public boolean hasNext() {
                return it.hasNext();
            }

            public RoutePrefix next() {
                return it.next();
            }
        };
    }
}

/*
 * Bridges libbox's platform callbacks to Android for a VpnService. It builds and establishes the
 * TUN device, protects sing-box's outbound sockets from the tunnel, lists network interfaces,
 * reports the default interface and looks up which app owns a connection. openTun stores the
 * detached descriptor in tunFd, and forceCloseTun later closes it. Owner lookups share a per-uid
 * package cache and a set of uids already logged. Most Android calls that can throw are wrapped in
 * ErrorWrapper results, so a failure is logged and that item skipped rather than aborting the
 * whole step.
 */
package com.allalia.mobile.app;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import io.nekohasekai.libbox.ConnectionOwner;
import io.nekohasekai.libbox.InterfaceUpdateListener;
import io.nekohasekai.libbox.LocalDNSTransport;
import io.nekohasekai.libbox.NetworkInterfaceIterator;
import io.nekohasekai.libbox.Notification;
import io.nekohasekai.libbox.PlatformInterface;
import io.nekohasekai.libbox.RoutePrefix;
import io.nekohasekai.libbox.RoutePrefixIterator;
import io.nekohasekai.libbox.StringBox;
import io.nekohasekai.libbox.StringIterator;
import io.nekohasekai.libbox.TunOptions;
import io.nekohasekai.libbox.WIFIState;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ConfigEntry;
import unnamed.SocketCompat;
import unnamed.DefaultConstructorMarker;
import unnamed.ListOps;
import unnamed.CollectionUtils;
import unnamed.Bytes;
import unnamed.StringUtils;
import unnamed.ConnectionSpec;
import unnamed.RussianBankPackages;
import unnamed.Success;
import unnamed.ErrorWrapper;
import unnamed.NetworkInterfaceListIterator;
import unnamed.EmptyList;
import unnamed.Checks2;
import unnamed.DiagnosticLog;
import unnamed.ResultUnwrapper;

public final class SingBoxAndroidPlatform implements PlatformInterface {
    private final VpnService service;
    /**
     * May be null, as when built through the mask constructor with bit 2 set. Then no underlying
     * network is declared, and the metered flag comes from the active network.
     */
    private final ConnectionSpec underlyingNetwork;
    private final ConnectivityManager connectivityManager;
    /**
     * Maps a uid to its package names. Each uid is filled once through putIfAbsent, and nothing
     * here removes entries.
     */
    private final ConcurrentHashMap<Integer, List<String>> packagesByUid = new ConcurrentHashMap<>();
    /**
     * Holds uids whose RussianBankPackages match has already been logged, so each uid is logged at
     * most once.
     */
    private final ConcurrentHashMap.KeySetView<Integer, Boolean> loggedRussianBankUids = ConcurrentHashMap.newKeySet();

    /**
     * Raw descriptor detached in openTun. It is null before a tunnel is opened and after
     * forceCloseTun.
     */
    private volatile Integer tunFd;
    private volatile ConnectivityManager.NetworkCallback defaultInterfaceCallback;

    public SingBoxAndroidPlatform(VpnService service, ConnectionSpec underlyingNetwork) {
        this.service = service;
        this.underlyingNetwork = underlyingNetwork;
        // "connectivity" is the Context.CONNECTIVITY_SERVICE name, so the cast to
        // ConnectivityManager holds.
        Object systemService = service.getSystemService("connectivity");
        this.connectivityManager = (ConnectivityManager) systemService;
    }

    /**
     * Closes the TUN descriptor that openTun handed out, by re-adopting the raw fd into a
     * ParcelFileDescriptor and closing it.
     */
    public final void forceCloseTun() {
        Object result;
        Integer num = this.tunFd;
        if (num == null) {
            return;
        }
        int intValue = num.intValue();
        // The field is cleared before closing, so a second call, or one after a failed close,
        // returns at once.
        this.tunFd = null;
        try {
            ParcelFileDescriptor.adoptFd(intValue).close();
            result = Success.INSTANCE;
        } catch (Throwable th) {
            result = new ErrorWrapper(th);
        }
        if (!(result instanceof ErrorWrapper)) {
            DiagnosticLog.log("INFO", "sing_box_tun_fd_force_closed fd=" + intValue);
        }
        // A close failure is only logged; the field stays null either way.
        Throwable error = ResultUnwrapper.exceptionOrNull(result);
        if (error != null) {
            DiagnosticLog.log("WARN", "sing_box_tun_fd_force_close_failed fd=" + intValue + " error=" + error.getMessage());
        }
    }

    @Override // io.nekohasekai.libbox.PlatformInterface
    public void autoDetectInterfaceControl(int fd) {
        DiagnosticLog.log("INFO", "sing_box_protect_fd_start fd=" + fd);
        if (!this.service.protect(fd)) {
            // An unprotected socket is refused by throwing, so libbox sees the failure.
            throw new IllegalStateException(("Failed to protect sing-box outbound socket fd=" + fd).toString());
        }
        DiagnosticLog.log("INFO", "sing_box_protect_fd_ok fd=" + fd);
    }

    @Override // io.nekohasekai.libbox.PlatformInterface
    public void clearDNSCache() {
    }

    @Override // io.nekohasekai.libbox.PlatformInterface
    public void closeDefaultInterfaceMonitor(InterfaceUpdateListener listener) {
        DiagnosticLog.log("INFO", "sing_box_default_interface_monitor_close");
    }

    @Override // io.nekohasekai.libbox.PlatformInterface
    public ConnectionOwner findConnectionOwner(int ipProtocol, String sourceAddress, int sourcePort, String destinationAddress, int destinationPort) {
        List<String> packages;
        // getConnectionOwnerUid exists only from Android Q. Older releases get the unknown owner,
        // uid -1.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return unknownConnectionOwner();
        }
        try {
            int connectionOwnerUid = this.connectivityManager.getConnectionOwnerUid(ipProtocol, inetSocketAddress(sourceAddress, sourcePort), inetSocketAddress(destinationAddress, destinationPort));
            // A negative uid means the system matched no connection.
            if (connectionOwnerUid < 0) {
                return unknownConnectionOwner();
            }
            List<String> cached = this.packagesByUid.get(Integer.valueOf(connectionOwnerUid));
            // On a cache miss the PackageManager is asked once. A null answer becomes an empty
            // list, which is cached too, so that uid is not asked again.
            if (cached == null) {
                String[] packagesForUid = this.service.getPackageManager().getPackagesForUid(connectionOwnerUid);
                List<String> found = packagesForUid == null ? null : Bytes.toList(packagesForUid);
                if (found == null) {
                    found = EmptyList.INSTANCE;
                }
                // If another thread stored a list first, its list is used, so every caller for a
                // uid sees the same list.
                List<String> stored = this.packagesByUid.putIfAbsent(Integer.valueOf(connectionOwnerUid), found);
                packages = stored == null ? found : stored;
            } else {
                packages = cached;
            }
            // Each package is checked against RussianBankPackages.packages. The set's add returns
            // true only the first time, so one log line per uid, listing all its packages.
            if (!packages.isEmpty()) {
                Iterator<String> it = packages.iterator();
                while (true) {
                    if (it.hasNext()) {
                        if (RussianBankPackages.packages.contains(it.next())) {
                            // Logged only once per uid.
                            if (this.loggedRussianBankUids.add(Integer.valueOf(connectionOwnerUid))) {
                                DiagnosticLog.log("INFO", "sing_box_russian_only_package_matched uid=" + connectionOwnerUid + " package=" + ListOps.joinToString(packages, ",", null, null, null, 62));
                            }
                        }
                    } else {
                        break;
                    }
                }
            }
            ConnectionOwner connectionOwner = new ConnectionOwner();
            connectionOwner.setUserId(connectionOwnerUid);
            // User name and process path are left empty; only uid and package names are filled.
            connectionOwner.setUserName("");
            connectionOwner.setProcessPath("");
            connectionOwner.setAndroidPackageNames(new ListStringIterator(packages));
            return connectionOwner;
        } catch (Throwable th) {
            Object failure = new ErrorWrapper(th);
            Throwable error = ResultUnwrapper.exceptionOrNull(failure);
            if (error != null) {
                String message = error.getMessage();
                if (message == null) {
                    message = error.getClass().getSimpleName();
                }
                DiagnosticLog.log("WARN", "sing_box_connection_owner_lookup_failed " + message);
                failure = unknownConnectionOwner();
            }
            return (ConnectionOwner) failure;
        }
    }

    @Override // io.nekohasekai.libbox.PlatformInterface
    public NetworkInterfaceIterator getInterfaces() {
        List<NetworkInterface> networkInterfaces;
        Object mtuResult;
        DiagnosticLog.log("INFO", "sing_box_get_interfaces_start");
        ArrayList interfaces = new ArrayList();
        try {
            Enumeration<NetworkInterface> found = NetworkInterface.getNetworkInterfaces();
            networkInterfaces = found != null ? Collections.list(found) : null;
            if (networkInterfaces == null) {
                networkInterfaces = EmptyList.INSTANCE;
            }
        } catch (SocketException unused) {
            networkInterfaces = EmptyList.INSTANCE;
        }
        for (NetworkInterface networkInterface : networkInterfaces) {
            List<InterfaceAddress> interfaceAddresses = networkInterface.getInterfaceAddresses();
            ArrayList addresses = new ArrayList();
            Iterator<InterfaceAddress> it = interfaceAddresses.iterator();
            while (it.hasNext()) {
                InterfaceAddress interfaceAddress = it.next();
                InetAddress address = interfaceAddress.getAddress();
                // Each address becomes "host/prefix". For example, fe80::1%wlan0 with a 64-bit
                // prefix gives "fe80::1/64". Null or blank hosts are dropped.
                String hostAddress = address == null ? null : address.getHostAddress();
                String addressWithPrefix = null;
                if (hostAddress != null) {
                    // Drop the IPv6 scope suffix, then append the prefix length.
                    String unscoped = StringUtils.substringBefore(hostAddress, '%');
                    if (!StringUtils.isBlank(unscoped)) {
                        addressWithPrefix = unscoped + "/" + (int) interfaceAddress.getNetworkPrefixLength();
                    }
                }
                if (addressWithPrefix != null) {
                    addresses.add(addressWithPrefix);
                }
            }
            io.nekohasekai.libbox.NetworkInterface boxInterface = new io.nekohasekai.libbox.NetworkInterface();
            boxInterface.setIndex(networkInterface.getIndex());
            String name = networkInterface.getName();
            if (name == null) {
                name = "";
            }
            boxInterface.setName(name);
            // An interface whose MTU cannot be read is reported with 1500.
            try {
                mtuResult = networkInterface.getMTU();
            } catch (Throwable th) {
                mtuResult = new ErrorWrapper(th);
            }
            if (mtuResult instanceof ErrorWrapper) {
                mtuResult = 1500;
            }
            boxInterface.setMTU(((Number) mtuResult).intValue());
            boxInterface.setAddresses(new ListStringIterator(addresses));
            // No flags and no DNS servers are reported for any interface.
            boxInterface.setFlags(0);
            String boxName = boxInterface.getName();
            // Names are matched by case-insensitive prefix: wlan gives 0, rmnet or ccmni gives 1,
            // eth gives 2, and anything else gives 3. For example, "rmnet_data0" gets type 1 and
            // "lo" gets 3.
            boxInterface.setType(StringUtils.startsWith(boxName, "wlan", true) ? 0 : StringUtils.startsWith(boxName, "rmnet", true) ? 1 : StringUtils.startsWith(boxName, "ccmni", true) ? 1 : StringUtils.startsWith(boxName, "eth", true) ? 2 : 3);
            boxInterface.setDNSServer(new ListStringIterator(EmptyList.INSTANCE));
            // The metered flag belongs to the active network and is copied onto every interface
            // alike.
            boxInterface.setMetered(this.connectivityManager.isActiveNetworkMetered());
            interfaces.add(boxInterface);
        }
        DiagnosticLog.log("INFO", "sing_box_get_interfaces_ok count=" + interfaces.size());
        return new NetworkInterfaceListIterator(interfaces, 0);
    }

    @Override // io.nekohasekai.libbox.PlatformInterface
    public boolean includeAllNetworks() {
        return false;
    }

    @Override // io.nekohasekai.libbox.PlatformInterface
    public LocalDNSTransport localDNSTransport() {
        return null;
    }

    @Override // io.nekohasekai.libbox.PlatformInterface
    public int openTun(TunOptions options) {
        DiagnosticLog.log("INFO", "sing_box_open_tun_start mtu=" + options.getMTU());
        VpnService.Builder session = this.service.new Builder().setSession("AllaLia Android");
        Integer valueOf = Integer.valueOf(options.getMTU());
        Integer num = valueOf;
        // An MTU of zero or less falls back to 1400.
        if (valueOf.intValue() <= 0) {
            num = null;
        }
        VpnService.Builder builder = session.setMtu(num != null ? num.intValue() : 1400);
        RoutePrefixIterator inet4Address = options.getInet4Address();
        // IPv4 addresses go first, then IPv6. A rejected address is logged and skipped, and the
        // build continues.
        addAddresses(builder, inet4Address);
        RoutePrefixIterator inet6Address = options.getInet6Address();
        addAddresses(builder, inet6Address);
        RoutePrefixIterator inet4RouteRange = options.getInet4RouteRange();
        RoutePrefixIterator inet4RouteAddress = options.getInet4RouteAddress();
        addRoutes(builder, inet4RouteRange, inet4RouteAddress);
        RoutePrefixIterator inet6RouteRange = options.getInet6RouteRange();
        RoutePrefixIterator inet6RouteAddress = options.getInet6RouteAddress();
        addRoutes(builder, inet6RouteRange, inet6RouteAddress);
        addRequiredDefaultRoutes(builder);
        StringBox dNSServerAddress = options.getDNSServerAddress();
        addDnsServers(builder, dNSServerAddress);
        ConnectionSpec connectionSpec = this.underlyingNetwork;
        // Declaring the underlying network lets the system associate the VPN with it. A failure
        // here is only logged and the tunnel is still built.
        if (connectionSpec != null) {
            Object result;
            try {
                result = builder.setUnderlyingNetworks(new Network[]{connectionSpec.network});
            } catch (Throwable th) {
                result = new ErrorWrapper(th);
            }
            Throwable error = ResultUnwrapper.exceptionOrNull(result);
            if (error != null) {
                String message = error.getMessage();
                if (message == null) {
                    message = error.getClass().getSimpleName();
                }
                DiagnosticLog.log("WARN", "sing_box_underlying_networks_failed " + message);
            } else {
                DiagnosticLog.log("INFO", "sing_box_underlying_networks_set " + connectionSpec.description);
            }
        }
        StringIterator excludePackage = options.getExcludePackage();
        // Each excluded package is added on its own. One that cannot be disallowed, such as one
        // not installed, is logged and the rest still apply.
        Iterator<String> it = iterateStrings(excludePackage).iterator();
        while (it.hasNext()) {
            String packageName = it.next();
            Object result;
            try {
                result = builder.addDisallowedApplication(packageName);
            } catch (Throwable th) {
                result = new ErrorWrapper(th);
            }
            Throwable error = ResultUnwrapper.exceptionOrNull(result);
            if (error == null) {
                DiagnosticLog.log("INFO", "sing_box_exclude_package package=" + packageName);
            } else {
                DiagnosticLog.log("WARN", "sing_box_exclude_package_failed package=" + packageName + " error=" + error.getMessage());
            }
        }
        // On Q and later, metered is taken from the underlying network when one is given,
        // otherwise from the active network.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ConnectionSpec connectionSpec2 = this.underlyingNetwork;
            SocketCompat.setMetered(builder, connectionSpec2 != null ? connectionSpec2.metered : this.connectivityManager.isActiveNetworkMetered());
        }
        // Blocking mode makes reads on the descriptor wait for packets instead of returning at
        // once.
        builder.setBlocking(true);
        DiagnosticLog.log("INFO", "sing_box_open_tun_establish_start");
        // establish() returns null when the service may not build a VPN, and then the failure is
        // reported.
        ParcelFileDescriptor establish = builder.establish();
        if (establish != null) {
            DiagnosticLog.log("INFO", "sing_box_open_tun_establish_ok fd=" + establish.getFd());
            // detachFd hands ownership of the fd to the caller. The ParcelFileDescriptor no longer
            // closes it, which is why the number is kept in tunFd.
            int detachFd = establish.detachFd();
            this.tunFd = Integer.valueOf(detachFd);
            DiagnosticLog.log("INFO", "sing_box_open_tun_detached fd=" + detachFd);
            return detachFd;
        }
        Checks2.reportFailure("Failed to establish sing-box Android TUN interface.");
        return 0;
    }

    @Override // io.nekohasekai.libbox.PlatformInterface
    public WIFIState readWIFIState() {
        return null;
    }

    @Override // io.nekohasekai.libbox.PlatformInterface
    public void sendNotification(Notification notification) {
    }

    @Override // io.nekohasekai.libbox.PlatformInterface
    public void startDefaultInterfaceMonitor(InterfaceUpdateListener listener) {
        // Publishes the current default interface once at start; the listener is not kept.
        DiagnosticLog.log("INFO", "sing_box_default_interface_monitor_start");
        publishDefaultInterface(listener);
        DiagnosticLog.log("INFO", "sing_box_default_interface_monitor_ok");
    }

    @Override // io.nekohasekai.libbox.PlatformInterface
    public StringIterator systemCertificates() {
        DiagnosticLog.log("INFO", "sing_box_system_certificates_empty");
        // No system certificates are passed to libbox; the iterator is empty.
        return new ListStringIterator(EmptyList.INSTANCE);
    }

    @Override // io.nekohasekai.libbox.PlatformInterface
    public boolean underNetworkExtension() {
        return false;
    }

    @Override // io.nekohasekai.libbox.PlatformInterface
    public boolean usePlatformAutoDetectInterfaceControl() {
        return false;
    }

    @Override // io.nekohasekai.libbox.PlatformInterface
    public boolean useProcFS() {
        return false;
    }

    /**
     * Turns a libbox address string into a socket address. Whitespace is trimmed, one pair of
     * brackets and any %scope are stripped, so " [fe80::1%wlan0] " becomes fe80::1. getByName
     * throws UnknownHostException on an unusable string.
     */
    private final InetSocketAddress inetSocketAddress(String value, int port) throws UnknownHostException {
        String removePrefix;
        String trim = StringUtils.trim(value).toString();
        String removePrefix2 = StringUtils.removePrefix(trim, "[");
        // The closing bracket is removed only when present, so plain IPv4 text passes through
        // untouched.
        if (StringUtils.endsWith(removePrefix2, "]")) {
            String substring = removePrefix2.substring(0, removePrefix2.length() - "]".length());
            removePrefix = substring;
        } else {
            removePrefix = removePrefix2;
        }
        String substringBefore = StringUtils.substringBefore(removePrefix, '%');
        return new InetSocketAddress(InetAddress.getByName(substringBefore), port);
    }

    /**
     * Drains the iterator, adding each prefix to the builder. A rejected one is logged and the
     * loop goes on.
     */
    private final void addAddresses(VpnService.Builder builder, RoutePrefixIterator iterator) {
        while (iterator.hasNext()) {
            RoutePrefix next = iterator.next();
            String address = next.address();
            int prefix = next.prefix();
            Object result;
            try {
                result = builder.addAddress(address, prefix);
            } catch (Throwable th) {
                result = new ErrorWrapper(th);
            }
            Throwable error = ResultUnwrapper.exceptionOrNull(result);
            if (error != null) {
                String message = error.getMessage();
                DiagnosticLog.log("WARN", "sing_box_add_address_failed address=" + address + '/' + prefix + " error=" + message);
            }
        }
    }

    /**
     * Adds every route from the first iterator, then every route from the second. Each is logged
     * on success, and a failure is logged and skipped.
     */
    private final void addRoutes(VpnService.Builder builder, RoutePrefixIterator primaryRoutes, RoutePrefixIterator includeRoutes) {
        while (primaryRoutes.hasNext()) {
            RoutePrefix next = primaryRoutes.next();
            String address = next.address();
            int prefix = next.prefix();
            Object result;
            try {
                builder.addRoute(address, prefix);
                DiagnosticLog.log("INFO", "sing_box_add_route route=" + address + '/' + prefix);
                result = Success.INSTANCE;
            } catch (Throwable th) {
                result = new ErrorWrapper(th);
            }
            Throwable error = ResultUnwrapper.exceptionOrNull(result);
            if (error != null) {
                DiagnosticLog.log("WARN", "sing_box_add_route_failed route=" + address + '/' + prefix + " error=" + error.getMessage());
            }
        }
        while (includeRoutes.hasNext()) {
            RoutePrefix next2 = includeRoutes.next();
            String address2 = next2.address();
            int prefix2 = next2.prefix();
            Object result;
            try {
                builder.addRoute(address2, prefix2);
                DiagnosticLog.log("INFO", "sing_box_add_route route=" + address2 + '/' + prefix2);
                result = Success.INSTANCE;
            } catch (Throwable th2) {
                result = new ErrorWrapper(th2);
            }
            Throwable error = ResultUnwrapper.exceptionOrNull(result);
            if (error != null) {
                String message = error.getMessage();
                DiagnosticLog.log("WARN", "sing_box_add_route_failed route=" + address2 + '/' + prefix2 + " error=" + message);
            }
        }
    }

    private final void addDnsServers(VpnService.Builder builder, StringBox dnsServer) {
        for (String str : (List<String>) CollectionUtils.listOf(new String[]{"1.1.1.1", "9.9.9.9"})) {
            Object result;
            try {
                result = builder.addDnsServer(str);
            } catch (Throwable th) {
                result = new ErrorWrapper(th);
            }
            Throwable error = ResultUnwrapper.exceptionOrNull(result);
            if (error != null) {
                DiagnosticLog.log("WARN", "sing_box_add_dns_failed server=" + str + " error=" + error.getMessage());
            }
        }
    }

    private final void addRequiredDefaultRoutes(VpnService.Builder builder) {
        Object result;
        for (ConfigEntry configEntry : (List<ConfigEntry>) CollectionUtils.singletonList(new ConfigEntry("0.0.0.0", Integer.valueOf(0)))) {
            String route = (String) configEntry.first;
            int intValue = ((Number) configEntry.second).intValue();
            try {
                builder.addRoute(route, intValue);
                DiagnosticLog.log("INFO", "sing_box_add_required_default_route route=" + route + '/' + intValue);
                result = Success.INSTANCE;
            } catch (Throwable th) {
                result = new ErrorWrapper(th);
            }
            Throwable error = ResultUnwrapper.exceptionOrNull(result);
            if (error != null) {
                String message = error.getMessage();
                DiagnosticLog.log("WARN", "sing_box_add_required_default_route_failed route=" + route + '/' + intValue + " error=" + message);
            }
        }
    }

    /**
     * Copies a libbox StringIterator into a list, consuming the iterator.
     */
    private final List<String> iterateStrings(StringIterator iterator) {
        ArrayList arrayList = new ArrayList();
        while (iterator.hasNext()) {
            String next = iterator.next();
            arrayList.add(next);
        }
        return arrayList;
    }

    /**
     * Looks up an interface index by name. Blank names, unknown interfaces and lookup errors all
     * give 0.
     */
    private final int interfaceIndex(String name) {
        if (StringUtils.isBlank(name)) {
            return 0;
        }
        Object result;
        try {
            NetworkInterface byName = NetworkInterface.getByName(name);
            result = Integer.valueOf(byName == null ? 0 : byName.getIndex());
        } catch (Throwable th) {
            result = new ErrorWrapper(th);
        }
        if (result instanceof ErrorWrapper) {
            result = 0;
        }
        return ((Number) result).intValue();
    }

    /**
     * Tells the listener the active network's interface name and index. With no active network or
     * link properties, the name is "" and the index 0.
     */
    private final void publishDefaultInterface(InterfaceUpdateListener listener) {
        String str;
        Network activeNetwork = this.connectivityManager.getActiveNetwork();
        LinkProperties linkProperties = null;
        if (activeNetwork != null) {
            linkProperties = this.connectivityManager.getLinkProperties(activeNetwork);
        }
        if (linkProperties == null || (str = linkProperties.getInterfaceName()) == null) {
            str = "";
        }
        int interfaceIndex = interfaceIndex(str);
        DiagnosticLog.log("INFO", "sing_box_default_interface_update name=" + str + " index=" + interfaceIndex);
        listener.updateDefaultInterface(str, interfaceIndex, this.connectivityManager.isActiveNetworkMetered(), false);
    }

    /**
     * Uid -1 with no packages stands for "owner unknown".
     */
    private final ConnectionOwner unknownConnectionOwner() {
        ConnectionOwner connectionOwner = new ConnectionOwner();
        connectionOwner.setUserId(-1);
        connectionOwner.setUserName("");
        connectionOwner.setProcessPath("");
        connectionOwner.setAndroidPackageNames(new ListStringIterator(EmptyList.INSTANCE));
        return connectionOwner;
    }

    // Default-argument constructor: bit 2 of the mask leaves the underlying network unset.
    public SingBoxAndroidPlatform(VpnService service, ConnectionSpec underlyingNetwork, int mask, DefaultConstructorMarker marker) {
        this(service, (mask & 2) != 0 ? null : underlyingNetwork);
    }
}

/*
 * Static helpers pick a non-VPN underlying network for a VPN service. isUsableNetwork filters
 * candidates, getActiveNetwork prefers the system's active network or sorts the rest,
 * openHttpConnection and selectUnderlyingNetwork build on that choice, and describeNetwork formats
 * a network for log lines. The same class also serves, through its instances, as a MessageDigest
 * source, a component factory whose output depends on kind, a message-info source for
 * GeneratedMessage types, and a DNS resolver. The static methods share no state beyond what
 * ConnectivityManager reports on each call.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.view.View;

import com.google.android.material.shape.AbsoluteCornerSize;

import com.allalia.mobile.app.AllaLiaVpnService;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.Provider;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One class serves several roles chosen by kind. e returns a DependencyConsumer only for kind
 * 13 and a ClientOptions for every other kind.
 */
public final class NetworkUtils
        implements MessageInfoSource, HostResolver, CipherSource, ComponentFactory {

    /**
     * Shared instances of kind 2 and kind 3. In the code here, kind only matters in create, where
     * every kind except 13 builds a ClientOptions.
     */
    public static final NetworkUtils NONE = new NetworkUtils(2);
    public static final NetworkUtils ANY = new NetworkUtils(3);

    public static NetworkUtils sInstance;
    public final int kind;

    @Override
    public Object getInstance(String algorithm, Provider provider) {
        // A null provider falls back to the default provider lookup. Any exception, including a
        // checked NoSuchAlgorithmException, escapes unchanged through rethrow$ even though the
        // method declares none.
        try {
            if (provider == null) {
                return MessageDigest.getInstance(algorithm);
            }
            return MessageDigest.getInstance(algorithm, provider);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public Object create(ComponentContainer container) {
        switch (this.kind) {
            case 13: {
                // Kind 13 receives a provider for Dependency rather than a resolved instance.
                // Every other kind takes the container's Context.
                return new DependencyConsumer(container.getProvider(Dependency.class));
            }
        }
        return new ClientOptions((Context) container.get(Context.class));
    }

    @Override
    public RawMessageInfo messageInfoFor(Class messageType) {
        // Only GeneratedMessage subclasses are handled. The default instance is looked up by class
        // and the result of its dynamicMethod call is cast to RawMessageInfo. On failure, or for
        // any other type, a failure helper is called and null is returned if that helper returns.
        if (GeneratedMessage.class.isAssignableFrom(messageType)) {
            try {
                return (RawMessageInfo) GeneratedMessage.getDefaultInstance(messageType.asSubclass(
                        GeneratedMessage.class)).dynamicMethod(3, null);
            } catch (Exception e) {
                Errors.fail("Unable to get message info for " + messageType.getName(), e);
                return null;
            }
        }
        Checks2.fail("Unsupported message type: " + messageType.getName());
        return null;
    }

    @Override
    public boolean isSupported(Class messageType) {
        // Uses the same test as the guard in messageInfoFor, so a type reported as supported
        // reaches the lookup branch there.
        return GeneratedMessage.class.isAssignableFrom(messageType);
    }

    public NetworkUtils(int kind) {
        this.kind = kind;
    }
    public NetworkUtils(View view) {
        this.kind = 11;
        // API 30 (R) and newer build a ModernInsetsController for the view; older releases build
        // an Initializer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            new ModernInsetsController(view);
        } else {
            new Initializer(view);
        }
    }

    /**
     * Validation adds 100, and the first matching transport adds 40 for ethernet, 30 for wifi or
     * 20 for cellular, checked in that order. For example, validated wifi scores 130, validated
     * cellular 120 and unvalidated ethernet 40, so validation outweighs transport. A network that
     * is both ethernet and wifi scores only the 40. Missing capabilities score 0.
     */
    public static final int getTransportScore(ConnectivityManager cm, Network network) {
        NetworkCapabilities caps = cm.getNetworkCapabilities(network);
        if (caps == null) return 0;
        int score = 0;
        // Validated networks are strongly preferred.
        if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            score += 100;
        }
        // Ethernet ranks above wifi, wifi above cellular.
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            score += 40;
        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            score += 30;
        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            score += 20;
        }
        return score;
    }
    /**
     * Choose a non-VPN network for the underlying internet path.
     *
     * <p>The active network is used when it is usable; otherwise the usable networks are sorted
     * and the first one is chosen.
     */
    public static Network getActiveNetwork(Context context) {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        // Without a ConnectivityManager there is nothing to choose from, so callers get null and
        // take their fallback paths.
        if (cm == null) return null;
        Network active = cm.getActiveNetwork();
        // A usable active network wins outright, even if another candidate would sort ahead of it.
        if (active != null && isUsableNetwork(cm, active)) return active;
        ArrayList<Network> candidates = new ArrayList<>();
        for (Network network : cm.getAllNetworks()) {
            if (isUsableNetwork(cm, network)) {
                candidates.add(network);
            }
        }
        // Sort to choose the best available path.
        ComparatorDelegate comparator = new ComparatorDelegate(0, cm);
        // With no usable candidates the sorted list is empty and firstOrNull yields null.
        return (Network)Bytes.firstOrNull(Bytes.sortedWith(candidates, new CandidateComparator(comparator, cm)));
    }

    public static NetworkUtils createCalendarItemStyle(Context context, int styleResId) {
        // A style id of 0 is rejected before any attributes are read.
        ArgumentChecks.checkArgument("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0);
        TypedArray array = context.obtainStyledAttributes(styleResId, Styleables.calendarItem);
        // The Rect constructor order is left, top, right, bottom, so attribute 0 is left, 2 is
        // top, 1 is right and 3 is bottom. Missing attributes default to 0.
        Rect insets = new Rect(
                array.getDimensionPixelOffset(0, 0),
                array.getDimensionPixelOffset(2, 0),
                array.getDimensionPixelOffset(1, 0),
                array.getDimensionPixelOffset(3, 0));
        // Read the remaining style attributes; only the insets are checked.
        ResourceUtils.getColorStateList(context, array, 4);
        ResourceUtils.getColorStateList(context, array, 9);
        ResourceUtils.getColorStateList(context, array, 7);
        array.getDimensionPixelSize(8, 0);
        ShapeModel.builder(context, array.getResourceId(5, 0), array.getResourceId(6, 0),
                new AbsoluteCornerSize(0.0F)).build();
        // The TypedArray is recycled after the last read. The inset checks after this use only the
        // Rect copy.
        array.recycle();
        NetworkUtils style = new NetworkUtils(5);
        ArgumentChecks.checkNonNegative(insets.left);
        ArgumentChecks.checkNonNegative(insets.top);
        ArgumentChecks.checkNonNegative(insets.right);
        ArgumentChecks.checkNonNegative(insets.bottom);
        // The returned object has kind 5. Negative inset values are rejected through
        // checkNonNegative before it is returned.
        return style;
    }

    /**
     * A network qualifies only when it has the INTERNET capability, carries no VPN transport, and
     * uses cellular, wifi or ethernet. For example, a Bluetooth-only network or any VPN is
     * rejected, so getActiveNetwork never returns a VPN.
     */
    public static boolean isUsableNetwork(ConnectivityManager cm, Network network) {
        NetworkCapabilities caps = cm.getNetworkCapabilities(network);
        if (caps == null) return false;
        if (!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return false;
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) return false;
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
    }

    /**
     * Return a HttpURLConnection bound to the currently selected underlying network.
     *
     * <p>If no usable network is available, or opening the bound connection fails, callers
     * receive a normal unbound connection.
     */
    public static HttpURLConnection openHttpConnection(Context context, URL url)
            throws IOException {
        Network network = getActiveNetwork(context);
        if (network != null) {
            Object result;
            try {
                // Network.openConnection ties the connection to that specific network instead of
                // the process default.
                URLConnection connection = network.openConnection(url);
                result = (HttpURLConnection) connection;
            } catch (Throwable error) {
                // Any throwable, including the cast to HttpURLConnection, is captured so that it
                // can be logged and the fallback used instead of propagating.
                result = new ErrorWrapper(error);
            }
            if (!(result instanceof ErrorWrapper)) {
                HttpURLConnection connection = (HttpURLConnection) result;
                DiagnosticLog.log("underlying_http_connection network=", describeNetwork(context, network),
                        " host=", url.getHost(), "INFO");
            }
            Throwable error = ResultUnwrapper.exceptionOrNull(result);
            if (error != null) {
                String message = error.getMessage();
                DiagnosticLog.log("underlying_http_connection_failed host=", url.getHost(), " error=",
                        message == null ? error.getClass().getSimpleName() : message, "WARN");
            }
            HttpURLConnection urlConnection = (HttpURLConnection)
                    ((result instanceof ErrorWrapper) ? null : result);
            // Only a successful bound connection returns here. A failure falls through to the
            // unbound connection below.
            if (urlConnection != null) return urlConnection;
        } else {
            DiagnosticLog.log("WARN",
                    "underlying_http_connection_no_network host=" + url.getHost());
        }
        // This connection is not bound to any particular Network. IOException from this call
        // propagates to the caller.
        URLConnection fallback = url.openConnection();
        HttpURLConnection urlConnection = (HttpURLConnection) fallback;
        return urlConnection;
    }

    /**
     * Select the current underlying non-VPN network and describe it.
     *
     * <p>Returns null when no usable network is available or the selection fails.
     */
    public static ConnectionSpec selectUnderlyingNetwork(AllaLiaVpnService service) {
        // Each missing piece (manager, network, capabilities) returns null without logging. Only a
        // failure while building the spec is logged.
        ConnectivityManager cm = service.getSystemService(ConnectivityManager.class);
        if (cm == null) return null;
        Network network = getActiveNetwork(service);
        if (network == null) return null;
        NetworkCapabilities caps = cm.getNetworkCapabilities(network);
        if (caps == null) return null;
        Object result;
        try {
            // Metered is the absence of NOT_METERED. requireNonNull turns a null socket factory
            // into an exception, which is caught below and becomes a null result.
            result = new ConnectionSpec(
                    network,
                    Objects.requireNonNull(network.getSocketFactory()),
                    describeNetwork(service, network),
                    caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR),
                    !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED));
        } catch (Throwable error) {
            result = new ErrorWrapper(error);
        }
        Throwable error = ResultUnwrapper.exceptionOrNull(result);
        if (error != null) {
            String message = error.getMessage();
            DiagnosticLog.log("WARN", "underlying_network_select_failed "
                    + (message == null ? error.getClass().getSimpleName() : message));
        }
        return (ConnectionSpec) ((result instanceof ErrorWrapper) ? null : result);
    }

    public static String describeActiveNetwork(AllaLiaVpnService service) {
        Network network = getActiveNetwork(service);
        // When no network is usable the description is "none".
        return describeNetwork(service, network);
    }

    public static String describeNetwork(Context context, Network network) {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        if (cm == null || network == null) return "none";
        NetworkCapabilities caps = cm.getNetworkCapabilities(network);
        LinkProperties link = cm.getLinkProperties(network);
        MutableList names = CollectionUtils.createWithCapacity();
        // Transports are listed in a fixed order and joined with "+", with "other" when none
        // match. For example, validated unmetered wifi on wlan0 gives
        // "wifi/wlan0/metered=false/validated=true".
        if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) names.add("cellular");
        if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) names.add("wifi");
        if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) names.add("ethernet");
        if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) names.add("vpn");
        MutableList finalNames = CollectionUtils.finishOrEmpty(names);
        String transports = Bytes.joinToString(finalNames.isEmpty() ? CollectionUtils.listOf("other") : finalNames,
                "+", null, null, null, 62);
        String iface = link != null && link.getInterfaceName() != null ? link.getInterfaceName() : "no-iface";
        // Missing capabilities count as metered and unvalidated, the cautious reading.
        boolean metered = caps == null || !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        boolean validated = caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        return transports + "/" + iface + "/metered=" + metered + "/validated=" + validated;
    }

    /**
     * Resolves all addresses of the given host.
     * @param source host name to look up
     * @return the resolved addresses
     */
    @Override
    public List lookup(String source) {
        try {
            try {
                // A NullPointerException from the system lookup is turned into an
                // UnknownHostException with the NPE as its cause. Callers therefore see a lookup
                // failure rather than a crash type. Both exception types then leave through
                // rethrow$.
                InetAddress[] all = InetAddress.getAllByName(source);
                return ArrayUtils.toList(all);
            } catch (NullPointerException e) {
                Throwable unknownHostException = new UnknownHostException("Broken system behaviour for dns lookup of " + source);
                unknownHostException.initCause((Throwable)e);
                throw unknownHostException;
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Erasure makes the cast unchecked, so the original throwable is thrown as-is without being
     * declared. The RuntimeException return type lets call sites write "throw rethrow$(...)" so
     * the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T)th;
    }

    /**
     * An empty second map returns the first map untouched. Otherwise a frozen first map is never
     * written to: an empty one is replaced by a new map, a non-empty one by a copy marked mutable.
     * A mutable first map is filled in place and returned. For example, frozen {a=1} merged with
     * {b=2} returns a new map and leaves the original as it was.
     */
    public static final FrozenMap mergeMaps(Object base, Object extra) {
        FrozenMap first = (FrozenMap)base;
        FrozenMap second = (FrozenMap)extra;
        if (!second.isEmpty()) {
            FrozenMap mutableExtras = first;
            if (!mutableExtras.mutable) {
                if (mutableExtras.isEmpty()) {
                    FrozenMap copy = new FrozenMap();
                    mutableExtras = copy;
                } else {
                    FrozenMap copy = new FrozenMap(mutableExtras);
                    copy.mutable = true;
                    mutableExtras = copy;
                }
            }
            mutableExtras.checkMutable();
            if (!second.isEmpty()) {
                mutableExtras.putAll(second);
            }
            return mutableExtras;
        }
        return first;
    }
}

package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.CamcorderProfile;
import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.internal.ViewUtils;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

public final class RouteQuality implements Transformer, InsetsListener, ProfileSource, ResourceIdSource, ComponentFactory {
    public static final RouteQuality TYPE_ONE = new RouteQuality(1);
    public static final RouteQuality TYPE_TWO = new RouteQuality(2);
    public static final RouteQuality TYPE_THREE = new RouteQuality(3);
    public final int mode;

    public RouteQuality(int mode) {
        this.mode = mode;
    }

    public static ArrayList protocolNames(List list) {
        list.getClass();
        ArrayList arrayList = new ArrayList();
        final Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Object next;
            final Object o = next = iterator.next();
            // HTTP_1_0 entries are dropped; all other protocols keep their order.
            if ((Protocol) o != Protocol.HTTP_1_0) {
                arrayList.add(next);
            }
        }
        final ArrayList names = new ArrayList(SequenceUtils.sizeOrDefault(arrayList));
        final Iterator iterator2 = arrayList.iterator();
        while (iterator2.hasNext()) {
            Object next2 = iterator2.next();
            names.add(((Protocol) next2).protocolName);
        }
        return names;
    }

    /**
     * Writes each protocol name prefixed by its length.
     */
    public static byte[] encodeProtocolNames(List protocols) throws EOFException {
        protocols.getClass();
        final DataBuffer buffer = new DataBuffer();
        protocols = protocolNames(protocols);
        final Iterator iterator = protocols.iterator();
        while (iterator.hasNext()) {
            final String str = (String) iterator.next();
            // Each name is one length byte then its UTF-8 text, so a name "ab" becomes 0x02 'a'
            // 'b'.
            buffer.writeByte(str.length());
            buffer.writeUtf8(str);
        }
        return buffer.readByteArray(buffer.size);
    }

    public static boolean isDalvik() {
        return "Dalvik".equals(System.getProperty("java.vm.name"));
    }

    public static RouteStats loadRouteStats(final Context context, final String str, final String str2, final String ssid) {
        str.getClass();
        str2.getClass();
        ssid.getClass();
        // The key must stay str|str2|ssid, the same prefix saveRouteStats writes.
        final SharedPreferences sharedPreferences = context.getSharedPreferences("route_quality_v1", 0);
        final StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append('|');
        sb.append(str2);
        sb.append('|');
        sb.append(ssid);
        final String string = sb.toString();
        final long currentTimeMillis = System.currentTimeMillis();
        final long n = sharedPreferences.getLong(string.concat("/time"), 0L);
        // Stored stats are only used for six hours.
        final long round = Math.round(6.0 * 60 * 60 * 1.0E3);
        // The window is 21,600,000 ms inclusive; a negative age from a clock set back also gives
        // zeroed stats.
        if (0L <= currentTimeMillis - n && currentTimeMillis - n < round + 1L) {
            return new RouteStats(sharedPreferences.getInt(string.concat("/n"), 0), (double) sharedPreferences.getFloat(string.concat("/rtt"), 0.0f), (double) sharedPreferences.getFloat(string.concat("/jitter"), 0.0f), (double) sharedPreferences.getFloat(string.concat("/loss"), 0.0f), (double) sharedPreferences.getFloat(string.concat("/failures"), 0.0f));
        }
        return new RouteStats(0, 0.0, 0.0, 0.0, 0.0);
    }

    /**
     * Bits 0x10, 0x20 and 0x40 of the mask select the default values of the
     * success flag, the round-trip time and the failure increment.
     */
    public static void saveRouteStats(final Context context, final String str, final String str2, final String str3, final Boolean succeeded, final long rtt, final int mask) {
        // One shared lock makes load, update and store atomic against other saves, so concurrent
        // updates are not lost.
        final RouteQuality lock = TYPE_TWO;
        Boolean success = succeeded;
        long rttValue = rtt;
        // A set bit overrides the argument: 0x10 turns the call into a failure-count-only update.
        if ((mask & 0x10) != 0x0) {
            success = null;
        }
        if ((mask & 0x20) != 0x0) {
            rttValue = 0L;
        }
        final int failureIncrement = (mask & 0x40) != 0x0 ? 0 : 1;
        synchronized (lock) {
            str.getClass();
            str3.getClass();
            final RouteStats loadRouteStats = loadRouteStats(context, str, str2, str3);
            final RouteStats updated;
            if (success != null) {
                final boolean booleanValue = success;
                final double c = loadRouteStats.jitter;
                final double b2 = loadRouteStats.rtt;
                final int a2 = loadRouteStats.samples;
                double n4;
                // The first sample takes the new rtt outright; later ones blend 20%, e.g. 100 and
                // 150 give 110.
                if (a2 == 0) {
                    n4 = 1.0;
                }
                else {
                    n4 = 0.2;
                }
                double n5;
                if (booleanValue) {
                    n5 = b2 + (rttValue - b2) * n4;
                }
                else {
                    n5 = b2;
                }
                double n6;
                // Jitter needs a previous rtt, so it starts only from the second success and uses
                // the old average.
                if (booleanValue && a2 > 0) {
                    n6 = 0.8 * c + 0.2 * Math.abs(rttValue - b2);
                }
                else {
                    n6 = c;
                }
                // Loss decays by the same weight and gains it on failure, e.g. 0.5 after a failure
                // becomes 0.6.
                final double c2 = (1.0 - n4) * loadRouteStats.loss;
                double n7 = n4;
                if (booleanValue) {
                    n7 = 0.0;
                }
                final double n8 = c2 + n7;
                final double e = loadRouteStats.failures;
                double n9;
                if (booleanValue) {
                    // Successes shrink the failure score by 10%; a failed sample leaves it
                    // unchanged here.
                    n9 = 0.9 * e;
                }
                else {
                    n9 = e;
                }
                updated = new RouteStats(a2 + 1, n5, n6, n8, n9);
            }
            else {
                // With no success flag, samples and averages stay put and only failures grows, by
                // 0 or 1.
                updated = new RouteStats(loadRouteStats.samples, loadRouteStats.rtt, loadRouteStats.jitter, loadRouteStats.loss, loadRouteStats.failures + failureIncrement);
            }
            final StringBuilder sb = new StringBuilder();
            sb.append(str);
            sb.append('|');
            sb.append(str2);
            sb.append('|');
            sb.append(str3);
            final String string = sb.toString();
            // The timestamp is refreshed on every save, restarting the six-hour window; doubles
            // are stored as floats.
            context.getSharedPreferences("route_quality_v1", 0).edit().putLong(string.concat("/time"), System.currentTimeMillis()).putInt(string.concat("/n"), updated.samples).putFloat(string.concat("/rtt"), (float) updated.rtt).putFloat(string.concat("/jitter"), (float) updated.jitter).putFloat(string.concat("/loss"), (float) updated.loss).putFloat(string.concat("/failures"), (float) updated.failures).apply();
        }
    }

    @Override
    public Object apply(Object input) {
        // Every mode returns the input cast, so a non-byte[] input throws ClassCastException.
        switch (this.mode) {
            case 3:
                return (byte[]) input;
            default:
                return (byte[]) input;
        }
    }

    @Override
    public int getResourceId(final Context context, final String s) {
        return ModuleLoader.resolveId(context, s);
    }

    @Override
    public int getResourceIdOrDefault(final Context context, final String s, final boolean b) {
        return ModuleLoader.resolveIdOrDefault(context, s, b);
    }

    @Override
    public CamcorderProfile getCamcorderProfile(final int n, final int n2) {
        return CamcorderProfile.get(n, n2);
    }

    @Override
    public boolean hasCamcorderProfile(final int n, final int n2) {
        return CamcorderProfile.hasProfile(n, n2);
    }

    @Override
    public Object create(final ComponentContainer provider3) {
        final SharedComponent component = (SharedComponent) provider3.get(SharedComponent.class);
        final Class<SessionRegistry> registryClass = SessionRegistry.class;
        synchronized (registryClass) {
            final SessionKey key = new SessionKey();
            synchronized (registryClass) {
                // Created lazily under the SessionRegistry class lock; the nested lock on the same
                // class is reentrant.
                if (SessionRegistry.cache == null) {
                    SessionRegistry.cache = new KeyedCache(1);
                }
                final ControlSession handle = (ControlSession) SessionRegistry.cache.get(key);
            }
        }
        return new Session(0);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(final View view, final WindowInsetsCompat windowInsets, final ViewUtils.RelativePadding padding) {
        // The passed-in padding is modified in place and keeps its accumulated insets.
        padding.bottom += windowInsets.getSystemWindowInsetBottom();
        final WeakHashMap viewMap = ViewSupport.viewMap;
        // Direction 1 is right-to-left, where the right inset feeds start padding and the left
        // feeds end.
        final boolean b = view.getLayoutDirection() == 1;
        final int b2 = windowInsets.getSystemWindowInsetLeft();
        final int c = windowInsets.getSystemWindowInsetRight();
        padding.start += (b ? c : b2);
        padding.end += (b ? b2 : c);
        view.setPaddingRelative(padding.start, padding.top, padding.end, padding.bottom);
        return windowInsets;
    }
}

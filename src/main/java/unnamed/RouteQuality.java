/*
 * Gathers unrelated helpers in one class: building and length-prefix encoding protocol name lists,
 * keeping per-route quality statistics in SharedPreferences, and small adapters for several
 * interfaces. Route stats live under a key of profileId, networkSignature and candidateId joined
 * by '|', with one preference per field plus a save time. saveRouteStats reads the current stats
 * through loadRouteStats, blends in the new sample and writes every field back while holding a
 * lock on TYPE_TWO. The interface methods mostly delegate to platform or helper calls, and the
 * mode field only feeds apply.
 */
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

public final class RouteQuality implements Transformer, InsetsListener, ProfileSource, ResourceIdSource, ComponentFactory {
    public static final RouteQuality TYPE_ONE = new RouteQuality(1);
    public static final RouteQuality TYPE_TWO = new RouteQuality(2);
    public static final RouteQuality TYPE_THREE = new RouteQuality(3);
    public final int mode;

    public RouteQuality(int mode) {
        this.mode = mode;
    }

    /**
     * Drops every HTTP_1_0 entry, compared by identity, then maps the rest to their protocolName
     * strings in their original order; a null list throws NullPointerException from getClass.
     */
    public static ArrayList protocolNames(List list) {
        list.getClass();
        ArrayList arrayList = new ArrayList();
        final Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (next != Protocol.HTTP_1_0) {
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
            // Each name is written as one length byte followed by its UTF-8 text, so "http/1.1"
            // becomes the byte 8 and then eight characters; the prefix counts chars, which equals
            // the byte count only for ASCII names.
            buffer.writeByte(str.length());
            buffer.writeUtf8(str);
        }
        return buffer.readByteArray(buffer.size);
    }

    public static boolean isDalvik() {
        return "Dalvik".equals(System.getProperty("java.vm.name"));
    }

    public static RouteStats loadRouteStats(final Context context, final String profileId, final String networkSignature, final String candidateId) {
        profileId.getClass();
        networkSignature.getClass();
        candidateId.getClass();
        // The key must stay profileId|networkSignature|candidateId, the same prefix saveRouteStats writes.
        final SharedPreferences sharedPreferences = context.getSharedPreferences("route_quality_v1", Context.MODE_PRIVATE);
        final StringBuilder sb = new StringBuilder();
        sb.append(profileId);
        sb.append('|');
        sb.append(networkSignature);
        sb.append('|');
        sb.append(candidateId);
        final String key = sb.toString();
        final long currentTimeMillis = System.currentTimeMillis();
        final long savedAt = sharedPreferences.getLong(key.concat("/time"), 0L);
        // Stored stats are only used for six hours.
        final long maxAge = Math.round(6.0 * 60 * 60 * 1.0E3);
        // A missing entry reads savedAt as 0, so its age is the whole epoch time and fails the
        // check; a save time in the future gives a negative age and also fails, so stats are
        // discarded when the clock moves back.
        if (0L <= currentTimeMillis - savedAt && currentTimeMillis - savedAt < maxAge + 1L) {
            return new RouteStats(sharedPreferences.getInt(key.concat("/n"), 0), (double) sharedPreferences.getFloat(key.concat("/rtt"), 0.0f), (double) sharedPreferences.getFloat(key.concat("/jitter"), 0.0f), (double) sharedPreferences.getFloat(key.concat("/loss"), 0.0f), (double) sharedPreferences.getFloat(key.concat("/failures"), 0.0f));
        }
        // Stale or absent stats come back as all zeros, and zero samples makes saveRouteStats
        // treat the next sample as the first.
        return new RouteStats(0, 0.0, 0.0, 0.0, 0.0);
    }

    /**
     * Bits 0x10, 0x20 and 0x40 of the mask select the default values of the
     * success flag, the round-trip time and the failure increment.
     */
    public static void saveRouteStats(final Context context, final String profileId, final String networkSignature, final String candidateId, final Boolean succeeded, final long rtt, final int mask) {
        final RouteQuality lock = TYPE_TWO;
        Boolean success = succeeded;
        long rttValue = rtt;
        if ((mask & 0x10) != 0x0) {
            success = null;
        }
        if ((mask & 0x20) != 0x0) {
            rttValue = 0L;
        }
        // Unless bit 0x40 is set, a call without a success flag adds one failure; mask 0x10, for
        // example, discards the given flag and takes that path.
        final int failureIncrement = (mask & 0x40) != 0x0 ? 0 : 1;
        // Load, update and store all happen inside this block; without it, two saves for the same
        // key could both read the old stats and one update would be lost.
        synchronized (lock) {
            profileId.getClass();
            candidateId.getClass();
            final RouteStats previous = loadRouteStats(context, profileId, networkSignature, candidateId);
            final RouteStats updated;
            if (success != null) {
                final boolean sampleSucceeded = success;
                final double oldJitter = previous.jitter;
                final double oldRtt = previous.rtt;
                final int samples = previous.samples;
                double weight;
                // The first sample gets full weight and later ones get 0.2: an rtt of 0 and a
                // sample of 120 gives 120, and a second sample of 220 then gives 120 + 100 * 0.2 =
                // 140.
                if (samples == 0) {
                    weight = 1.0;
                }
                else {
                    weight = 0.2;
                }
                double newRtt;
                if (sampleSucceeded) {
                    newRtt = oldRtt + (rttValue - oldRtt) * weight;
                }
                else {
                    newRtt = oldRtt;
                }
                double newJitter;
                // Jitter compares the sample with the old average, before it moved: old jitter 10,
                // old rtt 120 and sample 220 give 8 + 20 = 28; the first sample leaves jitter
                // unchanged.
                if (sampleSucceeded && samples > 0) {
                    newJitter = 0.8 * oldJitter + 0.2 * Math.abs(rttValue - oldRtt);
                }
                else {
                    newJitter = oldJitter;
                }
                // Loss is a moving rate: each sample decays it by 1 - weight and a failed one adds
                // weight, so a first failure sets it to 1.0 and a later success brings it down to
                // 0.8.
                final double decayedLoss = (1.0 - weight) * previous.loss;
                double lossGain = weight;
                if (sampleSucceeded) {
                    lossGain = 0.0;
                }
                final double newLoss = decayedLoss + lossGain;
                final double oldFailures = previous.failures;
                double newFailures;
                // The failures score only decays here, by 0.9 on a success; it grows only in the
                // branch without a flag below.
                if (sampleSucceeded) {
                    newFailures = 0.9 * oldFailures;
                }
                else {
                    newFailures = oldFailures;
                }
                updated = new RouteStats(samples + 1, newRtt, newJitter, newLoss, newFailures);
            }
            else {
                // Without a flag, the sample count, rtt, jitter and loss are kept and
                // failureIncrement (0 or 1) is added to failures.
                updated = new RouteStats(previous.samples, previous.rtt, previous.jitter, previous.loss, previous.failures + failureIncrement);
            }
            final StringBuilder sb = new StringBuilder();
            sb.append(profileId);
            sb.append('|');
            sb.append(networkSignature);
            sb.append('|');
            sb.append(candidateId);
            final String key = sb.toString();
            // Doubles are stored as floats, so values lose precision on the next load; apply()
            // updates the in-memory preferences at once and writes them to disk later.
            context.getSharedPreferences("route_quality_v1", Context.MODE_PRIVATE).edit().putLong(key.concat("/time"), System.currentTimeMillis()).putInt(key.concat("/n"), updated.samples).putFloat(key.concat("/rtt"), (float) updated.rtt).putFloat(key.concat("/jitter"), (float) updated.jitter).putFloat(key.concat("/loss"), (float) updated.loss).putFloat(key.concat("/failures"), (float) updated.failures).apply();
        }
    }

    @Override
    public Object apply(Object input) {
        // Every mode returns the input cast to byte[]; input of any other type throws
        // ClassCastException.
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
    public Object create(final ComponentContainer container) {
        final SharedComponent component = (SharedComponent) container.get(SharedComponent.class);
        final Class<SessionRegistry> registryClass = SessionRegistry.class;
        // The cache is created lazily under the SessionRegistry class lock, so concurrent callers
        // cannot each install their own.
        synchronized (registryClass) {
            final SessionKey key = new SessionKey();
            synchronized (registryClass) {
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
        padding.bottom += windowInsets.getSystemWindowInsetBottom();
        // In RTL layouts the right inset goes to start and the left inset to end: left 10 and
        // right 0 in RTL add 0 to start and 10 to end.
        final boolean rightToLeft = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        final int leftInset = windowInsets.getSystemWindowInsetLeft();
        final int rightInset = windowInsets.getSystemWindowInsetRight();
        padding.start += (rightToLeft ? rightInset : leftInset);
        padding.end += (rightToLeft ? leftInset : rightInset);
        view.setPaddingRelative(padding.start, padding.top, padding.end, padding.bottom);
        return windowInsets;
    }
}

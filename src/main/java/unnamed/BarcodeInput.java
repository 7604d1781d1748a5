/*
 * Throttles fetch requests per key, allowing one every 30 seconds, and runs each allowed fetch on
 * a background executor. The constructor starts two background loads and looks up an optional
 * module version. A request records its time, takes the event's metadata and a token, and hands
 * them to a FetchTask. The token comes from the primary loader when it has a value, otherwise from
 * TokenProvider under the module name.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class BarcodeInput {
    public static ModuleInfo barcodeModule;
    public static final ModuleMap optionalModules;
    public final HashMap<RequestKey, Long> lastRequestTimes = new HashMap<>();
    public final HashMap lastRequestKeys = new HashMap<>();
    public final String packageName;
    public final String installId;
    public final ClientOptions options;
    public final ModuleListener client;
    public final String moduleName;
    public final OptionalValue primaryLoader;
    public final OptionalValue fallbackLoader;
    public final int moduleVersion;

    public BarcodeInput(Context context, ClientOptions clientOptions, ModuleListener moduleListener, String moduleName) {
        this.packageName = context.getPackageName();
        this.installId = PackageUtils.getInstallId(context);
        this.options = clientOptions;
        this.client = moduleListener;
        this.moduleName = moduleName;
        this.primaryLoader = BackgroundTasks.getInstance().submit(new CallableTask(3, this));
        this.fallbackLoader = BackgroundTasks.getInstance().submit(new ProviderTask(clientOptions, 2));
        ModuleMap map = optionalModules;
        // Names absent from optionalModules get -1, so a missing module is stored as a version
        // value rather than causing a failure.
        this.moduleVersion = map.containsKey(moduleName) ? ModuleLoader.getModuleVersion(context, (String) map.get(moduleName), false) : -1;
    }

    /**
     * Nearest-rank percentile over a list the caller has already sorted: size 10 with p=90 gives
     * ceil(9.0)=9, so index 8 is used; p=0 gives index max(-1,0)=0. An empty list throws
     * IndexOutOfBoundsException.
     */
    public static long percentile(ArrayList arrayList, double p) {
        double d = (p / 100.0d) * arrayList.size();
        int ceil = (int) Math.ceil(d);
        return ((Long) arrayList.get(Math.max(ceil - 1, 0))).longValue();
    }

    public final void request(BarcodeEvent event, RequestKey key) {
        long now = SystemClock.elapsedRealtime();
        // Because isThrottled is true when the key is free, the early return drops calls made
        // within the window.
        if (!isThrottled(key, now)) {
            return;
        }
        // The time is stored before the fetch runs, so a fetch that fails still blocks the same
        // key for 30 seconds.
        this.lastRequestTimes.put(key, now);
        Metadata metadata = event.getMetadata();
        String token = getToken();
        FetchTask fetchTask = new FetchTask(this, metadata, key, token);
        BackgroundExecutor.INSTANCE.execute(fetchTask);
    }

    public final String getToken() {
        if (this.primaryLoader.isPresent()) {
            return (String) this.primaryLoader.get();
        }
        String str = this.moduleName;
        return TokenProvider.instance.getToken(str);
    }

    // True when no request for this key was made within the last 30 seconds
    public final boolean isThrottled(RequestKey key, long l) {
        // The elapsedRealtime values are monotonic; exactly 30000 ms later still counts as recent
        // because the test is strictly greater.
        return this.lastRequestTimes.get(key) == null || l - this.lastRequestTimes.get(key).longValue() > 30000L;
    }

    static {
        Object[] objArr = {"optional-module-barcode", "com.google.android.gms.vision.barcode"};
        for (int i = 0; i < 2; i++) {
            // Fails fast at class load if either entry is null.
            Objects.requireNonNull(objArr[i]);
        }
        optionalModules = new ModuleMap(objArr, 0);
    }
}

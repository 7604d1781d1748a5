/*
 * Builds a BarcodeInput client for a named module.
 */
package unnamed;

import android.content.Context;

public abstract class ModuleNames {
    /**
     * The library client of the named module, in the app context. Its model events are written to
     * the debug log only.
     */
    public static BarcodeInput inputFor(final String moduleName) {
        // Read at call time, so DiagnosticsClient.appContext must already be set.
        Context context = DiagnosticsClient.appContext;
        ModuleListener listener = new ModuleListener() {
            @Override
            public void onEvent(Metadata event, RequestKey key, String version) {
                // The listener captures moduleName, so each line names the module that raised the
                // event.
                AppLog.debug("MLKit", moduleName + " " + version + " " + key + " " + event);
            }
        };
        return new BarcodeInput(context, new ClientOptions(context), listener, moduleName);
    }
}

/*
 * Fetches font info from the font provider for a request. The owner can cancel delivery by
 * clearing the callback under a private lock.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.core.provider.FontsContractCompat.FontFamilyResult;
import androidx.core.provider.FontsContractCompat.FontInfo;

/** Loads the emoji font of a font request for its callback; finish drops the callback. */
public final class FontLoadTask {
    public final Object lock = new Object();
    public final Context context;
    public final FontRequest request;
    public LoadCallback callback;

    public FontLoadTask(Context context, FontRequest request) {
        this.context = context;
        this.request = request;
    }

    /** The first font the provider gives for the request. */
    public final FontInfo fetchFonts() throws PackageManager.NameNotFoundException {
        // The null is the cancellation signal, so a fetch cannot be cancelled once started. A
        // provider package that is not found surfaces as NameNotFoundException.
        FontFamilyResult result = FontsContractCompat.fetchFonts(this.context, null, this.request);
        // Fails both on a non-OK status and on an OK status with no fonts, which guarantees that
        // index 0 below exists. The status code goes into the message.
        if (result.getStatusCode() != FontFamilyResult.STATUS_OK || result.getFonts().length == 0) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        return result.getFonts()[0];
    }

    public final void finish() {
        // Clearing under lock keeps it from interleaving with any code that reads callback under
        // the same lock.
        synchronized (this.lock) {
            this.callback = null;
        }
    }
}

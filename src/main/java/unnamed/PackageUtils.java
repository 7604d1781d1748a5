/*
 * Reads the app's own package info with no extra flags and turns either a missing version name or
 * a missing package into an empty string, so callers never get null.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public abstract class PackageUtils {
    /** The version name of the installed app, or "" when the package manager has none. */
    public static String getInstallId(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

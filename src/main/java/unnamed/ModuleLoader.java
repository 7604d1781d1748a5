/*
 * Static helpers over Play services DynamiteModule.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

/** Versions of the modules that Play services can load into the app. */
public abstract class ModuleLoader {
    public static int getModuleVersion(Context context, String moduleId, boolean forceStaging) {
        // Returns whatever DynamiteModule.zza reports for the module.
        return DynamiteModule.zza(context, moduleId, forceStaging);
    }

    public static int resolveId(Context context, String moduleId) {
        // Reads the module's local version instead of the remote one.
        return DynamiteModule.getLocalVersion(context, moduleId);
    }

    public static int resolveIdOrDefault(Context context, String moduleId, boolean forceStaging) {
        // Identical to getModuleVersion with the same arguments.
        return getModuleVersion(context, moduleId, forceStaging);
    }
}

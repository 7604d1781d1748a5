/*
 * Resolves a module version by id, with a variant that can force the staging lookup.
 */
package unnamed;

import android.content.Context;

/** Looks up the version of a dynamically loaded module. */
public interface ResourceIdSource {
    int getResourceId(Context context, String moduleId);

    int getResourceIdOrDefault(Context context, String moduleId, boolean forceStaging);
}

/*
 * Stores config JSON text in shared preferences under a per-profile key and reads it back as a
 * JSONObject. save and load always use the application context's preferences.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** The last fetched remote config that gave candidates, per profile, kept for when the network fails. */
public abstract class MobileConfigCache {
    private static String key(String profileId) {
        // Prefixes the profile's storage key, so each profile has its own entry.
        return "mobile_config_cache:" + ConfigUrls.storageKey(profileId);
    }

    public static void save(Context context, String profileId, String json) {
        // apply writes asynchronously, so the value is visible to later loads but may not be on
        // disk yet.
        PrefsProvider.get(context.getApplicationContext()).edit().putString(key(profileId), json).apply();
    }

    /** Null when nothing is cached or the cached text is not a JSON object. */
    public static JSONObject load(Context context, String profileId) {
        String json = PrefsProvider.get(context.getApplicationContext()).getString(key(profileId), null);
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}

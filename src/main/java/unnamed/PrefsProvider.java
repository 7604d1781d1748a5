/*
 * Opens the private preferences file named after the package plus "_preferences", the name the
 * default preferences use, so both access paths share one file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's default preferences: the saved key, strategies, regions and remote config URLs. */
public abstract class PrefsProvider {
    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

}

package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class zb2 extends PrefsProvider {
    public static SharedPreferences a(Context context) {
        return get(context);
    }
}

/*
 * Gets or sets a Configuration's locales through the framework LocaleList API, unwrapping the
 * LocaleListCompat holder when setting.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.LocaleList;

import androidx.core.os.LocaleListCompat;

public abstract class LocaleCompat {
    
    public static LocaleList getLocaleList(Configuration configuration) {
        return configuration.getLocales();
    }

    public static void setLocaleList(Configuration configuration, LocaleListCompat localeHolder) {
        configuration.setLocales((LocaleList) localeHolder.unwrap());
    }
}

package unnamed;

import android.content.res.Configuration;
import android.os.LocaleList;

public abstract class LocaleCompat {
    
    /**
     * Configuration.getLocales and setLocales exist only from API 24.
     */
    public static LocaleList getLocaleList(Configuration configuration) {
        return configuration.getLocales();
    }

    public static void setLocaleList(Configuration configuration, LocaleHolder localeHolder) {
        configuration.setLocales(localeHolder.wrapper.localeList);
    }
}

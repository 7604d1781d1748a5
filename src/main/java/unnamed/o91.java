package unnamed;

import java.util.List;

public abstract class o91 extends StringUtils {
    public static boolean r(CharSequence text) {
        return isBlank(text);
    }

    public static List y(CharSequence text, char[] delimiters, int flags) {
        return split(text, delimiters, flags);
    }

    public static boolean i(CharSequence text, CharSequence other, boolean ignoreCase) {
        return contains(text, other, ignoreCase);
    }

    public static String C(CharSequence text) {
        return trim(text);
    }
}

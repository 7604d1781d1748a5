package unnamed;

import java.util.List;

public abstract class jp extends ListOps {
    public static String l(Iterable elements, CharSequence separator, CharSequence prefix, CharSequence postfix, FailureCallback transform, int flags) {
        return joinToString(elements, separator, prefix, postfix, transform, flags);
    }

    public static List p(int count, Iterable elements) {
        return take(elements, count);
    }
}

/*
 * Set.of makes the set immutable, contains(null) throws NullPointerException, and a duplicate
 * entry would fail when the class loads.
 */
package unnamed;

import java.util.Set;

/** Apps of Russian banks, which work only from a Russian address. */
public abstract class RussianBankPackages {
    public static final Set<String> packages = Set.of(
            "ru.sberbankmobile",
            "com.idamob.tinkoff.android",
            "ru.vtb24.mobilebanking.android",
            "ru.alfabank.mobile.android");
}

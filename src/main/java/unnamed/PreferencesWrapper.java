/*
 * Pairs an int kind with an untyped value, both final.
 */
package unnamed;

/** Holds one value (kind 2: the app's SharedPreferences). */
public final class PreferencesWrapper {
    public final int kind;
    public final Object value;

    public PreferencesWrapper(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}

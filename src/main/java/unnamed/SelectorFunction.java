/*
 * Any kind other than 5 acts as the blank test and returns a Boolean; kind 5 passes null through
 * and otherwise needs a CharSequence.
 */
package unnamed;

/** Steps over scanned values: kind 5 trims a value, kind 7 tells whether a value is null or blank. */
public final class SelectorFunction implements FailureCallback {
    public final int kind;

    public SelectorFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        if (this.kind == 5) {
            return value == null ? null : StringUtils.trim((CharSequence) value);
        }
        return value == null || StringUtils.isBlank((CharSequence) value);
    }
}

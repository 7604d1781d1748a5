/*
 * unsupportedValue returns the exception built by the inherited unsupported helper; it does not
 * throw it.
 */
package unnamed;

public abstract class EncodingErrors extends Errors2 {
    public static RuntimeException unsupportedValue(Object value) {
        return unsupported(value);
    }
}

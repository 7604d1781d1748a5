/*
 * Exposes ResultUnwrapper's exceptionOrNull as a public static helper.
 */
package unnamed;

public abstract class Outcomes extends ResultUnwrapper {
    public static Throwable exceptionOf(Object result) {
        return exceptionOrNull(result);
    }
}

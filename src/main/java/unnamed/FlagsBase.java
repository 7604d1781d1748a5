/*
 * Abstract base that only adds the constant DEFAULT_FLAGS, fixed at zero.
 */
package unnamed;

public abstract class FlagsBase extends AbstractBase {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }
}

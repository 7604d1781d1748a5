/*
 * Abstract base with two empty constructors; the int argument is ignored.
 */
package unnamed;

public abstract class AbstractBase {
    public AbstractBase() {
    }

    public AbstractBase(int i) {
    }
}

/*
 * Stores a fixed parameter count that subclasses pass up and cannot change.
 */
package unnamed;

/** Base of a function object; arity is its number of parameters. */
public abstract class FunctionBase {
    public final int arity;

    public FunctionBase(int arity) {
        this.arity = arity;
    }
}

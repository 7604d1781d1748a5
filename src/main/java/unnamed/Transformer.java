/*
 * A single-method contract, so implementations can be lambdas.
 */
package unnamed;

/** Turns a value into its encoded form. */
public interface Transformer {
    Object apply(Object input);
}

/*
 * Supplies a value on demand through a single no-argument invoke method.
 */
package unnamed;

public interface Producer {
    Object invoke();
}

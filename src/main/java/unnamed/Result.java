/*
 * Marker interface with no methods; ResultProvider.provide returns it.
 */
package unnamed;

public interface Result {
}

/*
 * Subinterface of ProxyType that declares nothing of its own.
 */
package unnamed;

public interface TargetType extends ProxyType {
}

/*
 * Marker interface extending ProxyType, with no members of its own.
 */
package unnamed;

public interface ServiceType extends ProxyType {
}

/*
 * A marker interface that adds no members to ProxyType.
 */
package unnamed;

public interface FieldMarker extends ProxyType {
}

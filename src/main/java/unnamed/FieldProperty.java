/*
 * Another empty marker interface extending ProxyType, with no members of its own.
 */
package unnamed;

public interface FieldProperty extends ProxyType {
}

/*
 * Declares no members of its own and only extends ProxyType.
 */
package unnamed;

public interface ProtoMessage extends ProxyType {
}

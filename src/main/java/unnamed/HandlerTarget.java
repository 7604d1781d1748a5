/*
 * An empty interface that only extends ProxyType and adds no members.
 */
package unnamed;

public interface HandlerTarget extends ProxyType {
}

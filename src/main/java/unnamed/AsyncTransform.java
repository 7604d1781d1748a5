/*
 * A ConfigListener under another name, adding no members.
 */
package unnamed;

public interface AsyncTransform extends ConfigListener {
}

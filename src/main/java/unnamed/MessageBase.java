/*
 * Marker interface that adds nothing to MessageLiteOrBuilder.
 */
package unnamed;

public interface MessageBase extends MessageLiteOrBuilder {
}

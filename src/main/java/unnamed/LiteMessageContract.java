/*
 * Marker interface that adds nothing to MessageLiteOrBuilder.
 */
package unnamed;

public interface LiteMessageContract extends MessageLiteOrBuilder {
}

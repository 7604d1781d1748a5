/*
 * Marker interface that adds nothing to MessageLiteOrBuilder.
 */
package unnamed;

public interface MessageAccessor extends MessageLiteOrBuilder {
}

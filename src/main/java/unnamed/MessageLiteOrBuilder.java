/*
 * Anything that can give the default instance of its message type.
 */
package unnamed;

public interface MessageLiteOrBuilder {
    GeneratedMessageLiteBase getDefaultInstanceForType();
}

/*
 * Abstract subtype of GeneratedMessage that adds no members of its own.
 */
package unnamed;

public abstract class LiteMessage extends GeneratedMessage {
}

/*
 * Abstract base that extends GeneratedMessageLite and adds no members of its own.
 */
package unnamed;

public abstract class ItemMessage extends GeneratedMessageLite {
}

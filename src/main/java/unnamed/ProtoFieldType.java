/*
 * Adds no members; it only makes field types a LiteMessage subtype.
 */
package unnamed;

public abstract class ProtoFieldType extends LiteMessage {
}

/*
 * A lite message that also carries its own extension field set, created empty for each instance.
 */
package unnamed;

public abstract class ExtensibleMessage extends GeneratedMessageLite {
    public final FieldSet extensions = new FieldSet();
}

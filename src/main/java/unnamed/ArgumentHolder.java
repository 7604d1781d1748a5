/*
 * Adds nothing to FieldTag; the tag goes straight to its constructor.
 */
package unnamed;

public final class ArgumentHolder extends FieldTag {
    public ArgumentHolder(int tag) {
        super(tag);
    }
}

/*
 * Passes its int tag straight to the FieldTag constructor and adds nothing.
 */
package unnamed;

public final class HandlerSeed extends FieldTag {
    public HandlerSeed(int tag) {
        super(tag);
    }
}

/*
 * An ObjectFactoryResult that carries one boolean, fixed at construction.
 */
package unnamed;

/** A view model holding one flag. */
public final class BooleanFlagAdapter extends ObjectFactoryResult {
    public final boolean flag;

    public BooleanFlagAdapter(boolean flag) {
        this.flag = flag;
    }
}

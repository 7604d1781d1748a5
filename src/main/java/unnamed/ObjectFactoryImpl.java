/*
 * A ViewModelProvider factory that ignores the requested class. Kind 0 yields a BooleanFlagAdapter
 * created with true, and any other kind yields a DefaultAdapter; every call returns a new
 * instance.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;

public final class ObjectFactoryImpl
implements ViewModelProvider.Factory {
    public final int kind;

    public ObjectFactoryImpl(int n) {
        this.kind = n;
    }

    @Override
    public final ObjectFactoryResult create(Class type) {
        int n = this.kind;
        boolean enabled = true;
        switch (n) {
            default: {
                return new DefaultAdapter();
            }
            // Kind 0 leaves the switch and reaches the line below.
            case 0: 
        }
        return new BooleanFlagAdapter(enabled);
    }
}

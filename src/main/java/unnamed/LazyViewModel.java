/*
 * Wraps three Producer suppliers in the lambdas ViewModelLazy takes, casting their results to
 * store, factory and extras. ViewModelLazy builds or fetches the view model from the store and
 * factory on the first getValue, then caches it.
 */
package unnamed;

import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.reflect.KClass;

/** A view model got lazily from a store; every getValue returns the same instance. */
public final class LazyViewModel {
    public final ViewModelLazy lazy;

    public LazyViewModel(KClass viewModelClass, Producer storeProducer, Producer factoryProducer, Producer extrasProducer) {
        // The producers run only when the lazy value is first resolved, not here, so a wrong type
        // from any of them fails with ClassCastException at that point.
        this.lazy = new ViewModelLazy(viewModelClass, () -> (ViewModelStore) storeProducer.invoke(),
                () -> (ViewModelProvider.Factory) factoryProducer.invoke(), () -> (CreationExtras) extrasProducer.invoke());
    }

    public final Object getValue() {
        return this.lazy.getValue();
    }
}

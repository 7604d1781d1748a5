/*
 * get is synchronized, so concurrent first calls build the value only once, and later calls return
 * the cached object.
 */
package unnamed;

/** Makes its value on first use, once. */
public final class LazyProvider {
    private final ConverterFactory factory;
    private Object value;

    public LazyProvider(ConverterFactory factory) {
        this.factory = factory;
    }

    public final synchronized Object get() {
        if (this.value == null) {
            this.value = this.factory.get();
        }
        return this.value;
    }
}

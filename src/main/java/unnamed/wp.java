package unnamed;

/** A component factory that hands out one given instance. */
public final class wp implements lq {
    public final Object instance;

    public wp(Object instance) {
        this.instance = instance;
    }

    @Override
    public final Object e(q21 container) {
        return this.instance;
    }
}

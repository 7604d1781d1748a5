package unnamed;

public final class DualSupplier extends FunctionBase implements Producer {
    public final int index;

    public final Owner owner;

    public DualSupplier(Owner ol, int i) {
        super(0);
        this.index = i;
        this.owner = ol;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        BaseFragment g = this.owner;
        // Index 0 returns G().d(); any other index returns G().c().
        switch (i) {
            case 0:
                return g.G().d();
            default:
                return g.G().c();
        }
    }
}

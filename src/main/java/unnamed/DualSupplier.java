/*
 * Supplies one of two objects from the owning fragment's activity, chosen on each invoke by the
 * index fixed at construction. Index 0 gives the view-model store, and any other index gives the
 * default creation extras.
 */
package unnamed;

public final class DualSupplier extends FunctionBase implements Producer {
    public final int index;

    public final BaseFragment owner;

    public DualSupplier(BaseFragment ol, int i) {
        super(0);
        this.index = i;
        this.owner = ol;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        BaseFragment g = this.owner;
        // Index 0 returns the activity's view-model store; any other index its default creation extras.
        switch (i) {
            case 0:
                return g.requireActivity().getViewModelStore();
            default:
                return g.requireActivity().getDefaultViewModelCreationExtras();
        }
    }
}

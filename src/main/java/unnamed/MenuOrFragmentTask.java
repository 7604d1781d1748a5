/*
 * A Runnable that runs a single action on a BaseActivity, either a menu refresh or a back press.
 * It suppresses only two known exception messages from the back press.
 */
package unnamed;

/**
 * Mode 0 invalidates the options menu. Every other mode presses back on the target.
 */
public final class MenuOrFragmentTask implements Runnable {
    public final int mode;
    public final BaseActivity target;

    public MenuOrFragmentTask(BaseActivity emitter, int mode) {
        this.mode = mode;
        this.target = emitter;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.target.invalidateOptionsMenu();
                return;
            default:
                // Known failures after the state was saved are ignored
                try {
                    this.target.onBackPressed();
                } catch (IllegalStateException e) {
                    // The message must match exactly. Any other IllegalStateException is rethrown
                    // unchanged.
                    if (!Equality.areEqual(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                } catch (NullPointerException e) {
                    // This NullPointerException is ignored only with this exact message. Others
                    // propagate.
                    if (!Equality.areEqual(e.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e;
                    }
                }
                return;
        }
    }
}

/*
 * Implements the callback type the tunnel manager notifies, passing each status on to a view
 * model.
 */
package unnamed;

/** A tunnel status listener; kind 1 hands each StatusEvent to a TunnelViewModel. */
public final class TunnelListener implements FailureCallback {
    public final int kind;
    public final Object target;

    public TunnelListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object event) {
        ((TunnelViewModel) this.target).onStateChanged((StatusEvent) event);
        return Success.INSTANCE;
    }
}

/*
 * Wraps an activity's host callbacks. refresh has an empty body, so calling it at any time has no
 * effect.
 */
package unnamed;

/** An activity's fragment host: its callbacks hold the fragment manager. */
public final class FragmentHost {
    public final FragmentHostCallbacks host;

    public FragmentHost(FragmentHostCallbacks host) {
        this.host = host;
    }

    /** Nothing to do: FragmentActivity marks its own manager's state as not saved. */
    public final void refresh() {
    }
}

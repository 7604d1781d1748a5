/*
 * Mutable state of a capture session, shared by whoever holds this object.
 */
package unnamed;

import java.util.HashSet;

/**
 * The capture callbacks of a camera session: the callback told of capture events, the actions
 * waiting for a capture result, and the completer of the pending request.
 */
public final class ActionQueue {
    public Object callback;
    /**
     * A HashSet, so an action added twice is kept once.
     */
    public final HashSet<PendingAction> pending = new HashSet<>();
    public CompleterHandle completer;
}

/*
 * An ApiCall that removes a registration and settles its TaskCompleter. A successful removal sets
 * the task result to false. Failures are reported through failWithStatus or failWithException, and
 * isRegistered and getRequiredFeatures always answer false and null.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class RemoveRegistrationCall extends ApiCall {
    public final TaskCompleter completer;

    public RemoveRegistrationCall(ListenerKey registrationKey, TaskCompleter completer_) {
        super(4);
        completer = completer_;
    }

    @Override
    public final boolean isRegistered(ClientConnection client) {
        final RegistrationEntry itemHolder = (RegistrationEntry) client.registrations.get(null);
        return false;
    }

    @Override
    public final Feature[] getRequiredFeatures(ClientConnection client) {
        final RegistrationEntry itemHolder = (RegistrationEntry) client.registrations.get(null);
        return null;
    }

    /**
     * Wraps the Status in an ApiException so the task always fails with an Exception.
     */
    @Override
    public final void failWithStatus(Status taskCompletionException) {
        ApiException e = new ApiException(taskCompletionException);
        completer.setException(e);
    }

    @Override
    public final void failWithException(Exception taskCompletionException) {
        completer.setException(taskCompletionException);
    }

    /**
     * Completion needs no extra work, since removeListener already sets the result.
     */
    @Override
    public final void onComplete(CompleterCallback completionSource, boolean success) { }

    @Override
    public final void runRemove(ClientConnection client) throws DeadObjectException {
        // DeadObjectException extends RemoteException, so its catch must come first. It fails the
        // task and is then rethrown so the caller learns the connection is dead, while other
        // remote errors only fail the task.
        try {
            removeListener(client);
        } catch (DeadObjectException e) {
            failWithStatus(ApiCall.toStatus(e));
            throw e;
        } catch (RemoteException e) {
            failWithStatus(ApiCall.toStatus(e));
        } catch (RuntimeException e) {
            // Runtime errors go straight to the completer without being wrapped in a Status.
            completer.setException(e);
        }
    }

    public final void removeListener(ClientConnection client) throws RemoteException {
        client.registrations.remove(null);
        completer.task.setResult(Boolean.FALSE);
    }
}

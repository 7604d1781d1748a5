/*
 * A base for calls made through a Play services client, with hooks for features, failure,
 * completion and removal.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

/** A call to a Play services client of the given type, failed with a status or an exception. */
public abstract class ApiCall {
    /**
     * Set once in the constructor and never changed here.
     */
    public final int type;

    public ApiCall(int type) {
        this.type = type;
    }

    public static Status toStatus(RemoteException e) {
        // Uses the exception's simple class name and message, giving text such as
        // "DeadObjectException: <message>", under status code 19.
        return new Status(19, e.getClass().getSimpleName() + ": " + e.getLocalizedMessage());
    }

    public abstract boolean isRegistered(ClientConnection client);

    public abstract Feature[] getRequiredFeatures(ClientConnection client);

    public abstract void failWithStatus(Status status);

    public abstract void failWithException(Exception exception);

    public abstract void onComplete(CompleterCallback completionSource, boolean success);

    public abstract void runRemove(ClientConnection client) throws DeadObjectException;
}

/*
 * Wraps a remote IBinder together with its interface descriptor and the single transaction code
 * that subclasses send; asBinder returns the wrapped binder unchanged, so the proxy and the remote
 * share one identity.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/** A client-side proxy of a remote binder interface, called with one transaction code. */
public abstract class BaseBinderProxy implements IInterface {
    public final IBinder remote;
    public final String interfaceDescriptor;
    public final int transactionCode;

    public BaseBinderProxy(IBinder remote, String interfaceDescriptor, int transactionCode) {
        this.remote = remote;
        this.interfaceDescriptor = interfaceDescriptor;
        this.transactionCode = transactionCode;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}

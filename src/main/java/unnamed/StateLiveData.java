/*
 * LiveData holder whose emit chooses how to deliver a value by the calling thread, and whose
 * attach subscribes a ResultGate without a lifecycle owner.
 */
package unnamed;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/** The observable UI state. emit may be called from any thread. */
public final class StateLiveData extends MutableLiveData<Object> {
    public StateLiveData(Object initial) {
        super(initial);
    }

    public final void emit(Object value) {
        // setValue may only run on the main thread. From any other thread postValue queues the
        // value for the main thread, and if several posts arrive before it runs, only the latest
        // is delivered.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }

    /** Lets the gate follow this value for as long as the app runs. */
    public final void attach(ResultGate gate) {
        observeForever(gate);
    }
}

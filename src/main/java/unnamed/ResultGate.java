/*
 * Live-data observer that hands each changed value to the executor as a DispatchTask of kind 19,
 * carrying this gate and the value. open starts true and is an atomic flag other code can clear.
 */
package unnamed;

import androidx.lifecycle.Observer;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/** Passes each new value of a live data to its listener on the listener's executor, while open. */
public final class ResultGate implements Observer<Object> {
    public final AtomicBoolean open = new AtomicBoolean(true);
    public final Executor executor;
    public final Listener sink;

    public ResultGate(Executor executor, Listener sink) {
        this.executor = executor;
        this.sink = sink;
    }

    @Override
    public final void onChanged(Object result) {
        // Live data calls onChanged on the main thread; the work itself moves to the executor.
        this.executor.execute(new DispatchTask(this, 19, result));
    }
}

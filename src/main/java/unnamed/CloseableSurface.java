/*
 * Contract with two calls: provide returns the Surface, given an executor and a listener, and
 * close ends its use.
 */
package unnamed;

import android.view.Surface;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

/** An output surface handed to a processor: it gives its Surface and is told of events through the listener. */
public interface CloseableSurface {
    Surface provide(Executor executor, Consumer listener);

    void close();
}

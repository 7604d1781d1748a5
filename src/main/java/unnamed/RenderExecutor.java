/*
 * Adapts a Handler to Executor by posting each task, so tasks run in order on the handler's looper
 * thread.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

/** Runs tasks on the GL thread of a surface processor, through its handler. */
public final class RenderExecutor implements Executor {
    public final Handler handler;

    public RenderExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable command) {
        this.handler.post(command);
    }
}

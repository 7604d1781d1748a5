/*
 * Holds a shared value in an AtomicReference, plus one task per listener that pairs the listener
 * with its executor and that same reference. Registration and removal update the listener-to-task
 * map and the task set together under one lock, and a new registration for a listener replaces the
 * earlier one.
 */
package unnamed;

import android.util.ArrayMap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class ListenerRegistry implements Observable {
    public final AtomicReference value;
    public final Object lock = new Object();
    public int listenerCount = 0;
    public boolean stopped = false;
    public final HashMap listenerTasks = new HashMap();
    public final CopyOnWriteArraySet tasks = new CopyOnWriteArraySet();
    /** Capture result listeners and the executor of each, for a camera's controls. */
    public final HashSet listeners = new HashSet();
    public final ArrayMap byKey = new ArrayMap();

    public ListenerRegistry(Object obj) {
        this.value = new AtomicReference(obj);
    }

    @Override
    public final void addListener(Executor executor, Listener listener) {
        ListenerTask listenerTask;
        synchronized (this.lock) {
            // Re-adding a listener first deactivates and drops its old task, so that listener
            // never has two tasks registered.
            listenerTask = (ListenerTask) this.listenerTasks.remove(listener);
            if (listenerTask != null) {
                listenerTask.active.set(false);
                this.tasks.remove(listenerTask);
            }
            listenerTask = new ListenerTask(this.value, executor, listener);
            this.listenerTasks.put(listener, listenerTask);
            this.tasks.add(listenerTask);
        }
        // The first delivery call on the new task is made after the lock is released.
        listenerTask.deliver(0);
    }

    @Override
    public final void removeListener(Listener listener) {
        synchronized (this.lock) {
            ListenerTask listenerTask = (ListenerTask) this.listenerTasks.remove(listener);
            if (listenerTask != null) {
                listenerTask.active.set(false);
                this.tasks.remove(listenerTask);
            }
        }
    }
}

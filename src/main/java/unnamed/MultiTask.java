/*
 * Runnable that switches on a numeric task id and runs one of many small deferred actions, casting
 * its single payload to the type that case expects. The caller must pair each id with a payload of
 * the matching type, or the cast fails when the task runs. The cases cover activity recreation,
 * draining a byte queue into a pipe, camera controller state steps, completing or cancelling
 * futures, EmojiCompat font loading, logging a child process's output and pausing and stopping a
 * lifecycle. Ids 0 to 28 have their own cases and any other id runs the lifecycle case; the font
 * loading work lives in loadEmojiCompat.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.hardware.camera2.CameraDevice;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Trace;

import androidx.core.graphics.TypefaceCompat;
import androidx.core.graphics.TypefaceCompatUtil;
import androidx.core.provider.FontsContractCompat.FontInfo;
import androidx.emoji2.text.MetadataRepo;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistryController;

import com.google.android.material.carousel.CarouselLayoutManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PipedOutputStream;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MultiTask implements Runnable {

    /**
     * Picks the branch in run(); 0 to 28 have their own branches, and every other value runs the
     * lifecycle branch.
     */
    public final int taskId;
    /**
     * Cast in run() to whatever type the chosen branch expects.
     */
    public final Object payload;

    public MultiTask(int taskId, Object payload) {
        this.taskId = taskId;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                Activity activity = (Activity) payload;
                // An activity that is already finishing is left alone.
                if (!activity.isFinishing()) {
                    Handler handler = ActivityRecreator.mainHandler;
                    Method relaunchMethod = ActivityRecreator.requestRelaunchActivityMethod;
                    int sdk = Build.VERSION.SDK_INT;
                    // API 28 and up call recreate() directly; older levels try the reflective path
                    // first.
                    if (sdk >= 28) {
                        activity.recreate();
                    } else {
                        boolean recreated = false;
                        // The reflective path is tried only when a stop-activity method was found,
                        // and on API 26/27 only when the relaunch method was also found.
                        if ((sdk != 26 && sdk != 27 || relaunchMethod != null)
                                && (ActivityRecreator.performStopActivity3ParamsMethod != null || ActivityRecreator.performStopActivity2ParamsMethod != null)) {
                            try {
                                Object token = ActivityRecreator.tokenField.get(activity);
                                if (token != null) {
                                    Object activityThread = ActivityRecreator.mainThreadField.get(activity);
                                    if (activityThread != null) {
                                        Application application = activity.getApplication();
                                        // The callbacks are registered before the relaunch so they
                                        // see the recreated activity, and the token reaches them
                                        // through a post to the main handler.
                                        RecreateLifecycleCallbacks callbacks = new RecreateLifecycleCallbacks(activity);
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                        handler.post(() -> callbacks.token = token);
                                        try {
                                            // API 26/27 relaunch through the activity thread instead of recreate()
                                            if (sdk == 26 || sdk == 27) {
                                                relaunchMethod.invoke(activityThread, token, null, null, 0, false, null, null, false, false);
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            // Posted to the main handler so it runs after messages
                                            // already queued there, and it runs even if the
                                            // relaunch throws.
                                            handler.post(() -> application.unregisterActivityLifecycleCallbacks(callbacks));
                                        }
                                        recreated = true;
                                    }
                                }
                            } catch (Throwable e) {
                            }
                        }
                        // Any failure or missing piece on the reflective path ends up here, as a
                        // plain recreate().
                        if (!recreated) {
                            activity.recreate();
                        }
                    }
                }
                return;
            }
            case 1: {
                MuxChannel channel = (MuxChannel) payload;
                AtomicBoolean flag = channel.finished;
                ArrayBlockingQueue queue = channel.queue;
                PipedOutputStream output = channel.output;
                try {
                    // Polls with a one-second timeout so the cancel and finished flags are
                    // rechecked at least once a second while the queue is idle.
                    while (!channel.cancelled.get()) {
                        byte[] chunk = (byte[]) queue.poll(1, TimeUnit.SECONDS);
                        if (chunk == null) {
                            // An empty poll after the producer has finished means the queue is
                            // drained, so the loop ends.
                            if (flag.get()) break;
                            continue;
                        }
                        // Keeps a running count of bytes still queued, e.g. a 512-byte chunk
                        // lowers it by 512.
                        channel.queuedBytes.addAndGet(-chunk.length);
                        output.write(chunk);
                        output.flush();
                        // Stops right after the last chunk once the producer has finished, without
                        // waiting for another poll timeout.
                        if (flag.get() && queue.isEmpty()) break;
                    }
                } catch (Exception e) {
                } finally {
                    try {
                        // Closing the pipe ends the stream for the reader on every way out of the
                        // loop, including cancellation and write errors.
                        output.close();
                    } catch (Throwable e) {
                    }
                }
                return;
            }
            case 2: {
                CompleterHolder holder = (CompleterHolder) payload;
                CompleterHandle completer = holder.completer;
                // The holder's completer is completed once and then cleared, so running the task
                // again does nothing.
                if (completer != null) {
                    completer.complete(null);
                    holder.completer = null;
                }
                return;
            }
            case 3: {
                CameraController c = (CameraController) payload;
                c.cameraOpening = false;
                c.cameraClosing = false;
                c.log("OpenCameraConfigAndClose is done, state: ".concat(Errors2.stateName(c.state)), null);
                int stateIndex = Errors2.stateOrdinal(c.state);
                // Ordinals 1 and 4 release resources and require that no actions are pending; 6
                // closes the camera, or reports the error if the error code is nonzero; every
                // other state is only logged.
                if (stateIndex == 1 || stateIndex == 4) {
                    StateChecks.checkState(null, c.pendingActions.isEmpty());
                    c.releaseResources();
                } else if (stateIndex == 6) {
                    if (c.errorCode == 0) c.closeCamera(false);
                    else {
                        c.log("OpenCameraConfigAndClose in error: ".concat(CameraController.errorName(c.errorCode)), null);
                        c.errorHandler.handle();
                    }
                } else {
                    c.log("OpenCameraConfigAndClose finished while in state: ".concat(Errors2.stateName(c.state)), null);
                }
                return;
            }
            case 4: {
                ((CameraDevice) payload).close();
                return;
            }
            case 5: {
                CameraStateTask task = (CameraStateTask) payload;
                // A cancelled task does nothing; otherwise the controller must be in state 6 or 7,
                // and it opens or closes the camera depending on camera access.
                if (task.cancelled) return;
                StateChecks.checkState(null, task.owner.controller.state == 7 || task.owner.controller.state == 6);
                if (task.owner.hasCameraAccess()) task.owner.controller.openCamera(true);
                else task.owner.controller.closeCamera(true);
                return;
            }
            case 6: {
                ((AccessPriorityTask) payload).listener.onCameraAccessPrioritiesChanged();
                return;
            }
            case 7: {
                RecoveryTask task = (RecoveryTask) payload;
                // Closes the camera only if the controller is still in state 4 when the task runs.
                if (task.controller.state == 4) task.controller.closeCamera(false);
                return;
            }
            case 8: {
                ControllerRetryTask task = (ControllerRetryTask) payload;
                if (((CameraController) task.payload).state == 9) ((CameraController) task.payload).retry();
                return;
            }
            case 9: {
                CaptureSession session = (CaptureSession) payload;
                // Pending calls are dispatched and cleared under the session lock; the finally
                // clears them even if dispatch throws, so they are never replayed.
                synchronized (session.lock) {
                    if (session.pendingCalls.isEmpty()) return;
                    try {
                        session.dispatch(session.pendingCalls);
                    } finally {
                        session.pendingCalls.clear();
                    }
                    return;
                }
            }
            case 10: {
                LinkedHashSet sessions = (LinkedHashSet) payload;
                Iterator iterator = sessions.iterator();
                while (iterator.hasNext()) {
                    CaptureSessionBase session = (CaptureSessionBase) iterator.next();
                    // getClass() here throws NullPointerException on a null element before it is
                    // notified.
                    session.getClass();
                    session.notifyClosed(session);
                }
                return;
            }
            case 11: {
                CarouselLayoutManager manager = (CarouselLayoutManager) payload;
                manager.setCarouselAlignment(manager.getCarouselAlignment()); // refreshes the keylines
                return;
            }
            case 12: {
                StateCoordinator controller = (StateCoordinator) payload;
                controller.setActive(true);
                return;
            }
            case 13: {
                DeferredTask task = (DeferredTask) payload;
                Runnable action = task.pending;
                // The pending action runs once and is cleared only afterwards, so if it throws it
                // stays set.
                if (action == null) return;
                action.run();
                task.pending = null;
                return;
            }
            case 14: {
                ActionRunner.run((ActionRunner) payload);
                return;
            }
            case 15: {
                CloseableSurface surface = (CloseableSurface) payload;
                surface.close();
                return;
            }
            case 16: {
                CameraSession manager = (CameraSession) payload;
                manager.released = true;
                manager.release();
                return;
            }
            case 17: {
                ResultFuture future = (ResultFuture) payload;
                future.cancel(true);
                return;
            }
            case 18: {
                PopupTask task = (PopupTask) payload;
                boolean showing = task.popup.isPopupShowing();
                // lastShowing is written after updatePopup, so during that call it still holds the
                // previous state.
                task.updatePopup(showing);
                task.lastShowing = showing;
                return;
            }
            case 19: {
                SurfaceOwner owner = (SurfaceOwner) payload;
                owner.dirty = true;
                owner.apply();
                return;
            }
            case 20: {
                RunningRequest builder = (RunningRequest) payload;
                TaskMap taskMap = builder.tasks;
                // No task map means nothing to cancel; otherwise every task in the map is
                // cancelled.
                if (taskMap == null) return;
                Collection tasks = taskMap.values();
                Iterator iterator = tasks.iterator();
                while (iterator.hasNext()) {
                    TaskHandle task = (TaskHandle) iterator.next();
                    task.cancel();
                }
                return;
            }
            case 21: {
                loadEmojiCompat();
                return;
            }
            case 22: {
                BaseFragment fragment = (BaseFragment) payload;
                SavedStateRegistryController savedData = fragment.savedStateHolder;
                Bundle restored = fragment.restoredState;
                savedData.performRestore(restored);
                // The restored bundle is used once and then dropped, so a second run would restore
                // from null.
                fragment.restoredState = null;
                return;
            }
            case 23: {
                Iterator iterator = ((ObserverHolder) payload).observers.iterator();
                if (iterator.hasNext()) {
                    iterator.next().getClass();
                    Checks2.verify();
                }
                return;
            }
            case 24: {
                ScheduledFuture future = (ScheduledFuture) payload;
                future.cancel(true);
                return;
            }
            case 25: {
                CompleterHandle completer = (CompleterHandle) payload;
                completer.complete(null);
                return;
            }
            case 26: {
                SessionHolder holder = (SessionHolder) payload;
                synchronized (holder.lock) {
                    // Under the lock, clears the current session and clears any deferred one
                    // before dispatching it, so a deferred session is dispatched only once.
                    holder.current = null;
                    PendingSession pending = holder.deferred;
                    if (pending != null) {
                        holder.deferred = null;
                        holder.dispatch(pending);
                    }
                    return;
                }
            }
            case 27: {
                Process process = (Process) payload;
                try {
                    // Reads the child process's standard output as text and takes each element of
                    // LineChunker.chunk(…, 200) as a line; non-blank lines are logged at INFO with
                    // a fixed prefix.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), TextCharsets.DEFAULT_CHARSET));
                    try {
                        IterableAdapter lines = new IterableAdapter(1, reader);
                        for (Iterator iterator = LineChunker.chunk(new SingleUseSequence(lines), 200).iterator(); iterator.hasNext();) {
                            String line = (String) iterator.next();
                            if (!StringUtils.isBlank(line)) {
                                DiagnosticLog.log("INFO", "desync_byedpi " + line);
                            }
                        }
                    } catch (Throwable e) {
                        // On failure the reader is closed with the error attached and the error is
                        // rethrown to the outer catch, which discards it.
                        ResourceUtils.closeFinally(reader, e);
                        throw e;
                    }
                    reader.close();
                } catch (Exception e) {
                }
                return;
            }
            case 28: {
                ((UseCaseBuilder) payload).build();
                return;
            }
            default: {
                LifecycleTask task = (LifecycleTask) payload;
                LifecycleRegistry registry = task.registry;
                // With resumeCount 0, ON_PAUSE is sent; ON_STOP follows only when startCount is
                // also 0 and the pause has happened, so it never comes before ON_PAUSE. E.g. both
                // counts 0 send pause and then stop.
                if (task.resumeCount == 0) {
                    task.paused = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (task.startCount == 0 && task.paused) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    task.stopped = true;
                }
                return;
            }
        }
    }

    /**
     * Fetches the emoji font, builds a Typeface, memory-maps the font file and parses its
     * metadata, then reports the result to the task's callback. The callback is read under
     * task.lock each time, so a callback cleared in the meantime gets nothing, and success and
     * failure both end in task.finish().
     */
    private final void loadEmojiCompat() {
        FontLoadTask task = (FontLoadTask) payload;
        synchronized (task.lock) {
            // No callback means the load was abandoned before it started.
            if (task.callback == null) return;
        }
        try {
            FontInfo fontResult = task.fetchFonts();
            if (fontResult.getResultCode() == 2) {
                // only passes through the lock
                synchronized (task.lock) {
                }
            }
            // Any result code other than 0 becomes an exception, which the outer catch reports
            // through onFailed.
            if (fontResult.getResultCode() != 0) throw new RuntimeException("fetchFonts result is not OK. (" + fontResult.getResultCode() + ")");
            RegistryOwner metadataOwner;
            try {
                // The trace sections are nested and each one is closed in a finally, so they stay
                // balanced when an error is thrown.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                Typeface typeface = TypefaceCompat.createFromFontInfo(task.context, null, new FontInfo[]{fontResult}, 0);
                MappedByteBuffer emojiFile = (MappedByteBuffer) TypefaceCompatUtil.mmap(task.context, null, fontResult.getUri());
                // Both the typeface and the mapped file are required; if either is missing, the
                // load fails.
                if (emojiFile == null || typeface == null) throw new RuntimeException("Unable to open file.");
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    metadataOwner = new RegistryOwner(typeface, MetadataRepo.create(typeface, emojiFile).getMetadataList());
                } finally {
                    Trace.endSection();
                }
            } finally {
                Trace.endSection();
            }
            synchronized (task.lock) {
                LoadCallback cb = task.callback;
                if (cb != null) cb.onLoaded(metadataOwner);
            }
            task.finish();
        } catch (Throwable t) {
            synchronized (task.lock) {
                LoadCallback cb = task.callback;
                if (cb != null) cb.onFailed(t);
            }
            task.finish();
        }
    }

}

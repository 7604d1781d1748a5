/*
 * Base for a surface whose Surface comes later from f, tracking under lock whether it is closed
 * and how many users hold it. a marks it closed only once, and completes terminationFuture at once
 * if useCount is zero; otherwise the future stays incomplete here. The constructor raises both
 * static counters for every instance.
 */
package unnamed;

import android.util.Size;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A surface whose Surface is provided later (f). It terminates once it is closed and no longer in
 * use; openCount and totalCount count the surfaces alive and ever made.
 */
public abstract class ManagedSurface {
    public static final Size NO_SIZE = new Size(0, 0);
    public static final AtomicInteger openCount = new AtomicInteger(0);
    public static final AtomicInteger totalCount = new AtomicInteger(0);

    /**
     * Guards closed and useCount, so the closed check and the use count are read together.
     */
    public final Object lock = new Object();
    public final Size size;
    public final int format;
    public final CompletableFuture<Void> terminationFuture = new CompletableFuture<>();
    public int useCount;
    public boolean closed;

    public ManagedSurface(Size size, int format) {
        this.size = size;
        this.format = format;
        openCount.incrementAndGet();
        totalCount.incrementAndGet();
    }

    public abstract ListenableFuture f();

    /** Closes the surface; it terminates now if nothing uses it. */
    public final void a() {
        synchronized (this.lock) {
            // A repeated call returns here, so closing more than once has no further effect.
            if (this.closed) {
                return;
            }
            this.closed = true;
            // While useCount is above zero, closing only sets the flag.
            if (this.useCount == 0) {
                this.terminationFuture.complete(null);
            }
        }
    }

    /**
     * open is printed as used_surfaces and total as total_surfaces, after the given message.
     */
    public final void logTermination(String message, int open, int total) {
        AppLog.debug("DeferrableSurface", message + "[total_surfaces=" + total + ", used_surfaces=" + open + "](" + this + "}");
    }
}

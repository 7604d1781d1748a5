/*
 * Tracks the surfaces a GL renderer draws into: attach adds an output at most once, j stops
 * drawing to one and can also drop it from outputs, and l makes a given surface the current output
 * m. The current output need not be in outputs.
 */
package unnamed;

import android.view.Surface;

import java.util.ArrayList;

/**
 * The GL renderer of a surface processor: its input texture, its output mode (l) and the output
 * surfaces it draws to, m being the current one.
 */
public class PreviewSurface {
    public boolean valid;
    public Thread owner;
    public int textureId;
    public OutputMode l = OutputMode.DEFAULT;
    public Surface m;
    public final ArrayList<Surface> outputs = new ArrayList<>();

    public final void attach(Surface surface) {
        // The contains check means repeated attach calls for the same surface leave one entry.
        if (!this.outputs.contains(surface)) {
            this.outputs.add(surface);
        }
    }

    /** Stops drawing to the surface; with forget it also leaves the outputs. */
    public final void j(Surface surface, boolean forget) {
        // m is cleared only when it is the surface being detached, so detaching some other output
        // keeps the current one.
        if (this.m == surface) {
            this.m = null;
        }
        if (forget) {
            this.outputs.remove(surface);
        }
    }

    /** Makes the surface the current output again, under the output mode now set. */
    public final void l(Surface current) {
        this.m = current;
    }
}

/*
 * One constructor fills the scanner views and the other wraps a progress bar in root;
 * loadFromAttributes works only on the second form.
 */
package unnamed;

import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.camera.view.PreviewView;

import com.google.android.material.button.MaterialButton;

/**
 * Two holders under one name: the views of the QR scanner screen (root, close button, preview),
 * and the helper of a progress bar that keeps the bitmap tile of its progress drawable.
 */
public final class ActivityBinding {
    public static final Object companion = new Object();

    public final Object root;
    public final Object closeButton;
    public final Object previewView;
    /**
     * Null until loadFromAttributes finds a bitmap drawable; the scanner form never sets it.
     */
    public Object sampleTile;

    public ActivityBinding(FrameLayout root, MaterialButton closeButton, PreviewView previewView) {
        this.root = root;
        this.closeButton = closeButton;
        this.previewView = previewView;
    }

    /**
     * The progress bar becomes root so that loadFromAttributes can cast it back; the scanner
     * fields stay null.
     */
    public ActivityBinding(ProgressBar progressBar) {
        this.root = progressBar;
        this.closeButton = null;
        this.previewView = null;
    }

    /**
     * Call this only on the progress-bar form: on the scanner form root is a FrameLayout and the
     * cast throws ClassCastException.
     */
    public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        ProgressBar progressBar = (ProgressBar) this.root;
        // Asks for the progressDrawable attribute alone, so index 0 at the next line is that
        // attribute, resolved through defStyleAttr when attrs lacks it.
        TypedArray a = progressBar.getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.progressDrawable}, defStyleAttr, 0);
        Drawable drawable = a.getDrawable(0);
        // Recycled once the drawable is in hand, since the typed array must not be read after
        // recycle.
        a.recycle();
        // A missing attribute gives null, and any non-bitmap drawable such as a layer list also
        // leaves sampleTile unchanged.
        if (drawable instanceof BitmapDrawable) {
            this.sampleTile = ((BitmapDrawable) drawable).getBitmap();
        }
    }
}

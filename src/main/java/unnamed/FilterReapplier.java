/*
 * When emoji processing becomes ready, reprocesses a text view's current text, but only if the
 * view and the filter still exist, the filter is still among the view's input filters, and the
 * view is attached to a window.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.WeakReference;

/**
 * Re-runs text processing on a view once processing is ready, as long as the filter is
 * still installed on that view, and restores the selection afterwards.
 */
public final class FilterReapplier extends EmojiCompat.InitCallback {
    /**
     * Weak references keep a pending callback from holding the view or the filter in memory.
     */
    public final WeakReference<TextView> viewRef;
    public final WeakReference<ProcessingInputFilter> filterRef;

    public FilterReapplier(final TextView view, final ProcessingInputFilter filter) {
        super();
        viewRef = new WeakReference<>(view);
        filterRef = new WeakReference<>(filter);
    }

    @Override
    public void onInitialized() {
        final TextView view = viewRef.get();
        final InputFilter filterTyped = filterRef.get();
        if (filterTyped == null || view == null) {
            return;
        }
        final InputFilter[] filters = view.getFilters();
        if (filters == null) {
            return;
        }
        boolean contains = false;
        for (final InputFilter f : filters) {
            // Identity comparison: an equal but different filter instance does not count.
            if (f == filterTyped) {
                contains = true;
                break;
            }
        }
        if (!contains) {
            return;
        }
        final TextView attachedView = view;
        if (!attachedView.isAttachedToWindow()) {
            return;
        }

        final CharSequence cur = attachedView.getText();
        final CharSequence display = EmojiCompat.get().process(cur, 0, cur == null ? 0 : cur.length());
        // The same instance back means processing changed nothing, so setText and the selection
        // reset are skipped.
        if (cur == display) {
            return;
        }
        // The selection is read from the processed text before setText and then reapplied to it;
        // if the end is missing only the start is kept as a caret, and if the start is missing
        // only the end is kept.
        final int selStart = Selection.getSelectionStart(display);
        final int selEnd = Selection.getSelectionEnd(display);
        attachedView.setText(display);
        if (display instanceof Spannable sp) {
            if (selStart >= 0 && selEnd >= 0) {
                Selection.setSelection(sp, selStart, selEnd);
            } else if (selStart >= 0) {
                Selection.setSelection(sp, selStart);
            } else if (selEnd >= 0) {
                Selection.setSelection(sp, selEnd);
            }
        }
    }
}

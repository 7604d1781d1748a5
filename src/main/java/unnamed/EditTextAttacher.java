/*
 * Moves an end-icon layout's text watcher and focus listener off its old edit text and onto the
 * one the input layout now holds, then attaches the new field to the delegate and reapplies the
 * delegate.
 */
package unnamed;

import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Moves the text watcher and focus listener from the previously attached edit text to
 * the one currently held by the layout.
 */
public final class EditTextAttacher {
    public final EndIconLayout host;

    public EditTextAttacher(final EndIconLayout owner) {
        super();
        host = owner;
    }

    public void attachEditText(final TextInputLayout textInputLayout) {
        final TextWatcher listener = host.textWatcher;
        // Returning when the field is unchanged keeps the same watcher from being added twice.
        if (host.editText == textInputLayout.getEditText()) {
            return;
        }
        if (host.editText != null) {
            host.editText.removeTextChangedListener(listener);
            // The focus listener is cleared only when it is the delegate's own, so a listener set
            // elsewhere stays.
            if (host.editText.getOnFocusChangeListener() == host.getDelegate().getFocusListener()) {
                host.editText.setOnFocusChangeListener(null);
            }
        }

        host.editText = textInputLayout.getEditText();
        if (host.editText != null) {
            host.editText.addTextChangedListener(listener);
        }
        host.getDelegate().attach(host.editText);
        host.applyDelegate(host.getDelegate());
    }
}

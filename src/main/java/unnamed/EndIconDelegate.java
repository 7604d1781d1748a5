/*
 * Supplies a focus listener and attaches its behaviour to an EditText.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

/** The behaviour of one end icon mode. */
public interface EndIconDelegate {
    View.OnFocusChangeListener getFocusListener();

    void attach(EditText editText);
}

/*
 * An abstract holder of the watched EditText and its TextWatcher; subclasses supply the current
 * delegate and apply a new one.
 */
package unnamed;

import android.text.TextWatcher;
import android.widget.EditText;

/** The end icon part of a text input layout, with the edit text it watches and its current icon delegate. */
public abstract class EndIconLayout {
    public TextWatcher textWatcher;
    public EditText editText;

    public abstract EndIconDelegate getDelegate();

    public abstract void applyDelegate(EndIconDelegate delegate);
}

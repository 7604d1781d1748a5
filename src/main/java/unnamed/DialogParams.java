/*
 * Plain mutable fields read by DialogBuilder.create; negativeText labels a button that gets no
 * listener of its own.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

/** What an alert dialog shows. */
public final class DialogParams {
    public CharSequence title;
    public CharSequence message;
    public View view;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
}

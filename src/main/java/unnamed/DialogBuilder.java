/*
 * Callers fill the public params object and then call create, which copies title, message, custom
 * view and the positive button with its listener into an AlertDialog.Builder.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** Collects DialogParams and builds the alert dialog from them; the negative button only closes it. */
public final class DialogBuilder {
    public final Context context;
    public final DialogParams params = new DialogParams();

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public final AlertDialog create() {
        // Each call builds a new dialog from the params as they are at that moment, so one builder
        // can make several dialogs.
        return new AlertDialog.Builder(this.context)
                .setTitle(this.params.title)
                .setMessage(this.params.message)
                .setView(this.params.view)
                .setPositiveButton(this.params.positiveText, this.params.positiveListener)
                .setNegativeButton(this.params.negativeText, null)
                .create();
    }
}

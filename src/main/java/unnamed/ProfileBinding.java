/*
 * Looks up the import tab's views once from the inflated root and keeps them in final fields. The
 * fragment then reaches the key input, buttons, card and texts without repeated lookups.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/** The views of fragment_profile (the import tab). */
public final class ProfileBinding {
    public final View root;
    public final EditText keyInput;
    public final MaterialButton importButton;
    public final MaterialButton scanButton;
    public final MaterialCardView keyCard;
    public final TextView typeText;
    public final TextView descriptionText;
    public final TextView messageText;

    /**
     * root must be the inflated fragment_profile layout, because findViewById returns null for an
     * id the layout lacks.
     */
    public ProfileBinding(View root) {
        this.root = root;
        this.keyInput = root.findViewById(cloud.allalia.android.R.id.keyInput);
        this.importButton = root.findViewById(cloud.allalia.android.R.id.importButton);
        this.scanButton = root.findViewById(cloud.allalia.android.R.id.scanButton);
        this.keyCard = root.findViewById(cloud.allalia.android.R.id.keyCard);
        this.typeText = root.findViewById(cloud.allalia.android.R.id.typeText);
        this.descriptionText = root.findViewById(cloud.allalia.android.R.id.descriptionText);
        this.messageText = root.findViewById(cloud.allalia.android.R.id.messageText);
    }
}

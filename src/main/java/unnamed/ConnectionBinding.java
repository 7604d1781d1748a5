/*
 * Looks up each view of the home layout once, by id under the given root, and keeps it in a final
 * field so callers avoid repeated findViewById calls. Every lookup runs in the constructor, so the
 * root must already be inflated from the matching layout.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/** The views of fragment_home. */
public final class ConnectionBinding {
    public final View root;
    public final TextView statusText;
    public final TextView detailText;
    public final TextView hintText;
    public final MaterialButton connectButton;
    public final View infoPanel;
    public final View serverDot;
    public final TextView serverText;
    public final View locationDot;
    public final TextView locationText;
    public final View ipPanel;
    public final TextView ipText;
    public final TextView noticeText;
    public final TextView messageText;

    public ConnectionBinding(View root) {
        this.root = root;
        // findViewById returns null for an id missing from root, so a layout without that view
        // leaves this field null rather than failing here.
        this.statusText = root.findViewById(cloud.allalia.android.R.id.statusText);
        this.detailText = root.findViewById(cloud.allalia.android.R.id.detailText);
        this.hintText = root.findViewById(cloud.allalia.android.R.id.hintText);
        // The generic return of findViewById is cast to MaterialButton on assignment, so a
        // different view class at this id throws ClassCastException.
        this.connectButton = root.findViewById(cloud.allalia.android.R.id.connectButton);
        this.infoPanel = root.findViewById(cloud.allalia.android.R.id.infoPanel);
        this.serverDot = root.findViewById(cloud.allalia.android.R.id.serverDot);
        this.serverText = root.findViewById(cloud.allalia.android.R.id.serverText);
        this.locationDot = root.findViewById(cloud.allalia.android.R.id.locationDot);
        this.locationText = root.findViewById(cloud.allalia.android.R.id.locationText);
        this.ipPanel = root.findViewById(cloud.allalia.android.R.id.ipPanel);
        this.ipText = root.findViewById(cloud.allalia.android.R.id.ipText);
        this.noticeText = root.findViewById(cloud.allalia.android.R.id.noticeText);
        this.messageText = root.findViewById(cloud.allalia.android.R.id.messageText);
    }
}

/*
 * Lets callers fill in the title, text, small icon and flags as plain fields. build() copies them
 * into the builder just before the base build, so values changed between builds go into the next
 * notification.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

/**
 * NotificationCompat.Builder whose title, text, icon and flags are set as fields; build() applies
 * them.
 */
public final class NotificationCompatBuilder extends NotificationCompat.Builder {
    public CharSequence contentTitle;
    public CharSequence contentText;
    /** Carries the small icon and the extra flags. */
    public final Notification notification = new Notification();
    /**
     * Field initializers run after the super constructor, so this field aliases the builder's own
     * action list, and adding here adds to the notification.
     */
    public final ArrayList<NotificationCompat.Action> actions = mActions;

    public NotificationCompatBuilder(Context context, String channelId) {
        super(context, channelId);
    }

    public static CharSequence limitLength(CharSequence text) {
        // Shortens the text using the library's length cap for notification strings.
        return limitCharSequenceLength(text);
    }

    @Override
    public Notification build() {
        setContentTitle(contentTitle);
        setContentText(contentText);
        setSmallIcon(notification.icon);
        Notification built = super.build();
        // The OR keeps the flags the base build set and adds the extra ones; no flag is cleared.
        built.flags |= notification.flags;
        return built;
    }
}

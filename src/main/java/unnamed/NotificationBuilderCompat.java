/*
 * Static pass-throughs that call one Notification.Builder or Notification.Action.Builder setter
 * each and return the builder that setter returns, so calls can be chained.
 */
package unnamed;

import android.app.Notification;
import android.widget.RemoteViews;

public abstract class NotificationBuilderCompat {

   /**
    * These setters are missing on older Android releases, so calling any helper here on such a
    * release fails.
    */
   public static Notification.Builder customContentView(Notification.Builder builder, RemoteViews value) {
      return builder.setCustomContentView(value);
   }

   public static Notification.Builder customBigContentView(Notification.Builder builder, RemoteViews value) {
      return builder.setCustomBigContentView(value);
   }

   public static Notification.Builder customHeadsUpContentView(Notification.Builder builder, RemoteViews value) {
      return builder.setCustomHeadsUpContentView(value);
   }

   public static Notification.Action.Builder allowGeneratedReplies(Notification.Action.Builder builder, boolean allowed) {
      return builder.setAllowGeneratedReplies(allowed);
   }

   public static Notification.Builder remoteInputHistory(Notification.Builder builder, CharSequence[] history) {
      return builder.setRemoteInputHistory(history);
   }
}

/*
 * A parcelable whose creator is the shared ParcelableCreator chosen by kind 41.
 */
package unnamed;

import android.os.Parcelable;

public final class ConnectionRoute extends EmptySafeParcel {
    public static final Parcelable.Creator<ConnectionRoute> CREATOR = new ParcelableCreator(41);
}

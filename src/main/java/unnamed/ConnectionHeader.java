/*
 * A parcelable whose creator is the shared ParcelableCreator chosen by kind 39.
 */
package unnamed;

import android.os.Parcelable;

public final class ConnectionHeader extends EmptySafeParcel {
    public static final Parcelable.Creator<ConnectionHeader> CREATOR = new ParcelableCreator(39);
}

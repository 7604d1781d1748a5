/*
 * A parcelable whose creator is the shared ParcelableCreator chosen by kind 40.
 */
package unnamed;

import android.os.Parcelable;

public final class ConnectionEntry extends EmptySafeParcel {
    public static final Parcelable.Creator<ConnectionEntry> CREATOR = new ParcelableCreator(40);
}

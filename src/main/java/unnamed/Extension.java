/*
 * An EmptySafeParcel whose CREATOR is a ParcelableCreator built with this class's own number.
 */
package unnamed;

import android.os.Parcelable;

public final class Extension extends EmptySafeParcel {
    public static final Parcelable.Creator<Extension> CREATOR = new ParcelableCreator(37);
}

/*
 * Parcelable type whose CREATOR is a ParcelableCreator made with 30.
 */
package unnamed;

import android.os.Parcelable;

public final class Geometry extends EmptySafeParcel {
    public static final Parcelable.Creator<Geometry> CREATOR = new ParcelableCreator(30);
}

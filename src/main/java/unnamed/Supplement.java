/*
 * Adds only the static Parcelable CREATOR that Android looks up on each Parcelable class, here
 * made by ParcelableCreator.
 */
package unnamed;

import android.os.Parcelable;

public final class Supplement extends EmptySafeParcel {
    public static final Parcelable.Creator<Supplement> CREATOR = new ParcelableCreator(32);
}

/*
 * A parcelable with no state of its own, made by the shared creator built with 35.
 */
package unnamed;

import android.os.Parcelable;

public final class Addendum extends EmptySafeParcel {
    public static final Parcelable.Creator<Addendum> CREATOR = new ParcelableCreator(35);
}

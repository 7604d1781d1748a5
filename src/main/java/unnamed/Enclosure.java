/*
 * A SafeParcel type with no fields, whose CREATOR is a ParcelableCreator built with 36.
 */
package unnamed;

import android.os.Parcelable;

public final class Enclosure extends EmptySafeParcel {
    public static final Parcelable.Creator<Enclosure> CREATOR = new ParcelableCreator(36);
}

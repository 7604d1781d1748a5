package unnamed;

import android.os.Parcelable;

/**
 * Parcelable type with no fields of its own; CREATOR is the factory that Parcel reading needs.
 */
public final class Hop extends EmptySafeParcel {
    public static final Parcelable.Creator<Hop> CREATOR = new ParcelableCreator(42);
}

/*
 * An EmptySafeParcel whose CREATOR is a ParcelableCreator built with this class's own number.
 */
package unnamed;

import android.os.Parcelable;

public final class Footnote extends EmptySafeParcel {
    public static final Parcelable.Creator<Footnote> CREATOR = new ParcelableCreator(38);
}

/*
 * A parcelable with no state of its own, made by the shared creator built with 31.
 */
package unnamed;

import android.os.Parcelable;

public final class Attachment extends EmptySafeParcel {
    public static final Parcelable.Creator<Attachment> CREATOR = new ParcelableCreator(31);
}

/*
 * Exposes the CREATOR field that Android requires to unparcel Remark instances.
 */
package unnamed;

import android.os.Parcelable;

public final class Remark extends EmptySafeParcel {
    public static final Parcelable.Creator<Remark> CREATOR = new ParcelableCreator(33);
}

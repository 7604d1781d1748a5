/*
 * A parcelable with no state of its own, made by the shared creator built with 34.
 */
package unnamed;

import android.os.Parcelable;

public final class Appendix extends EmptySafeParcel {
    public static final Parcelable.Creator<Appendix> CREATOR = new ParcelableCreator(34);
}

/*
 * Immutable latitude/longitude pair, written to a Parcel in the safe-parcel layout and read back
 * through CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class LatLng extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LatLng> CREATOR = new ParcelableCreator(26);
    public final double latitude;
    public final double longitude;

    public LatLng(double d, double d2) {
        this.latitude = d;
        this.longitude = d2;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int iBeginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        // Each double is preceded by a header giving its field id, 1 or 2, and a size of 8, the
        // byte width of a Java double.
        SafeParcelWriter.writeHeader(parcel, 1, 8);
        parcel.writeDouble(this.latitude);
        SafeParcelWriter.writeHeader(parcel, 2, 8);
        parcel.writeDouble(this.longitude);
        SafeParcelWriter.finishObjectHeader(parcel, iBeginObjectHeader);
    }
}

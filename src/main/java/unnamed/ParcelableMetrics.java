/*
 * Parcelable value of four ints and a timestamp, written field by field in safe-parcel form, with
 * reading left to CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ParcelableMetrics extends AbstractSafeParcelable
{
    public static final Parcelable.Creator<ParcelableMetrics> CREATOR;
    public int alpha;
    public final int beta;
    public final int gamma;
    public final long timestamp;
    
    static {
        CREATOR = new ParcelableCreator(14);
    }
    
    public ParcelableMetrics(final int alpha, final int beta, final int gamma, final int delta, final long timestamp) {
        this.alpha = alpha;
        this.beta = beta;
        this.gamma = gamma;
        this.timestamp = timestamp;
        this.delta = delta;
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        // Ids 2 to 6 go to alpha, beta, gamma, timestamp and delta, which differs from the
        // constructor's argument order; the size argument is 4 before each int and 8 before the
        // long.
        final int header = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        final int alpha = this.alpha;
        SafeParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(alpha);
        SafeParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.beta);
        SafeParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.gamma);
        SafeParcelWriter.writeHeader(parcel, 5, 8);
        parcel.writeLong(this.timestamp);
        SafeParcelWriter.writeHeader(parcel, 6, 4);
        parcel.writeInt(this.delta);
        // Closes the object opened above, using the value beginObjectHeader returned.
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
    
    public final int delta;
}

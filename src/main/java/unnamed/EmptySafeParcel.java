/*
 * Writes a SafeParcel object header and closes it at once, so the parcel carries an object with no
 * fields. The write method is final, so subclasses cannot add fields to the parcel.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** A SafeParcel value none of whose fields any code reads: it travels as an empty object. */
public abstract class EmptySafeParcel extends AbstractSafeParcelable {

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        SafeParcelWriter.finishObjectHeader(dest, SafeParcelWriter.beginObjectHeader(dest, 20293));
    }
}

/*
 * Holds a status code and an array of strings, and writes them to a Parcel as safe-parcel field 1,
 * an int, and field 2, a string array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class StringArrayResult extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StringArrayResult> CREATOR = new ParcelableCreator(13);
    public final String[] values;
    public final int code;

    public StringArrayResult(int code, String[] values) {
        this.code = code;
        this.values = values;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest, 20293);
        // The code is written as a four-byte int field numbered 1.
        SafeParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(code);
        // The string array is written as field 2 between the object header and its finish call.
        SafeParcelWriter.writeStringArray(dest, 2, values);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

/*
 * Holds two strings and writes them to a Parcel as safe-parcel fields 1 and 2, in that order,
 * between the object header calls.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class StringPair extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StringPair> CREATOR = new ParcelableCreator(4);
    public final String first;
    public final String second;

    public StringPair(String first_, String second_) {
        first = first_;
        second = second_;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The position returned here must reach finishObjectHeader after both strings are written.
        int start = SafeParcelWriter.beginObjectHeader(dest, 20293);
        SafeParcelWriter.writeString(dest, 1, first);
        SafeParcelWriter.writeString(dest, 2, second);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

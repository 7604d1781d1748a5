/*
 * Unparcels one of two types chosen by kind. Kind 14 reads two plain ints, and any other kind
 * reads a SafeParcel whose fields 1 to 3 become an ActivityResult; newArray follows the same
 * split.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Kind 14 reads a {@link CalendarMonth} (year, month); kind 23 the SafeParcel of an {@link ActivityResult}. */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        if (this.kind == 14) {
            // Java evaluates arguments left to right, so the first int read is the year and the
            // second is the month.
            return CalendarMonth.ofYearMonth(in.readInt(), in.readInt());
        }
        // Returns the position where this object's data ends, and the loop stops there.
        int end = SafeParcelReader.validateObjectHeader(in);
        // Fields missing from the parcel keep these defaults: 0, 0 and null.
        int requestCode = 0;
        int resultCode = 0;
        Intent data = null;
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1: requestCode = SafeParcelReader.readInt(in, header); break;
                case 2: resultCode = SafeParcelReader.readInt(in, header); break;
                case 3: data = SafeParcelReader.createParcelable(in, header, Intent.CREATOR); break;
                default: SafeParcelReader.skipUnknownField(in, header);
            }
        }
        // Throws when reading did not stop exactly at the end, so a short or overlong field fails
        // here.
        SafeParcelReader.ensureAtEnd(in, end);
        return new ActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final Object[] newArray(int size) {
        return this.kind == 14 ? new CalendarMonth[size] : new ActivityResult[size];
    }
}

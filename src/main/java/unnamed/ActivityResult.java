/*
 * Immutable holder of an activity's request code, result code and result Intent. It writes them
 * into a Parcel in the safe-parcel layout: fields 1 and 2 as four-byte ints, and field 3 as the
 * Intent.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ActivityResult extends AbstractSafeParcelable {
    public final Intent data;
    public final int requestCode;
    public final int resultCode;

    public ActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    /**
     * The position returned by beginObjectHeader is handed to finishObjectHeader, so every field
     * must be written between those two calls.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest, 20293);
        SafeParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(requestCode);
        SafeParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(resultCode);
        SafeParcelWriter.writeParcelable(dest, 3, data, flags);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }

    /**
     * Static creator that the Parcelable contract looks up to rebuild instances.
     */
    public static final Parcelable.Creator<ActivityResult> CREATOR = new ParcelCreator(23);
}

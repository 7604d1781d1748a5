/*
 * A mutable bag of parcelable details written in safe-parcel form. Field numbers run from 2 to 18:
 * ints, strings, an array of points, nine nested parcelables, a byte array, a boolean and a
 * double. No field 1 is written. The field numbers and their sizes are what define the parcel's
 * format.
 */
package unnamed;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ParcelableDetails extends AbstractSafeParcelable {
    /**
     * Static creator that the Parcelable contract looks up to rebuild instances.
     */
    public static final Parcelable.Creator<ParcelableDetails> CREATOR = new ParcelableCreator(11);
    public String description;
    public Supplement supplement;
    public Remark remark;
    public Appendix appendix;
    public Addendum addendum;
    public Enclosure enclosure;
    public Extension extension;
    public Footnote footnote;
    public Attachment attachment;
    public Geometry geometry;
    public byte[] payload;
    public Point[] points;
    public boolean enabled;
    public double scale;
    public String title;
    public int version;
    public int level;

    public ParcelableDetails(){
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags){
        int start = SafeParcelWriter.beginObjectHeader(dest, 20293);

        int version_ = version;
        // An int field is written as a header declaring four bytes, followed by the value.
        SafeParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(version_);

        SafeParcelWriter.writeString(dest, 3, title);
        SafeParcelWriter.writeString(dest, 4, description);

        int level_ = level;
        SafeParcelWriter.writeHeader(dest, 5, 4);
        dest.writeInt(level_);

        // Points are written as a typed array under field 6; the nested objects follow in fields 7
        // to 15.
        SafeParcelWriter.writeTypedArray(dest, 6, points, flags);
        SafeParcelWriter.writeParcelable(dest, 7, geometry, flags);
        SafeParcelWriter.writeParcelable(dest, 8, attachment, flags);
        SafeParcelWriter.writeParcelable(dest, 9, supplement, flags);
        SafeParcelWriter.writeParcelable(dest, 10, remark, flags);
        SafeParcelWriter.writeParcelable(dest, 11, appendix, flags);
        SafeParcelWriter.writeParcelable(dest, 12, addendum, flags);
        SafeParcelWriter.writeParcelable(dest, 13, enclosure, flags);
        SafeParcelWriter.writeParcelable(dest, 14, extension, flags);
        SafeParcelWriter.writeParcelable(dest, 15, footnote, flags);
        SafeParcelWriter.writeByteArray(dest, 16, payload);

        boolean enabled_ = enabled;
        SafeParcelWriter.writeHeader(dest, 17, 4);
        // The boolean has no native slot, so it is written as the int 1 or 0 behind a four-byte
        // header.
        dest.writeInt(enabled_ ? 1 : 0);

        double scale_ = scale;
        // The double uses an eight-byte header to match writeDouble.
        SafeParcelWriter.writeHeader(dest, 18, 8);
        dest.writeDouble(scale_);

        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

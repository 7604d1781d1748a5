package unnamed;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ParcelableDetails extends AbstractSafeParcelable {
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
        int start = STXEndBlock.beginObject(dest, 20293);

        int version_ = version;
        STXEndBlock.writeHeader(dest, 2, 4);
        dest.writeInt(version_);

        STXEndBlock.writeString(dest, 3, title);
        STXEndBlock.writeString(dest, 4, description);

        int level_ = level;
        STXEndBlock.writeHeader(dest, 5, 4);
        dest.writeInt(level_);

        STXEndBlock.writeTypedArray(dest, 6, points, flags);
        STXEndBlock.writeParcelable(dest, 7, geometry, flags);
        STXEndBlock.writeParcelable(dest, 8, attachment, flags);
        STXEndBlock.writeParcelable(dest, 9, supplement, flags);
        STXEndBlock.writeParcelable(dest, 10, remark, flags);
        STXEndBlock.writeParcelable(dest, 11, appendix, flags);
        STXEndBlock.writeParcelable(dest, 12, addendum, flags);
        STXEndBlock.writeParcelable(dest, 13, enclosure, flags);
        STXEndBlock.writeParcelable(dest, 14, extension, flags);
        STXEndBlock.writeParcelable(dest, 15, footnote, flags);
        STXEndBlock.writeByteArray(dest, 16, payload);

        boolean enabled_ = enabled;
        STXEndBlock.writeHeader(dest, 17, 4);
        dest.writeInt(enabled_ ? 1 : 0);

        double scale_ = scale;
        STXEndBlock.writeHeader(dest, 18, 8);
        dest.writeDouble(scale_);

        STXEndBlock.finishObject(dest, start);
    }
}

/*
 * Writes SafeParcel fields. Each field starts with an int header that packs its size into the high
 * 16 bits and its id into the low 16 bits. When the size doesn't fit, the header puts the marker
 * 0xFFFF in the high bits and writes the size as a separate int. beginObjectHeader opens an object
 * and returns the position of its contents; finishObjectHeader, given that position, fills in the
 * size. The other writers delegate to the library with its writeNull flag false, so a null value
 * writes no field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SafeParcel field writer: the play-services {@link com.google.android.gms.common.internal.safeparcel.SafeParcelWriter}
 * plus the header steps that it keeps private (an object header under a given id, a field header of a
 * given size), as the parcels here call them.
 */
public abstract class SafeParcelWriter {

    public static int beginObjectHeader(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        // A placeholder size that finishObjectHeader overwrites; the returned position, just after
        // it, must be passed back to finishObjectHeader.
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void writeHeader(Parcel parcel, int id, int size) {
        // For example, id 3 with size 8 gives the single int 0x00080003, while size 0x10000 gives
        // 0xFFFF0003 followed by 0x10000; a size of exactly 0xFFFF also takes the long form, since
        // it would otherwise read as the marker.
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt(size << 16 | id);
        }
    }

    public static void writeString(Parcel parcel, int id, String value) {
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeString(parcel, id, value, false);
    }

    public static void writeStringArray(Parcel parcel, int id, String[] values) {
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeStringArray(parcel, id, values, false);
    }

    public static void writeByteArray(Parcel parcel, int id, byte[] value) {
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeByteArray(parcel, id, value, false);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable(parcel, id, value, flags, false);
    }

    public static <T extends Parcelable> void writeTypedArray(Parcel parcel, int id, T[] values, int flags) {
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeTypedArray(parcel, id, values, flags, false);
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(parcel, start);
    }

}

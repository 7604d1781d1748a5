/*
 * Rebuilds VersionedName objects from safe-parcel data. createFromParcel walks the object's fields
 * by id up to the end given in the header, then builds the value; newArray serves Parcelable
 * arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Kind 3: reads a VersionedName from its parcel (1 name, 2 version code, 3 version). */
public final class VersionedNameCreator implements Parcelable.Creator<VersionedName> {
    public final int kind;

    public VersionedNameCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final VersionedName createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        // Fields missing from the parcel keep these defaults: name null, version code 0 and
        // version -1.
        int versionCode = 0;
        long version = -1L;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // A repeated id overwrites the earlier value. Unknown ids are skipped rather than
            // failing the read.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    version = SafeParcelReader.readLong(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Checks that reading stopped exactly at the object's end; SafeParcelReader throws
        // otherwise.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new VersionedName(name, versionCode, version);
    }

    @Override
    public final VersionedName[] newArray(int size) {
        return new VersionedName[size];
    }
}

/*
 * Parcelable name with a version, written in the SafeParcel format. The long version field wins
 * unless it is -1, in which case the int versionCode is used, and getVersion applies this rule for
 * equality, hashing, toString and the parcel. Two instances are equal when their names match (two
 * nulls count as a match) and their effective versions match, however the version was stored.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.Arrays;

public final class VersionedName extends AbstractSafeParcelable {

    public static final Parcelable.Creator<VersionedName> CREATOR = new VersionedNameCreator(3);
    
    public final String name;
    public final int versionCode;
    public final long version;

    public final long getVersion() {
        long v = this.version;
        // Example: version -1 with versionCode 7 gives 7; version 12 gives 12 whatever versionCode
        // holds.
        if (v == -1L) {
            return this.versionCode;
        }
        return v;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof VersionedName) {
            VersionedName other = (VersionedName) o;
            String otherName = other.name;
            String name = this.name;
            if ((name != null && name.equals(otherName) || (name == null && otherName == null)) && this.getVersion() == other.getVersion()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the effective version rather than the raw fields, so hashCode agrees with equals.
        return Arrays.hashCode(new Object[]{this.name, this.getVersion()});
    }

    @Override
    public final String toString() {
        CompleterCallback helper = new CompleterCallback(this);
        helper.add(this.name, "name");
        helper.add(this.getVersion(), "version");
        return helper.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        SafeParcelWriter.writeString(parcel, 1, this.name);
        // Field 2 gets a 4-byte header and then the raw int; field 3 gets an 8-byte header and
        // then the effective version, not the raw field.
        SafeParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.versionCode);
        long version = this.getVersion();
        SafeParcelWriter.writeHeader(parcel, 3, 8);
        parcel.writeLong(version);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public VersionedName(String name, int versionCode, long version) {
        this.name = name;
        this.versionCode = versionCode;
        this.version = version;
    }

    public VersionedName(String name, long version) {
        this.name = name;
        this.version = version;
        // versionCode is set to -1 here, so if version is also -1, getVersion returns -1.
        this.versionCode = -1;
    }
    
}

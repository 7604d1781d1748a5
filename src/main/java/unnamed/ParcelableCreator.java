/*
 * Rebuilds parcelled objects of many types from one creator chosen by kind. createFromParcel reads
 * the SafeParcel header to find where the object ends, then loops over field headers, storing each
 * known id in a local and skipping the rest. After the loop it builds the object and calls
 * ensureAtEnd to check that the reader stopped exactly at that end. Absent fields keep their
 * defaults, and newArray maps kind to an array type the same way.
 */
package unnamed;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads the SafeParcel objects written by the writeToParcel of the class picked by kind, field by
 * field with the same ids; unknown fields are skipped.
 */
public final class ParcelableCreator implements Parcelable.Creator {
    /**
     * Fixed per instance; it picks both the read path in createFromParcel and the array type in
     * newArray, so one creator serves exactly one type.
     */
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        // The object's end position; every field loop below runs until dataPosition reaches it.
        int end = SafeParcelReader.validateObjectHeader(in);
        Object result;
        switch (this.kind) {
            // Fields 1 and 2 are strings, and either stays null when absent.
            case 4: {
                String first = null;
                String second = null;
                while (in.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(in);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1: first = SafeParcelReader.createString(in, header); break;
                        case 2: second = SafeParcelReader.createString(in, header); break;
                        default: SafeParcelReader.skipUnknownField(in, header);
                    }
                }
                result = new StringPair(first, second);
                break;
            }
            case 11: {
                // Created before the loop and filled in field by field, so any field the parcel
                // lacks keeps the value the ParcelableDetails constructor gives it.
                ParcelableDetails details = new ParcelableDetails();
                while (in.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(in);
                    // There is no id 1 here; a field with id 1 falls to the default branch and is
                    // skipped.
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 2: details.version = SafeParcelReader.readInt(in, header); break;
                        case 3: details.title = SafeParcelReader.createString(in, header); break;
                        case 4: details.description = SafeParcelReader.createString(in, header); break;
                        case 5: details.level = SafeParcelReader.readInt(in, header); break;
                        // An array of Points; the nested objects on the following lines are each
                        // read by their own type's CREATOR.
                        case 6: details.points = SafeParcelReader.createTypedArray(in, header, Point.CREATOR); break;
                        case 7: details.geometry = SafeParcelReader.createParcelable(in, header, Geometry.CREATOR); break;
                        case 8: details.attachment = SafeParcelReader.createParcelable(in, header, Attachment.CREATOR); break;
                        case 9: details.supplement = SafeParcelReader.createParcelable(in, header, Supplement.CREATOR); break;
                        case 10: details.remark = SafeParcelReader.createParcelable(in, header, Remark.CREATOR); break;
                        case 11: details.appendix = SafeParcelReader.createParcelable(in, header, Appendix.CREATOR); break;
                        case 12: details.addendum = SafeParcelReader.createParcelable(in, header, Addendum.CREATOR); break;
                        case 13: details.enclosure = SafeParcelReader.createParcelable(in, header, Enclosure.CREATOR); break;
                        case 14: details.extension = SafeParcelReader.createParcelable(in, header, Extension.CREATOR); break;
                        case 15: details.footnote = SafeParcelReader.createParcelable(in, header, Footnote.CREATOR); break;
                        case 16: details.payload = SafeParcelReader.createByteArray(in, header); break;
                        // Fields 17 and 18 are read as plain values, so their headers must carry a
                        // boolean and a double respectively.
                        case 17: details.enabled = SafeParcelReader.readBoolean(in, header); break;
                        case 18: details.scale = SafeParcelReader.readDouble(in, header); break;
                        default: SafeParcelReader.skipUnknownField(in, header);
                    }
                }
                result = details;
                break;
            }
            // code defaults to 0 and values to null when the parcel lacks them.
            case 13: {
                int code = 0;
                String[] values = null;
                while (in.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(in);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1: code = SafeParcelReader.readInt(in, header); break;
                        case 2: values = SafeParcelReader.createStringArray(in, header); break;
                        default: SafeParcelReader.skipUnknownField(in, header);
                    }
                }
                result = new StringArrayResult(code, values);
                break;
            }
            // The field ids do not follow the constructor order: id 5 is the long timestamp and id
            // 6 is delta, but the constructor takes delta before timestamp. For example, ids 2, 3,
            // 4, 5 and 6 carrying 1, 2, 3, 99 and 4 give alpha 1, beta 2, gamma 3, delta 4 and
            // timestamp 99.
            case 14: {
                int alpha = 0;
                int beta = 0;
                int gamma = 0;
                int delta = 0;
                long timestamp = 0;
                while (in.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(in);
                    switch (SafeParcelReader.getFieldId(header)) {
                        // There is no id 1 here, so a field with id 1 is skipped by the default
                        // branch.
                        case 2: alpha = SafeParcelReader.readInt(in, header); break;
                        case 3: beta = SafeParcelReader.readInt(in, header); break;
                        case 4: gamma = SafeParcelReader.readInt(in, header); break;
                        case 5: timestamp = SafeParcelReader.readLong(in, header); break;
                        case 6: delta = SafeParcelReader.readInt(in, header); break;
                        default: SafeParcelReader.skipUnknownField(in, header);
                    }
                }
                result = new ParcelableMetrics(alpha, beta, gamma, delta, timestamp);
                break;
            }
            case 18: {
                // Ids 1 to 5 fill slots 0 to 4; for example, id 3 lands in strings[2] and becomes
                // the third constructor argument. Slots that are never set stay null.
                String[] strings = new String[5];
                Hop primary = null;
                Hop secondary = null;
                while (in.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(in);
                    int id = SafeParcelReader.getFieldId(header);
                    // The range check keeps id 0 and ids above 7 out of the array; those fields
                    // are skipped.
                    if (id >= 1 && id <= 5) {
                        strings[id - 1] = SafeParcelReader.createString(in, header);
                    } else if (id == 6) {
                        // Ids 6 and 7 are two separate Hops, each null when absent.
                        primary = SafeParcelReader.createParcelable(in, header, Hop.CREATOR);
                    } else if (id == 7) {
                        secondary = SafeParcelReader.createParcelable(in, header, Hop.CREATOR);
                    } else {
                        SafeParcelReader.skipUnknownField(in, header);
                    }
                }
                result = new ProxyConfig2(strings[0], strings[1], strings[2], strings[3], strings[4], primary, secondary);
                break;
            }
            // Seven fields, ids 1 to 7, map one to one onto the constructor arguments in order: a
            // nested header, two strings, three typed arrays and a string array.
            case 23: {
                ConnectionHeader connectionHeader = null;
                String token = null;
                String host = null;
                ConnectionEntry[] entries = null;
                ConnectionRoute[] routes = null;
                String[] tags = null;
                StringArrayResult[] results = null;
                while (in.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(in);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1: connectionHeader = SafeParcelReader.createParcelable(in, header, ConnectionHeader.CREATOR); break;
                        case 2: token = SafeParcelReader.createString(in, header); break;
                        case 3: host = SafeParcelReader.createString(in, header); break;
                        case 4: entries = SafeParcelReader.createTypedArray(in, header, ConnectionEntry.CREATOR); break;
                        case 5: routes = SafeParcelReader.createTypedArray(in, header, ConnectionRoute.CREATOR); break;
                        case 6: tags = SafeParcelReader.createStringArray(in, header); break;
                        case 7: results = SafeParcelReader.createTypedArray(in, header, StringArrayResult.CREATOR); break;
                        default: SafeParcelReader.skipUnknownField(in, header);
                    }
                }
                result = new ConnectionCodeParcel(connectionHeader, token, host, entries, routes, tags, results);
                break;
            }
            case 26: {
                double latitude = 0;
                double longitude = 0;
                while (in.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(in);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1: latitude = SafeParcelReader.readDouble(in, header); break;
                        // Both coordinates default to 0.0, so a parcel with neither field yields a
                        // LatLng at 0, 0.
                        case 2: longitude = SafeParcelReader.readDouble(in, header); break;
                        default: SafeParcelReader.skipUnknownField(in, header);
                    }
                }
                result = new LatLng(latitude, longitude);
                break;
            }
            // Kinds with no fields to read, 30 to 41 and any other unlisted kind, still walk the
            // body so the position ends at end, and each gets a fresh empty instance.
            default: {
                while (in.dataPosition() < end) {
                    // Every field must be skipped; otherwise ensureAtEnd would throw on any parcel
                    // with a non-empty body.
                    SafeParcelReader.skipUnknownField(in, SafeParcelReader.readHeader(in));
                }
                result = emptyOfKind();
            }
        }
        // Runs for every kind, so a malformed parcel throws here rather than returning a partly
        // read object.
        SafeParcelReader.ensureAtEnd(in, end);
        return result;
    }

    /**
     * Maps kinds 30 to 41 to a new empty object of the matching type.
     */
    private Object emptyOfKind() {
        switch (this.kind) {
            case 30: return new Geometry();
            case 31: return new Attachment();
            case 32: return new Supplement();
            case 33: return new Remark();
            case 34: return new Appendix();
            case 35: return new Addendum();
            case 36: return new Enclosure();
            case 37: return new Extension();
            case 38: return new Footnote();
            case 39: return new ConnectionHeader();
            case 40: return new ConnectionEntry();
            case 41: return new ConnectionRoute();
            // Covers every kind not listed, not just one; for example, kind 5 yields a Hop.
            default: return new Hop();
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Must match the type createFromParcel returns for each kind; unlisted kinds get Hop
        // arrays, as in emptyOfKind.
        switch (this.kind) {
            case 4: return new StringPair[size];
            case 11: return new ParcelableDetails[size];
            case 13: return new StringArrayResult[size];
            case 14: return new ParcelableMetrics[size];
            case 18: return new ProxyConfig2[size];
            case 23: return new ConnectionCodeParcel[size];
            case 26: return new LatLng[size];
            case 30: return new Geometry[size];
            case 31: return new Attachment[size];
            case 32: return new Supplement[size];
            case 33: return new Remark[size];
            case 34: return new Appendix[size];
            case 35: return new Addendum[size];
            case 36: return new Enclosure[size];
            case 37: return new Extension[size];
            case 38: return new Footnote[size];
            case 39: return new ConnectionHeader[size];
            case 40: return new ConnectionEntry[size];
            case 41: return new ConnectionRoute[size];
            default: return new Hop[size];
        }
    }
}

/*
 * Parcelable bundle of proxy connection settings: host, port, username, password, token and two
 * Hop objects, written in the safe-parcel layout and read through CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ProxyConfig2 extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ProxyConfig2> CREATOR = new ParcelableCreator(18);
    public final String hostname;
    public final String port;
    public final String token;
    public final String username;
    public final String password;
    public final Hop primaryHop;
    public final Hop secondaryHop;

    /**
     * Arguments come in parcel-id order: hostname, port, username, password, token, then the two
     * hops. This differs from the field declaration order, where token is declared before
     * username.
     */
    public ProxyConfig2(String str, String str2, String str3, String str4, String str5, Hop hop, Hop hop2) {
        this.hostname = str;
        this.port = str2;
        this.username = str3;
        this.password = str4;
        this.token = str5;
        this.primaryHop = hop;
        this.secondaryHop = hop2;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int iBeginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        SafeParcelWriter.writeString(parcel, 1, this.hostname);
        SafeParcelWriter.writeString(parcel, 2, this.port);
        SafeParcelWriter.writeString(parcel, 3, this.username);
        SafeParcelWriter.writeString(parcel, 4, this.password);
        SafeParcelWriter.writeString(parcel, 5, this.token);
        // The hops are nested parcelables written with the caller's flags, and field ids 6 and 7
        // keep primary and secondary apart.
        SafeParcelWriter.writeParcelable(parcel, 6, this.primaryHop, i);
        SafeParcelWriter.writeParcelable(parcel, 7, this.secondaryHop, i);
        SafeParcelWriter.finishObjectHeader(parcel, iBeginObjectHeader);
    }
}

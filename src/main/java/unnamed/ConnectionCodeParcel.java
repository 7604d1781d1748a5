/*
 * Holds a connection header, a token and host string, and four arrays, and writes them into an
 * Android Parcel in the safe-parcel layout. writeToParcel opens an object header, writes each
 * field under its own numbered id from 1 to 7, then closes the header with the position the
 * opening call returned. CREATOR is the static creator that Parcelable requires for reading the
 * object back. The constructor stores the given references directly, arrays included.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ConnectionCodeParcel extends AbstractSafeParcelable {

   public static final Parcelable.Creator<ConnectionCodeParcel> CREATOR = new ParcelableCreator(23);

   public final ConnectionHeader header;
   public final String token;
   public final String host;
   public final ConnectionEntry[] entries;
   public final ConnectionRoute[] routes;
   public final String[] tags;
   public final StringArrayResult[] results;

   public ConnectionCodeParcel(
           ConnectionHeader header,
           String token,
           String host,
           ConnectionEntry[] entries,
           ConnectionRoute[] routes,
           String[] tags,
           StringArrayResult[] results
   ) {
      this.header = header;
      this.token = token;
      this.host = host;
      this.entries = entries;
      this.routes = routes;
      this.tags = tags;
      this.results = results;
   }

   @Override
   public final void writeToParcel(Parcel out, int flags) {
      // The position returned here must be passed to finishObjectHeader after the last field, so
      // every field write has to stay between these two calls. Each field's number is part of the
      // written layout, so changing or reusing a number changes what is written.
      int start = SafeParcelWriter.beginObjectHeader(out, 20293);
      SafeParcelWriter.writeParcelable(out, 1, this.header, flags);
      SafeParcelWriter.writeString(out, 2, this.token);
      SafeParcelWriter.writeString(out, 3, this.host);
      SafeParcelWriter.writeTypedArray(out, 4, this.entries, flags);
      SafeParcelWriter.writeTypedArray(out, 5, this.routes, flags);
      SafeParcelWriter.writeStringArray(out, 6, this.tags);
      SafeParcelWriter.writeTypedArray(out, 7, this.results, flags);
      SafeParcelWriter.finishObjectHeader(out, start);
   }
}

/*
 * Looks up the version string of a named library through LibraryVersion's shared registry, using
 * one shared instance.
 */
package unnamed;

import com.google.android.gms.common.internal.LibraryVersion;

/** The versions of the libraries in the app, by library name. */
public final class TokenProvider {
    public static final TokenProvider instance = new TokenProvider();

    public final String getToken(String libraryName) {
        return LibraryVersion.getInstance().getVersion(libraryName);
    }
}

/*
 * Hands a response's headers for a given URL to whatever stores cookies.
 */
package unnamed;

import okhttp3.HttpUrl;

/** Stores the cookies of responses. */
public interface CookieJar {
    void saveFromResponse(HttpUrl url, Headers headers);
}

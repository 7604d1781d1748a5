/*
 * Static bridge that passes received headers and their URL to a CookieJar. Extracting and storing
 * the cookies is the jar's work.
 */
package unnamed;

import okhttp3.HttpUrl;

public abstract class HttpHeaders {
    /** Passes the cookies of headers received for url to the cookie jar. */
    public static void receiveHeaders(CookieJar cookieJar, HttpUrl url, Headers headers) {
        cookieJar.saveFromResponse(url, headers);
    }
}

/*
 * Client state holder whose only field is a public, mutable cookie jar.
 */
package unnamed;

/** An HTTP client. */
public final class HttpClient {
    public CookieJar cookieJar;
}

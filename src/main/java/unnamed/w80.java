package unnamed;

public abstract class w80 {
    /** Passes the cookies of headers received for url to the cookie jar. */
    public static void b(og2 cookieJar, i90 url, Headers headers) {
        cookieJar.saveFromResponse(url, headers);
    }
}

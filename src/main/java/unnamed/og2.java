package unnamed;

/** Stores the cookies of responses. */
public interface og2 {
    void saveFromResponse(i90 url, Headers headers);
}

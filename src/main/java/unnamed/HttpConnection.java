/*
 * Carries one flag. noNewExchanges() sets it, and nothing in this class ever clears it.
 */
package unnamed;

/** A connection; once noNewExchanges() is called it takes no new exchanges. */
public final class HttpConnection {
    public boolean noNewExchanges;

    public void noNewExchanges() {
        noNewExchanges = true;
    }
}

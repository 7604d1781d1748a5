package unnamed;

/** A connection; once k() is called it takes no new exchanges. */
public final class a01 {
    public boolean noNewExchanges;

    public void k() {
        noNewExchanges = true;
    }
}

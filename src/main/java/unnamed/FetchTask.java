/*
 * A Runnable that carries one event with its key and token, so the client callback can run later
 * on whichever executor takes it.
 */
package unnamed;

/** Hands one model event to the library client's listener. */
public final class FetchTask implements Runnable {
    public final BarcodeInput manager;
    public final Metadata event;
    public final RequestKey key;
    public final String token;

    public FetchTask(BarcodeInput manager, Metadata event, RequestKey key, String token) {
        this.manager = manager;
        this.event = event;
        this.key = key;
        this.token = token;
    }

    @Override
    public final void run() {
        // Reads the client through the manager when run, so the call goes to whatever client the
        // manager holds at that moment.
        this.manager.client.onEvent(this.event, this.key, this.token);
    }
}

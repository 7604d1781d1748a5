/*
 * Runs one HTTP reachability probe through the network of a connection spec and returns the
 * outcome as a Boolean.
 */
package unnamed;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/** One public reachability probe: a GET of the URL over the underlying network; true on a 2xx reply. */
public final class ProbeTask implements Callable {
    public final ConnectionSpec spec;
    public final String url;

    public ProbeTask(ConnectionSpec spec, String url) {
        this.spec = spec;
        this.url = url;
    }

    @Override
    public Object call() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) this.spec.network.openConnection(new URL(this.url));
        try {
            // Both timeouts are 4000 ms, so a server that never answers fails the probe after
            // about four seconds per phase instead of blocking the caller.
            connection.setConnectTimeout(4000);
            connection.setReadTimeout(4000);
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } finally {
            connection.disconnect();
        }
    }
}

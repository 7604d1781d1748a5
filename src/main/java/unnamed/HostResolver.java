/*
 * Lookup contract for host names: it returns a list of addresses or throws UnknownHostException.
 * SYSTEM is the default instance.
 */
package unnamed;

import java.net.UnknownHostException;
import java.util.List;

/** Resolves a host name to its addresses; SYSTEM asks the platform resolver. */
public interface HostResolver {
    HostResolver SYSTEM = new NetworkUtils(0);

    List lookup(String host) throws UnknownHostException;
}

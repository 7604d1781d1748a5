/*
 * Holds one mutable map per connection; the map starts empty and is never replaced.
 */
package unnamed;

import java.util.HashMap;

/** The connection to a Play services client, with the listener registrations made on it. */
public final class ClientConnection {
    public final HashMap registrations = new HashMap();
}

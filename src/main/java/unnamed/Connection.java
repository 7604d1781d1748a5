/*
 * Bundles an input and an output stream with the action that ends them and a feature collection.
 * All four are fixed at construction and are held by reference, not copied.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

/** A byte stream pair (a relay transport or one multiplexed stream), its close action and the relay's features. */
public final class Connection {
    public final InputStream input;
    public final OutputStream output;
    public final Producer closeAction;
    public final Collection features;

    public Connection(InputStream input, OutputStream output, Producer closeAction, Collection features) {
        this.input = input;
        this.output = output;
        this.closeAction = closeAction;
        this.features = features;
    }
}

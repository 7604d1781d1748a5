/*
 * Declares one abstract step that maps a host and a raw chain to another list.
 */
package unnamed;

import java.util.List;

/** Reduces a server's certificate chain to the trusted chain that validates it. */
public abstract class CertificateChainCleaner {
    public abstract List clean(String host, List chain);
}

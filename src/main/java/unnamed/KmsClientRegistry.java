/*
 * Keeps one shared list of KMS clients and returns the first one, in list order, whose doesSupport
 * accepts the key URI. When none does, it throws GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class KmsClientRegistry {

    public static final CopyOnWriteArrayList<KmsClient> clients = new CopyOnWriteArrayList<>();

    public static final KmsClient getClient(String keyUri) throws GeneralSecurityException {

        for (final KmsClient client : clients) {

            // Each client is locked only for its own doesSupport call, and iterating the
            // copy-on-write list is not disturbed by concurrent additions.
            final boolean supported; synchronized (client) {
                supported = client.doesSupport(keyUri);
            }

            if (supported) return client;
        }
        throw new GeneralSecurityException(Errors2.l("No KMS client does support: ", keyUri));
    }
}

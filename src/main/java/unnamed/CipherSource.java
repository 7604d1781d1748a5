/*
 * A single-method lookup keyed by algorithm name that returns an untyped engine object.
 */
package unnamed;

import java.security.Provider;

/** Gets a JCA engine instance (digest, signature, ...) by algorithm, from a provider or the default lookup. */
public interface CipherSource {
    Object getInstance(String algorithm, Provider provider);
}

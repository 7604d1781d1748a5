/*
 * Checks a server's certificate chain for a host through Android's X509TrustManagerExtensions and
 * returns the chain that check trusts. A CertificateException becomes an
 * SSLPeerUnverifiedException with the original as cause, thrown undeclared. Equality and hashing
 * follow only the identity of the wrapped X509TrustManager.
 */
package unnamed;

import android.net.http.X509TrustManagerExtensions;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

public final class ExtensionsTrustManager extends CertificateChainCleaner {
    public final X509TrustManagerExtensions extensions;
    public final X509TrustManager trustManager;

    public ExtensionsTrustManager(X509TrustManager trustManager, X509TrustManagerExtensions extensions) {
        this.trustManager = trustManager;
        this.extensions = extensions;
    }

    @Override
    public final List clean(String host, List chain) {
        // The getClass calls throw NullPointerException early when chain or host is null.
        chain.getClass();
        host.getClass();
        X509Certificate[] certificates = (X509Certificate[]) chain.toArray(new X509Certificate[0]);
        try {
            // The auth type is fixed to "RSA", and the returned list may differ from the one
            // passed in.
            List<X509Certificate> trustedChain = this.extensions.checkServerTrusted(certificates, "RSA", host);
            trustedChain.getClass();
            return trustedChain;
        } catch (CertificateException e) {
            SSLPeerUnverifiedException exception = new SSLPeerUnverifiedException(e.getMessage());
            exception.initCause(e);
            throw sneakyThrow(exception);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Reference comparison: wrappers around the same trust manager are equal even with
        // different extensions objects, matching the identity hash below.
        return (obj instanceof ExtensionsTrustManager) && ((ExtensionsTrustManager) obj).trustManager == this.trustManager;
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this.trustManager);
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

package cert.chain;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

import net.tls.platform.Platform;

/**
 * Cleans up certificate chains received during a TLS handshake so that they
 * end with a trusted certificate.
 */
public abstract class CertChainCleaner {
    /**
     * Delegates to the current platform, which may return a cleaner backed by the trust manager's
     * own anchors instead of a fixed index.
     */
    public static CertChainCleaner forTrustManager(X509TrustManager trustManager) {
        return Platform.get().buildCertChainCleaner(trustManager);
    }

    /**
     * Returns a cleaner that uses a pre-defined trust index.
     */
    public static CertChainCleaner forCertificates(X509Certificate... trustedCertificates) {
        // The given certificates become the only trust anchors this cleaner will accept.
        return new BasicCertChainCleaner(TrustAnchorIndex.create(trustedCertificates));
    }

    /**
     * Returns a copy of {@code chain} with redundant and irrelevant certificates removed. The
     * resulting chain either has one certificate (for a self-signed certificate), or each
     * certificate is signed by the one that follows.
     */
    public abstract List<Certificate> clean(List<Certificate> chain, String hostname)
            throws SSLPeerUnverifiedException;
}

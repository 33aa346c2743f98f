package net.tls.platform;

import cert.chain.BasicCertChainCleaner;
import cert.chain.CertChainCleaner;
import cert.chain.TrustAnchorIndex;

import javax.net.ssl.X509TrustManager;

/**
 * The TLS facilities of the platform the code runs on.
 */
public class Platform {
    /**
     * One shared instance; each call builds a new cleaner.
     */
    private static final Platform PLATFORM = new Platform();

    public static Platform get() {
        return PLATFORM;
    }

    /**
     * A cleaner that trusts the issuers the trust manager accepts.
     */
    public CertChainCleaner buildCertChainCleaner(X509TrustManager trustManager) {
        return new BasicCertChainCleaner(TrustAnchorIndex.create(trustManager.getAcceptedIssuers()));
    }
}

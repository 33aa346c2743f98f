package cert.chain;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * A certificate chain cleaner that uses heuristics to clean up certificate
 * chains obtained with
 * {@link javax.net.ssl.X509TrustManager#checkServerTrusted(X509Certificate[],
 * String)}. While servers are supposed to send an ordered list of certificates,
 * some do not.
 *
 * <p>This class cleans up certificate chains such that they start with an end
 * certificate and end with a trust anchor certificate. It drops the unnecessary
 * trust anchors.
 */
public final class BasicCertChainCleaner extends CertChainCleaner {
    /**
     * Caps the number of loop passes so a chain that keeps extending, or loops through anchors,
     * ends with an exception instead of running on.
     */
    private static final int MAX_CHAIN_LENGTH = 9;

    private final TrustAnchorIndex trustAnchorIndex;

    public BasicCertChainCleaner(TrustAnchorIndex trustAnchorIndex) {
        this.trustAnchorIndex = trustAnchorIndex;
    }

    @Override
    public List<Certificate> clean(List<Certificate> chain, String hostname)
            throws SSLPeerUnverifiedException {
        // Works on a copy so the caller's list is never modified; an empty chain makes removeFirst
        // throw NoSuchElementException.
        Deque<Certificate> queue = new ArrayDeque<>(chain);
        List<Certificate> result = new ArrayList<>();
        // The first certificate is taken as the end certificate whatever its position in the
        // signing order.
        result.add(queue.removeFirst());
        boolean foundTrustedCertificate = false;

        buildCert:
        for (int c = 0; c < MAX_CHAIN_LENGTH; c++) {
            X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);

            // If that certificate was issued by a trusted certificate, add that trusted certificate
            // unless it is the very certificate already in our chain.
            X509Certificate trustedCert = trustAnchorIndex.findTrustAnchor(toVerify);
            if (trustedCert != null) {
                // A lone leaf that is itself an anchor is not added twice; once other certificates
                // follow it, the anchor is always appended.
                if (result.size() > 1 || !toVerify.equals(trustedCert)) {
                    result.add(trustedCert);
                }
                // A self-signed anchor is a root, so nothing more can follow it and the chain is
                // complete.
                if (verifySignature(trustedCert, trustedCert)) {
                    return result; // The last certificate is self-signed.
                }
                foundTrustedCertificate = true;
                // A non-root anchor may still have a signer, so the next pass looks for the issuer
                // of the anchor just added.
                continue;
            }

            // Search for a certificate in the chain that signed this certificate. This is typically
            // the next element in the chain, so we'll try that first.
            for (Iterator<Certificate> i = queue.iterator(); i.hasNext(); ) {
                X509Certificate signingCert = (X509Certificate) i.next();
                // Each signer is removed from the queue once used, so no chain certificate can
                // appear twice in the result.
                if (verifySignature(toVerify, signingCert)) {
                    i.remove();
                    result.add(signingCert);
                    continue buildCert;
                }
            }

            // No signer left in the chain. If a trusted certificate was already found, the chain
            // is done; otherwise it can't be trusted.
            if (foundTrustedCertificate) {
                // Leftover certificates that sign nothing in the result are dropped.
                return result;
            }

            throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
        }

        throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }

    /**
     * Returns true if {@code toVerify} was signed by {@code signingCert}'s public key.
     */
    private boolean verifySignature(X509Certificate toVerify, X509Certificate signingCert) {
        // Matching names first avoids a costly signature check for certificates that cannot be the
        // issuer.
        if (!toVerify.getIssuerDN().equals(signingCert.getSubjectDN())) return false;
        try {
            toVerify.verify(signingCert.getPublicKey());
            return true;
        } catch (GeneralSecurityException verifyFailed) {
            return false;
        }
    }
}

package cert.chain;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

/**
 * The trusted certificates, indexed by subject, for finding the one that issued a certificate.
 */
public final class TrustAnchorIndex {
    /**
     * Several anchors can share a subject, each with its own key, so each subject maps to a list.
     */
    private final Map<X500Principal, List<X509Certificate>> subjectToAnchors = new HashMap<>();

    private TrustAnchorIndex() { }

    public static TrustAnchorIndex create(X509Certificate... anchors) {
        TrustAnchorIndex index = new TrustAnchorIndex();
        for (X509Certificate anchor : anchors) {
            X500Principal subject = anchor.getSubjectX500Principal();
            List<X509Certificate> list = index.subjectToAnchors.get(subject);
            if (list == null) {
                list = new ArrayList<>(1);
                index.subjectToAnchors.put(subject, list);
            }
            list.add(anchor);
        }
        return index;
    }

    /**
     * Returns the trusted certificate whose subject is the issuer of {@code cert} and whose key
     * verifies its signature, or null.
     */
    public X509Certificate findTrustAnchor(X509Certificate cert) {
        List<X509Certificate> candidates = subjectToAnchors.get(cert.getIssuerX500Principal());
        if (candidates == null) return null;
        // The first candidate, in the order given to create(), whose key verifies the signature
        // wins; a failed verify moves on to the next.
        for (X509Certificate candidate : candidates) {
            try {
                cert.verify(candidate.getPublicKey());
                return candidate;
            } catch (GeneralSecurityException ignored) {
            }
        }
        return null;
    }
}

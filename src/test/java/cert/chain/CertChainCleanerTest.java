/*
 * Checks that CertChainCleaner turns a server's certificate list into an ordered chain that starts
 * at the leaf and ends at a trusted root. The constructor parses six certificates from certs.pem
 * into fields, in file order. Each test builds a cleaner either from chosen trusted certificates
 * or from the platform's X509TrustManager, then calls clean with a host name. A list that no
 * trusted certificate signed must raise SSLPeerUnverifiedException.
 */
package cert.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.junit.Test;

/** Certificates made with openssl: root -> intermediate -> leaf, a self-signed leaf, and another root with its leaf. */
public class CertChainCleanerTest {
    private final X509Certificate root, intermediate, leaf, selfSigned, otherRoot, strayLeaf;

    /**
     * JUnit creates a fresh instance for each test, so the PEM is parsed again every time. The
     * indexes below depend on the order of the certificates in the file.
     */
    public CertChainCleanerTest() throws Exception {
        List<Certificate> certs = new ArrayList<>();
        try (InputStream in = getClass().getResourceAsStream("certs.pem")) {
            certs.addAll(CertificateFactory.getInstance("X.509").generateCertificates(in));
        }
        root = (X509Certificate) certs.get(0);
        intermediate = (X509Certificate) certs.get(1);
        leaf = (X509Certificate) certs.get(2);
        selfSigned = (X509Certificate) certs.get(3);
        otherRoot = (X509Certificate) certs.get(4);
        strayLeaf = (X509Certificate) certs.get(5);
    }

    @Test
    public void ordersAShuffledChainAndDropsCertificatesThatSignNothing() throws Exception {
        CertChainCleaner cleaner = CertChainCleaner.forCertificates(root);
        // otherRoot signed neither the leaf nor the intermediate, so it is dropped. The remaining
        // certificates come back leaf, intermediate, root, whatever order they arrived in.
        assertEquals(Arrays.<Certificate>asList(leaf, intermediate, root),
                cleaner.clean(Arrays.<Certificate>asList(leaf, otherRoot, root, intermediate), "leaf.example"));
        // the root comes from the trust index when the server leaves it out
        assertEquals(Arrays.<Certificate>asList(leaf, intermediate, root),
                cleaner.clean(Arrays.<Certificate>asList(leaf, intermediate), "leaf.example"));
    }

    @Test
    public void keepsATrustedSelfSignedLeafAlone() throws Exception {
        // selfSigned is its own issuer and is in the trusted set, so the one-element list is
        // returned as is; having root in the set as well changes nothing.
        assertEquals(Arrays.<Certificate>asList(selfSigned),
                CertChainCleaner.forCertificates(selfSigned, root).clean(Arrays.<Certificate>asList(selfSigned), "self.example"));
    }

    @Test
    public void refusesAChainThatNoTrustedCertificateSigned() {
        CertChainCleaner cleaner = CertChainCleaner.forCertificates(root);
        // In the first list strayLeaf chains only to otherRoot, which this cleaner does not trust.
        // The second holds selfSigned, which this cleaner does not trust either.
        for (List<Certificate> chain : Arrays.asList(Arrays.<Certificate>asList(strayLeaf, otherRoot),
                Arrays.<Certificate>asList(selfSigned))) {
            try {
                cleaner.clean(chain, "stray.example");
                fail("cleaned an untrusted chain " + chain);
            } catch (SSLPeerUnverifiedException expected) {
            }
        }
    }

    @Test
    public void cleansThroughThePlatformTrustManager() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) initialises an empty key store, so root becomes the only trust anchor
        // the factory sees.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("root", root);
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        // The first trust manager from the default algorithm is cast to X509TrustManager; the
        // cleaner has to reach the same results through it as with a plain list of certificates.
        CertChainCleaner cleaner = CertChainCleaner.forTrustManager((X509TrustManager) factory.getTrustManagers()[0]);

        assertEquals(Arrays.<Certificate>asList(leaf, intermediate, root),
                cleaner.clean(Arrays.<Certificate>asList(leaf, root, intermediate), "leaf.example"));
        try {
            cleaner.clean(Arrays.<Certificate>asList(strayLeaf, otherRoot), "stray.example");
            fail();
        } catch (SSLPeerUnverifiedException expected) {
        }
    }
}

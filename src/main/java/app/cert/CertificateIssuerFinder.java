/*
 * Serves as OkHttp's TrustRootIndex over a fixed set of CA certificates. The constructor indexes
 * them by subject name. A lookup takes a certificate's issuer name, finds the CAs with that
 * subject, and returns the first whose public key verifies the certificate's signature. Equality
 * and hashing follow the index map, so two finders built from the same certificates compare equal.
 */
package app.cert;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.internal.tls.TrustRootIndex;

public final class CertificateIssuerFinder implements TrustRootIndex {
    private final Map<X500Principal, Set<X509Certificate>> issuerCertificates;

    // Groups the CA certificates by their subject so issuers can be looked up by name
    public CertificateIssuerFinder(X509Certificate... caCerts) {
        Intrinsics.checkNotNullParameter(caCerts, "caCerts");
        // LinkedHashMap and LinkedHashSet keep insertion order, so candidates are tried in the
        // order given. Equal certificates passed twice collapse into one set entry.
        Map<X500Principal, Set<X509Certificate>> map = new LinkedHashMap<>();
        for (X509Certificate caCert : caCerts) {
            X500Principal subjectX500Principal = caCert.getSubjectX500Principal();
            Intrinsics.checkNotNullExpressionValue(subjectX500Principal, "caCert.subjectX500Principal");
            Set<X509Certificate> certificates = map.get(subjectX500Principal);
            if (certificates == null) {
                certificates = new LinkedHashSet<>();
                map.put(subjectX500Principal, certificates);
            }
            certificates.add(caCert);
        }
        this.issuerCertificates = map;
    }

    @Override
    public X509Certificate findByIssuerAndSignature(X509Certificate cert) {
        Intrinsics.checkNotNullParameter(cert, "cert");
        // If no CA has this issuer as its subject, there is nothing to verify against and null is
        // returned.
        Set<X509Certificate> potentialIssuers = this.issuerCertificates.get(cert.getIssuerX500Principal());
        if (potentialIssuers == null) {
            return null;
        }
        for (X509Certificate potentialIssuer : potentialIssuers) {
            try {
                // verify throws on a signature mismatch, and any such exception moves on to the
                // next candidate. If none verifies, the result is null.
                cert.verify(potentialIssuer.getPublicKey());
                return potentialIssuer;
            } catch (Exception e) {
                // not signed by this candidate, try the next one
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object other) {
        return other == this || ((other instanceof CertificateIssuerFinder) && Intrinsics.areEqual(((CertificateIssuerFinder) other).issuerCertificates, this.issuerCertificates));
    }

    @Override
    public int hashCode() {
        return this.issuerCertificates.hashCode();
    }
}

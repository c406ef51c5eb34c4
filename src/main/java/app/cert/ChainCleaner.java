/*
 * Abstract certificate-chain cleaner whose subclasses implement cleanChain. Its companion builds
 * OkHttp's CertificateChainCleaner from a trust manager through the current Platform.
 */
package app.cert;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.X509TrustManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.internal.platform.Platform;
import okhttp3.internal.tls.CertificateChainCleaner;

public abstract class ChainCleaner {
    public static final Companion companion = new Companion(null);

    public abstract List<Certificate> cleanChain(List<? extends Certificate> list, String str);

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored and null is passed to it where the companion field is
         * created. This constructor only delegates to the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Construction is handed to Platform.Companion.get(), with the trust manager passed on unchanged.
         */
        public final CertificateChainCleaner buildChainCleaner(X509TrustManager trustManager) {
            Intrinsics.checkNotNullParameter(trustManager, "trustManager");
            return Platform.Companion.get().buildCertificateChainCleaner(trustManager);
        }
    }
}

package app.cert;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.X509TrustManager;

import o8.g_2;
import o8.n_2;

import app.tls.j_2;

public abstract class ChainCleaner {
    public static final Companion companion = new Companion(null);

    /**
     * Returns the cleaned chain for the given certificates and string.
     */
    public abstract List<Certificate> cleanChain(List<? extends Certificate> list, String str);

    public static final class Companion {
        private Companion() {
        }

        public Companion(g_2 marker) {
            this();
        }

        /**
         * Construction is handed to j_2.a.g(), with the trust manager passed on unchanged.
         */
        public final ChainCleaner buildChainCleaner(X509TrustManager trustManager) {
            n_2.f(trustManager, "trustManager");
            return j_2.a.g().c(trustManager);
        }
    }
}

/*
 * OkHttp Platform for Android at API 29 or higher. The constructor keeps the socket adapters that
 * report support, in a fixed preference order. TLS extension setup and selected-protocol lookup go
 * to the first kept adapter that matches the socket. Certificate chain cleaning prefers Android's
 * cleaner and falls back to the superclass, and cleartext permission comes from
 * NetworkSecurityPolicy. Companion.buildIfSupported is how callers get an instance, or null on
 * unsupported devices.
 */
package rb;

import android.os.Build;
import android.security.NetworkSecurityPolicy;

import kotlin.collections.CollectionsKt;

import okhttp3.Protocol;
import okhttp3.internal.platform.Platform;
import okhttp3.internal.platform.android.Android10SocketAdapter;
import okhttp3.internal.platform.android.AndroidCertificateChainCleaner;
import okhttp3.internal.platform.android.AndroidSocketAdapter;
import okhttp3.internal.platform.android.BouncyCastleSocketAdapter;
import okhttp3.internal.platform.android.ConscryptSocketAdapter;
import okhttp3.internal.platform.android.DeferredSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;
import okhttp3.internal.tls.CertificateChainCleaner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;


public final class Android10Platform extends Platform {
    /**
     * Static entry point, so callers can write Android10Platform.Companion.buildIfSupported().
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Evaluated once at class load. It needs Platform.Companion.isAndroid() to be true and an API level of 29 or
     * higher.
     */
    private static final boolean isSupported = Platform.Companion.isAndroid() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    /**
     * Filled once in the constructor and never changed, in the same order as the candidate array.
     */
    private final List<SocketAdapter> socketAdapters;

    /**
     * listOfNotNull drops a null result from Android10SocketAdapter.buildIfSupported, so only the
     * three deferred adapters may remain.
     */
    public Android10Platform() {
        // Order matters: configureTlsExtensions and getSelectedProtocol use the first entry whose matchesSocket(socket) is true.
        Iterable candidates = CollectionsKt.listOfNotNull(new SocketAdapter[]{Android10SocketAdapter.Companion.buildIfSupported(), new DeferredSocketAdapter(AndroidSocketAdapter.Companion.getPlayProviderFactory()), new DeferredSocketAdapter(ConscryptSocketAdapter.Companion.getFactory()),
                new DeferredSocketAdapter(BouncyCastleSocketAdapter.Companion.getFactory())});
        ArrayList supported = new ArrayList<>();
        for (Object next : candidates) {
            // Entries whose isSupported() is false are dropped here once and never rechecked.
            if (((SocketAdapter) next).isSupported()) {
                supported.add(next);
            }
        }
        this.socketAdapters = supported;
    }

    public static final boolean isSupported() {
        return isSupported;
    }

    @Override
    public CertificateChainCleaner buildCertificateChainCleaner(X509TrustManager x509TrustManager) {
        AndroidCertificateChainCleaner cert = AndroidCertificateChainCleaner.Companion.buildIfSupported(x509TrustManager);
        // Falls back to the superclass result when buildIfSupported returns null.
        return cert == null ? super.buildCertificateChainCleaner(x509TrustManager) : cert;
    }

    @Override
    public void configureTlsExtensions(SSLSocket sslSocket, String hostname, List<Protocol> protocols) {
        // Linear search for the first adapter matching the socket. With no match, the socket is
        // left without TLS extension setup and no error is raised.
        Iterator<SocketAdapter> it = this.socketAdapters.iterator();
        SocketAdapter adapter;
        while (true) {
            if (!it.hasNext()) {
                adapter = null;
                break;
            }
            SocketAdapter next = it.next();
            if (next.matchesSocket(sslSocket)) {
                adapter = next;
                break;
            }
        }
        if (adapter == null) {
            return;
        }
        adapter.configureTlsExtensions(sslSocket, hostname, protocols);
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        // Uses the same first-match search as configureTlsExtensions. With no matching adapter the
        // result is null, meaning no negotiated protocol is reported.
        Iterator<SocketAdapter> it = this.socketAdapters.iterator();
        SocketAdapter adapter;
        while (true) {
            if (!it.hasNext()) {
                adapter = null;
                break;
            }
            SocketAdapter next = it.next();
            if (next.matchesSocket(sslSocket)) {
                adapter = next;
                break;
            }
        }
        if (adapter == null) {
            return null;
        }
        return adapter.getSelectedProtocol(sslSocket);
    }

    @Override
    public boolean isCleartextTrafficPermitted(String hostname) {
        // This is a per-host answer from the platform network security adapter.
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Every call to buildIfSupported creates a new Android10Platform, so the adapter list is
         * rebuilt each time.
         */
        public final Platform buildIfSupported() {
            // Returns null when isSupported() is false, so callers must handle getting no instance.
            if (isSupported()) {
                return new Android10Platform();
            }
            return null;
        }

        /**
         * Reads the flag fixed at class load, so the answer never changes during the process.
         */
        public final boolean isSupported() {
            return Android10Platform.isSupported();
        }
    }
}

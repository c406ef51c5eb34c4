package rb;

import android.os.Build;
import android.security.NetworkSecurityPolicy;

import app.util.arrays.t_2;

import ib.a0_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import sb.k_2;
import sb.l_2;
import sb.m_2;

public final class a_2 extends j_2 {
    public static final a_3 e = new a_3(null);
    /**
     * Evaluated once at class load. It needs j_2.a.h() to be true and an API level of 29 or
     * higher.
     */
    private static final boolean f = j_2.a.h() && Build.VERSION.SDK_INT >= 29;
    private final List<m_2> d;

    public a_2() {
        // Order matters: e and g use the first entry whose a(socket) is true.
        Iterable candidates = t_2.n(new m_2[]{sb.c_2.a.a(), new l_2(sb.h_2.f.d()), new l_2(k_2.a.a()),
                new l_2(sb.i_2.a.a())});
        ArrayList supported = new ArrayList<>();
        for (Object next : candidates) {
            // Entries whose c() is false are dropped here once and never rechecked.
            if (((m_2) next).c()) {
                supported.add(next);
            }
        }
        this.d = supported;
    }

    public static final boolean p() {
        return f;
    }

    @Override
    public ub.c_2 c(X509TrustManager x509TrustManager) {
        sb.d_2 cert = sb.d_2.d.a(x509TrustManager);
        // Falls back to the superclass result when sb.d_2.d.a returns null.
        return cert == null ? super.c(x509TrustManager) : cert;
    }

    @Override
    public void e(SSLSocket sslSocket, String hostname, List<? extends a0_2> protocols) {
        Iterator<m_2> it = this.d.iterator();
        m_2 policy;
        while (true) {
            if (!it.hasNext()) {
                policy = null;
                break;
            }
            m_2 next = it.next();
            if (next.a(sslSocket)) {
                policy = next;
                break;
            }
        }
        m_2 socketPolicy = policy;
        // When no entry matches, the socket is left untouched.
        if (socketPolicy == null) {
            return;
        }
        socketPolicy.d(sslSocket, hostname, protocols);
    }

    @Override
    public String g(SSLSocket sslSocket) {
        Iterator<m_2> it = this.d.iterator();
        m_2 policy;
        while (true) {
            if (!it.hasNext()) {
                policy = null;
                break;
            }
            m_2 next = it.next();
            if (next.a(sslSocket)) {
                policy = next;
                break;
            }
        }
        m_2 socketPolicy = policy;
        if (socketPolicy == null) {
            // Returns null when no entry matches the socket.
            return null;
        }
        return socketPolicy.b(sslSocket);
    }

    @Override
    public boolean i(String hostname) {
        // This is a per-host answer from the platform network security policy.
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }

    public static final class a_3 {
        private a_3() {
        }

        public a_3(o8.g_2 marker) {
            this();
        }

        public final j_2 a() {
            // Returns null when p() is false, so callers must handle getting no instance.
            if (b()) {
                return new a_2();
            }
            return null;
        }

        public final boolean b() {
            return a_2.p();
        }
    }
}

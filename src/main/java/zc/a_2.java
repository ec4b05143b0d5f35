package zc;

import ad.f_2;
import ad.h_2;
import ad.i_2;
import ad.j_2;

import android.annotation.SuppressLint;
import android.net.http.X509TrustManagerExtensions;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import e6.gf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import rc.z_2;

/**
 * Hands each socket to the first entry in d that accepts it, trying entries in the constructor's
 * slot order.
 */
public final class a_2 extends e_2 {
    public static final a_2 f = null;
    public static final boolean e = e_2.c.c() && Build.VERSION.SDK_INT >= 29;
    public final List<j_2> d;

    public a_2() {
        // Slot order sets precedence: d() and f() use the first entry that accepts a socket, so
        // reordering changes which one configures it.
        j_2[] candidates = new j_2[4];
        candidates[0] = gf.a("Dalvik", System.getProperty("java.vm.name")) && Build.VERSION.SDK_INT >= 29
                ? new ad.a_2() : null;
        okhttp3.internal.platform.b_2.a_2 firstCompanion = okhttp3.internal.platform.b_2.f;
        candidates[1] = okhttp3.internal.platform.b_2.e ? new h_2() : null;
        candidates[2] = new i_2("com.google.android.gms.org.conscrypt");
        okhttp3.internal.platform.a_2.a_3 secondCompanion = okhttp3.internal.platform.a_2.f;
        candidates[3] = okhttp3.internal.platform.a_2.e ? new f_2() : null;
        List<j_2> nonNullCandidates = uc.b_2.d(candidates);
        // Keep only the candidates that report themselves as supported, in order
        ArrayList<j_2> result = new ArrayList<>();
        for (j_2 it : nonNullCandidates) {
            if (it.c()) {
                result.add(it);
            }
        }
        d = result;
    }

    @Override
    public cd.c_2 b(X509TrustManager trustManager) {
        X509TrustManagerExtensions trustManagerExtensions = null;
        try {
            // X509TrustManagerExtensions throws IllegalArgumentException for a trust manager it
            // cannot wrap; the result then falls back to cd.a_2 built from c(trustManager).
            trustManagerExtensions = new X509TrustManagerExtensions(trustManager);
        } catch (IllegalArgumentException iae) {
            // ignored
        }

        return trustManagerExtensions != null
                ? new ad.b_2(trustManager, trustManagerExtensions)
                : new cd.a_2(c(trustManager));
    }

    @SuppressLint("NewApi") // Checking for isCleartextTrafficPermitted.
    @Override
    public boolean h(String hostname) {
        if (hostname == null) {
            gf.e("hostname");
            // throw null ends the method with a NullPointerException even if gf.e returns
            // normally.
            throw null;
        }

        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }

    @Override
    public void d(SSLSocket sslSocket, String str, List<? extends z_2> list) {
        if (list == null) {
            gf.e("protocols");
            throw null;
        }
        Iterator<j_2> it = d.iterator();
        while (true) {
            if (it.hasNext()) {
                j_2 next = it.next();
                // Only the first accepting entry is applied; if none accepts the socket, it is
                // left unchanged.
                if (next.b(sslSocket)) {
                    next.d(sslSocket, str, list);
                    return;
                }
            } else {
                return;
            }
        }

    }

    @Override
    public String f(SSLSocket sslSocket) {
        Iterator<j_2> it = d.iterator();
        while (it.hasNext()) {
            j_2 next = it.next();
            if (next.b(sslSocket)) {
                return next.a(sslSocket);
            }
        }
        // Null when no entry in d accepts the socket.
        return null;
    }
}

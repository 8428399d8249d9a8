/*
 * Reports the device's active network as "wifi" or "mobile" and builds the TLS pieces for an HTTP
 * client. Server certificate chains are checked by the platform's default X509 trust manager,
 * which is loaded once when the class initialises. Host names are checked by OkHttp's own
 * verifier. createSslContext wraps the delegating trust manager in a fresh SSLContext on each
 * call.
 */
package com.taltatec.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.tls.OkHostnameVerifier;

/** The TLS setup of the engine's client and the network type sent with each request. */
public class NetworkUtil {

    /**
     * Loaded once during class initialisation; it stays null for the life of the process if
     * loading failed, and every server check then fails.
     */
    private static final X509TrustManager platformTrustManager = loadPlatformTrustManager();

    /**
     * Initialising the factory with a null KeyStore makes it use the system's default CA
     * certificates. The first X509TrustManager it offers is returned; null is returned if none is
     * offered or any step throws.
     */
    private static X509TrustManager loadPlatformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final X509TrustManager trustManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        // Each handshake's server chain goes to the platform manager, which throws
        // CertificateException when the chain does not lead to a trusted root.
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (platformTrustManager == null) {
                throw new CertificateException("No platform trust manager available");
            }
            platformTrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    public static final HostnameVerifier hostnameVerifier = OkHostnameVerifier.INSTANCE;

    /**
     * Each call creates a new context whose only trust manager is the delegating one above. Null
     * key managers mean the client presents no certificate, and a null SecureRandom leaves the
     * default source in place. Returns null if the context cannot be created or initialised, so
     * callers must check for it.
     */
    public static SSLContext createSslContext() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustManager}, null);
            return context;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** "wifi", "mobile", or "" with no network. */
    public static String getNetworkType(Context context) {
        try {
            // Any exception here, for example a missing network-state permission, returns "" as if
            // no network were connected.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "";
            }
            // Any connected type other than Wi-Fi, such as Ethernet, is reported as "mobile".
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            return "";
        }
    }
}

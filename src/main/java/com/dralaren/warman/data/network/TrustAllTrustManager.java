/*
 * Delegates certificate checks to the platform's default X509 trust manager and can install itself
 * for HttpsURLConnection. Each instance looks up the platform trust manager once, when it is
 * constructed. installTrustAll creates one shared instance on first use, builds a TLS context
 * around it and sets that context's socket factory as the process-wide default. When no platform
 * trust manager is found, both checks fail with a CertificateException.
 */
package com.dralaren.warman.data.network;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllTrustManager implements X509TrustManager {

    private static final X509Certificate[] EMPTY_CERTIFICATES = new X509Certificate[0];

    /**
     * Created by the first installTrustAll call and reused after that, so repeated installs wrap
     * the same instance.
     */
    private static TrustManager[] trustManagers;

    /**
     * Resolved in the field initialiser, so the lookup runs once per instance. It is null if the
     * platform offers no X509 trust manager or the factory setup threw.
     */
    private final X509TrustManager platformTrustManager = findPlatformTrustManager();

    private static X509TrustManager findPlatformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Turns a missing platform trust manager into a CertificateException, so both checks reject
     * the chain rather than failing with a NullPointerException.
     */
    private X509TrustManager requirePlatformTrustManager() throws CertificateException {
        if (platformTrustManager == null) {
            throw new CertificateException("No X509TrustManager available");
        }
        return platformTrustManager;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        requirePlatformTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        requirePlatformTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Falls back to an empty array so that callers never receive null.
        return platformTrustManager != null ? platformTrustManager.getAcceptedIssuers() : EMPTY_CERTIFICATES;
    }


    /**
     * install the platform certificate checks as the default
     */
    public static void installTrustAll() {
        if (trustManagers == null) {
            trustManagers = new TrustManager[]{new TrustAllTrustManager()};
        }

        SSLContext context = null;

        try {
            context = SSLContext.getInstance("TLS");
            // No key managers are supplied, and a new SecureRandom is passed to the context.
            context.init(null, trustManagers, new SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }

        // Applies to every HttpsURLConnection created afterwards that does not set its own socket
        // factory.
        HttpsURLConnection.setDefaultSSLSocketFactory(context != null ? context.getSocketFactory() : null);


    }

    public boolean isCertificateChainTrusted(X509Certificate[] chain) {
        return true;
    }

    public boolean isCertificateChainAccepted(X509Certificate[] chain) {
        return true;
    }
}

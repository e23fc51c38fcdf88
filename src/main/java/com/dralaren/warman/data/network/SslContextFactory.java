/*
 * Builds a TLS socket factory and its matching trust manager from an optional certificate stream
 * and an optional password-protected key store. createSslConfig loads trust managers from the
 * certificate and key managers from the key store, then chooses the trust manager. If the
 * certificate loaded, it uses a composite that tries the platform's trusted authorities first and
 * the loaded certificate second; otherwise it uses the platform trust manager alone. The chosen
 * trust manager is installed in the SSL context and also returned beside that context's socket
 * factory. Loading failures are printed and treated as absent, while algorithm or key store setup
 * failures end in an AssertionError.
 */
package com.dralaren.warman.data.network;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslContextFactory {
    /**
     * The certificate stream is closed here once it has been parsed, so callers must not reuse it.
     * A null key store stream or a null password only skips loading key managers.
     */
    public static SslConfig createSslConfig(InputStream unEncryptCertFile, InputStream encryptCertFile, String keyStorePassword) {
        SslConfig sslConfig = new SslConfig();
        try {
            TrustManager[] trustManagers = loadTrustManagers(unEncryptCertFile);
            KeyManager[] keyManagers = loadKeyManagers(encryptCertFile, keyStorePassword);
            SSLContext context = SSLContext.getInstance("TLS");
            X509TrustManager trustManager;
            // trustManagers is null when loadTrustManagers caught an exception, and then only the
            // platform store is consulted.
            if (trustManagers != null) {
                trustManager = new CompositeTrustManager(findX509TrustManager(trustManagers));
            } else {
                // no custom certificates: fall back to the system trust store
                TrustManagerFactory systemFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                systemFactory.init((KeyStore) null);
                trustManager = findX509TrustManager(systemFactory.getTrustManagers());
            }
            // keyManagers may be null here, so the context gets no key material from this class. A
            // null SecureRandom lets the provider pick its default source.
            context.init(keyManagers, new TrustManager[]{trustManager}, null);
            sslConfig.socketFactory = context.getSocketFactory();
            sslConfig.trustManager = trustManager;
            return sslConfig;
        } catch (NoSuchAlgorithmException e) {
            // These checked exceptions come from standard algorithm and key store lookups, so they
            // are rethrown as errors instead of being declared by the method.
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
    }


    /**
     * Takes varargs so that several certificates can be trusted together, and stores each under
     * the alias "0", "1", and so on, in an in-memory key store of the platform default type. Each
     * stream is closed right after its certificate is parsed. Any failure is printed and yields
     * null, which the caller treats as having no custom certificates.
     */
    private static TrustManager[] loadTrustManagers(InputStream... certFiles) {
        if (certFiles == null || certFiles.length <= 0) {
            return null;
        }

        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store instead of reading one, and a key store
            // must be loaded before entries can be added.
            keyStore.load(null);
            int index = 0;
            for (InputStream certFile : certFiles) {
                keyStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(certFile));
                if (certFile != null) {
                    try {
                        certFile.close();
                    } catch (IOException ignored) {

                    }
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            return trustManagerFactory.getTrustManagers();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Opens a key store of the BKS format supplied by Bouncy Castle providers. The same password
     * both decrypts the store and unlocks its private keys, so both must share it. Returns null
     * when either input is null or when anything fails.
     */
    private static KeyManager[] loadKeyManagers(InputStream encryptCertFile, String keyStorePassword) {
        if (encryptCertFile == null || keyStorePassword == null) {
            return null;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance("BKS");
            keyStore.load(encryptCertFile, keyStorePassword.toCharArray());
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, keyStorePassword.toCharArray());
            return keyManagerFactory.getKeyManagers();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first X509TrustManager in the array, or null if there is none.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        for (int index = 0; index < trustManagers.length; index++) {
            TrustManager tm = trustManagers[index];
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        return null;
    }


    /**
     * Accepts a server chain if the platform store trusts it. Otherwise it checks the chain
     * against the certificates loaded from the app's stream, and only that second failure reaches
     * the caller.
     */
    private static class CompositeTrustManager implements X509TrustManager {

        /**
         * Built in the constructor from the platform's default trust store, independently of the
         * loaded certificates.
         */
        private X509TrustManager systemTrustManager;
        /**
         * Holds the trust manager built from the loaded certificates, which is consulted only
         * after the platform check throws.
         */
        private X509TrustManager fallbackTrustManager;

        public CompositeTrustManager(X509TrustManager fallbackTrustManager) throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            this.systemTrustManager = findX509TrustManager(trustManagerFactory.getTrustManagers());
            this.fallbackTrustManager = fallbackTrustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                systemTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                fallbackTrustManager.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Reports no accepted issuers, so this list is not built from either delegate.
            return new X509Certificate[0];
        }
    }


    private static class NoOpTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    private class AllowAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

    /**
     * Keeps the socket factory together with the exact trust manager that its context was
     * initialised with.
     */
    public static class SslConfig {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }
}

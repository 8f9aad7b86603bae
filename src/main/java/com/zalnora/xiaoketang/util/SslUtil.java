/*
 * Builds TLS settings as an SslConfig pair of an SSLSocketFactory and the X509TrustManager it
 * uses. buildSslConfig takes optional client keys from a BKS stream and optional trusted
 * certificates from X.509 streams, picks a trust manager from those certificates or else from the
 * platform's default trust store, and initialises a TLS SSLContext with it. createSslConfig passes
 * no keys or certificates, so its factory relies on the platform store. defaultTrustManager holds
 * the platform trust manager, resolved once when the class loads.
 */
package com.zalnora.xiaoketang.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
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

public class SslUtil {
    static {
        new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        };
    }

    public static X509TrustManager defaultTrustManager = platformTrustManager();

    private static X509TrustManager platformTrustManager() {
        try {
            return systemTrustManager();
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    public static SslConfig createSslConfig() {
        return buildSslConfig(null, null, null);
    }

    /**
     * trustManager is the same one given to SSLContext.init, so it matches what socketFactory
     * checks against.
     */
    public static class SslConfig {
        public X509TrustManager trustManager;
        public SSLSocketFactory socketFactory;
    }

    /**
     * A non-null trustManager argument wins over certificates; otherwise the first
     * X509TrustManager built from the certificates is used, and the platform one applies only when
     * certificate loading yields nothing.
     */
    private static SslConfig buildSslConfig(X509TrustManager trustManager, InputStream bks, String certPwd,
                                            InputStream... certificates) {
        SslConfig config = new SslConfig();
        try {
            KeyManager[] keyManagers = createKeyManagers(bks, certPwd);
            TrustManager[] trustManagers = createTrustManagers(certificates);
            if (trustManager == null) {
                if (trustManagers != null) {
                    trustManager = findX509TrustManager(trustManagers);
                } else {
                    trustManager = systemTrustManager();
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Only the single chosen trust manager reaches the context, so other managers from the
            // factory are not consulted.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            config.socketFactory = sslContext.getSocketFactory();
            config.trustManager = trustManager;
            return config;
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * 系统默认的证书校验
     */
    private static X509TrustManager systemTrustManager() throws NoSuchAlgorithmException {
        TrustManagerFactory factory = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        try {
            // The cast selects init(KeyStore) over init(ManagerFactoryParameters); a null store
            // makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
        return findX509TrustManager(factory.getTrustManagers());
    }

    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    /**
     * Both the stream and the password are needed, and the same password unlocks the store and its
     * keys; any load failure is printed and yields null, leaving the context without key managers.
     */
    private static KeyManager[] createKeyManagers(InputStream bks, String password) {
        if (bks == null || password == null) return null;
        try {
            KeyStore keyStore = KeyStore.getInstance("BKS");
            keyStore.load(bks, password.toCharArray());
            KeyManagerFactory factory = KeyManagerFactory
                    .getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore, password.toCharArray());
            KeyManager[] managers = factory.getKeyManagers();
            return managers;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static TrustManager[] createTrustManagers(InputStream... certificates) {
        if (certificates == null || certificates.length <= 0) return null;
        try {
            int index = 0;
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) creates an empty store, which must happen before entries can be set.
            keyStore.load(null);
            for (InputStream certificate : certificates) {
                // Certificates are stored under aliases "0", "1" and so on in argument order, and
                // each stream is closed once read.
                keyStore.setCertificateEntry(Integer.toString(index++),
                        certificateFactory.generateCertificate(certificate));
                if (certificate != null) {
                    try {
                        certificate.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            TrustManagerFactory factory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            TrustManager[] trustManagers = factory.getTrustManagers();
            return trustManagers;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}

/*
 * Implements X509TrustManager by handing client and server certificate checks to the platform's
 * default trust manager, which validates chains against the system certificate store.
 */
package com.newland.satrpos.starposmanager.api;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllCerts implements X509TrustManager {

    // 证书校验交由系统默认的信任管理器处理
    private final X509TrustManager systemTrustManager = createSystemTrustManager();

    /**
     * Initializing the factory with a null KeyStore selects the system default store. The first
     * X509TrustManager found is used; a factory failure or no match throws IllegalStateException,
     * so constructing this class fails.
     */
    private static X509TrustManager createSystemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Reports no accepted issuers instead of asking the system manager, so callers get an
        // empty array.
        return new X509Certificate[0];
    }
}

package com.newland.satrpos.starposmanager.config;

import okhttp3.HttpUrl;

/**
 * Addresses of the older screens' server. The Java system property merchant.backend (a URL)
 * replaces scheme, host and port of each; unset, the addresses below stand.
 */
public class AppConfig {
    private static final String BASE_URL = "https://api.example/estmadp2/";
    private static final String AGREEMENT_URL = "https://www.merchant-portal.example/qa/merchant/agreement/service.html";

    public static String getBaseUrl() {
        return backend(BASE_URL);
    }

    /** The loan service answers on the same server. */
    public static String getPettyLoanBaseUrl() {
        return getBaseUrl();
    }

    public static String getQiankeduoBaseUrl() {
        return getBaseUrl();
    }

    public static String getAgreementUrl() {
        return AGREEMENT_URL;
    }

    private static String backend(String url) {
        HttpUrl backend = HttpUrl.parse(System.getProperty("merchant.backend", ""));
        if (backend == null) {
            return url;
        }
        return HttpUrl.get(url).newBuilder().scheme(backend.scheme()).host(backend.host()).port(backend.port()).build().toString();
    }
}

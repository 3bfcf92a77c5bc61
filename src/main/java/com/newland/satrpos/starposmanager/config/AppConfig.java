package com.newland.satrpos.starposmanager.config;

import com.alberix.huilaidian.merchant.apiservice.NetManager;

/**
 * Addresses of the older screens' server. As for the current screens (NetManager.backendUrl), the
 * Java system property merchant.backend replaces scheme, host and port; unset, the addresses below stand.
 */
public class AppConfig {
    private static final String BASE_URL = "https://api.example/estmadp2/";
    private static final String AGREEMENT_URL = "https://www.merchant-portal.example/qa/merchant/agreement/service.html";

    public static String getBaseUrl() {
        return NetManager.backendUrl(BASE_URL);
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
}

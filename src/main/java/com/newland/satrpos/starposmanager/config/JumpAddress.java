package com.newland.satrpos.starposmanager.config;

/**
 * Addresses of the merchant web services the older screens talk to.
 */
public final class JumpAddress {
    private JumpAddress() {
    }

    /** The base URL of the balance and settlement services (the same server as the app's API). */
    public static String getStarposWeb() {
        return "https://api.example/estmadp2/";
    }
}

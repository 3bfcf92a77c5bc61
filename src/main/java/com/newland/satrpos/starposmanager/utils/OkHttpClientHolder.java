/*
 * Lazily builds one shared OkHttp client with 30-second connect and read timeouts. get is
 * synchronized, so concurrent first calls still create only one client.
 */
package com.newland.satrpos.starposmanager.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client for image loading.
 */
public class OkHttpClientHolder {
    private static OkHttpClient sClient;

    public static synchronized OkHttpClient get() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }
}

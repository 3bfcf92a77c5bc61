package com.alberix.huilaidian.merchant.http;

import com.google.gson.Gson;
import com.newland.satrpos.starposmanager.config.AppConfig;
import com.newland.satrpos.starposmanager.utils.OkHttpClientHolder;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the terminal-binding requests to the device service on the older screens' server: the
 * fields as one JSON object; the answer, read as plain JSON (maps and lists), arrives on the main
 * thread.
 */
public class HttpLoader {
    private static final String PATH = "device_bind.json";
    private final Gson gson = new Gson();

    public Observable<Object> post(final Map<String, String> params) {
        return Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(AppConfig.getBaseUrl() + PATH)
                    .post(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), gson.toJson(params)))
                    .build();
            try (Response response = OkHttpClientHolder.get().newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                return gson.fromJson(response.body().string(), Object.class);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

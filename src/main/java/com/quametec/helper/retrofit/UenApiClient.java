/*
 * Builds a new Retrofit client for UenApiInterface on every create call. It reads the base URL
 * from a system property at that moment, so changing the property affects every client made
 * afterwards.
 */
package com.quametec.helper.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UenApiClient {

    /**
     * The system property that holds the API server's base URL.
     */
    public static final String BASE_URL_PROPERTY = "uen.api.url";

    public static UenApiInterface create() {
        Handler mainHandler = new Handler(Looper.getMainLooper());

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "http://127.0.0.1:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();

        return retrofit.create(UenApiInterface.class);
    }
}

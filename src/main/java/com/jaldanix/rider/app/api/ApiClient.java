package com.jaldanix.rider.app.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit instance for the search API. The callers ask for it without a Context,
 * so the server address is this constant: the search server stand-in on this machine
 * (stubs: com.jaldanix.rider.stubs.SearchServer, started on port 8089).
 */
public class ApiClient {
    private static final String BASE_URL = "http://127.0.0.1:8089/";
    /**
     * Built on the first call to getClient, then reused.
     */
    private static Retrofit retrofit;

    /**
     * Every caller shares this one instance. Gson turns the JSON answers into the model classes.
     */
    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}

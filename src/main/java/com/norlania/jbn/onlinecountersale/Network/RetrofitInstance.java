/*
 * Hands out one shared Retrofit client that turns JSON replies into model objects with Gson.
 */
package com.norlania.jbn.onlinecountersale.Network;

import com.norlania.jbn.onlinecountersale.Activity.SplashScreen;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitInstance {
    /**
     * Built once, on the SplashScreen.main_link current at the first call.
     */
    private static Retrofit retrofit;

    public static Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            // Retrofit requires a base URL that ends in a slash, or baseUrl throws
            // IllegalArgumentException.
            retrofit = new Retrofit.Builder()
                    .baseUrl(SplashScreen.main_link)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}

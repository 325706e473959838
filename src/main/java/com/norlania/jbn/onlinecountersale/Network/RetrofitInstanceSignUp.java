/*
 * Builds a Retrofit client whose base URL is the sign-up link held in SplashScreen, with Gson
 * converting request and response bodies.
 */
package com.norlania.jbn.onlinecountersale.Network;

import com.norlania.jbn.onlinecountersale.Activity.SplashScreen;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitInstanceSignUp {
    /**
     * This is read once, when the class is initialised, so later changes to
     * SplashScreen.signup_link are not seen here.
     */
    private static final String main_url= SplashScreen.signup_link;
    private static Retrofit retrofit;
    public static Retrofit getRetrofitInstance(){

        // Each call builds a new client and overwrites the stored one.
        retrofit=new Retrofit.Builder()
                .baseUrl(main_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit;
    }
}

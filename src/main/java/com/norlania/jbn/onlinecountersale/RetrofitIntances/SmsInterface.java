/*
 * Issues a GET to a caller-supplied address, with any parameters in the URL string, and parses the
 * reply as SmsModel.
 */
package com.norlania.jbn.onlinecountersale.RetrofitIntances;

import com.norlania.jbn.onlinecountersale.RetrofitModel.SmsModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface SmsInterface {
    @GET
    Call<SmsModel> sendSms(@Url String url);
}

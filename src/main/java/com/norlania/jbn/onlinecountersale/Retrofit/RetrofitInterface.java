/*
 * Declares three GET calls whose full address the caller passes through @Url, reading the replies
 * as AutoSych_Model, NotificationsMain and ForceupdateModel.
 */
package com.norlania.jbn.onlinecountersale.Retrofit;

import com.norlania.jbn.onlinecountersale.RetrofitModel.AutoSych_Model;
import com.norlania.jbn.onlinecountersale.RetrofitModel.ForceupdateModel;
import com.norlania.jbn.onlinecountersale.RetrofitModel.NotificationsMain;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RetrofitInterface {

    @GET
    Call<AutoSych_Model> getExpDate(@Url String url);

    @GET
    Call<NotificationsMain> getNotification(@Url String url);

    @GET
    Call<ForceupdateModel> check_force_up(@Url String url);
}

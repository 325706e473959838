/*
 * Wraps the master_data array of a JSON response as a list of User_model; the list is null when
 * the key is absent, so check it before iterating.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class User_main {
    @SerializedName("master_data")
    @Expose
    private List<User_model> masterData = null;

    public List<User_model> getMasterData() {
        return masterData;
    }

    public void setMasterData(List<User_model> masterData) {
        this.masterData = masterData;
    }

}

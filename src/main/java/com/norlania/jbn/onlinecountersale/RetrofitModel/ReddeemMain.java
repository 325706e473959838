/*
 * Wraps the master_data array of a JSON response as a list of RedeemModel; the list is null when
 * the key is absent, so check it before iterating.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReddeemMain {

    @SerializedName("master_data")
    @Expose
    private List<RedeemModel> masterData = null;

    public List<RedeemModel> getMasterData() {
        return masterData;
    }

    public void setMasterData(List<RedeemModel> masterData) {
        this.masterData = masterData;
    }
}

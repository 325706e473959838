/*
 * Gson wrapper that reads the "master_data" array into a list of Credit_settle; getMasterData
 * returns null when the key is missing, so callers check for null before iterating.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreditSettleMain {
    @SerializedName("master_data")
    @Expose
    private List<Credit_settle> masterData = null;

    public List<Credit_settle> getMasterData() {
        return masterData;
    }

    public void setMasterData(List<Credit_settle> masterData) {
        this.masterData = masterData;
    }
}

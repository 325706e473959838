/*
 * Wraps the "master_data" JSON array as a list of Loyalty_settingsModel entries, so Gson can parse
 * the whole response at once.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Loyalty_settingsMain {


    @SerializedName("master_data")
    @Expose
    private List<Loyalty_settingsModel> masterData = null;

    public List<Loyalty_settingsModel> getMasterData() {
        return masterData;
    }

    public void setMasterData(List<Loyalty_settingsModel> masterData) {
        this.masterData = masterData;
    }

}

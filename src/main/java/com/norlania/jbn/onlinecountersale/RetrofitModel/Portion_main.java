/*
 * Wraps the master_data array of a JSON response as a list of PortionModel; the list is null when
 * the key is absent, so check it before iterating.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Portion_main {


    @SerializedName("master_data")
    @Expose

    private List<PortionModel> masterData = null;

    public List<PortionModel> getMasterData() {
        return masterData;
    }

    public void setMasterData(List<PortionModel> masterData) {
        this.masterData = masterData;
    }

}

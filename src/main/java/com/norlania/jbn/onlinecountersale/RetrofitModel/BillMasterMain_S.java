/*
 * Wraps a JSON response for Gson: the "master_data" array becomes a list of BillMasterS records,
 * and the list stays null when that key is absent.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BillMasterMain_S {

    @SerializedName("master_data")
    @Expose
    private List<BillMasterS> masterData = null;

    public List<BillMasterS> getMasterData() {
        return masterData;
    }

    public void setMasterData(List<BillMasterS> masterData) {
        this.masterData = masterData;
    }

}

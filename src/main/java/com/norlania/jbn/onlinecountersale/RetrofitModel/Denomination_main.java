/*
 * Wraps the "master_data" array as a list of Denomination_Model entries for a one-step Gson parse.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Denomination_main {

    @SerializedName("master_data")
    @Expose
    private List<Denomination_Model> denominationModels = null;

    /**
     * The getter and setter have different names, getDenoData and setMasterData, but both act on
     * the same list.
     */
    public List<Denomination_Model> getDenoData() {
        return denominationModels;
    }

    public void setMasterData(List<Denomination_Model> denominationModels) {
        this.denominationModels = denominationModels;
    }

}

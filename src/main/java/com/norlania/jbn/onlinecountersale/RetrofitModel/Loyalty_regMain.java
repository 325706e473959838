/*
 * Wraps the "master_data" array as a list of Loyalty_reg_model records for a one-call Gson parse;
 * the list is null when the key is absent.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Loyalty_regMain {


    @SerializedName("master_data")
    @Expose
    private List<Loyalty_reg_model> masterData = null;

    public List<Loyalty_reg_model> getMasterData() {
        return masterData;
    }

    public void setMasterData(List<Loyalty_reg_model> masterData) {
        this.masterData = masterData;
    }

}

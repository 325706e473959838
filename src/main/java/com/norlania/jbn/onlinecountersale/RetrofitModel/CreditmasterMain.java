/*
 * Wraps the "master_data" JSON array as a list of CreditMaster objects, so one Gson call parses a
 * whole response.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreditmasterMain {

    /**
     * This stays null when the key is absent, so iterate only after a null check.
     */
    @SerializedName("master_data")
    @Expose
    private List<CreditMaster> masterData = null;

    public List<CreditMaster> getMasterData() {
        return masterData;
    }

    public void setMasterData(List<CreditMaster> masterData) {
        this.masterData = masterData;
    }

}

/*
 * Gson wrapper whose "master_data" array is read into a list of BranchModel; the list is null when
 * the key is absent and empty for an empty array.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BranchMasterMain {

    @SerializedName("master_data")
    @Expose
    private List<BranchModel> masterData = null;

    public List<BranchModel> getMasterData() {
        return masterData;
    }

    public void setMasterData(List<BranchModel> masterData) {
        this.masterData = masterData;
    }

}

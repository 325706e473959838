/*
 * Wraps the "master_data" JSON array as a list of FeedbackMaster objects, so a whole response
 * parses in one Gson call.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedbackmasterMain {

    @SerializedName("master_data")
    @Expose
    private List<FeedbackMaster> masterData = null;

    public List<FeedbackMaster> getMasterData() {
        return masterData;
    }

    public void setMasterData(List<FeedbackMaster> masterData) {
        this.masterData = masterData;
    }

}

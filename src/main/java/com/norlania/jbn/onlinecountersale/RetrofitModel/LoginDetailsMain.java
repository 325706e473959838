/*
 * Reads a "master_data" array into a list of FeedbackMaster objects. FeedbackmasterMain uses the
 * same element type and key, so both classes parse the same JSON shape.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginDetailsMain {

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

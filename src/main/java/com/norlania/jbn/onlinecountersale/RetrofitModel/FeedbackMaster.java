/*
 * Gson target for one question. Its id arrives as text, while FeedbackModel takes an int id, so
 * moving one into the other needs a conversion.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One feedback question with its id.
 */
public class FeedbackMaster {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

/*
 * Gson target with three text values and getters only.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notification of the list.
 */
public class Notifications {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * entrytime stays the raw text from the reply; no date parsing happens here.
     */
    @SerializedName("entrytime")
    @Expose
    private String entrytime;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getEntrytime() {
        return entrytime;
    }
}

/*
 * Carries an update status and message parsed from the "up_status" and "message" keys, both as
 * strings. This class gives the status values no meaning; callers interpret them.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForceupdateModel {

    @SerializedName("up_status")
    @Expose
    private String upStatus;
    @SerializedName("message")
    @Expose
    private String message;

    public String getUpStatus() {
        return upStatus;
    }

    public void setUpStatus(String upStatus) {
        this.upStatus = upStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}

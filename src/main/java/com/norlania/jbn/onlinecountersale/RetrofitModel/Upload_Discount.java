/*
 * Payload built through setters only and serialized by Gson under the keys name, value, dis_mode
 * and dis_value.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One discount of an uploaded bill line.
 */
public class Upload_Discount {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * By default Gson leaves out a null name or disMode, but unset doubles are still sent as 0.0.
     */
    @SerializedName("value")
    @Expose
    private double value;
    @SerializedName("dis_mode")
    @Expose
    private String disMode;
    @SerializedName("dis_value")
    @Expose
    private double disValue;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setDisMode(String disMode) {
        this.disMode = disMode;
    }

    public void setDisValue(double disValue) {
        this.disValue = disValue;
    }
}

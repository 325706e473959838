/*
 * Payload for one tax, built through setters only and serialized by Gson under the keys name,
 * value and tax_value.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One tax of an uploaded bill or bill line.
 */
public class Upload_Tax {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("value")
    @Expose
    private double value;
    /**
     * A name that was never set stays null, and default Gson leaves it out. Unset doubles are
     * still sent as 0.0.
     */
    @SerializedName("tax_value")
    @Expose
    private double taxValue;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setTaxValue(double taxValue) {
        this.taxValue = taxValue;
    }
}

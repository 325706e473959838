/*
 * Gson target with two text values, read through getters.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One portion of "Portionmaster": name and short code.
 */
public class PortionModel {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("short_code")
    @Expose
    private String shortCode;

    public String getName() {
        return name;
    }

    public String getShortCode() {
        return shortCode;
    }
}

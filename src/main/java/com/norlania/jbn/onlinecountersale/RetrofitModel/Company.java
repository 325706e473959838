/*
 * Gson target for one entry holding a single "type" text, read through getType.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One company type.
 */
public class Company {

    @SerializedName("type")
    @Expose
    private String type;

    public String getType() {
        return type;
    }
}

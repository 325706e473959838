/*
 * Gson target for the whole reply; getData returns the parsed State list as it is.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * State list. Null when "data" is absent.
 */
public class StateMain {

    @SerializedName("data")
    @Expose
    private List<State> data;

    public List<State> getData() {
        return data;
    }
}

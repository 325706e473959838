/*
 * Wraps the data array (not master_data, unlike the other list wrappers) as a list of Unitmaster;
 * the list is null when the key is absent.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UnitmasterMain {

    @SerializedName("data")
    @Expose
    private List<Unitmaster> data = null;

    public List<Unitmaster> getData() {
        return data;
    }

    public void setData(List<Unitmaster> data) {
        this.data = data;
    }

}

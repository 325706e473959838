/*
 * Wraps the "master_data" array as a list of Menu_cat groups; getCatData reads the list and
 * setMasterData replaces it.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Menu_Cat_main {

    @SerializedName("master_data")
    @Expose
    private List<Menu_cat> catModels = null;

    public List<Menu_cat> getCatData() {
        return catModels;
    }

    public void setMasterData(List<Menu_cat> catModels) {
        this.catModels = catModels;
    }

}

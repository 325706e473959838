/*
 * Gson wrapper mapping the "master_data" array to a CatModel list, which is read with getCatData
 * and written with setMasterData, both on the same field.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Cat_main {

    @SerializedName("master_data")
    @Expose
    private List<CatModel> catModels = null;

    public List<CatModel> getCatData() {
        return catModels;
    }

    public void setMasterData(List<CatModel> catModels) {
        this.catModels = catModels;
    }

}

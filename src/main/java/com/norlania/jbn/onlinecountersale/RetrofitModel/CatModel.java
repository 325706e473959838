package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One named entry of a simple master list (category, unit, bank, payment mode, ...).
 */
public class CatModel {

    @SerializedName("cat_name")
    @Expose
    private String catName;

    public CatModel(String catName) {
        this.catName = catName;
    }

    public String getCatName() {
        return catName;
    }
}

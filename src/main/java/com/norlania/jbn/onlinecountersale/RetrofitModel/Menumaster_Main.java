/*
 * Wraps the master_data array of a JSON response as a list of MenumasterModel, read through
 * getDiscount_LIst and replaced through setMasterData; the list stays null when the key is
 * missing.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Menumaster_Main {

    @SerializedName("master_data")
    @Expose
    private List<MenumasterModel> menuModels = null;

    public List<MenumasterModel> getDiscount_LIst() {
        return menuModels;
    }

    public void setMasterData(List<MenumasterModel> menuModels) {
        this.menuModels = menuModels;
    }
}

/*
 * Wraps the "master_data" array as a list of DiscountModel entries for Gson.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Discount_main {

    @SerializedName("master_data")
    @Expose
    private List<DiscountModel> dsModels = null;

    /**
     * It is read with getDiscount_LIst and written with setMasterData; both use the same field,
     * which is null when the key is absent.
     */
    public List<DiscountModel> getDiscount_LIst() {
        return dsModels;
    }

    public void setMasterData(List<DiscountModel> dsModels) {
        this.dsModels = dsModels;
    }

}

/*
 * Wraps the master_data array of a JSON response as a list of TaxMaster; the list is null when the
 * key is absent, so check it before iterating.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaxMaster_main {

    @SerializedName("master_data")
    @Expose
    private List<TaxMaster> masterData = null;

    public List<TaxMaster> getTaxMasterData() {
        return masterData;
    }

    public void setTaxMasterData(List<TaxMaster> masterData) {
        this.masterData = masterData;
    }

}

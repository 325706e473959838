package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Company type list. Null when "data" is absent.
 */
public class CompanyMasterMain {

    @SerializedName("data")
    @Expose
    private List<Company> data;

    public List<Company> getData() {
        return data;
    }
}

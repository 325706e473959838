/*
 * Holds one unit record decoded by Gson and listed by UnitmasterMain under data.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Unitmaster {

    @SerializedName("u_id")
    @Expose
    private Integer uId;
    @SerializedName("unit_name")
    @Expose
    private String unitName;
    /**
     * Boxed, so it is null when u_base_unit is missing.
     */
    @SerializedName("u_base_unit")
    @Expose
    private Integer uBaseUnit;
    /**
     * Arrives as a string, so any conversion has to parse it first. For example, "12" becomes 12.0
     * only after Double.parseDouble, and a non-numeric value throws NumberFormatException at that
     * point.
     */
    @SerializedName("u_conv_ratio")
    @Expose
    private String uConvRatio;
    @SerializedName("active")
    @Expose
    private String active;
    /**
     * A separate string key from u_base_unit; the two are stored independently, and nothing here
     * keeps them consistent.
     */
    @SerializedName("baseunit")
    @Expose
    private String baseunit;

    public Integer getUId() {
        return uId;
    }

    public void setUId(Integer uId) {
        this.uId = uId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public Integer getUBaseUnit() {
        return uBaseUnit;
    }

    public void setUBaseUnit(Integer uBaseUnit) {
        this.uBaseUnit = uBaseUnit;
    }

    public String getUConvRatio() {
        return uConvRatio;
    }

    public void setUConvRatio(String uConvRatio) {
        this.uConvRatio = uConvRatio;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getBaseunit() {
        return baseunit;
    }

    public void setBaseunit(String baseunit) {
        this.baseunit = baseunit;
    }

}

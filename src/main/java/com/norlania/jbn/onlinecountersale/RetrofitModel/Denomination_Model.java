/*
 * Holds one denomination entry read from JSON: branch name, value, display order and active flag,
 * all kept as strings and passed through plain accessors without validation.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Denomination_Model {

    @SerializedName("branch_name")
    @Expose
    private String branch_name;
    @SerializedName("denomination")
    @Expose
    private String denomination;
    /**
     * Because the order is a string, comparing two values as text puts "10" before "9" unless they
     * are parsed first.
     */
    @SerializedName("display_order")
    @Expose
    private String display_order;
    /**
     * This class does not check or limit which values the active flag may take.
     */
    @SerializedName("active")
    @Expose
    private String active;


    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getDenomination() {
        return denomination;
    }

    public void setDenomination(String denomination) {
        this.denomination = denomination;
    }

    public String getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(String display_order) {
        this.display_order = display_order;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }
}

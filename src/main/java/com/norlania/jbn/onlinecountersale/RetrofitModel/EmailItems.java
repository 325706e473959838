/*
 * Describes one line item of a bill, built through the five-value constructor and serialized with
 * its quantity as an int and its rate and total as doubles.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmailItems {

    @SerializedName("item_name")
    @Expose
    private String item_name;
    @SerializedName("qty")
    @Expose
    private int qty;
    @SerializedName("single_rate")
    @Expose
    private double single_rate;
    /**
     * The total is stored exactly as given and never computed from qty and single_rate. A caller
     * passing qty 2 and rate 15.5 must supply 31.0 itself for the values to agree.
     */
    @SerializedName("total")
    @Expose
    private double total;

    /**
     * These s_line accessors sit above the field they use; declaration order within the class does
     * not affect compilation.
     */
    public String getS_line() {
        return s_line;
    }

    public void setS_line(String s_line) {
        this.s_line = s_line;
    }

    @SerializedName("s_line")
    @Expose
    private String s_line;

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public double getSingle_rate() {
        return single_rate;
    }

    public void setSingle_rate(double single_rate) {
        this.single_rate = single_rate;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public EmailItems(String item_name, int qty, double single_rate, double total, String s_line) {
        this.item_name = item_name;
        this.qty = qty;
        this.single_rate = single_rate;
        this.total = total;
        this.s_line = s_line;
    }




}

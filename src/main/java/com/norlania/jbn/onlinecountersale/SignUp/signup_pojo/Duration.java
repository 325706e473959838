/*
 * Describes one duration option of a plan as read by Gson, mapping snake_case JSON keys onto
 * fields. Rates and tax arrive as strings, so any arithmetic needs the caller to parse them first.
 */
package com.norlania.jbn.onlinecountersale.SignUp.signup_pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Duration {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("og_rate")
    @Expose
    private String ogRate;
    @SerializedName("dis_rate")
    @Expose
    private String disRate;
    /**
     * Defaults to "0", which is kept when the tax key is absent because Gson runs the no-argument
     * constructor; an explicit JSON null still overwrites it with null.
     */
    @SerializedName("tax")
    @Expose
    private String tax = "0";
    /**
     * Boxed Integer, so it is null when the key is absent.
     */
    @SerializedName("plan_dur_id")
    @Expose
    private Integer plan_dur_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOgRate() {
        return ogRate;
    }

    public void setOgRate(String ogRate) {
        this.ogRate = ogRate;
    }

    public String getDisRate() {
        return disRate;
    }

    public void setDisRate(String disRate) {
        this.disRate = disRate;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public Integer getPlan_dur_id() {
        return plan_dur_id;
    }

    public void setPlan_dur_id(Integer plan_dur_id) {
        this.plan_dur_id = plan_dur_id;
    }
}

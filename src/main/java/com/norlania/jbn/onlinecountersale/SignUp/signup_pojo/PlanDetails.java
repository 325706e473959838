/*
 * Describes one payment plan as parsed by Gson: scalar fields for the name, tag line and id, a
 * nested Features object, and a list of Duration options that each carry their own pricing.
 * PlanDetailsMain holds a list of these plans.
 */
package com.norlania.jbn.onlinecountersale.SignUp.signup_pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlanDetails {

    @SerializedName("plan_name")
    @Expose
    private String planName;
    @SerializedName("tag_line")
    @Expose
    private String tagLine;
    @SerializedName("features")
    @Expose
    private Features features;
    /**
     * Null when the JSON has no duration key; an empty JSON array gives an empty list instead.
     */
    @SerializedName("duration")
    @Expose
    private List<Duration> duration = null;
    @SerializedName("plan_id")
    @Expose
    private Integer plan_id;

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getTagLine() {
        return tagLine;
    }

    public void setTagLine(String tagLine) {
        this.tagLine = tagLine;
    }

    public Features getFeatures() {
        return features;
    }

    public void setFeatures(Features features) {
        this.features = features;
    }

    public List<Duration> getDuration() {
        return duration;
    }

    public void setDuration(List<Duration> duration) {
        this.duration = duration;
    }

    public Integer getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(Integer plan_id) {
        this.plan_id = plan_id;
    }
}

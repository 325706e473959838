/*
 * Holds a subscriber's current plan as Gson reads it from JSON: each @SerializedName key maps one
 * JSON field onto a private String, and the getters and setters pass the values through unchanged.
 * Every field carries @Expose, so the fields are kept even by a Gson instance that excludes
 * unannotated fields.
 */
package com.norlania.jbn.onlinecountersale.SignUp.signup_pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentPlan {

    @SerializedName("current_plan")
    @Expose
    private String currentPlan;
    @SerializedName("current_duration")
    @Expose
    private String currentDuration;
    /**
     * Purchase and expiry dates stay raw strings; nothing here parses or compares them.
     */
    @SerializedName("purchased_date")
    @Expose
    private String purchasedDate;
    @SerializedName("expiry_date")
    @Expose
    private String expiryDate;

    public String getCurrentPlan() {
        return currentPlan;
    }

    public void setCurrentPlan(String currentPlan) {
        this.currentPlan = currentPlan;
    }

    public String getCurrentDuration() {
        return currentDuration;
    }

    public void setCurrentDuration(String currentDuration) {
        this.currentDuration = currentDuration;
    }

    public String getPurchasedDate() {
        return purchasedDate;
    }

    public void setPurchasedDate(String purchasedDate) {
        this.purchasedDate = purchasedDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }
}

/*
 * Top-level Gson wrapper for the plans response: the payment_plans array becomes a list of
 * PlanDetails, left null when that key is missing.
 */
package com.norlania.jbn.onlinecountersale.SignUp.signup_pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlanDetailsMain {

    @SerializedName("payment_plans")
    @Expose
    private List<PlanDetails> paymentPlans = null;

    public List<PlanDetails> getPaymentPlans() {
        return paymentPlans;
    }

    public void setPaymentPlans(List<PlanDetails> paymentPlans) {
        this.paymentPlans = paymentPlans;
    }

}

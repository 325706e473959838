/*
 * Holds one loyalty registration as exchanged in JSON: branch, contact details, remarks, running
 * bill count and amount totals, point balances and a sync marker. Every field is a String, so
 * counts, amounts and points must be parsed before arithmetic and may be null or empty. The
 * constructor fills the first ten fields; sync is set only through setSync or by Gson.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Loyalty_reg_model {

    /**
     * The JSON keys use an "l_" prefix. The Java fields use a lowercase l followed by camelCase,
     * and the accessors capitalize it, as in getLBranchId.
     */
    @SerializedName("l_branch_id")
    @Expose
    private String lBranchId;
    @SerializedName("l_phone")
    @Expose
    private String lPhone;
    @SerializedName("l_name")
    @Expose
    private String lName;
    @SerializedName("l_email")
    @Expose
    private String lEmail;
    @SerializedName("l_remarks")
    @Expose
    private String lRemarks;
    @SerializedName("l_total_bill_count")
    @Expose
    private String lTotalBillCount;
    @SerializedName("l_total_amount")
    @Expose
    private String lTotalAmount;
    /**
     * The total, redeemed and redeemable point fields are independent strings. Nothing here
     * derives one from the others, so keeping them consistent is up to the code that sets them.
     */
    @SerializedName("l_total_points")
    @Expose
    private String lTotalPoints;
    @SerializedName("l_total_redeemed_points")
    @Expose
    private String lTotalRedeemedPoints;
    @SerializedName("l_total_redeemable")
    @Expose
    private String lTotalRedeemable;
    @SerializedName("sync")
    @Expose
    private String sync;

    /**
     * The constructor takes its values in field declaration order. sync is not a parameter, so an
     * object built here keeps a null sync until setSync is called.
     */
    public Loyalty_reg_model(String lBranchId, String lPhone, String lName, String lEmail, String lRemarks, String lTotalBillCount, String lTotalAmount, String lTotalPoints, String lTotalRedeemedPoints, String lTotalRedeemable) {
        this.lBranchId = lBranchId;
        this.lPhone = lPhone;
        this.lName = lName;
        this.lEmail = lEmail;
        this.lRemarks = lRemarks;
        this.lTotalBillCount = lTotalBillCount;
        this.lTotalAmount = lTotalAmount;
        this.lTotalPoints = lTotalPoints;
        this.lTotalRedeemedPoints = lTotalRedeemedPoints;
        this.lTotalRedeemable = lTotalRedeemable;
    }

    public String getLBranchId() {
        return lBranchId;
    }

    public void setLBranchId(String lBranchId) {
        this.lBranchId = lBranchId;
    }

    public String getLPhone() {
        return lPhone;
    }

    public void setLPhone(String lPhone) {
        this.lPhone = lPhone;
    }

    public String getLName() {
        return lName;
    }

    public void setLName(String lName) {
        this.lName = lName;
    }

    public String getLEmail() {
        return lEmail;
    }

    public void setLEmail(String lEmail) {
        this.lEmail = lEmail;
    }

    public String getLRemarks() {
        return lRemarks;
    }

    public void setLRemarks(String lRemarks) {
        this.lRemarks = lRemarks;
    }

    public String getLTotalBillCount() {
        return lTotalBillCount;
    }

    public void setLTotalBillCount(String lTotalBillCount) {
        this.lTotalBillCount = lTotalBillCount;
    }

    public String getLTotalAmount() {
        return lTotalAmount;
    }

    public void setLTotalAmount(String lTotalAmount) {
        this.lTotalAmount = lTotalAmount;
    }

    public String getLTotalPoints() {
        return lTotalPoints;
    }

    public void setLTotalPoints(String lTotalPoints) {
        this.lTotalPoints = lTotalPoints;
    }

    public String getLTotalRedeemedPoints() {
        return lTotalRedeemedPoints;
    }

    public void setLTotalRedeemedPoints(String lTotalRedeemedPoints) {
        this.lTotalRedeemedPoints = lTotalRedeemedPoints;
    }

    public String getLTotalRedeemable() {
        return lTotalRedeemable;
    }

    public void setLTotalRedeemable(String lTotalRedeemable) {
        this.lTotalRedeemable = lTotalRedeemable;
    }

    public String getSync() {
        return sync;
    }

    public void setSync(String sync) {
        this.sync = sync;
    }

}

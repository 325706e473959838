/*
 * Holds one redemption record that Gson decodes from rd_-prefixed JSON keys, delivered in lists
 * through ReddeemMain. The points and the id are boxed Integers that read as null when missing.
 * The amount, date, bill number, branch id and sync value stay raw strings, so any arithmetic or
 * date handling must parse them first.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RedeemModel {

    @SerializedName("rd_phone")
    @Expose
    private String rdPhone;
    /**
     * Integer rather than int, so a missing value reads as null and unboxing it throws
     * NullPointerException.
     */
    @SerializedName("rd_redeemed_points")
    @Expose
    private Integer rdRedeemedPoints;
    /**
     * Kept as text: a value such as "12.50" has to be parsed before it is summed, and a
     * non-numeric string fails only at that parse.
     */
    @SerializedName("rd_redeemed_amount")
    @Expose
    private String rdRedeemedAmount;
    /**
     * No date type is applied here; the string is kept exactly as sent.
     */
    @SerializedName("rd_date")
    @Expose
    private String rdDate;
    @SerializedName("rd_billno")
    @Expose
    private String rdBillno;
    @SerializedName("rd_branch_id")
    @Expose
    private String rdBranchId;
    @SerializedName("sync")
    @Expose
    private String sync;
    @SerializedName("rd_id")
    @Expose
    private Integer rdId;

    /**
     * Decoded like the other keys, so it is null when the response omits rd_branch_name.
     */
    @SerializedName("rd_branch_name")
    @Expose
    private String rd_branch_name;

    public Integer getRdId() {
        return rdId;
    }

    public void setRdId(Integer rdId) {
        this.rdId = rdId;
    }

    public String getRdPhone() {
        return rdPhone;
    }

    public void setRdPhone(String rdPhone) {
        this.rdPhone = rdPhone;
    }

    public Integer getRdRedeemedPoints() {
        return rdRedeemedPoints;
    }

    public void setRdRedeemedPoints(Integer rdRedeemedPoints) {
        this.rdRedeemedPoints = rdRedeemedPoints;
    }

    public String getRdRedeemedAmount() {
        return rdRedeemedAmount;
    }

    public void setRdRedeemedAmount(String rdRedeemedAmount) {
        this.rdRedeemedAmount = rdRedeemedAmount;
    }

    public String getRdDate() {
        return rdDate;
    }

    public void setRdDate(String rdDate) {
        this.rdDate = rdDate;
    }

    public String getRdBillno() {
        return rdBillno;
    }

    public void setRdBillno(String rdBillno) {
        this.rdBillno = rdBillno;
    }

    public String getRdBranchId() {
        return rdBranchId;
    }

    public void setRdBranchId(String rdBranchId) {
        this.rdBranchId = rdBranchId;
    }

    public String getSync() {
        return sync;
    }

    public void setSync(String sync) {
        this.sync = sync;
    }

    public String getRd_branch_name() {
        return rd_branch_name;
    }

    public void setRd_branch_name(String rd_branch_name) {
        this.rd_branch_name = rd_branch_name;
    }
}

/*
 * Holds one credit settlement record as Gson maps it to and from JSON. Each field is bound to the
 * snake_case key in its @SerializedName, and the plain getters and setters do no checking or
 * conversion.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Credit_settle {

    /**
     * This is a boxed Integer, so a missing or null "crs_id" key leaves it null rather than zero,
     * and unboxing it without a check throws.
     */
    @SerializedName("crs_id")
    @Expose
    private Integer crsId;
    @SerializedName("branchid")
    @Expose
    private String branchid;
    /**
     * This is also a boxed Integer with the same null case as the id; the remaining values in this
     * class are kept as text.
     */
    @SerializedName("crs_creditmaster_id")
    @Expose
    private Integer crsCreditmasterId;
    @SerializedName("crs_paid_date")
    @Expose
    private String crsPaidDate;
    @SerializedName("crs_payment_mode")
    @Expose
    private String crsPaymentMode;
    /**
     * The paid amount, cash balance and card amount all arrive as strings. Any sum or comparison
     * needs the caller to parse them first, and a null or non-numeric value fails at that point.
     */
    @SerializedName("crs_paid_amount")
    @Expose
    private String crsPaidAmount;
    @SerializedName("crs_cash_balance")
    @Expose
    private String crsCashBalance;
    @SerializedName("crs_card_amount")
    @Expose
    private String crsCardAmount;

    public Integer getCrsId() {
        return crsId;
    }

    public void setCrsId(Integer crsId) {
        this.crsId = crsId;
    }

    public String getBranchid() {
        return branchid;
    }

    public void setBranchid(String branchid) {
        this.branchid = branchid;
    }

    public Integer getCrsCreditmasterId() {
        return crsCreditmasterId;
    }

    public void setCrsCreditmasterId(Integer crsCreditmasterId) {
        this.crsCreditmasterId = crsCreditmasterId;
    }

    public String getCrsPaidDate() {
        return crsPaidDate;
    }

    public void setCrsPaidDate(String crsPaidDate) {
        this.crsPaidDate = crsPaidDate;
    }

    public String getCrsPaymentMode() {
        return crsPaymentMode;
    }

    public void setCrsPaymentMode(String crsPaymentMode) {
        this.crsPaymentMode = crsPaymentMode;
    }

    public String getCrsPaidAmount() {
        return crsPaidAmount;
    }

    public void setCrsPaidAmount(String crsPaidAmount) {
        this.crsPaidAmount = crsPaidAmount;
    }

    public String getCrsCashBalance() {
        return crsCashBalance;
    }

    public void setCrsCashBalance(String crsCashBalance) {
        this.crsCashBalance = crsCashBalance;
    }

    public String getCrsCardAmount() {
        return crsCardAmount;
    }

    public void setCrsCardAmount(String crsCardAmount) {
        this.crsCardAmount = crsCardAmount;
    }

}

/*
 * Represents one crs row as seven strings bound to same-named JSON keys, used as the tabledata
 * element of CreditSettleUpload. The fields are declared after the accessors, but @SerializedName,
 * not position, decides each JSON key. The constructor sets all seven together.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreditSettle {
    @SerializedName("crs_id")
    @Expose
    private String crs_id;

    /**
     * Parameter order is crs_id, crs_creditmaster_id, crs_paid_date, crs_payment_mode,
     * crs_paid_amount, crs_cash_balance, crs_card_amount. Since every parameter is a String, a
     * swapped pair compiles and silently lands under the wrong JSON key. Amounts and the date are
     * stored as the given text with no parsing, so any formatting is left to the caller.
     */
    public CreditSettle(String crs_id, String crs_creditmaster_id, String crs_paid_date, String crs_payment_mode, String crs_paid_amount, String crs_cash_balance, String crs_card_amount) {
        this.crs_id = crs_id;
        this.crs_creditmaster_id = crs_creditmaster_id;
        this.crs_paid_date = crs_paid_date;
        this.crs_payment_mode = crs_payment_mode;
        this.crs_paid_amount = crs_paid_amount;
        this.crs_cash_balance = crs_cash_balance;
        this.crs_card_amount = crs_card_amount;
    }

    public String getCrs_id() {
        return crs_id;
    }

    public void setCrs_id(String crs_id) {
        this.crs_id = crs_id;
    }

    public String getCrs_creditmaster_id() {
        return crs_creditmaster_id;
    }

    public void setCrs_creditmaster_id(String crs_creditmaster_id) {
        this.crs_creditmaster_id = crs_creditmaster_id;
    }

    public String getCrs_paid_date() {
        return crs_paid_date;
    }

    public void setCrs_paid_date(String crs_paid_date) {
        this.crs_paid_date = crs_paid_date;
    }

    public String getCrs_payment_mode() {
        return crs_payment_mode;
    }

    public void setCrs_payment_mode(String crs_payment_mode) {
        this.crs_payment_mode = crs_payment_mode;
    }

    public String getCrs_paid_amount() {
        return crs_paid_amount;
    }

    public void setCrs_paid_amount(String crs_paid_amount) {
        this.crs_paid_amount = crs_paid_amount;
    }

    public String getCrs_cash_balance() {
        return crs_cash_balance;
    }

    public void setCrs_cash_balance(String crs_cash_balance) {
        this.crs_cash_balance = crs_cash_balance;
    }

    public String getCrs_card_amount() {
        return crs_card_amount;
    }

    public void setCrs_card_amount(String crs_card_amount) {
        this.crs_card_amount = crs_card_amount;
    }

    @SerializedName("crs_creditmaster_id")
    @Expose
    private String crs_creditmaster_id;
    @SerializedName("crs_paid_date")
    @Expose
    private String crs_paid_date;
    @SerializedName("crs_payment_mode")
    @Expose
    private String crs_payment_mode;
    /**
     * crs_paid_amount, crs_cash_balance and crs_card_amount are independent strings; the class
     * neither computes nor checks any one of them from the others.
     */
    @SerializedName("crs_paid_amount")
    @Expose
    private String crs_paid_amount;
    @SerializedName("crs_cash_balance")
    @Expose
    private String crs_cash_balance;
    @SerializedName("crs_card_amount")
    @Expose
    private String crs_card_amount;
}

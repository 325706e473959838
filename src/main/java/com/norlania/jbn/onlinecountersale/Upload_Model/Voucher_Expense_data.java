/*
 * Carries one row of nine text values that Gson maps to JSON under each field's @SerializedName
 * key, and rows of this type make up the tabledata list of Voucher_Expense_response. There is no
 * logic beyond storing and returning values, so nothing checks that vp_amount is numeric or that
 * vp_entry_date follows any format.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Voucher_Expense_data {

    @SerializedName("vp_id")
    @Expose
    private String vp_id;


    @SerializedName("vp_entry_date")
    @Expose
    private String vp_entry_date;



    /**
     * Plain text; this class holds no reference to any other model type, so any string passed here
     * is written as is.
     */
    @SerializedName("vp_account_head")
    @Expose
    private String vp_account_head;



    @SerializedName("vp_amount")
    @Expose
    private String vp_amount;



    @SerializedName("vp_paymentmode")
    @Expose
    private String vp_paymentmode;

    @SerializedName("vp_paid_to")
    @Expose
    private String vp_paid_to;


    @SerializedName("vp_remarks")
    @Expose
    private String vp_remarks;


    @SerializedName("vp_billno")
    @Expose
    private String vp_billno;


    @SerializedName("vp_dayclose")
    @Expose
    private String vp_dayclose;

    /**
     * Parameters follow field declaration order; since all nine are Strings, mixing up, say,
     * vp_paid_to and vp_remarks compiles and swaps the values under their JSON keys. When Gson
     * reads JSON into this class it does not run this constructor, because there is no no-arg
     * constructor, so absent keys leave fields null.
     */
    public Voucher_Expense_data(String vp_id, String vp_entry_date, String vp_account_head, String vp_amount, String vp_paymentmode, String vp_paid_to, String vp_remarks, String vp_billno, String vp_dayclose) {
        this.vp_id = vp_id;
        this.vp_entry_date = vp_entry_date;
        this.vp_account_head = vp_account_head;
        this.vp_amount = vp_amount;
        this.vp_paymentmode = vp_paymentmode;
        this.vp_paid_to = vp_paid_to;
        this.vp_remarks = vp_remarks;
        this.vp_billno = vp_billno;
        this.vp_dayclose = vp_dayclose;
    }

    public String getVp_id() {
        return vp_id;
    }

    public void setVp_id(String vp_id) {
        this.vp_id = vp_id;
    }

    public String getVp_entry_date() {
        return vp_entry_date;
    }

    public void setVp_entry_date(String vp_entry_date) {
        this.vp_entry_date = vp_entry_date;
    }

    public String getVp_account_head() {
        return vp_account_head;
    }

    public void setVp_account_head(String vp_account_head) {
        this.vp_account_head = vp_account_head;
    }

    public String getVp_amount() {
        return vp_amount;
    }

    public void setVp_amount(String vp_amount) {
        this.vp_amount = vp_amount;
    }

    public String getVp_paymentmode() {
        return vp_paymentmode;
    }

    public void setVp_paymentmode(String vp_paymentmode) {
        this.vp_paymentmode = vp_paymentmode;
    }

    public String getVp_paid_to() {
        return vp_paid_to;
    }

    public void setVp_paid_to(String vp_paid_to) {
        this.vp_paid_to = vp_paid_to;
    }

    public String getVp_remarks() {
        return vp_remarks;
    }

    public void setVp_remarks(String vp_remarks) {
        this.vp_remarks = vp_remarks;
    }

    public String getVp_billno() {
        return vp_billno;
    }

    public void setVp_billno(String vp_billno) {
        this.vp_billno = vp_billno;
    }

    /**
     * Another free-form string; the class does not restrict it to any set of values.
     */
    public String getVp_dayclose() {
        return vp_dayclose;
    }

    public void setVp_dayclose(String vp_dayclose) {
        this.vp_dayclose = vp_dayclose;
    }
}

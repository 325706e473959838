/*
 * Represents one settings row, keyed by id and branch_id, as nineteen strings, and serves as the
 * tabledata element of Devicesettings_response. Each field is tied by @SerializedName to the JSON
 * key spelled the same as the field. The constructor fills every field in one call, and each field
 * also has its own getter and setter. Fields and accessors are interleaved in the source, but only
 * the annotation strings decide the JSON keys, so moving declarations around does not alter the
 * wire format.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Devicesettings_data {


    @SerializedName("id")
    @Expose
    private String id;

    /**
     * These accessors sit apart from the other sms accessors; method order has no effect on Gson,
     * which works on fields.
     */
    public String getD_sms_bill() {
        return d_sms_bill;
    }

    public void setD_sms_bill(String d_sms_bill) {
        this.d_sms_bill = d_sms_bill;
    }


  /**
   * Takes nineteen String parameters in the order id, branch_id, d_kot_print, d_bill_print,
   * d_shift, d_bfr_settle, d_aftr_settle, d_print_in_arabic, d_kotcancel_print,
   * d_cust_details_popup, d_discount_popup, d_sms_bill, d_sms_bfr_settle, d_sms_aftr_settle,
   * d_email_bill, d_email_bfr_settle, d_email_aftr_settle, d_redeemable_lmt, d_whatsapp_bill.
   * Because every parameter has the same type, swapping two neighbours compiles; for example,
   * swapping d_cust_details_popup and d_discount_popup sends each value under the other's key.
   * There is no no-argument constructor, so when Gson reads this class from JSON it creates
   * instances without running this constructor.
   */
  public Devicesettings_data(String id, String branch_id, String d_kot_print, String d_bill_print, String d_shift, String d_bfr_settle, String d_aftr_settle, String d_print_in_arabic, String d_kotcancel_print, String d_cust_details_popup, String d_discount_popup, String d_sms_bill, String d_sms_bfr_settle, String d_sms_aftr_settle, String d_email_bill, String d_email_bfr_settle, String d_email_aftr_settle, String d_redeemable_lmt, String d_whatsapp_bill) {
        this.id = id;
        this.branch_id = branch_id;
        this.d_kot_print = d_kot_print;
        this.d_bill_print = d_bill_print;
        this.d_shift = d_shift;
        this.d_bfr_settle = d_bfr_settle;
        this.d_aftr_settle = d_aftr_settle;
        this.d_print_in_arabic = d_print_in_arabic;
        this.d_kotcancel_print = d_kotcancel_print;
        this.d_cust_details_popup = d_cust_details_popup;
        this.d_discount_popup = d_discount_popup;
        this.d_sms_bill = d_sms_bill;
        this.d_sms_bfr_settle = d_sms_bfr_settle;
        this.d_sms_aftr_settle = d_sms_aftr_settle;
        this.d_email_bill = d_email_bill;
        this.d_email_bfr_settle = d_email_bfr_settle;
        this.d_email_aftr_settle = d_email_aftr_settle;
        // d_redeemable_lmt is stored as raw text like the other settings. Code that needs a number
        // from it must parse it and handle null or non-numeric input itself.
        this.d_redeemable_lmt = d_redeemable_lmt;
        this.d_whatsapp_bill = d_whatsapp_bill;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getD_kot_print() {
        return d_kot_print;
    }

    public void setD_kot_print(String d_kot_print) {
        this.d_kot_print = d_kot_print;
    }

    public String getD_bill_print() {
        return d_bill_print;
    }

    public void setD_bill_print(String d_bill_print) {
        this.d_bill_print = d_bill_print;
    }

    public String getD_shift() {
        return d_shift;
    }

    public void setD_shift(String d_shift) {
        this.d_shift = d_shift;
    }

    public String getD_bfr_settle() {
        return d_bfr_settle;
    }

    public void setD_bfr_settle(String d_bfr_settle) {
        this.d_bfr_settle = d_bfr_settle;
    }

    public String getD_aftr_settle() {
        return d_aftr_settle;
    }

    public void setD_aftr_settle(String d_aftr_settle) {
        this.d_aftr_settle = d_aftr_settle;
    }

    public String getD_print_in_arabic() {
        return d_print_in_arabic;
    }

    public void setD_print_in_arabic(String d_print_in_arabic) {
        this.d_print_in_arabic = d_print_in_arabic;
    }

    public String getD_kotcancel_print() {
        return d_kotcancel_print;
    }

    public void setD_kotcancel_print(String d_kotcancel_print) {
        this.d_kotcancel_print = d_kotcancel_print;
    }

    public String getD_discount_popup() {
        return d_discount_popup;
    }

    public void setD_discount_popup(String d_discount_popup) {
        this.d_discount_popup = d_discount_popup;
    }
public String getD_cust_details_popup() {
        return d_cust_details_popup;
    }

    public void setD_cust_details_popup(String d_cust_details_popup) {
        this.d_cust_details_popup = d_cust_details_popup;
    }

    /**
     * Every setting below is a String rather than a boolean or number. Gson copies whatever JSON
     * text or null arrives, and any interpretation of the values happens outside this class.
     */
    @SerializedName("branch_id")
    @Expose
    private String branch_id;
    @SerializedName("d_kot_print")
    @Expose
    private String d_kot_print;
    @SerializedName("d_bill_print")
    @Expose
    private String d_bill_print;
    @SerializedName("d_shift")
    @Expose
    private String d_shift;
    @SerializedName("d_bfr_settle")
    @Expose
    private String d_bfr_settle;
    @SerializedName("d_aftr_settle")
    @Expose
    private String d_aftr_settle;
    @SerializedName("d_print_in_arabic")
    @Expose
    private String d_print_in_arabic;
    @SerializedName("d_kotcancel_print")
    @Expose
    private String d_kotcancel_print;
    @SerializedName("d_cust_details_popup")
    @Expose
    private String d_cust_details_popup;
    @SerializedName("d_discount_popup")
    @Expose
    private String d_discount_popup;
    @SerializedName("d_sms_bill")
    @Expose
    private String d_sms_bill;
    @SerializedName("d_sms_bfr_settle")
    @Expose
    private String d_sms_bfr_settle;
    @SerializedName("d_sms_aftr_settle")
    @Expose
    private String d_sms_aftr_settle;
    @SerializedName("d_email_bill")
    @Expose
    private String d_email_bill;
    @SerializedName("d_email_bfr_settle")
    @Expose
    private String d_email_bfr_settle;

    public String getD_sms_bfr_settle() {
        return d_sms_bfr_settle;
    }

    public void setD_sms_bfr_settle(String d_sms_bfr_settle) {
        this.d_sms_bfr_settle = d_sms_bfr_settle;
    }

    public String getD_sms_aftr_settle() {
        return d_sms_aftr_settle;
    }

    public void setD_sms_aftr_settle(String d_sms_aftr_settle) {
        this.d_sms_aftr_settle = d_sms_aftr_settle;
    }

    public String getD_email_bill() {
        return d_email_bill;
    }

    public void setD_email_bill(String d_email_bill) {
        this.d_email_bill = d_email_bill;
    }

    public String getD_email_bfr_settle() {
        return d_email_bfr_settle;
    }

    public void setD_email_bfr_settle(String d_email_bfr_settle) {
        this.d_email_bfr_settle = d_email_bfr_settle;
    }

    public String getD_email_aftr_settle() {
        return d_email_aftr_settle;
    }

    public void setD_email_aftr_settle(String d_email_aftr_settle) {
        this.d_email_aftr_settle = d_email_aftr_settle;
    }

    public String getD_redeemable_lmt() {
        return d_redeemable_lmt;
    }

    public void setD_redeemable_lmt(String d_redeemable_lmt) {
        this.d_redeemable_lmt = d_redeemable_lmt;
    }

    public String getD_whatsapp_bill() {
        return d_whatsapp_bill;
    }

    public void setD_whatsapp_bill(String d_whatsapp_bill) {
        this.d_whatsapp_bill = d_whatsapp_bill;
    }

    @SerializedName("d_email_aftr_settle")
    @Expose
    private String d_email_aftr_settle;

    @SerializedName("d_redeemable_lmt")
    @Expose
    private String d_redeemable_lmt;

    @SerializedName("d_whatsapp_bill")
    @Expose
    private String d_whatsapp_bill;


}

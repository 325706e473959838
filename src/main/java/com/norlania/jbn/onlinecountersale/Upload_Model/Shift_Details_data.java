/*
 * Holds one row of eighteen text values that Gson maps to and from JSON using the key in each
 * @SerializedName annotation. Many keys come in open and close pairs (balance, petty, total value,
 * total deno value, mac id, changein), while sd_open_time and sd_open_staff have no close-side
 * partner. Rows are placed in the tabledata list of Shift_Details_response. All state is per
 * instance, and nothing here enforces an order between setting open-side and close-side fields.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Shift_Details_data {


    @SerializedName("sd_id")
    @Expose
    private String sd_id;

    @SerializedName("sd_day")
    @Expose
    private String sd_day;


    /**
     * Every value in this class, including times, balances and totals, is a String, so formatting
     * and numeric parsing are not done by this class.
     */
    @SerializedName("sd_open")
    @Expose
    private String sd_open;

    @SerializedName("sd_open_time")
    @Expose
    private String sd_open_time;


    @SerializedName("sd_open_staff")
    @Expose
    private String sd_open_staff;

    @SerializedName("sd_open_balance")
    @Expose
    private String sd_open_balance;

    @SerializedName("sd_open_petty")
    @Expose
    private String sd_open_petty;

    /**
     * Neither this total nor sd_total_deno_value is computed from the other fields here; each
     * holds whatever text it was given, so the values can disagree with the balance and petty
     * fields.
     */
    @SerializedName("sd_total_value")
    @Expose
    private String sd_total_value;

    @SerializedName("sd_total_deno_value")
    @Expose
    private String sd_total_deno_value;

    @SerializedName("sd_open_mac_id")
    @Expose
    private String sd_open_mac_id;


    /**
     * Close-side fields are set only by the constructor or their setters; if null is passed,
     * Gson's default settings leave the key out of the JSON instead of writing null.
     */
    @SerializedName("sd_close")
    @Expose
    private String sd_close;


    @SerializedName("sd_close_balance")
    @Expose
    private String sd_close_balance;

    @SerializedName("sd_close_petty")
    @Expose
    private String sd_close_petty;

    /**
     * The close-side totals add _close as a suffix, while balance and petty put close right after
     * sd_; the JSON key comes from the annotation, so renaming a field alone does not change the
     * wire format, but editing the annotation does.
     */
    @SerializedName("sd_total_value_close")
    @Expose
    private String sd_total_value_close;

    @SerializedName("sd_total_deno_value_close")
    @Expose
    private String sd_total_deno_value_close;

    @SerializedName("sd_close_mac_id")
    @Expose
    private String sd_close_mac_id;


    /**
     * This pair ends in _open and _close rather than placing them right after sd_.
     */
    @SerializedName("sd_changein_open")
    @Expose
    private String sd_changein_open;

    @SerializedName("sd_changein_close")
    @Expose
    private String sd_changein_close;


    /**
     * Takes all eighteen values in field declaration order; because every parameter is a String,
     * swapping two arguments, for example sd_open_balance and sd_open_petty, compiles and silently
     * stores each under the other's JSON key.
     */
    public Shift_Details_data(String sd_id, String sd_day, String sd_open, String sd_open_time, String sd_open_staff, String sd_open_balance, String sd_open_petty, String sd_total_value, String sd_total_deno_value, String sd_open_mac_id, String sd_close, String sd_close_balance, String sd_close_petty, String sd_total_value_close, String sd_total_deno_value_close, String sd_close_mac_id, String sd_changein_open, String sd_changein_close) {
        this.sd_id = sd_id;
        this.sd_day = sd_day;
        this.sd_open = sd_open;
        this.sd_open_time = sd_open_time;
        this.sd_open_staff = sd_open_staff;
        this.sd_open_balance = sd_open_balance;
        this.sd_open_petty = sd_open_petty;
        this.sd_total_value = sd_total_value;
        this.sd_total_deno_value = sd_total_deno_value;
        this.sd_open_mac_id = sd_open_mac_id;
        this.sd_close = sd_close;
        this.sd_close_balance = sd_close_balance;
        this.sd_close_petty = sd_close_petty;
        this.sd_total_value_close = sd_total_value_close;
        this.sd_total_deno_value_close = sd_total_deno_value_close;
        this.sd_close_mac_id = sd_close_mac_id;
        this.sd_changein_open = sd_changein_open;
        this.sd_changein_close = sd_changein_close;
    }

    /**
     * Getters and setters below return and assign fields directly with no copying, trimming or
     * validation.
     */
    public String getSd_id() {
        return sd_id;
    }



    public void setSd_id(String sd_id) {
        this.sd_id = sd_id;
    }

    public String getSd_day() {
        return sd_day;
    }

    public void setSd_day(String sd_day) {
        this.sd_day = sd_day;
    }

    public String getSd_open() {
        return sd_open;
    }

    public void setSd_open(String sd_open) {
        this.sd_open = sd_open;
    }

    public String getSd_open_time() {
        return sd_open_time;
    }

    public void setSd_open_time(String sd_open_time) {
        this.sd_open_time = sd_open_time;
    }

    public String getSd_open_staff() {
        return sd_open_staff;
    }

    public void setSd_open_staff(String sd_open_staff) {
        this.sd_open_staff = sd_open_staff;
    }

    public String getSd_open_balance() {
        return sd_open_balance;
    }

    public void setSd_open_balance(String sd_open_balance) {
        this.sd_open_balance = sd_open_balance;
    }

    public String getSd_open_petty() {
        return sd_open_petty;
    }

    public void setSd_open_petty(String sd_open_petty) {
        this.sd_open_petty = sd_open_petty;
    }

    public String getSd_total_value() {
        return sd_total_value;
    }

    public void setSd_total_value(String sd_total_value) {
        this.sd_total_value = sd_total_value;
    }

    public String getSd_total_deno_value() {
        return sd_total_deno_value;
    }

    public void setSd_total_deno_value(String sd_total_deno_value) {
        this.sd_total_deno_value = sd_total_deno_value;
    }

    public String getSd_open_mac_id() {
        return sd_open_mac_id;
    }

    public void setSd_open_mac_id(String sd_open_mac_id) {
        this.sd_open_mac_id = sd_open_mac_id;
    }

    public String getSd_close() {
        return sd_close;
    }

    public void setSd_close(String sd_close) {
        this.sd_close = sd_close;
    }

    public String getSd_close_balance() {
        return sd_close_balance;
    }

    public void setSd_close_balance(String sd_close_balance) {
        this.sd_close_balance = sd_close_balance;
    }

    public String getSd_close_petty() {
        return sd_close_petty;
    }

    public void setSd_close_petty(String sd_close_petty) {
        this.sd_close_petty = sd_close_petty;
    }

    public String getSd_total_value_close() {
        return sd_total_value_close;
    }

    public void setSd_total_value_close(String sd_total_value_close) {
        this.sd_total_value_close = sd_total_value_close;
    }

    public String getSd_total_deno_value_close() {
        return sd_total_deno_value_close;
    }

    public void setSd_total_deno_value_close(String sd_total_deno_value_close) {
        this.sd_total_deno_value_close = sd_total_deno_value_close;
    }

    public String getSd_close_mac_id() {
        return sd_close_mac_id;
    }

    public void setSd_close_mac_id(String sd_close_mac_id) {
        this.sd_close_mac_id = sd_close_mac_id;
    }

    public String getSd_changein_open() {
        return sd_changein_open;
    }

    public void setSd_changein_open(String sd_changein_open) {
        this.sd_changein_open = sd_changein_open;
    }

    public String getSd_changein_close() {
        return sd_changein_close;
    }

    public void setSd_changein_close(String sd_changein_close) {
        this.sd_changein_close = sd_changein_close;
    }
}

/*
 * Holds one redemption record as eight strings, each tied by @SerializedName to an rd_-prefixed
 * JSON key. The points, the amount and the date are all kept as text and are neither parsed nor
 * checked, so any numbers travel as quoted JSON strings.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RedeemDetails {
   @SerializedName("rd_id")
    @Expose
    private String rd_id;
   @SerializedName("rd_phone")
   @Expose
   private String rd_phone;

   /**
    * Kept as a String alongside rd_redeemed_amount, and nothing in the class links the two, so
    * keeping them consistent is up to the caller.
    */
   @SerializedName("rd_redeemed_points")
   @Expose
   private String rd_redeemed_points;

    @SerializedName("rd_redeemed_amount")
    @Expose
    private String rd_redeemed_amount;

    @SerializedName("rd_date")
    @Expose
    private String rd_date;

    @SerializedName("rd_billno")
    @Expose
    private String rd_billno;

    @SerializedName("rd_branch_id")
    @Expose
    private String rd_branch_id;


    /**
     * Stored beside rd_branch_id with no check that the name and the id belong together.
     */
    @SerializedName("rd_branch_name")
    @Expose
    private String rd_branch_name;


    public String getRd_id() {
        return rd_id;
    }

    public void setRd_id(String rd_id) {
        this.rd_id = rd_id;
    }

    public String getRd_phone() {
        return rd_phone;
    }

    public void setRd_phone(String rd_phone) {
        this.rd_phone = rd_phone;
    }

    public String getRd_redeemed_points() {
        return rd_redeemed_points;
    }

    public void setRd_redeemed_points(String rd_redeemed_points) {
        this.rd_redeemed_points = rd_redeemed_points;
    }

    public String getRd_redeemed_amount() {
        return rd_redeemed_amount;
    }

    public void setRd_redeemed_amount(String rd_redeemed_amount) {
        this.rd_redeemed_amount = rd_redeemed_amount;
    }

    public String getRd_date() {
        return rd_date;
    }

    public void setRd_date(String rd_date) {
        this.rd_date = rd_date;
    }

    public String getRd_billno() {
        return rd_billno;
    }

    public void setRd_billno(String rd_billno) {
        this.rd_billno = rd_billno;
    }

    public String getRd_branch_id() {
        return rd_branch_id;
    }

    public void setRd_branch_id(String rd_branch_id) {
        this.rd_branch_id = rd_branch_id;
    }

    public String getRd_branch_name() {
        return rd_branch_name;
    }

    public void setRd_branch_name(String rd_branch_name) {
        this.rd_branch_name = rd_branch_name;
    }

    /**
     * Assigns the eight arguments in field declaration order with no validation. All are Strings,
     * so swapping two of them, for example points and amount, compiles yet stores each value in
     * the other's field. With no no-argument constructor, Gson creates instances from JSON without
     * running this constructor.
     */
    public RedeemDetails(String rd_id, String rd_phone, String rd_redeemed_points, String rd_redeemed_amount, String rd_date, String rd_billno, String rd_branch_id, String rd_branch_name) {
        this.rd_id = rd_id;
        this.rd_phone = rd_phone;
        this.rd_redeemed_points = rd_redeemed_points;
        this.rd_redeemed_amount = rd_redeemed_amount;
        this.rd_date = rd_date;
        this.rd_billno = rd_billno;
        this.rd_branch_id = rd_branch_id;
        this.rd_branch_name = rd_branch_name;
    }
}

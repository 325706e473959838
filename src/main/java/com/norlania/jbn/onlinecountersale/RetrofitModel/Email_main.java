/*
 * Gathers everything a bill email request needs into one Gson-serializable object: line items,
 * branch, tax text, item count, totals, recipient, discount details and loyalty figures. The
 * thirteen-argument constructor fills every field; after that, setters can change single values.
 * Gson writes each field under its @SerializedName key. Count and the non-loyalty totals are
 * numbers, while tax, the discount label and the loyalty values are strings.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Email_main {

    @SerializedName("item_details")
    @Expose
    private List<EmailItems> itemDetails = null;
    @SerializedName("branch_id")
    @Expose
    private String branch_id = null;
    /**
     * This field is declared without private, so code in the same package can read or write tax
     * directly as well as through getTax and setTax.
     */
    @SerializedName("tax")
    @Expose
    String tax = null ;
    /**
     * count and the double totals are primitives, so they serialize as numbers (0 when passed as
     * 0) and never as null.
     */
    @SerializedName("count")
    @Expose
    private int count ;
    @SerializedName("total")
    @Expose
    private double total;
    @SerializedName("total_payable")
    @Expose
    private double total_payable;
    @SerializedName("send_to")
    @Expose
    private String send_to;

    @SerializedName("discount")
    @Expose
    private String discount;
    /**
     * No arithmetic links discount_value, discount_total, total and total_payable; each holds
     * whatever the caller passed.
     */
    @SerializedName("discount_value")
    @Expose
    private double discount_value;
    @SerializedName("discount_total")
    @Expose
    private double discount_total;

    // loyalty
    @SerializedName("tab_redeem_amount")
    @Expose
    private String tab_redeem_amount;
    @SerializedName("tab_pts_earned")
    @Expose
    private String tab_pts_earned;
    @SerializedName("tab_total_pts")
    @Expose
    private String tab_total_pts;

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public double getDiscount_value() {
        return discount_value;
    }

    public void setDiscount_value(double discount_value) {
        this.discount_value = discount_value;
    }

    public double getDiscount_total() {
        return discount_total;
    }

    public void setDiscount_total(double discount_total) {
        this.discount_total = discount_total;
    }

    /**
     * The list reference passed in is the one stored and returned, so changes the caller later
     * makes to that list appear in the serialized output.
     */
    public List<EmailItems> getItemDetails() {
        return itemDetails;
    }

    public void setItemDetails(List<EmailItems> itemDetails) {
        this.itemDetails = itemDetails;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getTotal_payable() {
        return total_payable;
    }

    public void setTotal_payable(double total_payable) {
        this.total_payable = total_payable;
    }

    public String getSend_to() {
        return send_to;
    }

    public void setSend_to(String send_to) {
        this.send_to = send_to;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }


    /**
     * The parameter order differs from the field order: tax comes after send_to, and the three
     * loyalty strings come last. Positional arguments must follow this list, not the declarations.
     * Swapping two String arguments such as send_to and tax still compiles without error.
     */
    public Email_main(List<EmailItems> itemDetails, String branch_id, int count, double total, double total_payable,
                      String send_to, String tax, String discount, double discount_value, double discount_total,
                      String tab_redeem_amount, String tab_pts_earned, String tab_total_pts) {
        this.itemDetails = itemDetails;
        this.branch_id = branch_id;
        this.count = count;
        this.total = total;
        this.total_payable = total_payable;
        this.send_to = send_to;
        this.tax = tax;
        this.discount = discount;
        this.discount_value = discount_value;
        this.discount_total = discount_total;
        this.tab_redeem_amount = tab_redeem_amount;
        this.tab_pts_earned = tab_pts_earned;
        this.tab_total_pts = tab_total_pts;

    }

    public String getTab_redeem_amount() {
        return tab_redeem_amount;
    }

    public void setTab_redeem_amount(String tab_redeem_amount) {
        this.tab_redeem_amount = tab_redeem_amount;
    }

    public String getTab_pts_earned() {
        return tab_pts_earned;
    }

    public void setTab_pts_earned(String tab_pts_earned) {
        this.tab_pts_earned = tab_pts_earned;
    }

    public String getTab_total_pts() {
        return tab_total_pts;
    }

    public void setTab_total_pts(String tab_total_pts) {
        this.tab_total_pts = tab_total_pts;
    }

}

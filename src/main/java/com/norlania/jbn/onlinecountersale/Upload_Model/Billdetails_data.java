/*
 * Gson model for one row of detail data, mapped to and from JSON by the keys in @SerializedName:
 * 29 text values plus two nested lists, discount of Upload_Discount and ter_itemtax of Upload_Tax.
 * Nothing here parses, computes or checks a value. Objects come either from the 31-argument
 * constructor or from Gson, which sets fields directly, and each field has a plain getter and
 * setter. Under Gson's default settings a null field is left out of the JSON it writes rather than
 * sent as null.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Upload_Discount;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Upload_Tax;

import java.util.List;

public class Billdetails_data {

    /**
     * Held as a String like every scalar field here, so numbers and flags travel as text and any
     * arithmetic needs the caller to parse them; when reading, Gson turns a JSON number under one
     * of these keys into its text form.
     */
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("ter_orderno")
    private String ter_orderno;
    @Expose
    @SerializedName("ter_branchid")
    private String ter_branchid;
    @Expose
    @SerializedName("ter_slno")
    private String ter_slno;
    @Expose
    @SerializedName("ter_menuname")
    private String ter_menuname;
    @Expose
    @SerializedName("ter_portion")
    private String ter_portion;
    /**
     * ter_rate, ter_qty and ter_amount are separate fields, so a setter call on one leaves the
     * others unchanged; keeping ter_amount consistent with the other two is up to whoever builds
     * or edits the object.
     */
    @Expose
    @SerializedName("ter_rate")
    private String ter_rate;
    @Expose
    @SerializedName("ter_qty")
    private String ter_qty;
    @Expose
    @SerializedName("ter_amount")
    private String ter_amount;
    /**
     * Keeps the list reference it is given, so later changes to the caller's list show up here; it
     * is null when none is supplied and when the JSON has no discount key.
     */
    @Expose
    @SerializedName("discount")
    private List<Upload_Discount> discount = null;
    /**
     * ter_discount_value and ter_rate_with_dis sit beside the discount list but are set on their
     * own; no code here derives them from that list.
     */
    @Expose
    @SerializedName("ter_discount_value")
    private String ter_discount_value;
    @Expose
    @SerializedName("ter_rate_with_dis")
    private String ter_rate_with_dis;
    /**
     * Follows the same rules as discount: the Upload_Tax list is kept by reference and may be
     * null, and ter_tax_value and ter_rate_with_tax are not worked out from it.
     */
    @Expose
    @SerializedName("ter_itemtax")
    private List<Upload_Tax> ter_itemtax = null;
    @Expose
    @SerializedName("ter_tax_exflag")
    private String ter_tax_exflag;
    @Expose
    @SerializedName("ter_tax_value")
    private String ter_tax_value;
    @Expose
    @SerializedName("ter_rate_with_tax")
    private String ter_rate_with_tax;
    @Expose
    @SerializedName("ter_status")
    private String ter_status;
    @Expose
    @SerializedName("ter_preferencetext")
    private String ter_preferencetext;
    @Expose
    @SerializedName("ter_kotno")
    private String ter_kotno;
    @Expose
    @SerializedName("ter_cancel")
    private String ter_cancel;
    @Expose
    @SerializedName("ter_rate_type")
    private String ter_rate_type;
    @Expose
    @SerializedName("ter_flag")
    private String ter_flag;
    @Expose
    @SerializedName("ter_unit_weight")
    private String ter_unit_weight;
    @Expose
    @SerializedName("ter_unit_name")
    private String ter_unit_name;
    @Expose
    @SerializedName("ter_base_unit_name")
    private String ter_base_unit_name;
    @Expose
    @SerializedName("ter_base_rate")
    private String ter_base_rate;
    @Expose
    @SerializedName("ter_item_points")
    private String ter_item_points;
    /**
     * is_itemdiscount and is_itemtax are text, not booleans, so any string or null is accepted and
     * written back unchanged.
     */
    @SerializedName("is_itemdiscount")
    @Expose
    private String is_itemdiscount;
    @SerializedName("is_itemtax")
    @Expose
    private String is_itemtax;
    @SerializedName("ter_redeem")
    @Expose
    private String ter_redeem;
    @SerializedName("ter_common_discount_split")
    @Expose
    private String ter_common_discount_split;

    /**
     * Accessors for the four fields declared last come first; the rest follow field order, with
     * the two lists at the end.
     */
    public String getTer_item_points() {
        return ter_item_points;
    }

    public void setTer_item_points(String ter_item_points) {
        this.ter_item_points = ter_item_points;
    }

    public String getTer_common_discount_split() {
        return ter_common_discount_split;
    }

    public void setTer_common_discount_split(String ter_common_discount_split) {
        this.ter_common_discount_split = ter_common_discount_split;
    }

    public String getTer_redeem() {
        return ter_redeem;
    }

    public void setTer_redeem(String ter_redeem) {
        this.ter_redeem = ter_redeem;
    }

    public String getIs_itemdiscount() {
        return is_itemdiscount;
    }

    public void setIs_itemdiscount(String is_itemdiscount) {
        this.is_itemdiscount = is_itemdiscount;
    }

    public String getIs_itemtax() {
        return is_itemtax;
    }

    public void setIs_itemtax(String is_itemtax) {
        this.is_itemtax = is_itemtax;
    }

    /**
     * Takes all 31 values by position in field declaration order. Since 29 of them are Strings,
     * swapping two still compiles: passing a quantity of "2" where the rate "150" belongs stores
     * ter_rate "2" and ter_qty "150". Adding or removing a field means changing this parameter
     * list and every call to it in step.
     */
    public Billdetails_data(String id, String ter_orderno, String ter_branchid, String ter_slno,
                            String ter_menuname, String ter_portion, String ter_rate, String ter_qty,
                            String ter_amount, List<Upload_Discount> discount, String ter_discount_value,
                            String ter_rate_with_dis, List<Upload_Tax> ter_itemtax, String ter_tax_exflag,
                            String ter_tax_value, String ter_rate_with_tax, String ter_status,
                            String ter_preferencetext, String ter_kotno, String ter_cancel,
                            String ter_rate_type, String ter_flag, String ter_unit_weight,
                            String ter_unit_name, String ter_base_unit_name, String ter_base_rate,
                            String ter_item_points, String is_itemdiscount, String is_itemtax,
                            String ter_redeem, String ter_common_discount_split) {
        // Plain assignments with no null checks or trimming, so empty strings and nulls are stored
        // exactly as passed.
        this.id = id;
        this.ter_orderno = ter_orderno;
        this.ter_branchid = ter_branchid;
        this.ter_slno = ter_slno;
        this.ter_menuname = ter_menuname;
        this.ter_portion = ter_portion;
        this.ter_rate = ter_rate;
        this.ter_qty = ter_qty;
        this.ter_amount = ter_amount;
        this.discount = discount;
        this.ter_discount_value = ter_discount_value;
        this.ter_rate_with_dis = ter_rate_with_dis;
        this.ter_itemtax = ter_itemtax;
        this.ter_tax_exflag = ter_tax_exflag;
        this.ter_tax_value = ter_tax_value;
        this.ter_rate_with_tax = ter_rate_with_tax;
        this.ter_status = ter_status;
        this.ter_preferencetext = ter_preferencetext;
        this.ter_kotno = ter_kotno;
        this.ter_cancel = ter_cancel;
        this.ter_rate_type = ter_rate_type;
        this.ter_flag = ter_flag;
        this.ter_unit_weight = ter_unit_weight;
        this.ter_unit_name = ter_unit_name;
        this.ter_base_unit_name = ter_base_unit_name;
        this.ter_base_rate = ter_base_rate;
        this.ter_item_points = ter_item_points;
        this.is_itemdiscount = is_itemdiscount;
        this.is_itemtax = is_itemtax;
        this.ter_redeem = ter_redeem;
        this.ter_common_discount_split = ter_common_discount_split;
    }

    public String getId() {
        return id;
    }

    /**
     * Setters, like the constructor, accept any text including null without validation.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getTer_orderno() {
        return ter_orderno;
    }

    public void setTer_orderno(String ter_orderno) {
        this.ter_orderno = ter_orderno;
    }

    public String getTer_branchid() {
        return ter_branchid;
    }

    public void setTer_branchid(String ter_branchid) {
        this.ter_branchid = ter_branchid;
    }

    public String getTer_slno() {
        return ter_slno;
    }

    public void setTer_slno(String ter_slno) {
        this.ter_slno = ter_slno;
    }

    public String getTer_menuname() {
        return ter_menuname;
    }

    public void setTer_menuname(String ter_menuname) {
        this.ter_menuname = ter_menuname;
    }

    public String getTer_portion() {
        return ter_portion;
    }

    public void setTer_portion(String ter_portion) {
        this.ter_portion = ter_portion;
    }

    public String getTer_rate() {
        return ter_rate;
    }

    public void setTer_rate(String ter_rate) {
        this.ter_rate = ter_rate;
    }

    public String getTer_qty() {
        return ter_qty;
    }

    public void setTer_qty(String ter_qty) {
        this.ter_qty = ter_qty;
    }

    public String getTer_amount() {
        return ter_amount;
    }

    public void setTer_amount(String ter_amount) {
        this.ter_amount = ter_amount;
    }

    public String getTer_discount_value() {
        return ter_discount_value;
    }

    public void setTer_discount_value(String ter_discount_value) {
        this.ter_discount_value = ter_discount_value;
    }

    public String getTer_rate_with_dis() {
        return ter_rate_with_dis;
    }

    public void setTer_rate_with_dis(String ter_rate_with_dis) {
        this.ter_rate_with_dis = ter_rate_with_dis;
    }

    public String getTer_tax_exflag() {
        return ter_tax_exflag;
    }

    public void setTer_tax_exflag(String ter_tax_exflag) {
        this.ter_tax_exflag = ter_tax_exflag;
    }

    public String getTer_tax_value() {
        return ter_tax_value;
    }

    public void setTer_tax_value(String ter_tax_value) {
        this.ter_tax_value = ter_tax_value;
    }

    public String getTer_rate_with_tax() {
        return ter_rate_with_tax;
    }

    public void setTer_rate_with_tax(String ter_rate_with_tax) {
        this.ter_rate_with_tax = ter_rate_with_tax;
    }

    public String getTer_status() {
        return ter_status;
    }

    public void setTer_status(String ter_status) {
        this.ter_status = ter_status;
    }

    public String getTer_preferencetext() {
        return ter_preferencetext;
    }

    public void setTer_preferencetext(String ter_preferencetext) {
        this.ter_preferencetext = ter_preferencetext;
    }

    public String getTer_kotno() {
        return ter_kotno;
    }

    public void setTer_kotno(String ter_kotno) {
        this.ter_kotno = ter_kotno;
    }

    public String getTer_cancel() {
        return ter_cancel;
    }

    public void setTer_cancel(String ter_cancel) {
        this.ter_cancel = ter_cancel;
    }

    public String getTer_rate_type() {
        return ter_rate_type;
    }

    public void setTer_rate_type(String ter_rate_type) {
        this.ter_rate_type = ter_rate_type;
    }

    public String getTer_flag() {
        return ter_flag;
    }

    public void setTer_flag(String ter_flag) {
        this.ter_flag = ter_flag;
    }

    public String getTer_unit_weight() {
        return ter_unit_weight;
    }

    public void setTer_unit_weight(String ter_unit_weight) {
        this.ter_unit_weight = ter_unit_weight;
    }

    public String getTer_unit_name() {
        return ter_unit_name;
    }

    public void setTer_unit_name(String ter_unit_name) {
        this.ter_unit_name = ter_unit_name;
    }

    public String getTer_base_unit_name() {
        return ter_base_unit_name;
    }

    public void setTer_base_unit_name(String ter_base_unit_name) {
        this.ter_base_unit_name = ter_base_unit_name;
    }

    public String getTer_base_rate() {
        return ter_base_rate;
    }

    public void setTer_base_rate(String ter_base_rate) {
        this.ter_base_rate = ter_base_rate;
    }

    /**
     * Returns the stored list itself, which may be null, so callers must check before iterating,
     * and any edit through it changes this object.
     */
    public List<Upload_Discount> getDiscount() {
        return discount;
    }

    public void setDiscount(List<Upload_Discount> discount) {
        this.discount = discount;
    }

    /**
     * Same as getDiscount: may be null, and it is the live list, not a copy.
     */
    public List<Upload_Tax> getTer_itemtax() {
        return ter_itemtax;
    }

    /**
     * Replaces the whole list reference; passing null clears it, and Gson's default settings then
     * leave ter_itemtax out of written JSON.
     */
    public void setTer_itemtax(List<Upload_Tax> ter_itemtax) {
        this.ter_itemtax = ter_itemtax;
    }
}

/*
 * Holds one bill record as a flat set of text values plus a list of Upload_Tax entries, shaped for
 * Gson to write to JSON or read from it. Every field carries a @SerializedName equal to its own
 * name and an @Expose mark, so the JSON keys match the Java names one for one. Callers fill an
 * instance either through the single all-argument constructor or field by field through the
 * setters, and the getters hand the stored values straight back. No method checks, parses or
 * derives anything, so totals and markers are kept exactly as the caller passes them.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Upload_Tax;

import java.util.List;

/**
 * Mutable holder with no equals, hashCode or toString of its own, so two instances with identical
 * values compare unequal and print as default Object text. It has no no-argument constructor, but
 * Gson can still create instances when reading JSON; any key absent from the input then leaves its
 * field null.
 */
public class Billmaster_data {
    @SerializedName("tab_billno")
    @Expose
    private String tab_billno;

    @SerializedName("tab_date")
    @Expose
    private String tab_date;

    @SerializedName("tab_time")
    @Expose
    private String tab_time;

    @SerializedName("tab_branchid")
    @Expose
    private String tab_branchid;

    @SerializedName("tab_loginid")
    @Expose
    private String tab_loginid;

    /**
     * Amounts are kept as String, so a value like "105.50" is written as the JSON string "105.50"
     * rather than the number 105.5. Any arithmetic on it needs parsing first, and none happens in
     * this class.
     */
    @SerializedName("tab_subtotal")
    @Expose
    private String tab_subtotal;

    /**
     * The discount label, mode, "of" value, discount value and discount total are stored side by
     * side with no link between them. Nothing here computes tab_discount_total from the others, so
     * callers must keep the set consistent.
     */
    @SerializedName("tab_discount_label")
    @Expose
    private String tab_discount_label;

    @SerializedName("tab_discount_mode")
    @Expose
    private String tab_discount_mode;

    @SerializedName("tab_discount_of")
    @Expose
    private String tab_discount_of;

    @SerializedName("tab_discountvalue")
    @Expose
    private String tab_discountvalue;

    @SerializedName("tab_discount_total")
    @Expose
    private String tab_discount_total;

    /**
     * Not derived from tab_subtotal and tab_discount_total inside this class; whatever the caller
     * sets is what gets serialized.
     */
    @SerializedName("tab_subtotal_final")
    @Expose
    private String tab_subtotal_final;

    @SerializedName("tab_tax_exempt")
    @Expose
    private String tab_tax_exempt;

    @SerializedName("tab_taxable_amount")
    @Expose
    private String tab_taxable_amount;

    /**
     * The only field that is not a String: Gson writes it as a JSON array of Upload_Tax objects.
     * An empty list comes out as [], while a null list is left out entirely by a default Gson.
     */
    @SerializedName("tab_tax_details")
    @Expose
    private List<Upload_Tax> tab_tax_details;

    @SerializedName("tab_taxtotal")
    @Expose
    private String tab_taxtotal;

    @SerializedName("tab_total")
    @Expose
    private String tab_total;

    /**
     * tab_total, tab_roundoff_value and tab_netamt are independent strings. For example, a total
     * of "104.60", a round-off of "0.40" and a net of "105.00" only agree if the caller sets all
     * three that way.
     */
    @SerializedName("tab_roundoff_value")
    @Expose
    private String tab_roundoff_value;

    @SerializedName("tab_netamt")
    @Expose
    private String tab_netamt;

    @SerializedName("tab_payment_settled")
    @Expose
    private String tab_payment_settled;

    @SerializedName("tab_kotno")
    @Expose
    private String tab_kotno;

    /**
     * Like every field here, this accepts any text; no set of allowed values is enforced, so a
     * different spelling passes through unchanged into the JSON.
     */
    @SerializedName("tab_status")
    @Expose
    private String tab_status;

    @SerializedName("tab_dayclosedate")
    @Expose
    private String tab_dayclosedate;

    @SerializedName("tab_settlement_time")
    @Expose
    private String tab_settlement_time;

    @SerializedName("tab_paymode")
    @Expose
    private String tab_paymode;

    @SerializedName("tab_complimentary")
    @Expose
    private String tab_complimentary;

    @SerializedName("tab_complimentaryremark")
    @Expose
    private String tab_complimentaryremark;

    @SerializedName("tab_amountpaid")
    @Expose
    private String tab_amountpaid;

    /**
     * tab_upi_amount, tab_upi_txn_id and tab_upi_requestid are separate fields with no check that
     * they are filled together.
     */
    @SerializedName("tab_upi_amount")
    @Expose
    private String tab_upi_amount;

    @SerializedName("tab_upi_txn_id")
    @Expose
    private String tab_upi_txn_id;

    @SerializedName("tab_amountbalace")
    @Expose
    private String tab_amountbalace;

    @SerializedName("tab_transcbank")
    @Expose
    private String tab_transcbank;

    @SerializedName("tab_transactionamount")
    @Expose
    private String tab_transactionamount;

    @SerializedName("tab_bill_print")
    @Expose
    private String tab_bill_print;

    @SerializedName("tab_bill_print_time")
    @Expose
    private String tab_bill_print_time;

    @SerializedName("tab_credit")
    @Expose
    private String tab_credit;

    @SerializedName("tab_creditmasterid")
    @Expose
    private String tab_creditmasterid;

    /**
     * The cancellation fields are independent of tab_status and of each other; setting one does
     * not touch the rest.
     */
    @SerializedName("tab_cancelled_staffid")
    @Expose
    private String tab_cancelled_staffid;

    @SerializedName("tab_cancelledreason")
    @Expose
    private String tab_cancelledreason;

    @SerializedName("tab_cancelledstaffname")
    @Expose
    private String tab_cancelledstaffname;

    @SerializedName("tab_cancelled")
    @Expose
    private String tab_cancelled;

    @SerializedName("tab_cancelledtime")
    @Expose
    private String tab_cancelledtime;

    @SerializedName("tab_bill_ref")
    @Expose
    private String tab_bill_ref;

    @SerializedName("tab_bill_gen_login")
    @Expose
    private String tab_bill_gen_login;

    @SerializedName("tab_settlement_login")
    @Expose
    private String tab_settlement_login;

    @SerializedName("tab_creditremark")
    @Expose
    private String tab_creditremark;

    @SerializedName("tab_upi_requestid")
    @Expose
    private String tab_upi_requestid;


    /**
     * The customer fields are set through the constructor like the others. The accessors for
     * tab_c_email and the credit settlement fields sit above the constructor, but that placement
     * has no effect on behaviour.
     */
    @SerializedName("tab_c_name")
    @Expose
    private String tab_c_name;

    @SerializedName("tab_c_no")
    @Expose
    private String tab_c_no;

    @SerializedName("tab_c_veh_no")
    @Expose
    private String tab_c_veh_no;


    /**
     * tab_credit_settle, tab_creditamount and tab_creditsettle_date, like tab_creditmasterid and
     * tab_creditremark, are plain strings that nothing here ties to tab_credit.
     */
    @SerializedName("tab_credit_settle")
    @Expose
    private String tab_credit_settle;

    @SerializedName("tab_creditamount")
    @Expose
    private String tab_creditamount;

    @SerializedName("tab_creditsettle_date")
    @Expose
    private String tab_creditsettle_date;

    @SerializedName("tab_c_email")
    @Expose
    private String tab_c_email;

    /**
     * Like every getter here, returns the field as stored, null included, with no default
     * substituted.
     */
    public String getTab_c_email() {
        return tab_c_email;
    }

    /**
     * Like every setter here, overwrites without validation. Passing null clears the value, and a
     * default Gson, which skips nulls unless serializeNulls() is set, then leaves the key out of
     * the JSON.
     */
    public void setTab_c_email(String tab_c_email) {
        this.tab_c_email = tab_c_email;
    }

    public String getTab_credit_settle() {
        return tab_credit_settle;
    }

    public void setTab_credit_settle(String tab_credit_settle) {
        this.tab_credit_settle = tab_credit_settle;
    }

    public String getTab_creditamount() {
        return tab_creditamount;
    }

    public void setTab_creditamount(String tab_creditamount) {
        this.tab_creditamount = tab_creditamount;
    }

    public String getTab_creditsettle_date() {
        return tab_creditsettle_date;
    }

    public void setTab_creditsettle_date(String tab_creditsettle_date) {
        this.tab_creditsettle_date = tab_creditsettle_date;
    }

    /**
     * Takes 58 values by position, in the same order the fields are declared. All but
     * tab_tax_details are String, so swapping two arguments still compiles and sends each value
     * under the other's key; callers must match the parameter list exactly.
     */
    public Billmaster_data(String tab_billno, String tab_date, String tab_time, String tab_branchid, String tab_loginid,
                           String tab_subtotal, String tab_discount_label, String tab_discount_mode, String tab_discount_of,
                           String tab_discountvalue, String tab_discount_total, String tab_subtotal_final, String tab_tax_exempt,
                           String tab_taxable_amount, List<Upload_Tax> tab_tax_details, String tab_taxtotal, String tab_total,
                           String tab_roundoff_value, String tab_netamt, String tab_payment_settled, String tab_kotno,
                           String tab_status, String tab_dayclosedate, String tab_settlement_time, String tab_paymode,
                           String tab_complimentary, String tab_complimentaryremark, String tab_amountpaid,
                           String tab_upi_amount, String tab_upi_txn_id, String tab_amountbalace, String tab_transcbank,
                           String tab_transactionamount, String tab_bill_print, String tab_bill_print_time, String tab_credit,
                           String tab_creditmasterid, String tab_cancelled_staffid, String tab_cancelledreason, String tab_cancelledstaffname,
                           String tab_cancelled, String tab_cancelledtime, String tab_bill_ref, String tab_bill_gen_login,
                           String tab_settlement_login, String tab_creditremark, String tab_upi_requestid, String tab_c_name,
                           String tab_c_no,String tab_c_veh_no,String tab_credit_settle, String tab_creditamount,String tab_creditsettle_date,
                           String tab_c_email,String tab_redeem_amount,String tab_redeemed_pts,String tab_pts_earned,String tab_total_pts) {
        // Each parameter is assigned as is, with no null checks, trimming or conversion.
        this.tab_billno = tab_billno;
        this.tab_date = tab_date;
        this.tab_time = tab_time;
        this.tab_branchid = tab_branchid;
        this.tab_loginid = tab_loginid;
        this.tab_subtotal = tab_subtotal;
        this.tab_discount_label = tab_discount_label;
        this.tab_discount_mode = tab_discount_mode;
        this.tab_discount_of = tab_discount_of;
        this.tab_discountvalue = tab_discountvalue;
        this.tab_discount_total = tab_discount_total;
        this.tab_subtotal_final = tab_subtotal_final;
        this.tab_tax_exempt = tab_tax_exempt;
        this.tab_taxable_amount = tab_taxable_amount;
        // Stores the caller's list itself, not a copy, so later changes to that list show up in
        // this object's JSON.
        this.tab_tax_details = tab_tax_details;
        this.tab_taxtotal = tab_taxtotal;
        this.tab_total = tab_total;
        this.tab_roundoff_value = tab_roundoff_value;
        this.tab_netamt = tab_netamt;
        this.tab_payment_settled = tab_payment_settled;
        this.tab_kotno = tab_kotno;
        this.tab_status = tab_status;
        this.tab_dayclosedate = tab_dayclosedate;
        this.tab_settlement_time = tab_settlement_time;
        this.tab_paymode = tab_paymode;
        this.tab_complimentary = tab_complimentary;
        this.tab_complimentaryremark = tab_complimentaryremark;
        this.tab_amountpaid = tab_amountpaid;
        this.tab_upi_amount = tab_upi_amount;
        this.tab_upi_txn_id = tab_upi_txn_id;
        this.tab_amountbalace = tab_amountbalace;
        this.tab_transcbank = tab_transcbank;
        this.tab_transactionamount = tab_transactionamount;
        this.tab_bill_print = tab_bill_print;
        this.tab_bill_print_time = tab_bill_print_time;
        this.tab_credit = tab_credit;
        this.tab_creditmasterid = tab_creditmasterid;
        this.tab_cancelled_staffid = tab_cancelled_staffid;
        this.tab_cancelledreason = tab_cancelledreason;
        this.tab_cancelledstaffname = tab_cancelledstaffname;
        this.tab_cancelled = tab_cancelled;
        this.tab_cancelledtime = tab_cancelledtime;
        this.tab_bill_ref = tab_bill_ref;
        this.tab_bill_gen_login = tab_bill_gen_login;
        this.tab_settlement_login = tab_settlement_login;
        this.tab_creditremark = tab_creditremark;
        this.tab_upi_requestid = tab_upi_requestid;
        this.tab_c_name = tab_c_name;
        this.tab_c_no = tab_c_no;
        this.tab_c_veh_no = tab_c_veh_no;
        this.tab_credit_settle=tab_credit_settle;
        this.tab_creditamount=tab_creditamount;
        this.tab_creditsettle_date=tab_creditsettle_date;
        this.tab_c_email=tab_c_email;
        // These four parameters fill fields declared further down, after the accessors. Java
        // allows this because the constructor body can assign any instance field regardless of
        // where it is declared.
        this.tab_redeem_amount=tab_redeem_amount;
        this.tab_redeemed_pts=tab_redeemed_pts;
        this.tab_pts_earned=tab_pts_earned;
        this.tab_total_pts=tab_total_pts;
    }

    public String getTab_billno() {
        return tab_billno;
    }

    public void setTab_billno(String tab_billno) {
        this.tab_billno = tab_billno;
    }

    public String getTab_date() {
        return tab_date;
    }

    public void setTab_date(String tab_date) {
        this.tab_date = tab_date;
    }

    public String getTab_time() {
        return tab_time;
    }

    public void setTab_time(String tab_time) {
        this.tab_time = tab_time;
    }

    public String getTab_branchid() {
        return tab_branchid;
    }

    public void setTab_branchid(String tab_branchid) {
        this.tab_branchid = tab_branchid;
    }

    public String getTab_loginid() {
        return tab_loginid;
    }

    public void setTab_loginid(String tab_loginid) {
        this.tab_loginid = tab_loginid;
    }

    public String getTab_subtotal() {
        return tab_subtotal;
    }

    public void setTab_subtotal(String tab_subtotal) {
        this.tab_subtotal = tab_subtotal;
    }

    public String getTab_discount_label() {
        return tab_discount_label;
    }

    public void setTab_discount_label(String tab_discount_label) {
        this.tab_discount_label = tab_discount_label;
    }

    public String getTab_discount_mode() {
        return tab_discount_mode;
    }

    public void setTab_discount_mode(String tab_discount_mode) {
        this.tab_discount_mode = tab_discount_mode;
    }

    public String getTab_discount_of() {
        return tab_discount_of;
    }

    public void setTab_discount_of(String tab_discount_of) {
        this.tab_discount_of = tab_discount_of;
    }

    public String getTab_discountvalue() {
        return tab_discountvalue;
    }

    public void setTab_discountvalue(String tab_discountvalue) {
        this.tab_discountvalue = tab_discountvalue;
    }

    public String getTab_discount_total() {
        return tab_discount_total;
    }

    public void setTab_discount_total(String tab_discount_total) {
        this.tab_discount_total = tab_discount_total;
    }

    public String getTab_subtotal_final() {
        return tab_subtotal_final;
    }

    public void setTab_subtotal_final(String tab_subtotal_final) {
        this.tab_subtotal_final = tab_subtotal_final;
    }

    public String getTab_tax_exempt() {
        return tab_tax_exempt;
    }

    public void setTab_tax_exempt(String tab_tax_exempt) {
        this.tab_tax_exempt = tab_tax_exempt;
    }

    public String getTab_taxable_amount() {
        return tab_taxable_amount;
    }

    public void setTab_taxable_amount(String tab_taxable_amount) {
        this.tab_taxable_amount = tab_taxable_amount;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * what this object will serialize.
     */
    public List<Upload_Tax> getTab_tax_details() {
        return tab_tax_details;
    }

    public void setTab_tax_details(List<Upload_Tax> tab_tax_details) {
        this.tab_tax_details = tab_tax_details;
    }

    public String getTab_taxtotal() {
        return tab_taxtotal;
    }

    public void setTab_taxtotal(String tab_taxtotal) {
        this.tab_taxtotal = tab_taxtotal;
    }

    public String getTab_total() {
        return tab_total;
    }

    public void setTab_total(String tab_total) {
        this.tab_total = tab_total;
    }

    public String getTab_roundoff_value() {
        return tab_roundoff_value;
    }

    public void setTab_roundoff_value(String tab_roundoff_value) {
        this.tab_roundoff_value = tab_roundoff_value;
    }

    /**
     * Returns the net amount exactly as set; it is never recomputed from tab_total and
     * tab_roundoff_value.
     */
    public String getTab_netamt() {
        return tab_netamt;
    }

    public void setTab_netamt(String tab_netamt) {
        this.tab_netamt = tab_netamt;
    }

    public String getTab_payment_settled() {
        return tab_payment_settled;
    }

    public void setTab_payment_settled(String tab_payment_settled) {
        this.tab_payment_settled = tab_payment_settled;
    }

    public String getTab_kotno() {
        return tab_kotno;
    }

    public void setTab_kotno(String tab_kotno) {
        this.tab_kotno = tab_kotno;
    }

    public String getTab_status() {
        return tab_status;
    }

    public void setTab_status(String tab_status) {
        this.tab_status = tab_status;
    }

    public String getTab_dayclosedate() {
        return tab_dayclosedate;
    }

    public void setTab_dayclosedate(String tab_dayclosedate) {
        this.tab_dayclosedate = tab_dayclosedate;
    }

    public String getTab_settlement_time() {
        return tab_settlement_time;
    }

    public void setTab_settlement_time(String tab_settlement_time) {
        this.tab_settlement_time = tab_settlement_time;
    }

    public String getTab_paymode() {
        return tab_paymode;
    }

    public void setTab_paymode(String tab_paymode) {
        this.tab_paymode = tab_paymode;
    }

    public String getTab_complimentary() {
        return tab_complimentary;
    }

    public void setTab_complimentary(String tab_complimentary) {
        this.tab_complimentary = tab_complimentary;
    }

    public String getTab_complimentaryremark() {
        return tab_complimentaryremark;
    }

    public void setTab_complimentaryremark(String tab_complimentaryremark) {
        this.tab_complimentaryremark = tab_complimentaryremark;
    }

    public String getTab_amountpaid() {
        return tab_amountpaid;
    }

    public void setTab_amountpaid(String tab_amountpaid) {
        this.tab_amountpaid = tab_amountpaid;
    }

    public String getTab_upi_amount() {
        return tab_upi_amount;
    }

    public void setTab_upi_amount(String tab_upi_amount) {
        this.tab_upi_amount = tab_upi_amount;
    }

    public String getTab_upi_txn_id() {
        return tab_upi_txn_id;
    }

    public void setTab_upi_txn_id(String tab_upi_txn_id) {
        this.tab_upi_txn_id = tab_upi_txn_id;
    }

    /**
     * Returns the value as set; nothing recomputes it from tab_amountpaid or any other amount.
     */
    public String getTab_amountbalace() {
        return tab_amountbalace;
    }

    public void setTab_amountbalace(String tab_amountbalace) {
        this.tab_amountbalace = tab_amountbalace;
    }

    /**
     * tab_transcbank and tab_transactionamount are plain strings with no link to tab_paymode in
     * this class.
     */
    public String getTab_transcbank() {
        return tab_transcbank;
    }

    public void setTab_transcbank(String tab_transcbank) {
        this.tab_transcbank = tab_transcbank;
    }

    public String getTab_transactionamount() {
        return tab_transactionamount;
    }

    public void setTab_transactionamount(String tab_transactionamount) {
        this.tab_transactionamount = tab_transactionamount;
    }

    public String getTab_bill_print() {
        return tab_bill_print;
    }

    public void setTab_bill_print(String tab_bill_print) {
        this.tab_bill_print = tab_bill_print;
    }

    public String getTab_bill_print_time() {
        return tab_bill_print_time;
    }

    public void setTab_bill_print_time(String tab_bill_print_time) {
        this.tab_bill_print_time = tab_bill_print_time;
    }

    public String getTab_credit() {
        return tab_credit;
    }

    public void setTab_credit(String tab_credit) {
        this.tab_credit = tab_credit;
    }

    public String getTab_creditmasterid() {
        return tab_creditmasterid;
    }

    public void setTab_creditmasterid(String tab_creditmasterid) {
        this.tab_creditmasterid = tab_creditmasterid;
    }

    public String getTab_cancelled_staffid() {
        return tab_cancelled_staffid;
    }

    public void setTab_cancelled_staffid(String tab_cancelled_staffid) {
        this.tab_cancelled_staffid = tab_cancelled_staffid;
    }

    public String getTab_cancelledreason() {
        return tab_cancelledreason;
    }

    public void setTab_cancelledreason(String tab_cancelledreason) {
        this.tab_cancelledreason = tab_cancelledreason;
    }

    public String getTab_cancelledstaffname() {
        return tab_cancelledstaffname;
    }

    public void setTab_cancelledstaffname(String tab_cancelledstaffname) {
        this.tab_cancelledstaffname = tab_cancelledstaffname;
    }

    /**
     * Returns the stored text unchanged; this class attaches no meaning to any particular value.
     */
    public String getTab_cancelled() {
        return tab_cancelled;
    }

    public void setTab_cancelled(String tab_cancelled) {
        this.tab_cancelled = tab_cancelled;
    }

    public String getTab_cancelledtime() {
        return tab_cancelledtime;
    }

    public void setTab_cancelledtime(String tab_cancelledtime) {
        this.tab_cancelledtime = tab_cancelledtime;
    }

    public String getTab_bill_ref() {
        return tab_bill_ref;
    }

    public void setTab_bill_ref(String tab_bill_ref) {
        this.tab_bill_ref = tab_bill_ref;
    }

    public String getTab_bill_gen_login() {
        return tab_bill_gen_login;
    }

    public void setTab_bill_gen_login(String tab_bill_gen_login) {
        this.tab_bill_gen_login = tab_bill_gen_login;
    }

    public String getTab_settlement_login() {
        return tab_settlement_login;
    }

    public void setTab_settlement_login(String tab_settlement_login) {
        this.tab_settlement_login = tab_settlement_login;
    }

    public String getTab_creditremark() {
        return tab_creditremark;
    }

    public void setTab_creditremark(String tab_creditremark) {
        this.tab_creditremark = tab_creditremark;
    }

    /**
     * May be null on an instance Gson built from JSON that lacked the tab_upi_requestid key.
     */
    public String getTab_upi_requestid() {
        return tab_upi_requestid;
    }

    public void setTab_upi_requestid(String tab_upi_requestid) {
        this.tab_upi_requestid = tab_upi_requestid;
    }

    public String getTab_c_name() {
        return tab_c_name;
    }

    public void setTab_c_name(String tab_c_name) {
        this.tab_c_name = tab_c_name;
    }

    public String getTab_c_no() {
        return tab_c_no;
    }

    public void setTab_c_no(String tab_c_no) {
        this.tab_c_no = tab_c_no;
    }

    public String getTab_c_veh_no() {
        return tab_c_veh_no;
    }

    public void setTab_c_veh_no(String tab_c_veh_no) {
        this.tab_c_veh_no = tab_c_veh_no;
    }
    /**
     * The four fields from here on are declared after the accessors. That position changes nothing
     * for the constructor, which assigns them like any other field, or for their getters and
     * setters below.
     */
    @SerializedName("tab_redeem_amount")
    @Expose
    private String tab_redeem_amount;
    @SerializedName("tab_redeemed_pts")
    @Expose
    private String tab_redeemed_pts;
    @SerializedName("tab_pts_earned")
    @Expose
    private String tab_pts_earned;
    @SerializedName("tab_total_pts")
    @Expose
    private String tab_total_pts;

    /**
     * Null on a Gson-built instance whose JSON lacked tab_redeem_amount; the constructor always
     * assigns it, even when the argument is null.
     */
    public String getTab_redeem_amount() {
        return tab_redeem_amount;
    }

    public void setTab_redeem_amount(String tab_redeem_amount) {
        this.tab_redeem_amount = tab_redeem_amount;
    }

    public String getTab_redeemed_pts() {
        return tab_redeemed_pts;
    }

    public void setTab_redeemed_pts(String tab_redeemed_pts) {
        this.tab_redeemed_pts = tab_redeemed_pts;
    }

    public String getTab_pts_earned() {
        return tab_pts_earned;
    }

    public void setTab_pts_earned(String tab_pts_earned) {
        this.tab_pts_earned = tab_pts_earned;
    }

    /**
     * The points fields are independent strings; tab_total_pts is not computed from
     * tab_redeemed_pts or tab_pts_earned here.
     */
    public String getTab_total_pts() {
        return tab_total_pts;
    }

    /**
     * Last setter of the class; like the others, it replaces the value with no checks.
     */
    public void setTab_total_pts(String tab_total_pts) {
        this.tab_total_pts = tab_total_pts;
    }
}

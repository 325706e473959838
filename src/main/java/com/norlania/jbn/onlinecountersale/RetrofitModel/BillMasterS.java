/*
 * Holds one bill record as Gson maps it from or to JSON: each field is bound to a fixed key by
 * @SerializedName, and the getters and setters only read and write those fields with no checks or
 * conversion. Every field is a String except tab_detail_count and tab_branchid, which are
 * Integers, so any arithmetic, date handling or comparison of amounts happens in calling code. A
 * key missing from the JSON leaves its field null.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson builds instances through the implicit no-argument
 * constructor and then sets fields by reflection; the accessors are not used during parsing, so
 * their names have no effect on the JSON keys.
 */
public class BillMasterS {

    @SerializedName("tab_billno")
    @Expose
    private String tabBillno;
    @SerializedName("machine")
    @Expose
    private String machine;
    /**
     * Date and time are kept as two separate raw strings; no parsing or format check happens here,
     * so whatever text the JSON carries is returned unchanged by the getters.
     */
    @SerializedName("tab_date")
    @Expose
    private String tabDate;
    @SerializedName("tab_time")
    @Expose
    private String tabTime;
    @SerializedName("tab_loginid")
    @Expose
    private String tabLoginid;
    /**
     * Amounts such as this one are stored as text. Gson still accepts a JSON number here and
     * stores its digits, so 250 or 250.5 in the JSON becomes "250" or "250.5", and a JSON true or
     * false becomes "true" or "false".
     */
    @SerializedName("tab_subtotal")
    @Expose
    private String tabSubtotal;
    @SerializedName("tab_discount_label")
    @Expose
    private String tabDiscountLabel;
    @SerializedName("tab_discount_mode")
    @Expose
    private String tabDiscountMode;
    /**
     * Nothing in this class ties the discount fields to tab_subtotal or tab_subtotal_final; for
     * example, a record with tab_subtotal "100" and tab_discount_total "10" keeps whatever
     * tab_subtotal_final the JSON carried, even if it is not "90".
     */
    @SerializedName("tab_discount_of")
    @Expose
    private String tabDiscountOf;
    @SerializedName("tab_discountvalue")
    @Expose
    private String tabDiscountvalue;
    @SerializedName("tab_discount_total")
    @Expose
    private String tabDiscountTotal;
    @SerializedName("tab_subtotal_final")
    @Expose
    private String tabSubtotalFinal;
    @SerializedName("tab_tax_exempt")
    @Expose
    private String tabTaxExempt;
    @SerializedName("tab_taxable_amount")
    @Expose
    private String tabTaxableAmount;
    /**
     * This key is mapped to a plain String, so its JSON value must be a scalar; a nested object or
     * array under this key would make Gson fail the whole parse with a JsonSyntaxException rather
     * than store it.
     */
    @SerializedName("tab_tax_details")
    @Expose
    private String tabTaxDetails;
    /**
     * tab_taxtotal, tab_total, tab_roundoff_value and tab_netamt are stored independently; no sum
     * or rounding is computed from them in this class.
     */
    @SerializedName("tab_taxtotal")
    @Expose
    private String tabTaxtotal;
    @SerializedName("tab_total")
    @Expose
    private String tabTotal;
    @SerializedName("tab_roundoff_value")
    @Expose
    private String tabRoundoffValue;
    @SerializedName("tab_netamt")
    @Expose
    private String tabNetamt;
    @SerializedName("tab_payment_settled")
    @Expose
    private String tabPaymentSettled;
    @SerializedName("tab_kotno")
    @Expose
    private String tabKotno;
    @SerializedName("tab_status")
    @Expose
    private String tabStatus;
    @SerializedName("tab_dayclosedate")
    @Expose
    private String tabDayclosedate;
    @SerializedName("tab_settlement_time")
    @Expose
    private String tabSettlementTime;
    @SerializedName("tab_paymode")
    @Expose
    private String tabPaymode;
    @SerializedName("tab_complimentary")
    @Expose
    private String tabComplimentary;
    @SerializedName("tab_complimentaryremark")
    @Expose
    private String tabComplimentaryremark;
    @SerializedName("tab_amountpaid")
    @Expose
    private String tabAmountpaid;
    /**
     * An absent key leaves the field null, and a JSON null under the key does the same, so callers
     * cannot tell the two cases apart from the getter alone.
     */
    @SerializedName("tab_upi_amount")
    @Expose
    private String tabUpiAmount;
    @SerializedName("tab_upi_txn_id")
    @Expose
    private String tabUpiTxnId;
    /**
     * The key text must match the JSON key exactly, character for character, or the field silently
     * stays null, because Gson raises no error for keys it cannot match.
     */
    @SerializedName("tab_amountbalace")
    @Expose
    private String tabAmountbalace;
    @SerializedName("tab_transcbank")
    @Expose
    private String tabTranscbank;
    @SerializedName("tab_bill_print")
    @Expose
    private String tabBillPrint;
    @SerializedName("tab_bill_print_time")
    @Expose
    private String tabBillPrintTime;
    /**
     * tab_credit and tab_creditmasterid are both Strings, while CreditMaster keeps its crm_id as
     * an Integer, so comparing the two needs a conversion in calling code.
     */
    @SerializedName("tab_credit")
    @Expose
    private String tabCredit;
    @SerializedName("tab_creditmasterid")
    @Expose
    private String tabCreditmasterid;
    /**
     * The cancellation fields are independent strings: setting tab_cancelled does not fill
     * tab_cancelledtime, tab_cancelledlogin or tab_cancelledreason, so each must be set on its
     * own.
     */
    @SerializedName("tab_cancelledby_careof")
    @Expose
    private String tabCancelledbyCareof;
    @SerializedName("tab_cancelledreason")
    @Expose
    private String tabCancelledreason;
    @SerializedName("tab_cancelledlogin")
    @Expose
    private String tabCancelledlogin;
    @SerializedName("tab_cancelled")
    @Expose
    private String tabCancelled;
    @SerializedName("tab_cancelledtime")
    @Expose
    private String tabCancelledtime;
    @SerializedName("tab_bill_ref")
    @Expose
    private String tabBillRef;
    @SerializedName("tab_bill_gen_login")
    @Expose
    private String tabBillGenLogin;
    @SerializedName("tab_settlement_login")
    @Expose
    private String tabSettlementLogin;
    @SerializedName("tab_credit_settle")
    @Expose
    private String tabCreditSettle;
    @SerializedName("tab_creditamount")
    @Expose
    private String tabCreditamount;
    @SerializedName("tab_creditsettle_date")
    @Expose
    private String tabCreditsettleDate;
    @SerializedName("tab_creditremark")
    @Expose
    private String tabCreditremark;
    @SerializedName("tab_upi_requestid")
    @Expose
    private String tabUpiRequestid;
    /**
     * tab_c_no is a String, so any digits, spaces or symbols in it pass through unchanged.
     */
    @SerializedName("tab_c_name")
    @Expose
    private String tabCName;
    @SerializedName("tab_c_no")
    @Expose
    private String tabCNo;
    @SerializedName("tab_c_veh_no")
    @Expose
    private String tabCVehNo;
    /**
     * Integer fields accept a JSON integer or a quoted numeric string such as "3", but a
     * fractional value like 2.5 or text like "abc" makes Gson fail the parse with a
     * JsonSyntaxException.
     */
    @SerializedName("tab_detail_count")
    @Expose
    private Integer tabDetailCount;
    /**
     * Because this is an Integer rather than an int, a missing key gives null instead of 0.
     */
    @SerializedName("tab_branchid")
    @Expose
    private Integer tabBranchid;
    @SerializedName("tab_transactionamount")
    @Expose
    private String tabTransactionamount;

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
    @SerializedName("tab_c_email")
    @Expose
    private String tab_c_email;


    public String getTab_redeem_amount() {
        return tab_redeem_amount;
    }

    /**
     * Setters store the argument as given, with no trimming or validation, and null is accepted;
     * when Gson serializes the object it omits null fields unless the Gson instance has
     * serializeNulls enabled.
     */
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

    public String getTab_total_pts() {
        return tab_total_pts;
    }

    public void setTab_total_pts(String tab_total_pts) {
        this.tab_total_pts = tab_total_pts;
    }

    /**
     * Returns the stored String directly. Callers that need a number must parse it themselves and
     * handle null, empty or non-numeric text; for example, Double.parseDouble throws
     * NullPointerException on null and NumberFormatException on an empty string.
     */
    public String getTabTransactionamount() {
        return tabTransactionamount;
    }

    public String getTab_c_email() {
        return tab_c_email;
    }

    public void setTab_c_email(String tab_c_email) {
        this.tab_c_email = tab_c_email;
    }

    public void setTabTransactionamount(String tabTransactionamount) {
        this.tabTransactionamount = tabTransactionamount;
    }

    public String getTabBillPrint() {
        return tabBillPrint;
    }

    public void setTabBillPrint(String tabBillPrint) {
        this.tabBillPrint = tabBillPrint;
    }

    public String getTabTaxableAmount() {
        return tabTaxableAmount;
    }

    public void setTabTaxableAmount(String tabTaxableAmount) {
        this.tabTaxableAmount = tabTaxableAmount;
    }

    public String getTabTaxDetails() {
        return tabTaxDetails;
    }

    public void setTabTaxDetails(String tabTaxDetails) {
        this.tabTaxDetails = tabTaxDetails;
    }

    public String getTabTaxtotal() {
        return tabTaxtotal;
    }

    public void setTabTaxtotal(String tabTaxtotal) {
        this.tabTaxtotal = tabTaxtotal;
    }

    public String getTabTotal() {
        return tabTotal;
    }

    public void setTabTotal(String tabTotal) {
        this.tabTotal = tabTotal;
    }

    public String getTabRoundoffValue() {
        return tabRoundoffValue;
    }

    public void setTabRoundoffValue(String tabRoundoffValue) {
        this.tabRoundoffValue = tabRoundoffValue;
    }

    public String getTabNetamt() {
        return tabNetamt;
    }

    public void setTabNetamt(String tabNetamt) {
        this.tabNetamt = tabNetamt;
    }

    public String getTabPaymentSettled() {
        return tabPaymentSettled;
    }

    public void setTabPaymentSettled(String tabPaymentSettled) {
        this.tabPaymentSettled = tabPaymentSettled;
    }

    public String getTabKotno() {
        return tabKotno;
    }

    public void setTabKotno(String tabKotno) {
        this.tabKotno = tabKotno;
    }

    public String getTabStatus() {
        return tabStatus;
    }

    public void setTabStatus(String tabStatus) {
        this.tabStatus = tabStatus;
    }

    public String getTabDayclosedate() {
        return tabDayclosedate;
    }

    public void setTabDayclosedate(String tabDayclosedate) {
        this.tabDayclosedate = tabDayclosedate;
    }

    public String getTabSettlementTime() {
        return tabSettlementTime;
    }

    public void setTabSettlementTime(String tabSettlementTime) {
        this.tabSettlementTime = tabSettlementTime;
    }

    public String getTabPaymode() {
        return tabPaymode;
    }

    public void setTabPaymode(String tabPaymode) {
        this.tabPaymode = tabPaymode;
    }

    public String getTabComplimentary() {
        return tabComplimentary;
    }

    public void setTabComplimentary(String tabComplimentary) {
        this.tabComplimentary = tabComplimentary;
    }

    public String getTabComplimentaryremark() {
        return tabComplimentaryremark;
    }

    public void setTabComplimentaryremark(String tabComplimentaryremark) {
        this.tabComplimentaryremark = tabComplimentaryremark;
    }

    public String getTabAmountpaid() {
        return tabAmountpaid;
    }

    public void setTabAmountpaid(String tabAmountpaid) {
        this.tabAmountpaid = tabAmountpaid;
    }

    public String getTabUpiAmount() {
        return tabUpiAmount;
    }

    public void setTabUpiAmount(String tabUpiAmount) {
        this.tabUpiAmount = tabUpiAmount;
    }

    public String getTabUpiTxnId() {
        return tabUpiTxnId;
    }

    public void setTabUpiTxnId(String tabUpiTxnId) {
        this.tabUpiTxnId = tabUpiTxnId;
    }

    public String getTabAmountbalace() {
        return tabAmountbalace;
    }

    public void setTabAmountbalace(String tabAmountbalace) {
        this.tabAmountbalace = tabAmountbalace;
    }

    public String getTabTranscbank() {
        return tabTranscbank;
    }

    public void setTabTranscbank(String tabTranscbank) {
        this.tabTranscbank = tabTranscbank;
    }

    public String getTabBillPrintTime() {
        return tabBillPrintTime;
    }

    public void setTabBillPrintTime(String tabBillPrintTime) {
        this.tabBillPrintTime = tabBillPrintTime;
    }

    public String getTabCredit() {
        return tabCredit;
    }

    public void setTabCredit(String tabCredit) {
        this.tabCredit = tabCredit;
    }

    public String getTabCreditmasterid() {
        return tabCreditmasterid;
    }

    public void setTabCreditmasterid(String tabCreditmasterid) {
        this.tabCreditmasterid = tabCreditmasterid;
    }

    public String getTabCancelledbyCareof() {
        return tabCancelledbyCareof;
    }

    public void setTabCancelledbyCareof(String tabCancelledbyCareof) {
        this.tabCancelledbyCareof = tabCancelledbyCareof;
    }

    public String getTabCancelledreason() {
        return tabCancelledreason;
    }

    public void setTabCancelledreason(String tabCancelledreason) {
        this.tabCancelledreason = tabCancelledreason;
    }

    public String getTabCancelledlogin() {
        return tabCancelledlogin;
    }

    public void setTabCancelledlogin(String tabCancelledlogin) {
        this.tabCancelledlogin = tabCancelledlogin;
    }

    public String getTabCancelled() {
        return tabCancelled;
    }

    public void setTabCancelled(String tabCancelled) {
        this.tabCancelled = tabCancelled;
    }

    public String getTabCancelledtime() {
        return tabCancelledtime;
    }

    public void setTabCancelledtime(String tabCancelledtime) {
        this.tabCancelledtime = tabCancelledtime;
    }

    public String getTabBillRef() {
        return tabBillRef;
    }

    public void setTabBillRef(String tabBillRef) {
        this.tabBillRef = tabBillRef;
    }

    public String getTabBillGenLogin() {
        return tabBillGenLogin;
    }

    public void setTabBillGenLogin(String tabBillGenLogin) {
        this.tabBillGenLogin = tabBillGenLogin;
    }

    public String getTabSettlementLogin() {
        return tabSettlementLogin;
    }

    public void setTabSettlementLogin(String tabSettlementLogin) {
        this.tabSettlementLogin = tabSettlementLogin;
    }

    public String getTabCreditSettle() {
        return tabCreditSettle;
    }

    public void setTabCreditSettle(String tabCreditSettle) {
        this.tabCreditSettle = tabCreditSettle;
    }

    public String getTabCreditamount() {
        return tabCreditamount;
    }

    public void setTabCreditamount(String tabCreditamount) {
        this.tabCreditamount = tabCreditamount;
    }

    public String getTabCreditsettleDate() {
        return tabCreditsettleDate;
    }

    public void setTabCreditsettleDate(String tabCreditsettleDate) {
        this.tabCreditsettleDate = tabCreditsettleDate;
    }

    public String getTabCreditremark() {
        return tabCreditremark;
    }

    public void setTabCreditremark(String tabCreditremark) {
        this.tabCreditremark = tabCreditremark;
    }

    public String getTabUpiRequestid() {
        return tabUpiRequestid;
    }

    public void setTabUpiRequestid(String tabUpiRequestid) {
        this.tabUpiRequestid = tabUpiRequestid;
    }

    public String getTabCName() {
        return tabCName;
    }

    public void setTabCName(String tabCName) {
        this.tabCName = tabCName;
    }

    public String getTabCNo() {
        return tabCNo;
    }

    public void setTabCNo(String tabCNo) {
        this.tabCNo = tabCNo;
    }

    public String getTabCVehNo() {
        return tabCVehNo;
    }

    public void setTabCVehNo(String tabCVehNo) {
        this.tabCVehNo = tabCVehNo;
    }

    /**
     * Returns an Integer that is null when tab_detail_count was absent; assigning it to an int
     * unboxes it and throws NullPointerException in that case.
     */
    public Integer getTabDetailCount() {
        return tabDetailCount;
    }

    public void setTabDetailCount(Integer tabDetailCount) {
        this.tabDetailCount = tabDetailCount;
    }

    /**
     * The same null rule as getTabDetailCount applies, so check for null before unboxing.
     */
    public Integer getTabBranchid() {
        return tabBranchid;
    }

    public void setTabBranchid(Integer tabBranchid) {
        this.tabBranchid = tabBranchid;
    }

    /**
     * Returns the bill number exactly as received, as a String, so a value sent as "007" keeps its
     * leading zeros; converting it to a number would drop them.
     */
    public String getTabBillno() {
        return tabBillno;
    }

    public void setTabBillno(String tabBillno) {
        this.tabBillno = tabBillno;
    }

    public String getMachine() {
        return machine;
    }

    public void setMachine(String machine) {
        this.machine = machine;
    }

    public String getTabDate() {
        return tabDate;
    }

    public void setTabDate(String tabDate) {
        this.tabDate = tabDate;
    }

    public String getTabTime() {
        return tabTime;
    }

    public void setTabTime(String tabTime) {
        this.tabTime = tabTime;
    }

    public String getTabLoginid() {
        return tabLoginid;
    }

    public void setTabLoginid(String tabLoginid) {
        this.tabLoginid = tabLoginid;
    }

    public String getTabSubtotal() {
        return tabSubtotal;
    }

    public void setTabSubtotal(String tabSubtotal) {
        this.tabSubtotal = tabSubtotal;
    }

    public String getTabDiscountLabel() {
        return tabDiscountLabel;
    }

    public void setTabDiscountLabel(String tabDiscountLabel) {
        this.tabDiscountLabel = tabDiscountLabel;
    }

    public String getTabDiscountMode() {
        return tabDiscountMode;
    }

    public void setTabDiscountMode(String tabDiscountMode) {
        this.tabDiscountMode = tabDiscountMode;
    }

    public String getTabDiscountOf() {
        return tabDiscountOf;
    }

    public void setTabDiscountOf(String tabDiscountOf) {
        this.tabDiscountOf = tabDiscountOf;
    }

    public String getTabDiscountvalue() {
        return tabDiscountvalue;
    }

    public void setTabDiscountvalue(String tabDiscountvalue) {
        this.tabDiscountvalue = tabDiscountvalue;
    }

    public String getTabDiscountTotal() {
        return tabDiscountTotal;
    }

    public void setTabDiscountTotal(String tabDiscountTotal) {
        this.tabDiscountTotal = tabDiscountTotal;
    }

    public String getTabSubtotalFinal() {
        return tabSubtotalFinal;
    }

    public void setTabSubtotalFinal(String tabSubtotalFinal) {
        this.tabSubtotalFinal = tabSubtotalFinal;
    }

    /**
     * Returns the raw text. This class gives no meaning to particular values, so any test for a
     * specific value belongs to the caller.
     */
    public String getTabTaxExempt() {
        return tabTaxExempt;
    }

    public void setTabTaxExempt(String tabTaxExempt) {
        this.tabTaxExempt = tabTaxExempt;
    }

}

/*
 * Covers PaymentActivity from bill creation to settlement. It tests cash, split card and cash,
 * credit, complimentary, shifts, loyalty points, printing before settle, settling several pending
 * bills at once, and sending the bill by SMS, WhatsApp and mail. The static helpers are shared
 * with LoyaltyTest and DayShiftTest: bill walks the Dashboard to the Payment screen, value and sql
 * reach the app's SQLite database, and standIn, uploaded and sent read the server held in
 * AppDriver.server by reflection. That server lives for the whole JVM, so its upload map and
 * outbox are cleared before each test. Each test then asserts the toast, the stored bill row and
 * what reached the server.
 */
package com.norlania.jbn.onlinecountersale;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norlania.jbn.onlinecountersale.Activity.PaymentActivity;
import com.norlania.jbn.onlinecountersale.Activity.SuccessActivity;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.StandInServer;
import device.BuiltInPrinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Payment and settle, settling several pending bills, sending the bill. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /** The stand-in is shared by the JVM's tests: what earlier tests uploaded (credit bills, loyalty members) comes back in the masters. */
    @Before
    public void freshStandIn() throws Exception {
        // pointAtServer runs first; then both collections are cleared in place through standIn
        // rather than replaced.
        AppDriver.pointAtServer();
        ((Map<?, ?>) standIn("uploads")).clear();
        ((List<?>) standIn("outbox")).clear();
    }

    /** Behind the PIN login of the manager, with the day opened. */
    static AppDriver open() throws Exception {
        // Manager login (PIN 1234, every permission Y) followed by opening the day through the
        // drawer dialog.
        AppDriver app = LoginState.home("1234");
        LoginState.openDay(app, "1234");
        return app;
    }

    /**
     * From the Dashboard: the item (qty) into the cart, Confirm, the customer popup when a phone is given
     * (device setting d_cust_details_popup), no bill discount → PaymentActivity. Returns the bill number.
     */
    static String bill(AppDriver app, String category, String item, int qty, String phone, String email) {
        // The customer popup setting is rewritten on every call, so a bill without a phone skips
        // the popup even after an earlier bill that gave one.
        sql(app, "update tbl_device_settings set d_cust_details_popup='" + (phone == null ? "N" : "Y") + "'");
        app.click(category);
        app.click(item);
        // The quantity field is typed only when the count is not 1.
        if (qty != 1) app.type("txtv_noitems", String.valueOf(qty));
        app.click("btn_apply");
        app.click("icon_cart");
        app.click("confirm");
        if (phone != null) {
            app.type("cstmr_phone", phone);
            app.type("cstmr_name", "Ravi");
            if (email != null) app.type("cstmr_email", email);
            app.click("c_details_submit");
        }
        // Skips the bill discount popup; the next assert expects PaymentActivity to be on screen
        // after it.
        app.click("dsc_skip");
        assertTrue(app.current() instanceof PaymentActivity);
        // The bill number is read from the Payment screen's txt_bill label, so callers can use it
        // in their queries.
        return app.text("txt_bill");
    }


    /**
     * String.valueOf turns no toast into the string "null", so callers always get a String back.
     */
    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Runs a write statement against the app's database through a new SqliteClass on the current
     * activity.
     */
    static void sql(AppDriver app, String update) {
        new SqliteClass(app.current()).open().setterValues(update);
    }

    /** The first row's value of the column, or null. */
    static String value(AppDriver app, String query, Object... args) {
        // The args are placed into the SQL by String.format, so the query text carries its own
        // quotes around each %s.
        Cursor c = new SqliteClass(app.current()).open().getterClass(String.format(query, args));
        // Only the first column of the first row is read; with no rows the result is null, which
        // LoyaltyTest uses to check that a row was deleted.
        String v = c.getCount() > 0 ? c.getString(0) : null;
        c.close();
        return v;
    }

    /**
     * Reads a private field in two steps: first StandInServer's backend field on AppDriver.server,
     * then the named field on that object's class; a wrong name throws NoSuchFieldException.
     */
    static Object standIn(String field) throws Exception {
        Field backend = StandInServer.class.getDeclaredField("backend");
        backend.setAccessible(true);
        Object b = backend.get(AppDriver.server);
        Field f = b.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(b);
    }

    /** The rows of a table the stand-in has received from the app. */
    static List<JsonObject> uploaded(String table) throws Exception {
        List<JsonObject> out = new ArrayList<>();
        // The uploads map is keyed by table name, and each table maps to row objects whose private
        // data field holds the JSON sent.
        Map<?, ?> rows = (Map<?, ?>) ((Map<?, ?>) standIn("uploads")).get(table);
        // A table that was never uploaded gives an empty list; otherwise rows come in the map's
        // iteration order.
        if (rows == null) return out;
        for (Object row : rows.values()) {
            Field data = row.getClass().getDeclaredField("data");
            data.setAccessible(true);
            out.add((JsonObject) data.get(row));
        }
        return out;
    }

    /** What the stand-in sent (kind sms or mail), as "to: text". */
    static List<String> sent(String kind) throws Exception {
        // Outbox entries are JSON objects with kind, to and text fields; only those of the
        // requested kind are kept, in outbox order.
        List<String> out = new ArrayList<>();
        for (Object o : (List<?>) standIn("outbox")) {
            JsonObject m = (JsonObject) o;
            if (m.get("kind").getAsString().equals(kind)) out.add(m.get("to").getAsString() + ": " + m.get("text").getAsString());
        }
        return out;
    }

    @Test
    public void cashSettlesTheBillAndUploadsIt() throws Exception {
        AppDriver app = open();
        String bill = bill(app, "Beverages", "Filter Coffee", 1, null, null);
        // 26.00 is one Filter Coffee with its tax.
        assertEquals("INR  26.00", app.text("bot_payable"));

        // Settling with no amount is refused first. Then 20 is below 26, so the balance field
        // shows the insufficient text, the settle is refused and the bill stays Billed.
        app.click("settle");
        assertEquals(app.current().getString(R.string.provide_greater_zero), toast());
        app.type("ed_cash_amnt", "20");
        assertEquals(app.current().getString(R.string.insuficinet_amnt), app.text("ed_cash_balance"));
        app.click("settle");
        assertEquals(app.current().getString(R.string.insuficinet_amnt), toast());
        assertEquals("Billed", value(app, "select tab_status from tbl_billmaster where tab_billno='%s'", bill));

        app.type("ed_cash_amnt", "30");
        // 30 paid against 26 leaves a 4.00 balance, stored as tab_amountpaid 30 and
        // tab_amountbalace 4.
        assertEquals("4.00", app.text("ed_cash_balance"));
        app.click("settle");
        assertTrue(app.current() instanceof SuccessActivity);
        assertEquals("Settled|cash|30|4|Y", value(app, "select tab_status||'|'||tab_paymode||'|'||tab_amountpaid||'|'||tab_amountbalace||'|'||tab_payment_settled"
                + " from tbl_billmaster where tab_billno='%s'", bill));
        assertEquals("Settled", value(app, "select ter_status from tbl_bill_details where ter_orderno='%s'", bill));
        // The settled bill reaches the server without an explicit upload step, and the list was
        // emptied before the test, so it is the first entry.
        JsonObject up = uploaded("tbl_billmaster").get(0);
        assertEquals(bill, up.get("tab_billno").getAsString());
        assertEquals("Settled", up.get("tab_status").getAsString());
    }

    @Test
    public void cardWithSeveralCardsAndCashForTheRest() throws Exception {
        AppDriver app = open();
        String bill = bill(app, "Beverages", "Lime Soda", 2, null, null);
        // Two Lime Soda come to 84.00.
        assertEquals("INR  84.00", app.text("bot_payable"));
        app.click("cardview_card");
        app.choose("spinner_credit_debit", 2);
        // A two-digit card number is refused, then 90 on one card is refused as more than the 84
        // due; 30 and then 40 are added as two cards.
        app.type("ed_card_digit", "12");
        app.type("ed_card_amount", "30");
        app.click("card_plus");
        assertEquals("Enter last 4 digits in card", toast());
        app.type("ed_card_digit", "1234");
        app.type("ed_card_amount", "90");
        app.click("card_plus");
        assertEquals(app.current().getString(R.string.check_amount), toast());
        app.type("ed_card_amount", "30");
        app.click("card_plus");
        app.choose("spinner_card_type", 1);
        app.type("ed_card_digit", "5678");
        app.type("ed_card_amount", "40");
        app.click("card_plus");
        // The cards cover 30 + 40 = 70, leaving 14 to pay, which settle refuses until cash is
        // added.
        assertEquals("70.00", app.text("ed_transaction"));
        assertEquals("14.00", app.text("ed_card_bal"));
        app.click("settle");
        assertEquals(app.current().getString(R.string.insuficinet_amnt), toast());

        // 20 cash plus 70 by card makes 90 against 84, so 6 is stored as the balance; the bank
        // comes from spinner position 2, and each card becomes one tbl_bill_card_payments row.
        app.type("ed_amnt_paid", "20");
        app.click("settle");
        assertTrue(app.current() instanceof SuccessActivity);
        assertEquals("card|20|70|6|Federal", value(app, "select tab_paymode||'|'||tab_amountpaid||'|'||tab_transactionamount||'|'||tab_amountbalace||'|'||tab_transcbank"
                + " from tbl_billmaster where tab_billno='%s'", bill));
        assertEquals("SBI/1234/30,TEST/5678/40", value(app, "select group_concat(mc_cardtype||'/'||mc_cardnumber||'/'||mc_cardamount)"
                + " from tbl_bill_card_payments where mc_billno='%s'", bill));
    }

    @Test
    public void creditNeedsTypeAndMobileAndAddsTheCustomer() throws Exception {
        AppDriver app = open();
        // Two Samosa come to 30, at 15 each as the pending-bills test shows.
        String bill = bill(app, "Snacks", "Samosa", 2, null, null);
        app.click("cardview_credit");
        // The credit checks run in order: a credit type is needed, the paid part must be less than
        // the total (30 is not), and the mobile must be valid.
        app.click("settle");
        assertEquals("Please select credit type", toast());
        app.type("ed_credit_cash", "30");
        app.click("settle");
        assertEquals("Paid amount should be less than total", toast());
        app.type("ed_credit_cash", "10");
        app.choose("spinner_credit_types", 1);
        app.type("mob", "98111");
        app.click("settle");
        assertEquals("Enter valid mobile number", toast());
        app.type("mob", "9811100001");
        app.type("spinner_credit_types_details", "Suresh");
        // Of the 30, 10 is paid now and the other 20 goes on credit.
        assertEquals("20.00", app.text("amount_paid_second_credit_types"));
        app.click("settle");
        assertTrue(app.current() instanceof SuccessActivity);
        // Settling creates a tbl_credit_master row for the Staff type (spinner position 1) with
        // the name and phone, and the bill points to it through tab_creditmasterid.
        String customer = value(app, "select crm_id from tbl_credit_master where crm_type='Staff' and crm_name='Suresh' and crm_phone='9811100001'");
        assertEquals("credit|10|Y|20|" + customer, value(app, "select tab_paymode||'|'||tab_amountpaid||'|'||tab_credit||'|'||tab_creditamount||'|'||tab_creditmasterid"
                + " from tbl_billmaster where tab_billno='%s'", bill));
    }

    @Test
    public void complimentaryNeedsARemark() throws Exception {
        AppDriver app = open();
        String bill = bill(app, "Snacks", "Samosa", 1, null, null);
        // cardview_comp is tapped after btn_right; a remark is required and is stored alongside
        // tab_complimentary Y.
        app.click("btn_right");
        app.click("cardview_comp");
        app.click("settle");
        assertEquals(app.current().getString(R.string.input_compli), toast());
        app.type("ed_comp", "Owner's guest");
        app.click("settle");
        assertTrue(app.current() instanceof SuccessActivity);
        assertEquals("comp|Y|Owner's guest|Settled", value(app, "select tab_paymode||'|'||tab_complimentary||'|'||tab_complimentaryremark||'|'||tab_status"
                + " from tbl_billmaster where tab_billno='%s'", bill));
    }

    @Test
    public void settleNeedsAnOpenShiftWhenShiftsAreOn() throws Exception {
        AppDriver app = LoginState.home("1234");
        // Shifts are turned on before the day is opened, so settling depends on a shift as well as
        // an open day.
        sql(app, "update tbl_device_settings set d_shift='Y'");
        LoginState.openDay(app, "1234");
        app.back();
        String bill = bill(app, "Snacks", "Samosa", 1, null, null);
        app.type("ed_cash_amnt", "20");
        app.click("settle");
        // Without an open shift the settle is refused and the bill stays Billed, so it later
        // appears among the pending payments.
        assertEquals("Please Open Shift for current Login", toast());
        assertEquals("Billed", value(app, "select tab_status from tbl_billmaster where tab_billno='%s'", bill));

        app.back();
        app.menu("nav_dayclose");
        app.click("button_shifopen");
        Dialog denominations = null;
        // The last dialog in the shown list that is still showing is taken as the denominations
        // dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) denominations = d;
        RecyclerView cash = denominations.findViewById(R.id.recycle_deno);
        ((EditText) cash.getChildAt(4).findViewById(R.id.count)).setText("1");
        denominations.findViewById(R.id.submit).performClick();
        app.settle();
        assertEquals("Shift opened", toast());
        // The unsettled bill is settled from the pending list, where 20 covers its 15.
        app.menu("nav_payment_pending");
        app.click("ch_select_all");
        app.click("btn_settle");
        app.type("ed_cash_amnt", "20");
        app.click("settle");
        assertTrue(app.current() instanceof SuccessActivity);
        assertEquals("Settled", value(app, "select tab_status from tbl_billmaster where tab_billno='%s'", bill));
    }

    @Test
    public void settleAddsLoyaltyPointsToTheCustomer() throws Exception {
        AppDriver app = open();
        String bill = bill(app, "Meals", "Kerala Meals", 2, "9000000271", null);
        // Two meals at 120 make 240, shown as 2 earned points before paying.
        assertEquals("2", app.text("txt_earned_points"));
        app.type("ed_cash_amnt", "240");
        app.click("settle");
        assertTrue(app.current() instanceof SuccessActivity);
        // Settling registers the phone in tbl_loyalty_reg with one bill, 240 spent, 2 points and
        // nothing redeemed, and stores the points on the bill too.
        assertEquals("Ravi|1|240|2|0|2", value(app, "select l_name||'|'||l_total_bill_count||'|'||l_total_amount||'|'||l_total_points||'|'||l_total_redeemed_points||'|'||l_total_redeemable"
                + " from tbl_loyalty_reg where l_phone='9000000271'"));
        assertEquals("2", value(app, "select tab_pts_earned from tbl_billmaster where tab_billno='%s'", bill));
    }

    @Test
    public void printBeforeSettleOpensThePaymentOnce() throws Exception {
        AppDriver app = open();
        // Print-before-settle is on and KOT print is off; the lifecycle callback counts each
        // PaymentActivity created, so the assert catches printing that starts the Payment screen a
        // second time.
        sql(app, "update tbl_device_settings set d_bfr_settle='Y',d_kot_print='N'");
        final int[] payments = {0};
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityCreated() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                if (activity instanceof PaymentActivity) payments[0]++;
            }
        });
        bill(app, "Snacks", "Samosa", 1, null, null);
        assertEquals("Bill Printed", toast());
        assertEquals(1, payments[0]);
    }

    /** Only onActivityCreated matters to the tests. */
    abstract static class ActivityCreated implements Application.ActivityLifecycleCallbacks {
        /**
         * Every callback except onActivityCreated gets an empty body, and onActivityCreated stays
         * abstract, so an anonymous subclass writes just that one.
         */
        public void onActivityStarted(Activity activity) { }
        public void onActivityResumed(Activity activity) { }
        public void onActivityPaused(Activity activity) { }
        public void onActivityStopped(Activity activity) { }
        public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        public void onActivityDestroyed(Activity activity) { }
    }

    @Test
    public void severalPendingBillsAreSettledTogether() throws Exception {
        AppDriver app = open();
        // SMS after settle is on, so each settled bill with a phone gets a message.
        sql(app, "update tbl_device_settings set d_sms_aftr_settle='Y'");
        String coffee = bill(app, "Beverages", "Filter Coffee", 1, "9000000281", null);
        // Each bill is left unsettled by going back from the Payment screen, and both are uploaded
        // through Settings before the pending list is opened.
        app.back();
        String samosa = bill(app, "Snacks", "Samosa", 1, "9000000282", null);
        app.back();
        app.menu("nav_settings");
        app.click("btn_upload");
        app.menu("nav_payment_pending");
        app.click("btn_settle");
        // Settle with no bill ticked is refused.
        assertEquals("Please select a bill to settle", toast());
        app.click("ch_select_all");
        app.click("btn_settle");
        // The credit option is not shown when several bills are settled together.
        assertEquals(0, app.current().findViewById(R.id.cardview_credit).isShown() ? 1 : 0);
        // 41.00 is the sum of the two totals, 26 + 15.
        assertEquals("INR  41.00", app.text("bot_payable"));
        app.type("ed_cash_amnt", "50");
        // The printer record is cleared just before settling, so the check sees only what this
        // settle printed.
        BuiltInPrinter.clear();
        app.click("settle");
        assertTrue(app.current() instanceof SuccessActivity);
        assertTrue(BuiltInPrinter.printed(), BuiltInPrinter.printed().contains("Bill no:" + coffee) && BuiltInPrinter.printed().contains("Bill no:" + samosa));
        assertEquals(2, uploaded("tbl_billmaster").size());
        for (JsonObject up : uploaded("tbl_billmaster")) assertEquals("Settled", up.get("tab_status").getAsString());
        // Each bill records its own total as paid, not the 50 tendered for both.
        assertEquals("Settled|26", value(app, "select tab_status||'|'||tab_amountpaid from tbl_billmaster where tab_billno='%s'", coffee));
        assertEquals("Settled|15", value(app, "select tab_status||'|'||tab_amountpaid from tbl_billmaster where tab_billno='%s'", samosa));
        List<String> sms = sent("sms");
        assertEquals(2, sms.size());
        // The outbox order is not relied on: the message to the first number is found by its
        // prefix, and the other message is taken as the second.
        String first = sms.get(0).startsWith("9000000281: ") ? sms.get(0) : sms.get(1), second = sms.get(0) == first ? sms.get(1) : sms.get(0);
        // Each SMS lists only its own bill's item.
        assertTrue(first, first.startsWith("9000000281: ") && first.contains("Filter Coff") && !first.contains("Samosa"));
        assertTrue(second, second.startsWith("9000000282: ") && second.contains("Samosa") && !second.contains("Filter Coff"));
    }

    @Test
    public void theBillIsSentBySmsWhatsappAndMail() throws Exception {
        AppDriver app = open();
        bill(app, "Beverages", "Masala Tea", 1, "9000000291", "ravi@example.test");
        app.type("ed_cash_amnt", "21");
        app.click("settle");
        // With customer details on the bill, the SMS goes straight to the bill's phone, and its
        // text holds an item line with quantity, rate and amount.
        app.click("lnr_msg");
        assertEquals("Sms sent", toast());
        assertTrue(sent("sms").get(0), sent("sms").get(0).startsWith("9000000291: Thank You For Your Purchase at Harbour Foods MG Road"));
        assertTrue(sent("sms").get(0).contains("Masala Tea  ->  1->  20.00->  21.00"));

        app.click("lnr_whatsapp");
        // WhatsApp and mail are refused until d_whatsapp_bill and d_email_bill are set to Y.
        assertEquals("Enable Whatsapp Bill permission", toast());
        app.click("lnr_mail");
        assertEquals("Enable Email Bill Permission", toast());
        sql(app, "update tbl_device_settings set d_whatsapp_bill='Y',d_email_bill='Y'");
        app.find("lnr_whatsapp").performClick();
        // After enabling, the click starts an intent whose Uri is read from the application's
        // shadow; its phone parameter carries the number with a 91 prefix, and its text carries
        // the payable line.
        Uri whatsapp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData();
        assertEquals("api.whatsapp.com", whatsapp.getHost());
        assertEquals("919000000291", whatsapp.getQueryParameter("phone"));
        assertTrue(whatsapp.getQueryParameter("text").contains("*TOTAL PAYABLE : INR  21.00*"));
        app.click("lnr_mail");
        assertEquals("Mail sent to ravi@example.test", toast());
        // The mail entry ends with the payable written as a plain double, 21.0.
        assertTrue(sent("mail").get(0).endsWith("payable 21.0"));
    }

    @Test
    public void smsForABillWithoutANumberAsksForIt() throws Exception {
        AppDriver app = open();
        String bill = bill(app, "Snacks", "Samosa", 1, null, null);
        app.type("ed_cash_amnt", "15");
        app.click("settle");
        // A bill without a phone opens a form asking for one, and an empty number is flagged on
        // the field.
        app.click("lnr_msg");
        app.click("btn_send");
        assertEquals("Can't be empty", String.valueOf(((EditText) app.find("edt_mobno")).getError()));
        app.type("edt_mobno", "9000000292");
        app.type("edt_name", "Meera");
        app.click("btn_send");
        assertEquals("Sms sent", toast());
        // The number and name typed into that form are saved onto the bill.
        assertEquals("9000000292|Meera", value(app, "select tab_c_no||'|'||tab_c_name from tbl_billmaster where tab_billno='%s'", bill));
        assertTrue(sent("sms").get(0).startsWith("9000000292: "));
    }
}

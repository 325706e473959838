/*
 * Robolectric tests for credit customers and credit-bill settlement. Each test clears Home.dc_day,
 * logs in on Home, dismisses its prompt, opens the day and shows the credit master. Customers are
 * added through the form. Credit bills are inserted straight into tbl_billmaster, then selected in
 * CreditBills and paid in CreditBillSettle, and the tests check both the toasts and the rows
 * written.
 */
package com.norlania.jbn.onlinecountersale;

import android.database.Cursor;
import android.widget.EditText;

import com.norlania.jbn.onlinecountersale.Activity.CreditBillSettle;
import com.norlania.jbn.onlinecountersale.Activity.CreditBills;
import com.norlania.jbn.onlinecountersale.Activity.Home;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Credit customers (drawer nav_credit) and settling their credit bills (CreditBills, CreditBillSettle). */
@RunWith(RobolectricTestRunner.class)
public class CreditTest {

    @Before
    public void noDayOpen() {
        // dc_day is static, so it is cleared before each test to start with no day open.
        Home.dc_day = "";
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }



    /** Home with the day open (its on-load prompt answered) and the credit master screen shown. */
    private static AppDriver creditMaster() throws Exception {
        AppDriver app = LoginState.home("1234");
        // Dismisses the prompt Home shows on load, before the day is opened through LoginState.
        app.click("negative");
        LoginState.openDay(app, "1234");
        app.menu("nav_credit");
        return app;
    }

    private static void add(AppDriver app, int type, String name, String phone) {
        app.choose("spinner_credit", type);
        app.type("ed_credit_name", name);
        app.type("ed_phone", phone);
        app.click("btn_add");
    }

    /** A bill settled by Credit, as PaymentActivity leaves it. */
    private static void creditBill(AppDriver app, String billno, String amount, String settled) {
        // Writes the columns a credit bill needs; settled 'N' keeps it in the customer's open
        // credit.
        new SqliteClass(app.current()).open().setterValues("insert into tbl_billmaster(tab_billno,tab_date,tab_status,tab_payment_settled,tab_paymode,"
                + "tab_creditamount,tab_credit,tab_creditmasterid,tab_credit_settle) values('" + billno + "','2026-01-02','Settled','Y','credit','"
                + amount + "','Y','1','" + settled + "')");
    }

    /** Two credit bills of 120.50 and 79.50 for a new customer, both switched on in CreditBills. */
    private static AppDriver twoBillsSelected() throws Exception {
        AppDriver app = creditMaster();
        add(app, 1, "Ravi", "9812345678");
        creditBill(app, "1012601", "120.5", "N");
        creditBill(app, "1012602", "79.5", "N");
        app.menu("nav_credit");
        app.click("Ravi");
        app.click("settle");
        // Settling with no bill switched on only shows a toast.
        assertEquals("Select Bills To Settle", toast());
        app.click("select#1");
        app.click("select#2");
        // 120.50 + 79.50 = 200.00.
        assertEquals("Total : INR 200.00", app.text("txt_total"));
        app.click("settle");
        assertTrue(app.current() instanceof CreditBillSettle);
        return app;
    }

    @Test
    public void addCreditCustomerAndListItsUnsettledCredit() throws Exception {
        AppDriver app = creditMaster();
        add(app, 2, "Ravi's (Guest)", "9812345678");
        assertEquals("Added", toast());
        Cursor c = app.query("select crm_type,crm_name,crm_phone from tbl_credit_master");
        assertEquals(1, c.getCount());
        assertEquals("Guest", c.getString(0));
        // Type index 2 is stored as Guest, and the name is stored with its apostrophe and brackets
        // removed.
        assertEquals("Ravis Guest", c.getString(1));
        assertEquals("9812345678", c.getString(2));
        assertEquals("0.00", app.text("total"));
        creditBill(app, "1012601", "120.5", "N");
        creditBill(app, "1012602", "79.5", "N");
        creditBill(app, "1012603", "40", "Y");
        app.menu("nav_credit");
        assertEquals("Ravis Guest", app.text("name"));
        // 120.5 + 79.5 = 200.00; the 40 bill already settled ('Y') is left out.
        assertEquals("200.00", app.text("total"));
    }

    @Test
    public void addChecksTypeMobileNameAndDuplicates() throws Exception {
        AppDriver app = creditMaster();
        add(app, 0, "Ravi", "9812345678");
        assertEquals("Please select credit type", toast());
        // Nine digits are rejected with an error on the field.
        add(app, 1, "Ravi", "981234567");
        assertEquals("Invalid Mobile", ((EditText) app.find("ed_phone")).getError().toString());
        // A name of only dots gives both a toast and a field error.
        add(app, 1, "...", "9812345678");
        assertEquals("Please enter name", toast());
        assertEquals("Enter valid name", ((EditText) app.find("ed_credit_name")).getError().toString());
        add(app, 1, "Ravi", "9812345678");
        add(app, 3, "Harbour Co", "9812345678");
        assertEquals("Number Already Exist", toast());
        assertEquals(1, app.query("select * from tbl_credit_master").getCount());
    }

    @Test
    public void settleCreditBillsByCashOnlyWithinAShift() throws Exception {
        AppDriver app = twoBillsSelected();
        // txt_bill shows the number of selected bills.
        assertEquals("2", app.text("txt_bill"));
        SqliteClass db = new SqliteClass(app.current()).open();
        // With shifts switched on and none open, the payment is refused.
        db.setterValues("update tbl_device_settings set d_shift='Y'");
        app.type("ed_cash_amnt", "250");
        app.click("settle");
        assertEquals("Please Open Shift for current Login", toast());
        db.setterValues("update tbl_device_settings set d_shift='N'");
        app.type("ed_cash_amnt", "150");
        app.click("settle");
        assertEquals("Insufficient amount", toast());
        app.type("ed_cash_amnt", "250");
        // Balance 250 - 200 = 50.00.
        assertEquals("50.00", app.text("ed_cash_balance"));
        app.click("settle");
        assertEquals("Payment Successful", toast());
        assertTrue(app.current() instanceof Home);
        assertEquals(2, app.query("select * from tbl_billmaster where tab_credit_settle='Y' and tab_creditsettle_date!=''").getCount());
        // One settlement row is written for the customer, holding the cash paid and the change;
        // the card amount is 0.
        Cursor c = app.query("select crs_creditmaster_id,crs_payment_mode,crs_paid_amount,crs_cash_balance,crs_card_amount from tbl_credit_settle");
        assertEquals(1, c.getCount());
        assertEquals("1", c.getString(0));
        assertEquals("cash", c.getString(1));
        assertEquals(250.0, c.getDouble(2), 0.001);
        assertEquals(50.0, c.getDouble(3), 0.001);
        assertEquals(0.0, c.getDouble(4), 0.001);
    }

    @Test
    public void settleByCardWithCashForTheRest() throws Exception {
        AppDriver app = twoBillsSelected();
        app.click("cardview_card");
        // A lone "." is typed first and then overwritten; the flow carries on afterwards.
        app.type("ed_card_amount_total", ".");
        app.type("ed_card_amount_total", "300");
        app.click("settle");
        // A card amount of 300 is over the 200 payable and is refused.
        assertEquals("Amount should be lesser or equal to the payable amount", toast());
        app.type("ed_card_amount_total", "120");
        // Card 120 plus cash 50 is 170, short of 200.
        app.type("ed_amnt_paid", "50");
        app.click("settle");
        assertEquals("Insufficient amount", toast());
        // Card 120 plus cash 100 is 220, so the balance is 20 and the row records mode card.
        app.type("ed_amnt_paid", "100");
        app.click("settle");
        assertEquals("Payment Successful", toast());
        Cursor c = app.query("select crs_payment_mode,crs_paid_amount,crs_cash_balance,crs_card_amount from tbl_credit_settle");
        assertEquals("card", c.getString(0));
        assertEquals(100.0, c.getDouble(1), 0.001);
        assertEquals(20.0, c.getDouble(2), 0.001);
        assertEquals(120.0, c.getDouble(3), 0.001);
        assertEquals(0, app.query("select * from tbl_billmaster where tab_credit_settle='N'").getCount());
    }
}

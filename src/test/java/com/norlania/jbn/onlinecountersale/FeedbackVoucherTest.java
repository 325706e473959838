/*
 * Checks the customer feedback form and the payment voucher form opened from Home's drawer,
 * asserting the toasts and the rows written to tbl_feedback_rating, tbl_voucher_payment and
 * tbl_voucher_account_head_master. Each test logs in with LoginState.home. The voucher tests also
 * open the day, because the voucher drawer item is shown only while a day is open, and one test
 * closes it again. Home.dc_day is reset before each test because it is a static shared across
 * tests.
 */
package com.norlania.jbn.onlinecountersale;

import android.database.Cursor;
import android.support.design.widget.NavigationView;

import com.norlania.jbn.onlinecountersale.Activity.Home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Customer feedback (drawer nav_feedback) and payment vouchers (drawer nav_payment_voucher). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackVoucherTest {
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void noDayOpen() {
        Home.dc_day = "";
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }



    /**
     * Reads the visibility of the payment voucher item straight from the drawer's NavigationView
     * menu in the current activity.
     */
    private static boolean voucherItemShown(AppDriver app) {
        NavigationView nav = app.current().findViewById(R.id.nav_view);
        return nav.getMenu().findItem(R.id.nav_payment_voucher).isVisible();
    }

    @Test
    public void feedbackSavesOneRatingPerQuestionOncePerMobile() throws Exception {
        AppDriver app = LoginState.home("1234");
        app.click("negative");
        app.menu("nav_feedback");
        assertEquals("How was the food?", app.text("How was the food?"));
        // One rating is typed per question (rating#1, rating#2), and each becomes its own row
        // carrying the same customer name, mobile and review.
        app.type("rating#1", "4");
        app.type("rating#2", "5");
        app.type("ed_mobile", "98123 45678");
        app.type("ed_name", "Meera");
        app.type("ed_review", "Good coffee");
        app.click("btn_submit");
        assertEquals("Thank you", toast());
        assertTrue(app.current() instanceof Home);
        Cursor c = app.query("select fbr_customer_name,fbr_customer_mobile,fbr_review_text,fbr_rating from tbl_feedback_rating order by fbr_id");
        assertEquals(2, c.getCount());
        assertEquals("Meera", c.getString(0));
        // The space typed inside the mobile number is removed before it is saved.
        assertEquals("9812345678", c.getString(1));
        assertEquals("Good coffee", c.getString(2));
        assertEquals(4.0, c.getDouble(3), 0.001);
        c.moveToNext();
        assertEquals(5.0, c.getDouble(3), 0.001);

        app.click("negative");
        app.menu("nav_feedback");
        app.type("rating#1", "1");
        app.type("rating#2", "1");
        // The second try uses the number without its space and still matches the saved one, so it
        // is refused and no rows are added.
        app.type("ed_mobile", "9812345678");
        app.type("ed_name", "Meera");
        app.click("btn_submit");
        assertEquals("Already Rated", toast());
        assertEquals(2, app.query("select * from tbl_feedback_rating").getCount());
    }

    @Test
    public void feedbackChecksMobileNameAndRatings() throws Exception {
        AppDriver app = LoginState.home("1234");
        app.click("negative");
        app.menu("nav_feedback");
        // The checks run in a fixed order, each stopping the submit: empty mobile, then a mobile
        // that is too short or holds a letter, then a blank name (spaces alone count as blank),
        // then a question left unrated.
        app.click("btn_submit");
        assertEquals("Enter Mobile", toast());
        app.type("ed_mobile", "98123");
        app.click("btn_submit");
        assertEquals("Invalid Mobile Number", toast());
        app.type("ed_mobile", "98123456a8");
        app.click("btn_submit");
        assertEquals("Invalid Mobile Number", toast());
        app.type("ed_mobile", "9812345678");
        app.type("ed_name", "   ");
        app.click("btn_submit");
        assertEquals("Enter Name", toast());
        app.type("ed_name", "Meera");
        app.type("rating#1", "3");
        app.click("btn_submit");
        assertEquals("Please Rate All Questions", toast());
        assertEquals(0, app.query("select * from tbl_feedback_rating").getCount());
    }

    @Test
    public void voucherOnlyWhileADayIsOpen() throws Exception {
        AppDriver app = LoginState.home("1234");
        app.click("negative");
        // Hidden after login with no day open; opening the day shows it, and closing the day at
        // the end hides it again.
        assertFalse(voucherItemShown(app));
        LoginState.openDay(app, "1234");
        assertTrue(voucherItemShown(app));
        app.menu("nav_payment_voucher");
        app.type("acount_head", "Milk");
        app.type("ed_cash_amnt", "350");
        // Spinner position 1 is saved as the payment mode Card.
        app.choose("payment_mode_spinner", 1);
        app.type("paid_to", "Dairy Co's van");
        app.type("bill_no", "D-17");
        app.type("remarks#1", "morning");
        app.click("submit");
        assertEquals("Voucher Added", toast());
        // A saved voucher clears the form, which is why the head, amount and paid-to are typed
        // again for the second voucher.
        assertEquals("", app.text("acount_head"));
        Cursor c = app.query("select vp_entry_date,vp_account_head,vp_amount,vp_paymentmode,vp_paid_to,vp_billno,vp_remarks,vp_dayclose from tbl_voucher_payment");
        assertEquals(1, c.getCount());
        assertEquals(TODAY, c.getString(0));
        assertEquals("Milk", c.getString(1));
        assertEquals(350.0, c.getDouble(2), 0.001);
        assertEquals("Card", c.getString(3));
        assertEquals("Dairy Co's van", c.getString(4));
        assertEquals("D-17", c.getString(5));
        assertEquals("morning", c.getString(6));
        // vp_dayclose holds the open day's date, which is today here.
        assertEquals(TODAY, c.getString(7));
        app.type("acount_head", "Milk");
        app.type("ed_cash_amnt", "20");
        app.type("paid_to", "Dairy");
        app.click("submit");
        assertEquals(2, app.query("select * from tbl_voucher_payment").getCount());
        // Using the head Milk twice adds a second voucher but keeps a single head row in the
        // master.
        assertEquals(1, app.query("select * from tbl_voucher_account_head_master where account_head='Milk'").getCount());
        app.menu("nav_dayclose");
        app.click("button_dayopn");
        app.type("txt_code", "1234");
        app.click("button_proceed");
        assertFalse(voucherItemShown(app));
    }

    @Test
    public void voucherNeedsHeadAmountAndPaidTo() throws Exception {
        AppDriver app = LoginState.home("1234");
        app.click("negative");
        LoginState.openDay(app, "1234");
        app.menu("nav_payment_voucher");
        // Empty fields are reported one at a time in the order head, amount, paid to; the expected
        // text keeps the app's double space.
        app.click("submit");
        assertEquals("Please Enter Account Head Details", toast());
        app.type("acount_head", "Milk");
        app.click("submit");
        assertEquals("Please Enter Amount Details", toast());
        app.type("ed_cash_amnt", "350");
        app.click("submit");
        assertEquals("Please Enter Paid To  Details", toast());
        assertEquals(0, app.query("select * from tbl_voucher_payment").getCount());
    }
}

/*
 * Runs the loyalty flow on top of PaymentTest's helpers. Settled bills earn points for a phone
 * number, the next bill for that number offers redemption, and RedeemActivity spends points
 * against it. The tests check the Payment screen's amounts and the rows in tbl_billmaster,
 * tbl_redeem_details and tbl_loyalty_reg. They then revert the points or look the member up from
 * the drawer. The server's upload and outbox stores are cleared before each test through
 * PaymentTest.freshStandIn, so members uploaded by earlier tests do not come back in the masters.
 */
package com.norlania.jbn.onlinecountersale;

import android.widget.EditText;

import com.norlania.jbn.onlinecountersale.Activity.PaymentActivity;
import com.norlania.jbn.onlinecountersale.Activity.RedeemActivity;
import com.norlania.jbn.onlinecountersale.Activity.RedeemDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.norlania.jbn.onlinecountersale.PaymentTest.bill;
import static com.norlania.jbn.onlinecountersale.PaymentTest.open;
import static com.norlania.jbn.onlinecountersale.PaymentTest.toast;
import static com.norlania.jbn.onlinecountersale.PaymentTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Redeeming loyalty points during payment, looking up a member. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyTest {
    /**
     * Format string for PaymentTest.value: the phone fills %s, and the result is the total,
     * redeemed and redeemable points joined by |, for example 102|0|102.
     */
    private static final String POINTS = "select l_total_points||'|'||l_total_redeemed_points||'|'||l_total_redeemable from tbl_loyalty_reg where l_phone='%s'";

    @Before
    public void freshStandIn() throws Exception {
        new PaymentTest().freshStandIn();
    }

    /** A settled bill of Kerala Meals (120 each, no tax) for the customer: 1 point per 100. */
    private static void earn(AppDriver app, int meals, String phone) {
        // 85 meals at 120 make 10200, which at 1 point per 100 gives the 102 points the tests
        // expect; the exact amount is paid in cash, and lyt_home returns to Home.
        bill(app, "Meals", "Kerala Meals", meals, phone, null);
        app.type("ed_cash_amnt", String.valueOf(120 * meals));
        app.click("settle");
        app.click("lyt_home");
    }

    /** From Home: the redeem popup of the customer's next bill (Masala Tea, 20 + tax) → RedeemActivity. Returns the bill number. */
    private static String redeemOnNextBill(AppDriver app, String phone) {
        String bill = bill(app, "Beverages", "Masala Tea", 1, phone, null);
        // The redeem popup only appears for a phone that already holds points, so this assert also
        // checks that earn registered the member.
        assertEquals("Customer has reached the points redemption limit with having 102 points", app.text("text"));
        app.click("btn_redeem");
        assertTrue(app.current() instanceof RedeemActivity);
        return bill;
    }

    /** RedeemActivity's own Redeem button (the Payment screen's popup, also showing a Redeem button, stays open behind it). */
    private static void redeem(AppDriver app, String points) {
        // The click goes to the btn_redeem view found in RedeemActivity itself, not to the Redeem
        // button of the popup that stays open behind it.
        app.type("edt_points", points);
        app.current().findViewById(R.id.btn_redeem).performClick();
        app.settle();
    }

    @Test
    public void pointsAreRedeemedDuringPaymentAndReverted() throws Exception {
        AppDriver app = open();
        earn(app, 85, "9000000341");
        assertEquals("102|0|102", value(app, POINTS, "9000000341"));
        String bill = redeemOnNextBill(app, "9000000341");
        // 200 is above the 102 points held, so the field shows an error; 30 is within the points
        // but above the redeemable amount of 20.0 for this 21.00 bill.
        app.type("edt_points", "200");
        assertEquals("Entered point is greater than total points", String.valueOf(((EditText) app.find("edt_points")).getError()));
        app.type("edt_points", "30");
        assertEquals("Maximum Redeemable Amount Is 20.0", toast());
        app.type("edt_points", "10");
        // 10 points take 10 off 21, leaving 11.0, so each point is worth one unit of the currency
        // here.
        assertEquals("11.0", app.text("txt_balance"));

        redeem(app, "10");
        assertTrue(app.current() instanceof PaymentActivity);
        assertEquals("You have redeemed INR 10.00", app.text("txt_redeem"));
        assertEquals("INR  11.00", app.text("bot_payable"));
        assertEquals("10", value(app, "select tab_redeem_amount from tbl_billmaster where tab_billno='%s'", bill));
        assertEquals("10|10", value(app, "select rd_redeemed_points||'|'||rd_redeemed_amount from tbl_redeem_details where rd_billno='%s'", bill));
        // After redeeming, the member keeps 102 total points, with 10 redeemed and 92 left.
        assertEquals("102|10|92", value(app, POINTS, "9000000341"));
        // Leaving the Payment screen is blocked while a redemption sits on the bill.
        app.back();
        assertEquals("Please settle. You have redeemed this bill.", toast());

        // Reverting undoes all three writes: the bill's redeem amount returns to 0, its
        // tbl_redeem_details row is deleted (so value returns null), and the redeemable points go
        // back to 102.
        app.click("txt_revert");
        assertEquals("Points reverted", toast());
        assertEquals("INR  21.00", app.text("bot_payable"));
        assertEquals("0", value(app, "select tab_redeem_amount from tbl_billmaster where tab_billno='%s'", bill));
        assertEquals(null, value(app, "select rd_id from tbl_redeem_details where rd_billno='%s'", bill));
        assertEquals("102", value(app, "select l_total_redeemable from tbl_loyalty_reg where l_phone='9000000341'"));
    }

    @Test
    public void memberIsLookedUpWithTheirRedemptions() throws Exception {
        AppDriver app = open();
        earn(app, 85, "9000000351");
        app.menu("nav_loyalty");
        lookUp(app, "9000000351");
        assertEquals("102", app.text("txt_total_points"));
        // Before any redemption, the details link only shows a toast and does not open
        // RedeemDetails.
        app.click("txt_view_redeem");
        assertEquals("No Redeem details", toast());
        app.back();

        redeemOnNextBill(app, "9000000351");
        redeem(app, "10");
        // 11 is the payable left after redeeming 10 of the 21.
        app.type("ed_cash_amnt", "11");
        app.click("settle");
        app.click("lyt_home");
        app.menu("nav_loyalty");
        lookUp(app, "9000000351");
        assertEquals("Ravi|9000000351|102|10|92", app.text("txt_c_name") + "|" + app.text("txt_phn") + "|" + app.text("txt_total_points")
                + "|" + app.text("txt_totalredeemed") + "|" + app.text("txt_redeemable"));
        app.click("txt_view_redeem");
        assertTrue(app.current() instanceof RedeemDetails);
        assertEquals("10|MG Road", app.text("point") + "|" + app.text("branch"));
    }

    /** Picks the number from the registered numbers offered as the user types. */
    private static void lookUp(AppDriver app, String phone) {
        app.type("atxt_mobile", phone);
        app.choose("atxt_mobile", 0);
    }
}

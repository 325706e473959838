/*
 * Drives the app from the Home drawer into plan selection, checking the current plan's name,
 * duration and expiry and the two plan cards. It then renews the Basic plan, pays, and checks the
 * unpaid status message. It also checks that the recorded payment request carries branch 12, plan
 * 1 and amount 4999, and that the stored expiry date is unchanged.
 */
package com.norlania.jbn.onlinecountersale;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norlania.jbn.onlinecountersale.SignUp.PlanCheckout;
import com.norlania.jbn.onlinecountersale.SignUp.PlanSelection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The current plan and the plan cards (Home drawer header), and checkout, which the stand-in leaves unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {


    @Test
    public void planViewShowsTheCurrentPlanAndCheckoutStaysUnpaid() throws Exception {
        AppDriver app = LoginState.home("1234");
        app.openDrawer();
        app.click("upgrage_plan");
        assertTrue(app.current() instanceof PlanSelection);
        assertEquals("Basic", app.text("txt_crnt_plan"));
        assertEquals("1 Year", app.text("txt_crnt_duration"));
        assertEquals("2025-01-31", app.text("txt_exp_date"));
        assertEquals(2, ((RecyclerView) app.find("recycle_plan")).getAdapter().getItemCount());
        assertEquals("Basic", app.text("txt_plan"));
        assertEquals("INR  4999", app.text("txt_org_rate"));

        app.scroll("recycle_plan", 1);
        assertEquals("Standard", app.text("txt_plan"));
        // Scrolling back to card 0 makes the renew button act on the Basic card, which checkout
        // then names.
        app.scroll("recycle_plan", 0);
        app.click("btn_renew");
        assertTrue(app.current() instanceof PlanCheckout);
        assertEquals("Basic", app.text("txt_checkout_plan"));
        app.click("btn_pay");
        assertEquals("Payment not completed. Payment not received", app.text("txt_pay_status"));
        JsonObject sent = lastPayment();
        assertEquals("12", sent.get("branch_id").getAsString());
        assertEquals("1", sent.get("plan_id").getAsString());
        assertEquals("4999", sent.get("amount").getAsString());
        // Because the payment was not completed, the expiry kept in the "info" preferences must
        // still be the old date.
        assertEquals("2025-01-31", app.current().getSharedPreferences("info", 0).getString("exp_date", null));
    }

    @SuppressWarnings("unchecked")
    private static JsonObject lastPayment() throws Exception {
        List<JsonObject> outbox = (List<JsonObject>) StartTest.standIn("outbox");
        // Walks the outbox from newest to oldest, so the latest entry of kind "payment" wins; its
        // "data" object holds the sent fields.
        for (int i = outbox.size() - 1; i >= 0; i--)
            if ("payment".equals(outbox.get(i).get("kind").getAsString())) return outbox.get(i).getAsJsonObject("data");
        // Fails the test when no outbox entry has kind "payment".
        throw new AssertionError("the stand-in received no payment");
    }
}

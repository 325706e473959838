/*
 * Robolectric tests that open two screens directly and check what they show: Loyalty_BillDetails
 * through an explicit intent, and NotificationFragment by putting it into the home activity's
 * content frame. Both tests start from LoginState.home("1234"). The bill test also runs
 * PrintingTest.confirm and clicks "dsc_skip" before it reads a bill number, so a row must exist in
 * tbl_billmaster by then.
 */
package com.norlania.jbn.onlinecountersale;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norlania.jbn.onlinecountersale.Activity.Loyalty_BillDetails;
import com.norlania.jbn.onlinecountersale.Fragment.NotificationFragment;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Screens nothing in the app starts, opened as the host would: by their intent, or added to Home. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest {

    @Test
    public void loyaltyBillDetailsShowsTheBillItsIntentNames() throws Exception {
        AppDriver app = LoginState.home("1234");
        PrintingTest.confirm(app);
        app.click("dsc_skip");
        // The bill number is read from the local database rather than written into the test, so
        // the "Bill.No: " check follows whatever number was stored.
        String bill = new SqliteClass(app.current()).open().getterClass("select tab_billno from tbl_billmaster").getString(0);
        app.open(new Intent(app.current(), Loyalty_BillDetails.class).putExtra("bill_no", bill).putExtra("amount", 0.0)
                .putExtra("date", "").putExtra("from", ""));
        assertTrue(app.current() instanceof Loyalty_BillDetails);
        assertEquals("Bill.No: " + bill, ((TextView) app.find("txt_billno")).getText().toString());
        assertEquals(1, ((RecyclerView) app.current().findViewById(R.id.recycler_view_bill)).getAdapter().getItemCount());
        // The amount extra is 0.0 while 462.00 is expected here, so this total does not come from
        // that extra.
        assertEquals("INR 462.00", ((TextView) app.find("txtv_total")).getText().toString());
    }

    @Test
    public void notificationFragmentListsTheBranchNotificationsWhenAdded() throws Exception {
        AppDriver app = LoginState.home("1234");
        ((AppCompatActivity) app.current()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentframe, new NotificationFragment()).commit();
        // commit() only schedules the transaction, so settle is called before the screen is read.
        app.settle();
        // The screen text is passed as the failure message, so a failed run shows what was
        // actually listed.
        assertTrue(app.screen(), app.screen().contains("'Welcome'") && app.screen().contains("'Plan expiry'"));
    }
}

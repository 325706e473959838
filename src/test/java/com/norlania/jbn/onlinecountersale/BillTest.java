/*
 * Robolectric tests for bills already made: viewing a pending bill and settling it, cancelling
 * items with a reason and a staff pin, reprinting, and cancelling a whole bill from the bill
 * history. Each test starts from PaymentTest's fresh data and open(), makes a bill with
 * PaymentTest.bill, and then checks both the screen and the database through the helpers imported
 * from PaymentTest.
 */
package com.norlania.jbn.onlinecountersale;

import com.norlania.jbn.onlinecountersale.Activity.Home;
import com.norlania.jbn.onlinecountersale.Activity.PaymentActivity;
import com.norlania.jbn.onlinecountersale.Activity.View_BillActivity;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.BuiltInPrinter;

import static com.norlania.jbn.onlinecountersale.PaymentTest.bill;
import static com.norlania.jbn.onlinecountersale.PaymentTest.open;
import static com.norlania.jbn.onlinecountersale.PaymentTest.sql;
import static com.norlania.jbn.onlinecountersale.PaymentTest.toast;
import static com.norlania.jbn.onlinecountersale.PaymentTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** View a bill, cancel items, reprint, bill history and cancelling a whole bill. */
@RunWith(RobolectricTestRunner.class)
public class BillTest {

    @Before
    public void freshStandIn() throws Exception {
        // Uses PaymentTest's setup, so these tests start from the same data and day state as
        // PaymentTest.
        new PaymentTest().freshStandIn();
    }

    /**
     * Clicks the keypad view for each digit in turn: "1234" clicks txtV_1, txtV_2, txtV_3, txtV_4.
     */
    private static void pin(AppDriver app, String pin) {
        for (char d : pin.toCharArray()) app.click("txtV_" + d);
    }

    @Test
    public void pendingBillIsViewedWithEditableQuantitiesAndSettledFromItsView() throws Exception {
        AppDriver app = open();
        // a menu item the server marked as discounted but sent without discounts: the text null
        sql(app, "update cs_menumaster set discount='null',is_itemdiscount='Y' where menu_name='Lime Soda'");
        String bill = bill(app, "Beverages", "Lime Soda", 2, null, null);
        app.back();
        app.menu("nav_payment_pending");
        app.click("btn_view_edit");
        assertTrue(app.current() instanceof View_BillActivity);
        assertEquals("Bill.No: " + bill, app.text("txt_billno"));
        assertEquals("Lime Soda", app.text("txtv_menu"));
        assertEquals("2", app.text("ed_qty"));
        // The expected strings include the double space after INR. 84.00 is 5% more than 80.00, so
        // the "null" discount text takes nothing off the total.
        assertEquals("INR  80.00", app.text("total_bf_discount"));
        assertEquals("INR 84.00", app.text("txtv_total"));
        app.click("settlebill");
        assertTrue(app.current() instanceof PaymentActivity);
        assertEquals(bill, app.text("txt_bill"));
        // The payment screen must show the same 84.00 as the bill view.
        assertEquals("INR  84.00", app.text("bot_payable"));
    }

    @Test
    public void cancellingItemsNeedsAReasonAndThePinOfAStaffAllowedTo() throws Exception {
        AppDriver app = open();
        String bill = bill(app, "Beverages", "Filter Coffee", 2, null, null);
        // six more rows at no charge, so the list scrolls and its row views are bound again
        for (int i = 2; i <= 7; i++) sql(app, "insert into tbl_bill_details(ter_orderno,ter_branchid,ter_slno,ter_menuname,ter_portion,ter_rate,ter_qty,ter_amount"
                + ",ter_status,ter_tax_exflag,ter_rate_type,ter_flag,ter_kotno) select ter_orderno,ter_branchid," + i + ",'Water " + i + "',ter_portion,0,1,0"
                + ",ter_status,ter_tax_exflag,ter_rate_type,ter_flag,ter_kotno from tbl_bill_details where ter_orderno='" + bill + "' limit 1");
        app.back();
        app.menu("nav_payment_pending");
        app.click("btn_view_edit");
        app.click("cancel_kot");
        // Cancelling before any quantity is reduced only shows a toast.
        assertEquals("Change Quantity", toast());
        // Scrolls down to row 6 and back up to row 0, so the first row has been bound again before
        // its minus button is clicked.
        for (int i = 1; i <= 6; i++) app.scroll("recycler_view_bill", i);
        for (int i = 5; i >= 0; i--) app.scroll("recycler_view_bill", i);
        app.click("kot_btn_minus");
        app.click("cancel_kot");
        app.choose("reason_spinner", 1);
        pin(app, "3456");
        assertEquals("No permission", app.text("txt_login_error"));
        assertEquals("2", value(app, "select ter_qty from tbl_bill_details where ter_orderno='%s'", bill));
        pin(app, "1234");
        // After pin 1234 the Filter Coffee row drops from 2 to 1, its amount becomes 25, and it
        // stays Billed.
        assertEquals("1|25|Billed", value(app, "select ter_qty||'|'||ter_amount||'|'||ter_status from tbl_bill_details where ter_orderno='%s'", bill));
        assertEquals("1|Wrong order|1|KOT-1", value(app, "select kc_cancel_qty||'|'||kc_reason||'|'||kc_cancelled_by||'|'||kc_cancel_kotno"
                + " from tbl_kot_cancel where kc_billno='%s'", bill));
        // One cancel record in total, and the six Water rows still sum to 6, so only the reduced
        // row was touched.
        assertEquals("only the reduced row changed", "1|6", value(app, "select count(*)||'|'||(select sum(ter_qty) from tbl_bill_details"
                + " where ter_orderno='%s' and ter_menuname like 'Water%%') from tbl_kot_cancel where kc_billno='%s'", bill, bill));
        // The bill's net amount in the database and the total on screen both become 26.
        assertEquals("26", value(app, "select tab_netamt from tbl_billmaster where tab_billno='%s'", bill));
        assertEquals("INR 26.00", app.text("txtv_total"));
    }

    @Test
    public void cancellingEveryItemCancelsTheOrder() throws Exception {
        AppDriver app = open();
        String bill = bill(app, "Snacks", "Samosa", 1, null, null);
        sql(app, "update tbl_device_settings set d_kotcancel_print='Y'");
        BuiltInPrinter.clear();
        app.back();
        app.menu("nav_payment_pending");
        app.click("btn_view_edit");
        app.click("kot_btn_minus");
        app.click("cancel_kot");
        app.choose("reason_spinner", 4);
        pin(app, "1234");
        // Reducing the only item to zero cancels the whole order and returns to Home.
        assertTrue(app.current() instanceof Home);
        assertEquals("Customer's request", value(app, "select kc_reason from tbl_kot_cancel where kc_billno='%s'", bill));
        // split with limit -1 keeps a trailing empty part, so the number of parts minus one is the
        // number of times the heading appears; one heading gives 2 parts.
        assertEquals("the cancel slip prints once", 1, BuiltInPrinter.printed().split("CANCELLED ITEMS", -1).length - 1);
        assertEquals("Cancelled", value(app, "select tab_status from tbl_billmaster where tab_billno='%s'", bill));
        assertEquals("Cancelled|Y", value(app, "select ter_status||'|'||ter_cancel from tbl_bill_details where ter_orderno='%s'", bill));
    }

    @Test
    public void reprintNeedsThePinOfAStaffAllowedTo() throws Exception {
        AppDriver app = open();
        app.click("Meals");
        app.click("Veg Biryani");
        app.click("portion_btn_plus#1");
        app.click("portion_btn_plus#2");
        app.click("btn_apply");
        app.click("Meals");
        app.click("Snacks");
        app.click("Samosa");
        app.click("portion_btn_plus");
        app.click("portion_btn_plus");
        app.click("btn_apply");
        app.click("icon_cart");
        app.click("confirm");
        app.click("dsc_skip");
        String bill = app.text("txt_bill");
        app.type("ed_cash_amnt", "300");
        app.click("settle");
        app.click("lyt_home");
        app.menu("nav_dashboard");
        String dashboard = app.screen();
        // The dashboard dump must list Samosa before Veg Biryani, and both after the "Most Selling
        // Items" heading.
        assertTrue(dashboard, dashboard.indexOf("'Most Selling Items'") < dashboard.indexOf("'Samosa'")
                && dashboard.indexOf("'Samosa'") < dashboard.indexOf("'Veg Biryani'"));
        app.menu("nav_bill");
        app.click("lnr_view");
        assertEquals("Bill.No: " + bill, app.text("txt_billno"));
        assertEquals("1 Nos", app.text("txt_qty"));
        app.click("lnr_reprint");
        app.click("positive");
        // Confirming with an empty pin sets an error on the pin field instead of showing a toast.
        assertEquals("Enter Pin", String.valueOf(((EditText) app.find("pin")).getError()));
        app.type("pin", "9999");
        app.click("positive");
        assertEquals("INVALID PIN", toast());
        app.type("pin", "3456");
        app.click("positive");
        assertEquals("No permission", toast());
        app.click("lnr_reprint");
        app.type("pin", "1234");
        BuiltInPrinter.clear();
        app.click("positive");
        assertEquals("Bill Printed", toast());
        assertTrue(BuiltInPrinter.printed(), BuiltInPrinter.printed().contains("Items : 3"));
    }

    @Test
    public void billHistoryCancelsAWholeBillWithThePinOfAStaffAllowedTo() throws Exception {
        AppDriver app = open();
        String bill = bill(app, "Snacks", "Samosa", 1, null, null);
        app.back();
        app.menu("nav_bill");
        assertEquals("Billed", app.text("txt_bill_status"));
        app.click("btn_cancel");
        app.click("positive");
        assertEquals("Enter your pin", toast());
        app.type("pin", "3456");
        app.click("positive");
        assertEquals("No permission", toast());
        assertEquals("Billed", value(app, "select tab_status from tbl_billmaster where tab_billno='%s'", bill));
        app.click("btn_cancel");
        app.choose("reason_spinner", 2);
        app.type("pin", "1234");
        app.click("positive");
        assertEquals("Bill_cancelled", toast());
        assertEquals("Cancelled", app.text("txt_bill_status"));
        // The cancelled bill is marked not synced (N), and it keeps the reason from spinner index
        // 2 and the staff name from pin 1234.
        assertEquals("Cancelled|N|Item not available|Manager", value(app, "select tab_status||'|'||sync||'|'||tab_cancelledreason||'|'||tab_cancelledstaffname"
                + " from tbl_billmaster where tab_billno='%s'", bill));
        assertEquals("Cancelled|Y", value(app, "select ter_status||'|'||ter_cancel from tbl_bill_details where ter_orderno='%s'", bill));
    }
}

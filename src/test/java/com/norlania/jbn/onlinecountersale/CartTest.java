/*
 * Robolectric tests for the cart: quantities, deleting and clearing, per-line units, holding and
 * resuming carts and hold numbering, and confirming the cart into a bill. They also cover the
 * bill-count limit, customer details and the pin-authorised bill discount. Most tests build on
 * SellingTest.openDay and pick, and read the database through SellingTest's row and number.
 * Database changes go through a fresh SqliteClass opened on the current activity.
 */
package com.norlania.jbn.onlinecountersale;

import android.widget.EditText;

import com.norlania.jbn.onlinecountersale.Activity.PaymentActivity;
import com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.norlania.jbn.onlinecountersale.SellingTest.number;
import static com.norlania.jbn.onlinecountersale.SellingTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The cart, holds, confirming the order into a bill, customer details and the authorised bill discount. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    private static final String BILL_NO = "101" + Calendar.getInstance().get(Calendar.YEAR) % 100 + "1";

    /** Day open, Masala Tea (20 + 5% tax) and Samosa (15 - 5% + 5% tax) in the cart, the cart shown. */
    private static AppDriver cartOfTwo(String... deviceSettings) throws Exception {
        AppDriver app = SellingTest.openDay();
        // Each argument is a SET clause appended to one update, for example
        // "d_cust_details_popup='Y',d_discount_popup='N'".
        for (String setting : deviceSettings) sql(app, "update tbl_device_settings set " + setting);
        SellingTest.pick(app, "Beverages", "Masala Tea");
        app.click("btn_apply");
        app.click("Beverages");
        SellingTest.pick(app, "Snacks", "Samosa");
        app.click("btn_apply");
        app.click("icon_cart");
        return app;
    }

    private static void sql(AppDriver app, String sql) {
        // Opens a new SqliteClass on whichever activity is current, so it works from any screen.
        new SqliteClass(app.current()).open().setterValues(sql);
    }

    /** A cart held earlier: one Lime Soda. */
    private static void held(AppDriver app, String order) {
        // Inserts a single Hold row under the given order number, so the hold list shows it
        // without going through the cart.
        sql(app, "insert into tbl_counter_order(ter_orderno,ter_branchid,ter_slno,ter_menuname,ter_portion,ter_qty,ter_rate,ter_total,ter_status,ter_tax_exflag,ter_rate_type,ter_flag,ter_entrytime)"
                + " values('" + order + "','12',1,'Lime Soda','Regular','1.0',40,42,'Hold','N','Portion','N','2026-01-01 10:00:00')");
    }

    private static void pin(AppDriver app, String pin) {
        // Confirm opens the discount dialog; the pin is typed there and submitted with
        // dsc_proceed.
        app.click("confirm");
        app.type("edt_disc_pin", pin);
        app.click("dsc_proceed");
    }

    @Test
    public void cartEditsQuantitiesDeletesAndClears() throws Exception {
        AppDriver app = cartOfTwo();
        assertEquals("total items - 2", app.text("total_items"));
        // 35.96 is Masala Tea 20 + 5% tax = 21.00, plus Samosa 15 - 5% = 14.25 + 5% tax = 14.96.
        assertEquals("INR  35.96", app.text("total_payable"));
        app.click("cart_btn_minus");
        // Minus on a quantity of 1 leaves it at 1.0, and quantities are shown with one decimal.
        assertEquals("1.0", app.text("txtv_cart_noitems"));
        app.click("cart_btn_plus");
        assertEquals("2.0", app.text("txtv_cart_noitems"));
        assertEquals("Total INR 42.00", app.text("item_total"));
        // Two teas give 42.00 + 14.96 = 56.96; subtotal 40 + 15 = 55.00, discount 5% of 15 = 0.75,
        // tax 2.00 + 0.71 = 2.71.
        assertEquals("INR  56.96", app.text("total_payable"));
        assertEquals("INR  55.00", app.text("txt_sub_total"));
        assertEquals("INR  0.75", app.text("txt_discount"));
        assertEquals("INR  2.71", app.text("txt_tax"));
        assertEquals(2, number(app, "select ter_qty from tbl_counter_order where ter_menuname='Masala Tea'"), 0);
        app.click("Delete");
        assertEquals("Item deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("total items - 1", app.text("total_items"));
        app.type("txtv_cart_noitems", "1000");
        app.click("cart_btn_plus");
        // A typed quantity of 1000 is not raised further by plus.
        assertEquals("1000", app.text("txtv_cart_noitems"));
        app.click("clr_all");
        assertEquals("Cart is empty", app.text("Cart is empty"));
        // Clearing the cart removes every counter order row.
        assertNull(row(app, "select * from tbl_counter_order"));
    }

    /** A tall screen, so that both lines are shown: each line's quantity is priced by its own unit. */
    @Test
    @Config(qualifiers = "h1400dp")
    public void eachCartLineKeepsItsOwnUnit() throws Exception {
        AppDriver app = SellingTest.openDay();
        SellingTest.pick(app, "Beverages", "Masala Tea");
        app.click("btn_apply");
        app.click("Beverages");
        SellingTest.pick(app, "Groceries", "Basmati Rice");
        app.choose("spr_base_unit", 1);
        app.type("txtv_noitems", "500");
        app.click("btn_apply");
        app.click("icon_cart");
        app.click("cart_btn_plus");
        assertEquals("Total INR 42.00", app.text("item_total"));
        // 97.00 less the tea's 42.00 leaves 55.00 for the 500 of rice in the unit chosen at
        // spinner index 1.
        assertEquals("INR  97.00", app.text("total_payable"));
    }

    @Test
    public void holdAndResumeACart() throws Exception {
        AppDriver app = cartOfTwo();
        SellingTest.tap(app, SellingTest.byId(app, "hold"));
        assertEquals("Added to hold list", ShadowToast.getTextOfLatestToast());
        assertEquals(2, number(app, "select count(*) from tbl_counter_order where ter_orderno='HOLD-1' and ter_status='Hold'"), 0);
        assertNull(row(app, "select * from tbl_counter_ordernumber"));
        app.find("Search items");
        app.menu("nav_hold_list");
        assertEquals("HOLD-1", app.text("hold_name"));
        assertEquals("INR  35.96", app.text("txt_holdrate"));
        app.click("HOLD-1");
        assertEquals("total items - 2", app.text("total_items"));
        // Resuming makes a new current order number and moves the held lines to it with status
        // Added.
        String order = row(app, "select temp_ordernumber from tbl_counter_ordernumber")[0];
        assertEquals(2, number(app, "select count(*) from tbl_counter_order where ter_status='Added' and ter_orderno='" + order + "'"), 0);
    }

    @Test
    public void holdNeedsItemsAndResumeNeedsAnEmptyCart() throws Exception {
        AppDriver app = SellingTest.openDay();
        app.click("icon_cart");
        SellingTest.tap(app, SellingTest.byId(app, "hold"));
        assertEquals("No items to hold", ShadowToast.getTextOfLatestToast());
        held(app, "HOLD-1");
        app.menu("nav_dashboard");
        SellingTest.pick(app, "Beverages", "Masala Tea");
        app.click("btn_apply");
        app.menu("nav_hold_list");
        app.click("HOLD-1");
        assertEquals("Please confirm or hold current cart items to discount_proceed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, number(app, "select count(*) from tbl_counter_order where ter_orderno='HOLD-1' and ter_status='Hold'"), 0);
    }

    /** After HOLD-10 the next hold is HOLD-11, not merged into HOLD-10. */
    @Test
    public void holdNumbersCountPastTen() throws Exception {
        AppDriver app = SellingTest.openDay();
        held(app, "HOLD-9");
        held(app, "HOLD-10");
        SellingTest.pick(app, "Beverages", "Masala Tea");
        app.click("btn_apply");
        app.click("icon_cart");
        SellingTest.tap(app, SellingTest.byId(app, "hold"));
        // The next number comes after HOLD-10, so the new hold does not join HOLD-10's single row.
        assertEquals(1, number(app, "select count(*) from tbl_counter_order where ter_orderno='HOLD-11'"), 0);
        assertEquals(1, number(app, "select count(*) from tbl_counter_order where ter_orderno='HOLD-10'"), 0);
    }

    @Test
    public void confirmMakesTheBillAndGoesToPayment() throws Exception {
        AppDriver app = cartOfTwo();
        app.click("confirm");
        app.click("dsc_skip");
        assertTrue(app.current() instanceof PaymentActivity);
        assertEquals(BILL_NO, app.text("txt_bill"));
        // Subtotal 34.25 is 20 + 14.25, with Samosa after its 5% item discount; the net amount is
        // checked as exactly 36, against the cart's 35.96.
        String[] bill = row(app, "select tab_status,tab_kotno,tab_subtotal,tab_taxtotal,tab_netamt,tab_dayclosedate from tbl_billmaster where tab_billno='" + BILL_NO + "'");
        assertEquals("Billed", bill[0]);
        assertEquals("KOT-1", bill[1]);
        assertEquals(34.25, Double.parseDouble(bill[2]), 1e-9);
        assertEquals(1.72, Double.parseDouble(bill[3]), 1e-9);
        assertEquals(36, Double.parseDouble(bill[4]), 0);
        assertEquals(2, number(app, "select count(*) from tbl_bill_details where ter_orderno='" + BILL_NO + "' and ter_status='Billed'"), 0);
        // Confirming moves the cart rows into the bill tables, so the counter order table ends up
        // empty.
        assertNull(row(app, "select * from tbl_counter_order"));
        assertEquals("101" + Calendar.getInstance().get(Calendar.YEAR) % 100 + "2", row(app, "select tab_billno from tbl_billnumber")[0]);
    }

    @Test
    public void billLimitStopsTheOrder() throws Exception {
        AppDriver app = cartOfTwo();
        // One bill already in the table reaches the limit of 1 set on the next line.
        sql(app, "insert into tbl_billmaster(tab_billno,tab_status) values('100','Settled')");
        SecondLoginActivity.max_bill_count = 1;
        app.click("confirm");
        assertTrue(app.text("pop_content").startsWith("Bill count exeed"));
        // Refused at the limit, so no bill is made and both cart rows stay.
        assertEquals(1, number(app, "select count(*) from tbl_billmaster"), 0);
        assertEquals(2, number(app, "select count(*) from tbl_counter_order"), 0);
    }

    @Test
    public void customerDetailsGoOnTheBill() throws Exception {
        AppDriver app = cartOfTwo("d_cust_details_popup='Y',d_discount_popup='N'");
        sql(app, "insert into tbl_loyalty_reg(l_phone,l_branch_id,l_name,l_email,l_remarks) values('9812345678','12','Ravi','ravi@mail.test','KL-07')");
        app.click("confirm");
        // Five digits are rejected with an error on the phone field.
        app.type("cstmr_phone", "98123");
        app.click("c_details_submit");
        assertEquals("Invalid Number", ((EditText) app.find("cstmr_phone")).getError().toString());
        app.type("cstmr_phone", "9812345678");
        // A full number that matches a loyalty row fills in the name.
        assertEquals("Ravi", app.text("cstmr_name"));
        app.click("c_details_submit");
        assertTrue(app.current() instanceof PaymentActivity);
        String[] bill = row(app, "select tab_c_no,tab_c_name,tab_c_veh_no from tbl_billmaster where tab_billno='" + BILL_NO + "'");
        assertEquals("9812345678", bill[0]);
        assertEquals("Ravi", bill[1]);
        // The loyalty remarks end up in the bill's tab_c_veh_no column.
        assertEquals("KL-07", bill[2]);
        assertEquals(1, number(app, "select ter_item_points from tbl_bill_details where ter_menuname='Masala Tea'"), 0);
    }

    @Test
    public void authorisedPresetDiscountGoesOnTheBill() throws Exception {
        AppDriver app = cartOfTwo();
        pin(app, "1234");
        app.choose("spinner_discount", 1);
        app.click("proceed_ds");
        assertTrue(app.current() instanceof PaymentActivity);
        String[] bill = row(app, "select tab_discount_label,tab_discountvalue,tab_discount_mode from tbl_billmaster where tab_billno='" + BILL_NO + "'");
        assertEquals("Festival 10%", bill[0]);
        // 3.5 is 10% of 35, the two items' 20 + 15 before any item discount; mode P goes with the
        // percentage preset.
        assertEquals(3.5, Double.parseDouble(bill[1]), 1e-9);
        assertEquals("P", bill[2]);
    }

    @Test
    public void discountNeedsAPermittedPinAndStaysWithinLimits() throws Exception {
        AppDriver app = cartOfTwo();
        pin(app, "9999");
        assertEquals("INVALID PIN", ShadowToast.getTextOfLatestToast());
        app.type("edt_disc_pin", "3456");
        app.click("dsc_proceed");
        assertEquals("No permission", ShadowToast.getTextOfLatestToast());
        app.type("edt_disc_pin", "1234");
        app.click("dsc_proceed");
        app.click("proceed_ds");
        assertEquals("Enter discount value", ((EditText) app.find("edt_disc_manual")).getError().toString());
        app.type("edt_disc_manual", "150");
        app.click("proceed_ds");
        // A percentage over 100 is refused; radio_val then switches to an amount, and 100 against
        // this cart gives the discount_error text.
        assertEquals("Discount cannot exceed 100%", app.text("err_message"));
        app.click("radio_val");
        app.type("edt_disc_manual", "100");
        app.click("proceed_ds");
        assertEquals(app.current().getString(R.string.discount_error), app.text("err_message"));
        // No bill is written while the discount is refused.
        assertNull(row(app, "select * from tbl_billmaster"));
    }
}

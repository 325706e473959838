/*
 * Checks how items reach the cart, picked from a Dashboard category or from search, then sized in
 * the portion popup and applied. Each result is read back from tbl_counter_order. Helpers find
 * views by resource entry name among the shown views of the popup or the screen, and read the
 * first row of a query; the two overloads of row serve these two purposes. Portion and repeat-add
 * tests trace quantities across rounds so that each line's total proves it was added to once.
 */
package com.norlania.jbn.onlinecountersale;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.norlania.jbn.onlinecountersale.Activity.Home;
import com.norlania.jbn.onlinecountersale.Activity.SearchActivity;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Adding items by category and by search through the portion popup. */
@RunWith(RobolectricTestRunner.class)
public class SellingTest {

    /** Behind the Manager's login with the business day open. */
    static AppDriver openDay() throws Exception {
        // PIN 1234 logs in and opens the day with the same PIN.
        AppDriver app = LoginState.home("1234");
        LoginState.openDay(app, "1234");
        return app;
    }

    /** Taps an item of a category on the Dashboard, opening its portion popup. */
    static void pick(AppDriver app, String category, String item) {
        app.click(category);
        app.click(item);
    }

    /** The n-th shown view with this id in the popup (rows of the portion list share ids). */
    static View row(String id, int n) {
        List<View> found = new ArrayList<>();
        // Searches the latest dialog's whole window, so the portion popup must be the dialog that
        // is open.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id, found);
        // n counts matches in depth-first order, and get throws when fewer than n + 1 shown views
        // match.
        return found.get(n);
    }

    /** A shown view of the screen (not a popup) by its id only, where a text elsewhere reads the same. */
    static View byId(AppDriver app, String id) {
        List<View> found = new ArrayList<>();
        // Takes the first shown match in the current activity's window.
        collect(app.current().getWindow().getDecorView(), id, found);
        return found.get(0);
    }

    private static void collect(View v, String id, List<View> found) {
        // A hidden view ends the walk for its whole subtree, so views inside a hidden parent are
        // never found.
        if (!v.isShown()) return;
        // Compares the resource entry name, the part after id/, and skips views that have no id.
        if (v.getId() != View.NO_ID && id.equals(v.getResources().getResourceEntryName(v.getId()))) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    static void tap(AppDriver app, View v) {
        // settle after the click lets the popup's totals update before the next step reads them.
        v.performClick();
        app.settle();
    }


    /** The first row of a query, column by column. */
    static String[] row(AppDriver app, String sql) {
        Cursor c = new SqliteClass(app.current()).open().getterClass(sql);
        // An empty result returns null, which the tests use to assert that no cart line was
        // written.
        if (c.getCount() == 0) return null;
        String[] out = new String[c.getColumnCount()];
        // Every column is read as a string, and callers parse numbers themselves.
        for (int i = 0; i < out.length; i++) out[i] = c.getString(i);
        c.close();
        return out;
    }

    static double number(AppDriver app, String sql) {
        // Only the first column of the first row is parsed; an empty result gives a
        // NullPointerException here.
        return Double.parseDouble(row(app, sql)[0]);
    }

    @Test
    public void itemByCategoryGoesToCartWithItsDiscountAndTax() throws Exception {
        AppDriver app = openDay();
        pick(app, "Snacks", "Samosa");
        // The popup opens at quantity 1 with the line total already discounted and taxed.
        assertEquals("1", app.text("txtv_noitems"));
        assertEquals("INR 14.96", app.text("txt_total"));
        app.click("btn_apply");
        assertEquals("Item inserted", ShadowToast.getTextOfLatestToast());
        assertEquals("1", app.text("cart_badge"));
        // The bottom bar text carries two spaces after INR, unlike the popup total.
        assertEquals("INR  14.96", app.text("bot_cart_total"));
        String[] line = row(app, "select ter_orderno,ter_qty,ter_discount_value,ter_tax_val,ter_total from tbl_counter_order");
        assertTrue(line[0].startsWith("TEMP-"));
        assertEquals(1.0, Double.parseDouble(line[1]), 0);
        assertEquals(0.75, Double.parseDouble(line[2]), 1e-9);
        assertEquals(0.7125, Double.parseDouble(line[3]), 1e-9);
        // The stored figures trace 15 less the 0.75 discount = 14.25, 5% tax on that = 0.7125, and
        // 14.25 + 0.7125 = 14.9625, shown as 14.96.
        assertEquals(14.9625, Double.parseDouble(line[4]), 1e-9);
    }

    @Test
    public void looseItemIsPricedBySubUnit() throws Exception {
        AppDriver app = openDay();
        pick(app, "Groceries", "Basmati Rice");
        // Unit row 1 is grams, so 500 g at 110 per Kg gives 0.5 × 110 = 55.00.
        app.choose("spr_base_unit", 1);
        app.type("txtv_noitems", "500");
        assertEquals("INR 55.00", app.text("txt_total"));
        app.click("btn_apply");
        String[] line = row(app, "select ter_unit_name,ter_qty,ter_total from tbl_counter_order");
        assertEquals("g", line[0]);
        assertEquals(500, Double.parseDouble(line[1]), 0);
        assertEquals(55, Double.parseDouble(line[2]), 1e-9);
    }

    @Test
    public void itemsNeedAnOpenDay() throws Exception {
        AppDriver app = LoginState.home("1234");
        // Home.dc_day is static, so the test blanks it directly. A category tap then shows the
        // day-open screen (button_dayopn is found), and a search pick is refused.
        Home.dc_day = "";
        app.back();
        app.click("Snacks");
        app.find("button_dayopn");
        app.back();
        app.click("serach");
        app.type("searchview", "tea");
        app.click("Masala Tea");
        assertEquals("Day is not opened", ShadowToast.getTextOfLatestToast());
        // Neither path writes a cart line.
        assertEquals(null, row(app, "select * from tbl_counter_order"));
    }

    @Test
    public void noQuantityShowsItsMessage() throws Exception {
        AppDriver app = openDay();
        pick(app, "Meals", "Veg Biryani");
        // Applying with no quantity shows the inline message, and typing 1.. raises the toast
        // instead; no line is stored either way.
        app.click("btn_apply");
        assertEquals("Please enter a quantity", app.text("qty_zero_msg"));
        app.type("txtv_noitems", "1..");
        assertEquals("Invalid quantity", ShadowToast.getTextOfLatestToast());
        assertEquals(null, row(app, "select * from tbl_counter_order"));
    }

    @Test
    public void nextItemOpensAfterRateNotDefined() throws Exception {
        AppDriver app = openDay();
        // An empty rate on the menu row stops that item's popup with a toast, and the next pick
        // must still open its own.
        new SqliteClass(app.current()).open().setterValues("update cs_menumaster set rate='' where menu_name='Lime Soda'");
        pick(app, "Beverages", "Lime Soda");
        assertEquals("Rate not Defined", ShadowToast.getTextOfLatestToast());
        app.click("Masala Tea");
        assertEquals("Masala Tea", app.text("txt_head"));
    }

    @Test
    public void addingAnItemAgainAddsItsQuantityOnce() throws Exception {
        AppDriver app = openDay();
        pick(app, "Beverages", "Masala Tea");
        app.click("btn_apply");
        // Reopening starts the popup at 1 and plus makes 2, so the existing line becomes 1 + 2 = 3
        // at 21 each = 63 rather than a second line.
        app.click("Masala Tea");
        app.click("portion_btn_plus");
        app.click("btn_apply");
        assertEquals("Item updated", ShadowToast.getTextOfLatestToast());
        String[] line = row(app, "select ter_qty,ter_total from tbl_counter_order");
        assertEquals(3, Double.parseDouble(line[0]), 0);
        assertEquals(63, Double.parseDouble(line[1]), 1e-9);
    }

    /** Two portions set in turn, twice: each portion keeps its own quantity and total. */
    @Test
    public void portionsKeepTheirOwnValues() throws Exception {
        AppDriver app = openDay();
        for (int round = 0; round < 2; round++) {
            // The first round opens the category; the second finds Veg Biryani still listed and
            // taps it directly.
            if (round == 0) pick(app, "Meals", "Veg Biryani");
            else app.click("Veg Biryani");
            // Row 1 is Half and row 0 is Full, each starting at 0 and raised once per round: 2
            // Full at 147 = 294 and 2 Half at 84 = 168.
            tap(app, row("portion_btn_plus", 1));
            tap(app, row("portion_btn_plus", 0));
            app.click("btn_apply");
        }
        assertEquals(294, number(app, "select ter_total from tbl_counter_order where ter_portion='Full'"), 1e-9);
        assertEquals(168, number(app, "select ter_total from tbl_counter_order where ter_portion='Half'"), 1e-9);
    }

    @Test
    public void itemBySearchGoesToCart() throws Exception {
        AppDriver app = openDay();
        app.click("serach");
        // Search runs in its own activity; tapping lyt_cart returns to Home, whose cart lists the
        // item.
        assertTrue(app.current() instanceof SearchActivity);
        app.type("searchview", "tea");
        app.click("Masala Tea");
        app.click("btn_apply");
        assertEquals("Item inserted", ShadowToast.getTextOfLatestToast());
        assertEquals("1", app.text("bottom_count"));
        app.click("lyt_cart");
        assertTrue(app.current() instanceof Home);
        assertEquals("Masala Tea", app.text("item_name"));
    }

    @Test
    public void searchByCodeFindsTheItem() throws Exception {
        AppDriver app = openDay();
        app.click("serachcode");
        // serachcode searches by item code instead of by name.
        app.type("searchview", "S01");
        app.click("Samosa");
        assertEquals("Samosa", app.text("txt_head"));
    }

    @Test
    public void searchAddsAgainOnceAndKeepsPortionsApart() throws Exception {
        AppDriver app = openDay();
        app.click("serach");
        for (int round = 1; round <= 2; round++) {
            app.type("searchview", "veg");
            app.click("Veg Biryani");
            // Half gets one tap in round 1 and two in round 2, Full one tap each round. That gives
            // 3 Half at 84 = 252 and 2 Full at 147 = 294, so each round adds to its portion's line
            // once.
            for (int i = 0; i < round; i++) tap(app, row("portion_btn_plus", 1));
            tap(app, row("portion_btn_plus", 0));
            app.click("btn_apply");
        }
        assertEquals("Item updated", ShadowToast.getTextOfLatestToast());
        assertEquals(294, number(app, "select ter_total from tbl_counter_order where ter_portion='Full'"), 1e-9);
        assertEquals(252, number(app, "select ter_total from tbl_counter_order where ter_portion='Half'"), 1e-9);
    }
}

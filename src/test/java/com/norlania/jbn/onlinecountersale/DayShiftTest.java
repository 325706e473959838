/*
 * Drives Home's day and shift dialog under Robolectric and checks both the toasts the app shows
 * and the rows it writes to its SQLite tables. Each test starts from LoginState.home with a PIN.
 * The permission flags of that PIN's user decide what the dialog allows: 1234 has every flag Y,
 * 2345 has dayclose N and 3456 has every flag N. Shift tests first turn shifts on in
 * tbl_device_settings, then open the day, then work through the same dialog. Home.dc_day is a
 * static that outlives each activity, so it is cleared before every test.
 */
package com.norlania.jbn.onlinecountersale;

import android.database.Cursor;

import com.norlania.jbn.onlinecountersale.Activity.Home;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Day open, shift open and close with denominations, day close and its revert, through Home's dialog. */
@RunWith(RobolectricTestRunner.class)
public class DayShiftTest {
    /**
     * Computed once when the class loads, in the yyyy-MM-dd form that the asserts expect in
     * dc_dayclose_date, sd_day and the day label; a run that spans midnight would compare against
     * the earlier date.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * Home.dc_day is static, so a day opened in one test would still be set in the next test of
     * the same JVM; the empty string is what the asserts treat as no day open.
     */
    @Before
    public void noDayOpen() {
        Home.dc_day = "";
    }



    /**
     * Text of the most recent toast Robolectric recorded, or null if none was shown.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Logs in as the manager, writes d_shift='Y' straight into tbl_device_settings and only then
     * opens the day, so the dialog offers the shift button.
     */
    private static AppDriver homeWithShifts() throws Exception {
        AppDriver app = LoginState.home("1234");
        new SqliteClass(app.current()).open().setterValues("update tbl_device_settings set d_shift='Y'");
        LoginState.openDay(app, "1234");
        return app;
    }

    @Test
    public void dayOpenNeedsAPinWithDayclosePermission() throws Exception {
        // Logged in as 2345, whose dayclose flag is N; the dialog takes its own authorising PIN,
        // and the stored dc_dayopen_staff is the name behind that PIN (Manager), not the logged-in
        // user.
        AppDriver app = LoginState.home("2345");
        assertEquals("Day is not yet opened", app.text("txt_version_name"));
        app.click("positive");
        app.click("button_dayopn");
        app.type("txt_code", "3456");
        app.click("button_proceed");
        // 3456 exists but has every flag N, so it is refused for permission; 9999 matches no user
        // and is refused as an invalid PIN.
        assertEquals("No permission", toast());
        app.type("txt_code", "9999");
        app.click("button_proceed");
        assertEquals("INVALID PIN", toast());
        app.type("txt_code", "1234");
        app.click("button_proceed");
        assertEquals("Day opened", toast());
        assertEquals("Day Open Date: " + TODAY, app.text("txt_version_name"));
        assertEquals(TODAY, Home.dc_day);
        Cursor c = app.query("select * from tbl_dayclose");
        assertEquals(1, c.getCount());
        assertEquals("Manager", c.getString(c.getColumnIndex("dc_dayopen_staff")));
        // An empty dc_dayclose_date marks the day as open; closing fills it and reverting empties
        // it again.
        assertEquals("", c.getString(c.getColumnIndex("dc_dayclose_date")));
    }

    @Test
    public void shiftOpenSavesCashAndCardDenominations() throws Exception {
        AppDriver app = homeWithShifts();
        app.click("button_shifopen");
        app.type("count#1", "2");
        app.type("count#7", "300");
        app.type("count#3", "3");
        app.type("ed_petty_cash", "50");
        app.type("ed_change", "20");
        // The asserted figures add up as follows: two count#1 notes make the 1000 row, three
        // count#3 notes make 300, the count#7 card amount adds 300 and the 20 change is included,
        // giving 1620; the total adds the 50 petty cash for 1670.
        assertEquals("1620.00", app.text("ed_opening_balance"));
        assertEquals("1670.00", app.text("ed_total_cash"));
        app.click("submit");
        assertEquals("Shift opened", toast());
        Cursor c = app.query("select * from tbl_shift_details");
        assertEquals(1, c.getCount());
        assertEquals(TODAY, c.getString(c.getColumnIndex("sd_day")));
        assertEquals(1620.0, c.getDouble(c.getColumnIndex("sd_open_balance")), 0.001);
        assertEquals(1670.0, c.getDouble(c.getColumnIndex("sd_total_value")), 0.001);
        c = app.query("select dod_deno_id,dod_count,dod_value from tbl_shift_open_denomination order by dod_value desc");
        // Only the two cash rows are stored as denominations; the count#7 amount goes to the card
        // table, joined to tbl_bank_master for its bank name.
        assertEquals(2, c.getCount());
        assertEquals(2, c.getInt(1));
        assertEquals(1000.0, c.getDouble(2), 0.001);
        c = app.query("select b.bank_name,s.sb_card_amount from tbl_shift_card_details_open s join tbl_bank_master b on b.id=s.sb_bankid");
        assertEquals(1, c.getCount());
        assertEquals("State Bank", c.getString(0));
        assertEquals(300.0, c.getDouble(1), 0.001);
    }

    @Test
    public void shiftCloseUpdatesTheOpenShift() throws Exception {
        AppDriver app = homeWithShifts();
        app.click("button_shifopen");
        app.type("ed_petty_cash", "10");
        app.click("submit");
        // Opening the dialog again from the drawer shows the same button relabelled now that a
        // shift is open, and the balance field's hint switches to closing.
        app.menu("nav_dayclose");
        assertEquals("Shift Close", app.text("button_shifopen"));
        app.click("button_shifopen");
        assertEquals("CLOSING BALANCE", ((android.support.design.widget.TextInputLayout) app.find("lyt_opening_bal")).getHint().toString());
        app.type("count#2", "4");
        app.type("count#9", "150");
        app.click("submit");
        assertEquals("Shift closed", toast());
        Cursor c = app.query("select * from tbl_shift_details");
        // Still one row, because closing updates the open shift's row instead of adding one;
        // sd_close gets a timestamp that begins with the date.
        assertEquals(1, c.getCount());
        assertTrue(c.getString(c.getColumnIndex("sd_close")).startsWith(TODAY));
        // 950 is four count#2 notes plus the 150 card amount of count#9, so each count#2 note
        // counts 200; the card part lands in tbl_shift_card_details_close.
        assertEquals(950.0, c.getDouble(c.getColumnIndex("sd_close_balance")), 0.001);
        c = app.query("select dod_count,dod_value from tbl_shift_close_denomination");
        assertEquals(1, c.getCount());
        assertEquals(4, c.getInt(0));
        assertEquals(1, app.query("select * from tbl_shift_card_details_close where sb_card_amount=150").getCount());
    }

    @Test
    public void dayCloseThenOnlyOneDayPerDate() throws Exception {
        AppDriver app = LoginState.home("1234");
        LoginState.openDay(app, "1234");
        app.menu("nav_settings");
        app.click("btn_upload");
        app.menu("nav_dayclose");
        assertEquals("Day Close", app.text("button_dayopn"));
        app.click("button_dayopn");
        app.type("txt_code", "1234");
        app.click("button_proceed");
        assertEquals("Day closed", toast());
        assertEquals("Day is closed", app.text("txt_version_name"));
        assertEquals("", Home.dc_day);
        Cursor c = app.query("select * from tbl_dayclose");
        assertEquals(TODAY, c.getString(c.getColumnIndex("dc_dayclose_date")));
        assertEquals("Manager", c.getString(c.getColumnIndex("dc_dayclose_staff")));
        // A second upload after the close sends the updated tbl_dayclose row, which
        // PaymentTest.uploaded reads back with its close date.
        app.menu("nav_settings");
        app.click("btn_upload");
        assertEquals(TODAY, PaymentTest.uploaded("tbl_dayclose").get(0).get("dc_dayclose_date").getAsString());
        // Trying to open the day again on the same date shows the heading message and leaves a
        // single tbl_dayclose row.
        LoginState.openDay(app, "1234");
        assertEquals("Today's day is already closed. A new day can be opened tomorrow.", app.text("heading_txt"));
        assertEquals(1, app.query("select * from tbl_dayclose").getCount());
    }

    @Test
    public void dayCloseNeedsAnEmptyCartAndSettledBills() throws Exception {
        AppDriver app = LoginState.home("1234");
        LoginState.openDay(app, "1234");
        SqliteClass db = new SqliteClass(app.current()).open();
        // A cart line with status Added in tbl_counter_order blocks the close before any PIN is
        // asked.
        db.setterValues("insert into tbl_counter_order(ter_orderno,ter_branchid,ter_slno,ter_menuname,ter_portion,ter_rate,ter_qty,ter_status,ter_tax_exflag,ter_rate_type,ter_flag)"
                + " values('ORD1','12','1','Filter Coffee','Regular','25','1','Added','N','R','N')");
        app.menu("nav_dayclose");
        app.click("button_dayopn");
        assertEquals("Please check your cart or hold", toast());
        db.setterValues("delete from tbl_counter_order");
        // With the cart emptied, a bill left in Processing status blocks the close next; the day
        // row stays open with its empty close date.
        db.setterValues("insert into tbl_billmaster(tab_billno,tab_status) values('1012612','Processing')");
        app.click("button_dayopn");
        assertEquals("Please settle before dayclose", toast());
        assertEquals(1, app.query("select * from tbl_dayclose where dc_dayclose_date=''").getCount());
    }

    @Test
    public void dayCloseRevertReopensTodaysDay() throws Exception {
        AppDriver app = LoginState.home("1234");
        // Reverting before any close is refused; close_pop dismisses that popup before the day is
        // opened and closed.
        app.menu("nav_dayclose_revert");
        app.type("txt_code", "1234");
        app.click("button_proceed");
        assertEquals("Day Is Not Yet Closed", toast());
        app.click("close_pop");
        LoginState.openDay(app, "1234");
        app.menu("nav_dayclose");
        app.click("button_dayopn");
        app.type("txt_code", "1234");
        app.click("button_proceed");
        app.menu("nav_dayclose_revert");
        app.type("txt_code", "3456");
        app.click("button_proceed");
        assertEquals("No permission", toast());
        // The revert keeps the same tbl_dayclose row and empties both its close date and its close
        // staff, so Home shows the day as open again.
        app.type("txt_code", "1234");
        app.click("button_proceed");
        assertEquals("Day Close Reverted", toast());
        assertEquals("Day Open Date: " + TODAY, app.text("txt_version_name"));
        Cursor c = app.query("select * from tbl_dayclose");
        assertEquals(1, c.getCount());
        assertEquals("", c.getString(c.getColumnIndex("dc_dayclose_date")));
        assertEquals("", c.getString(c.getColumnIndex("dc_dayclose_staff")));
    }

    /** Dashboard's copy of the dialog and of the denomination dialog (a card amount keeps the cash counts). */
    @Test
    public void itemTapWithNoDayOpensTheDashboardDialog() throws Exception {
        // Shifts are turned on here but no day is opened; after Home's first dialog is answered
        // with negative, tapping a category brings up the Dashboard's own day dialog.
        AppDriver app = LoginState.home("1234");
        new SqliteClass(app.current()).open().setterValues("update tbl_device_settings set d_shift='Y'");
        app.click("negative");
        app.click("Beverages");
        app.click("button_dayopn");
        app.type("txt_code", "1234");
        app.click("button_proceed");
        app.click("button_shifopen");
        app.type("count#1", "2");
        app.type("count#7", "100");
        app.click("submit");
        assertEquals("Shift opened", toast());
        // 1100 is the 1000 of two count#1 notes plus the 100 card amount, and the card entry
        // leaves the single cash count row in place.
        assertEquals(1100.0, app.query("select sd_open_balance from tbl_shift_details").getDouble(0), 0.001);
        Cursor c = app.query("select dod_count,dod_value from tbl_shift_open_denomination");
        assertEquals(1, c.getCount());
        assertEquals(2, c.getInt(0));
    }
}

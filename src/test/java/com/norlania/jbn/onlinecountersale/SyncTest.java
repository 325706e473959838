/*
 * Tests the master download on first entry to Home, Settings' Fetch and Upload, and the
 * Dashboard's timer prompts against the local test server in the same JVM. LoginState.home logs
 * in. The app's SQLite tables are read through SqliteClass with count and one. The server's side
 * is checked over HTTP with post and get, or by reading its backend's uploads map by reflection
 * with held. Another till's changes are simulated by posting rows under OTHER_TILL. The Dashboard
 * timer then finds them, and a test that does this sets waiterChanged so restoreServer undoes it.
 * offline removes the active network for the no-connection paths.
 */
package com.norlania.jbn.onlinecountersale;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norlania.jbn.onlinecountersale.Activity.Home;
import com.norlania.jbn.onlinecountersale.Activity.Main_Login;
import com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity;
import com.norlania.jbn.onlinecountersale.Activity.SplashScreen;
import com.norlania.jbn.onlinecountersale.Fragment.DashboardFragment;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first master download, Settings' Fetch, the Dashboard's auto-sync prompt, and the upload of unsynced rows. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /** Another till of branch 12 (its machine id, Base64 as the app sends it). */
    private static final String OTHER_TILL = "T1RIRVItVElMTA==";
    /**
     * The Waiter's login row as the other till uploads it. %s is the reports flag: Y makes a
     * change and N puts it back.
     */
    private static final String WAITER = "{\"cld_id\":\"3\",\"cld_branchid\":\"12\",\"cld_login_code\":\"MzQ1Ng==\",\"cld_name\":\"Waiter\","
            + "\"cld_active\":\"Y\",\"kot_cancel\":\"N\",\"discount\":\"N\",\"settle\":\"N\",\"bill_cancel\":\"N\",\"manual_discount\":\"N\","
            + "\"shift_open\":\"N\",\"dayclose\":\"N\",\"userpermission\":\"N\",\"app_settings\":\"N\",\"reports\":\"%s\",\"bill_reprint\":\"N\"}";
    /**
     * Heading of the update popup, checked by several tests to see whether it appears.
     */
    private static final String UPDATE_FOUND = "Update found.Do you want to sync now?";
    /**
     * Set by tests that change the server's Waiter row, so restoreServer only sends requests when
     * needed. JUnit makes a new instance for each test, so it starts false every time.
     */
    private boolean waiterChanged;

    /** The other till's change is put back as the data has it, and this till marked up to date, for the tests that follow. */
    @After
    public void restoreServer() throws Exception {
        if (!waiterChanged) return;
        // Puts the reports flag back to N on the server.
        otherTillUploads("tbl_login_details", String.format(WAITER, "N"));
        // Sent with SecondLoginActivity.macid, so it applies to this till and not to OTHER_TILL.
        post("autosync_complete?groupid=7&branch_id=12&machine=" + SecondLoginActivity.macid + "&app_version=2.4.5&fcm_token=null", "");
    }

    @Test
    public void firstEntryToHomeDownloadsTheMasters() throws Exception {
        // Logs in with the code 1234 and reaches Home, whose first entry downloads the masters
        // checked below.
        AppDriver app = LoginState.home("1234");
        app.find("Beverages");
        app.find("Groceries");
        SqliteClass db = new SqliteClass(app.current()).open();
        assertEquals(1, count(db, "select * from tbl_category where cat_name='Meals'"));
        assertEquals("80", one(db, "select rate from cs_menumaster where menu_name='Veg Biryani' and portion_name='Half'"));
        assertEquals("Loose Kg", one(db, "select rate_type||' '||portion_name from cs_menumaster where menu_name='Basmati Rice'"));
        assertEquals("Unit", one(db, "select rate_type from cs_menumaster where menu_name='Mineral Water'"));
        // Several columns are joined with spaces in SQL so that one comparison checks them all;
        // the login code stays in the form the server sent.
        assertEquals("Y N MjM0NQ==", one(db, "select settle||' '||bill_cancel||' '||cld_login_code from tbl_login_details where cld_name='Cashier'"));
        assertEquals(1, count(db, "select * from tbl_bank_master where bank_name='HDFC Bank'"));
        assertEquals(1, count(db, "select * from tbl_payment_modes where payment_mode='UPI'"));
        // one reads a single row, so this checks the active denomination with the lowest display
        // order.
        assertEquals("500", one(db, "select dm_denomination from tbl_denomination_master where dm_active='Y' order by dm_display_order"));
        // Ordered by name, CGST comes first, so this checks its value and both flags.
        assertEquals("CGST 2.5 Y Y", one(db, "select tax_name||' '||tax_value||' '||item_tax||' '||status from tbl_taxmaster order by tax_name"));
        assertEquals("100 500", one(db, "select ls_redeem_lmt||' '||ls_max_redeem_points from tbl_loyalty_settings"));
        assertEquals("1000", one(db, "select um_con_rate from tbl_unit_master where um_sub_unit='g'"));
        assertEquals("Harbour Foods MG Road Y", one(db, "select branch_name||' '||loyalty_online from tbl_branch where branch_id='12'"));
        // The trailing space is part of the saved currency value.
        assertEquals("INR ", app.current().getSharedPreferences("info", Context.MODE_PRIVATE).getString("currency", ""));
    }

    @Test
    public void firstEntryToHomeOfflineSaysNoNetworkAndDownloadsNothing() throws Exception {
        // The network is removed before login, so the first entry to Home already finds no
        // connection.
        offline();
        AppDriver app = LoginState.home("1234");
        assertEquals("No network", ShadowToast.getTextOfLatestToast());
        // No menu rows at all means nothing was downloaded.
        assertEquals(0, count(new SqliteClass(app.current()).open(), "select * from cs_menumaster"));
    }

    @Test
    public void settingsFetchDownloadsTheMastersAgain() throws Exception {
        AppDriver app = LoginState.home("1234");
        SqliteClass db = new SqliteClass(app.current()).open();
        // group by menu_name counts distinct names, the figure Settings shows as total_menu.
        // Deleting every Samosa row lowers it by one: with 10 names, Settings would show 9.
        String menus = String.valueOf(count(db, "select * from cs_menumaster group by menu_name"));
        db.setterValues("delete from cs_menumaster where menu_name='Samosa'");
        // Set before the change is posted, so restoreServer still runs if a later step fails.
        waiterChanged = true;
        // The other till changes the Waiter's reports flag to Y on the server, and Fetch should
        // bring that change here.
        otherTillUploads("tbl_login_details", String.format(WAITER, "Y"));
        // the other till's unsettled credit bill, not cancelled
        otherTillUploads("tbl_billmaster", "{\"tab_billno\":\"20126901\",\"tab_branchid\":\"12\",\"tab_status\":\"Settled\",\"tab_credit\":\"Y\","
                + "\"tab_credit_settle\":\"N\",\"tab_netamt\":\"47.25\",\"tab_cancelled\":\"N\",\"tab_cancelled_staffid\":\"\",\"tab_cancelledstaffname\":\"\"}");
        app.menu("nav_settings");
        assertEquals(String.valueOf(Integer.parseInt(menus) - 1), app.text("total_menu"));

        // Fetch returns to Home, so db is reopened on the new current activity.
        app.click("fetch");
        assertTrue(app.current() instanceof Home);
        db = new SqliteClass(app.current()).open();
        assertEquals(1, count(db, "select * from cs_menumaster where menu_name='Samosa'"));
        assertEquals("Y", one(db, "select reports from tbl_login_details where cld_name='Waiter'"));
        // The | separator keeps an empty cancelled-staff id visible, so "|N" means empty id and
        // not cancelled.
        assertEquals("|N", one(db, "select tab_cancelled_staffid||'|'||tab_cancelled from tbl_billmaster where tab_billno='20126901'"));
        app.menu("nav_settings");
        assertEquals(menus, app.text("total_menu"));
        // Settings shows the fetch date that Main_Login holds.
        assertEquals(Main_Login.fetch_date, app.text("last_sync_date"));
    }

    @Test
    public void settingsFetchOfflineAsksForTheConnectionAndKeepsTheMasters() throws Exception {
        AppDriver app = LoginState.home("1234");
        SqliteClass db = new SqliteClass(app.current()).open();
        int menus = count(db, "select * from cs_menumaster");
        app.menu("nav_settings");
        // The network is removed only after Settings opens, so the download on entering Home has
        // already gone through.
        offline();
        app.click("fetch");
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(menus, count(db, "select * from cs_menumaster"));
        // The fetch button stays enabled, so the user can try again once back online.
        assertTrue(app.find("fetch").isEnabled());
    }

    @Test
    public void dashboardOffersTheUpdateAnotherTillUploadedAndFetchesIt() throws Exception {
        AppDriver app = LoginState.home("1234");
        waiterChanged = true;
        otherTillUploads("tbl_login_details", String.format(WAITER, "Y"));

        // Runs the timer's work now instead of a minute after the Dashboard opens.
        dashboardTimerFires(app);
        assertTrue(popupShows(app, UPDATE_FOUND));
        // Accepting the popup fetches the Waiter change.
        app.click("positive");

        // After the fetch, no update popup is left over this screen.
        assertFalse(popupShows(app, UPDATE_FOUND));
        assertEquals("Y", one(new SqliteClass(app.current()).open(), "select reports from tbl_login_details where cld_name='Waiter'"));
        // The server's autosync_status for this machine now holds Y.
        assertTrue(get("autosync_status?groupid=7&branch_id=12&machine=" + SecondLoginActivity.macid).contains("\"Y\""));
    }

    @Test
    public void dashboardOffersPendingLoyaltyDataForUploadFirst() throws Exception {
        AppDriver app = LoginState.home("1234");
        SqliteClass db = new SqliteClass(app.current()).open();
        // A loyalty registration inserted locally without a sync value; the timer must offer to
        // upload it.
        db.setterValues("insert into tbl_loyalty_reg (l_phone,l_branch_id,l_name,l_email,l_remarks) values ('9000012345','12','Sync Test','','')");

        dashboardTimerFires(app);
        assertTrue(popupShows(app, "Loyalty data has been changed.Do you want to upload now?"));
        app.click("positive");

        // The local row is marked synced once the upload is accepted, and the server then holds
        // the registration.
        assertEquals("Y", one(db, "select sync from tbl_loyalty_reg where l_phone='9000012345'"));
        assertEquals("Sync Test", held("tbl_loyalty_reg", "l_phone", "9000012345").get("l_name").getAsString());
        // Accepting the loyalty upload does not also bring up the update popup.
        assertFalse(popupShows(app, UPDATE_FOUND));
    }

    @Test
    public void dashboardStaysQuietWithoutUpdates() throws Exception {
        AppDriver app = LoginState.home("1234");
        dashboardTimerFires(app);
        // With no change from another till, the timer shows no update popup.
        assertFalse(popupShows(app, UPDATE_FOUND));
    }

    @Test
    public void uploadSendsUnsyncedBillsToTheServerAndMarksThemSynced() throws Exception {
        AppDriver app = LoginState.home("1234");
        SqliteClass db = new SqliteClass(app.current()).open();
        insertSettledBill(db, "10126901");
        // an item without discounts, as the table's default leaves its discount: the text null
        db.setterValues("update tbl_bill_details set discount='null' where ter_orderno='10126901'");

        app.menu("nav_settings");
        app.click("btn_upload");

        // The toast confirms the upload as a whole; the checks below look at both the server's
        // copy and the local sync flags.
        assertEquals("Cloud Sync Success", ShadowToast.getTextOfLatestToast());
        JsonObject bill = held("tbl_billmaster", "tab_billno", "10126901");
        assertEquals("47.25", bill.get("tab_netamt").getAsString());
        // The server holds tab_tax_details as a JSON array, although the app stores it as text.
        assertEquals("CGST", bill.getAsJsonArray("tab_tax_details").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("Masala Tea", held("tbl_bill_details", "ter_orderno", "10126901").get("ter_menuname").getAsString());
        // The item's tax list carries both taxes, CGST and SGST.
        assertEquals(2, held("tbl_bill_details", "ter_orderno", "10126901").getAsJsonArray("ter_itemtax").size());
        // The whole table is checked, so no unsynced bill or detail row of any kind is left.
        assertEquals(0, count(db, "select * from tbl_billmaster where sync='N'"));
        assertEquals(0, count(db, "select * from tbl_bill_details where sync='N'"));
    }

    @Test
    public void uploadOfflineAsksForTheConnectionAndKeepsRowsPending() throws Exception {
        AppDriver app = LoginState.home("1234");
        SqliteClass db = new SqliteClass(app.current()).open();
        insertSettledBill(db, "10126902");
        app.menu("nav_settings");
        offline();
        app.click("btn_upload");
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        // The bill keeps sync N locally, and the server holds nothing for it.
        assertEquals("N", one(db, "select sync from tbl_billmaster where tab_billno='10126902'"));
        assertNull(held("tbl_billmaster", "tab_billno", "10126902"));
    }

    // ------------------------------------------------------------------ helpers

    /** A settled cash bill of two teas, written as the cart and the payment screen leave it (unsynced). */
    private static void insertSettledBill(SqliteClass db, String billno) {
        // Each 2.5% of 45 is 1.125, shown as 1.13, and the bill's tax total is 2 × 1.125 = 2.25,
        // which with 45 gives the 47.25 net.
        String tax = "[{\"name\":\"CGST\",\"value\":1.13,\"tax_value\":2.5},{\"name\":\"SGST\",\"value\":1.13,\"tax_value\":2.5}]";
        // The bill number and the tax JSON are bound as parameters from the Object array, so the
        // quotes inside the JSON need no escaping.
        db.setterValues("insert into tbl_billmaster (tab_billno,tab_date,tab_time,tab_branchid,tab_subtotal,tab_status,tab_kotno,tab_bill_ref,tab_loginid,"
                + "tab_subtotal_final,tab_tax_details,tab_taxtotal,tab_total,tab_netamt,tab_paymode,tab_amountpaid,tab_payment_settled,tab_dayclosedate)"
                + " values (?,'2026-01-05','10:00:00','12','45','Settled','KOT-1','REF-1','1','45',?,'2.25','47.25','47.25','Cash','50','Y','2026-01-05')",
                new Object[]{billno, tax});
        // ter_orderno carries the same bill number, which is how held and the sync checks link the
        // item to its bill.
        db.setterValues("insert into tbl_bill_details (ter_orderno,ter_branchid,ter_slno,ter_menuname,ter_portion,ter_rate,ter_qty,ter_amount,discount,"
                + "ter_itemtax,ter_tax_exflag,ter_status,ter_kotno,ter_rate_type,ter_flag,ter_unit_name,ter_base_unit_name,ter_base_rate)"
                + " values (?,'12','1','Masala Tea','Regular','20','2','45','[]',?,'N','Billed','KOT-1','Portion','Y','Nos','Nos','20')",
                new Object[]{billno, tax});
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app's connection checks find no network.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** What the Dashboard's Timer runs on its first tick (60 s after the Dashboard opens): its own TimerTask, on the main thread. */
    private static void dashboardTimerFires(AppDriver app) throws Exception {
        // The DashboardFragment on the current screen is the outer instance that the task is built
        // with.
        DashboardFragment dashboard = null;
        for (Fragment f : ((AppCompatActivity) app.current()).getSupportFragmentManager().getFragments())
            if (f instanceof DashboardFragment) dashboard = (DashboardFragment) f;
        // Anonymous classes are named DashboardFragment$1, $2 and so on. Numbers up to 39 are
        // tried, and the first class that is a TimerTask is used.
        for (int i = 1; i < 40; i++) {
            Class<?> c;
            try {
                c = Class.forName(DashboardFragment.class.getName() + "$" + i);
            } catch (ClassNotFoundException e) {
                continue;
            }
            if (!TimerTask.class.isAssignableFrom(c)) continue;
            // The first declared constructor is used. A Handler parameter gets one on the main
            // looper, and every other parameter gets the fragment.
            Constructor<?> make = c.getDeclaredConstructors()[0];
            make.setAccessible(true);
            Object[] args = new Object[make.getParameterCount()];
            for (int k = 0; k < args.length; k++)
                args[k] = make.getParameterTypes()[k] == Handler.class ? new Handler(Looper.getMainLooper()) : dashboard;
            ((TimerTask) make.newInstance(args)).run();
            // Lets the app answer what the task started before the popup is checked.
            app.settle();
            return;
        }
        // Reached only when none of the numbered classes is a TimerTask.
        throw new IllegalStateException("DashboardFragment has no TimerTask");
    }

    /**
     * Whether one of the app's yes/no popups with this heading shows over the current screen (the Timers of earlier
     * tests' Dashboards are never cancelled and may show theirs over their own screens).
     */
    private static boolean popupShows(AppDriver app, String heading) {
        // Every dialog shown so far is searched, not just the latest; showsOverCurrent limits the
        // match to the current screen.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dialogs without the heading_txt view give null and are skipped.
            TextView h = d.findViewById(R.id.heading_txt);
            if (app.showsOverCurrent(d) && h != null && heading.equals(h.getText().toString())) return true;
        }
        return false;
    }


    private static int count(SqliteClass db, String sql) {
        // The cursor is closed after its row count is read.
        Cursor c = db.getterClass(sql);
        int n = c.getCount();
        c.close();
        return n;
    }

    private static String one(SqliteClass db, String sql) {
        Cursor c = db.getterClass(sql);
        // Gives null when the query finds no rows, else the first column as a string.
        String v = c.getCount() > 0 ? c.getString(0) : null;
        c.close();
        return v;
    }

    /** The row of an upload table that the stand-in server holds for branch 12 with this column value, or null. */
    private static JsonObject held(String table, String column, String value) throws Exception {
        // uploads maps a table name to its rows; each row object has private data and branch
        // fields, read by reflection.
        Map<?, ?> uploads = (Map<?, ?>) field(field(AppDriver.server, "backend"), "uploads");
        Map<?, ?> rows = (Map<?, ?>) uploads.get(table);
        if (rows == null) return null;
        // Loops over a copy of the values, so the map may change while the rows are checked.
        for (Object row : new ArrayList<>(rows.values())) {
            JsonObject data = (JsonObject) field(row, "data");
            // The branch is compared as the string 12, and rows without the column are skipped.
            if ("12".equals(field(row, "branch")) && data.has(column) && value.equals(data.get(column).getAsString())) return data;
        }
        return null;
    }

    private static Object field(Object o, String name) throws Exception {
        // Uses the runtime class and getDeclaredField, so the field must be declared on that class
        // itself.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void otherTillUploads(String table, String row) throws Exception {
        // Posts one row as group 7 and branch 12, with OTHER_TILL as the machine.
        post("data_sync_tocloud", "{\"groupid\":\"7\",\"branch_id\":\"12\",\"machine\":\"" + OTHER_TILL + "\",\"tablename\":\"" + table
                + "\",\"tabledata\":[" + row + "]}");
    }

    private static String post(String call, String body) throws Exception {
        // Calls are resolved against SplashScreen.main_link, the same base link the app uses.
        HttpURLConnection c = (HttpURLConnection) new URL(SplashScreen.main_link + call).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an error status, so a failing call fails the test.
        return new String(readAll(c), StandardCharsets.UTF_8);
    }

    private static String get(String call) throws Exception {
        return new String(readAll((HttpURLConnection) new URL(SplashScreen.main_link + call).openConnection()), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(HttpURLConnection c) throws Exception {
        try (java.io.InputStream in = c.getInputStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies the response in 4096-byte chunks until read returns -1 at the end of the
            // stream.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}

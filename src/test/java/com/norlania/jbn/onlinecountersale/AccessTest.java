package com.norlania.jbn.onlinecountersale;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norlania.jbn.onlinecountersale.Activity.Home;
import com.norlania.jbn.onlinecountersale.Activity.Main_Login;
import com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity;
import com.norlania.jbn.onlinecountersale.Activity.SplashScreen;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Device login, forgot password, contact support, staff PIN login and log out. */
@RunWith(RobolectricTestRunner.class)
public class AccessTest {

    /**
     * Starting from SplashScreen and settling runs its delays, so the test lands on the device
     * login screen.
     */
    private static AppDriver loginScreen() throws Exception {
        AppDriver.pointAtServer();
        AppDriver app = new AppDriver().start(SplashScreen.class, null);
        assertTrue(app.current() instanceof Main_Login);
        return app;
    }

    /**
     * click settles afterwards, so the server's answer to the login has been handled when this
     * returns.
     */
    private static void login(AppDriver app, String user, String password) {
        SignUpTest.fill(app, "edt_username", user);
        SignUpTest.fill(app, "edt_paswd", password);
        app.click("btn_login");
    }

    /**
     * Counts through the app's own SqliteClass, with the current activity as context, and closes
     * the cursor.
     */
    private static int rows(AppDriver app, String table) {
        Cursor c = new SqliteClass(app.current()).open().getterClass("select * from " + table);
        int n = c.getCount();
        c.close();
        return n;
    }


    /** The e-mail the chooser of the contact-support row would send. */
    private static Intent supportMail(AppDriver app) {
        // Checks that the row's chooser wraps an ACTION_SEND mail with the renewal subject, then
        // returns that inner mail for checks of its address and text.
        Intent chooser = StartTest.clickOut(app, "lnr_gmail");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Renew Account", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        return mail;
    }

    @Test
    public void deviceLoginListsTheBranchesAndTheExpiredPlanShowsTheRenewalPopup() throws Exception {
        AppDriver app = loginScreen();
        app.answerPermissions(true);
        login(app, "owner@harbourfoods.test", "harbour123");
        assertEquals("MG Road", ((android.widget.Spinner) app.find("spinner_branch")).getSelectedItem());
        assertEquals("Hi Asha, Welcome to UGOPOS !", app.text("txt_welcome"));

        // Next on the expired plan shows the popup, keeps the login screen and saves no staff
        // logins.
        app.click("btn_next");
        assertEquals("Your subscription has expired. Please contact support to renew it.", app.text("pop_content"));
        assertTrue(app.current() instanceof Main_Login);
        assertEquals(0, rows(app, "tbl_login_details"));
        Intent mail = supportMail(app);
        assertArrayEquals(new String[]{"support@pos-vendor.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("Username - owner@harbourfoods.test"));
    }

    @Test
    public void deviceLoginChecksShowTheirMessages() throws Exception {
        AppDriver app = loginScreen();
        login(app, "owner@harbourfoods.test", "harbour123");
        // Until storage permission is granted, a login tap changes nothing, so the login form
        // stays shown.
        assertEquals("nothing happens before storage is allowed", View.VISIBLE, app.find("lnr_login").getVisibility());
        app.answerPermissions(true);
        login(app, "", "");
        assertEquals("Enter Username", String.valueOf(((EditText) app.find("edt_username")).getError()));
        login(app, "owner@harbourfoods.test", "");
        assertEquals("Enter Password", String.valueOf(((EditText) app.find("edt_paswd")).getError()));
        login(app, "owner@harbourfoods.test", "harbour12");
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());

        JsonObject account = ((JsonObject) StartTest.standIn("data")).getAsJsonArray("groups").get(0).getAsJsonObject()
                .getAsJsonArray("accounts").get(0).getAsJsonObject();
        account.addProperty("password", "harbour&1 #2");
        try {
            login(app, "owner@harbourfoods.test", "harbour&1 #2");
            assertEquals("MG Road", ((android.widget.Spinner) app.find("spinner_branch")).getSelectedItem());
        } finally {
            account.addProperty("password", "harbour123");
        }
    }

    /**
     * The expired plan stops Next before logins_list. This runs what Next runs after its check (Synch,
     * Send_branch_id, the prefs) to verify the device with the code the stand-in e-mails; the expiry
     * date it saves is the server's, so the PIN login's check still refuses.
     */
    @Test
    public void deviceVerificationWithTheMailedCodeSavesTheStaffLogins() throws Exception {
        AppDriver app = loginScreen();
        app.answerPermissions(true);
        login(app, "owner@harbourfoods.test", "harbour123");
        Main_Login login = (Main_Login) app.current();
        // Runs the private steps in the order Next runs them after its expiry check.
        for (String step : new String[]{"Synch", "Send_branch_id"}) {
            Method m = Main_Login.class.getDeclaredMethod(step);
            m.setAccessible(true);
            m.invoke(login);
        }
        login.getSharedPreferences("info", 0).edit().putString("branchid", Main_Login.branch_selected)
                .putString("decimal", Main_Login.decimal_selected).putString("round_off", Main_Login.roundoff_selected)
                .putString("exp_date", Main_Login.exp_date_selected).putString("max_billcount", Main_Login.max_bill_count_selected)
                .apply();
        // Lets the answers to both calls arrive so the code-entry view shows.
        app.settle();
        // A wrong code is rejected and the screen stays.
        app.type("edt_otp", "000000");
        app.click("btn_otp");
        assertEquals("INVALID OTP", ShadowToast.getTextOfLatestToast());

        // Keeps only the digits of the mailed sentence; for example "... code is 123456." becomes
        // "123456".
        app.type("edt_otp", StartTest.sent("Your device verification code is ").replaceAll("\\D", ""));
        app.click("btn_otp");
        assertTrue(app.current() instanceof SecondLoginActivity);
        // Three staff logins, one device settings row and one bill number row are saved.
        assertEquals(3, rows(app, "tbl_login_details"));
        assertEquals(1, rows(app, "tbl_device_settings"));
        assertEquals(1, rows(app, "tbl_billnumber"));
        // The saved expiry is the server's, still past, which is why PIN login still refuses.
        assertEquals("2025-01-31", login.getSharedPreferences("info", 0).getString("exp_date", null));
    }

    @Test
    public void forgotPasswordOpensTheAdminPanel() throws Exception {
        AppDriver app = loginScreen();
        Intent page = StartTest.clickOut(app, "txt_forgot");
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.pos-vendor.example/adminpanel/", String.valueOf(page.getData()));
    }

    @Test
    public void pinLoginWithTheExpiredPlanShowsTheRenewPopup() throws Exception {
        AppDriver.pointAtServer();
        // With a device login already stored, SplashScreen goes straight to the PIN screen.
        LoginState.deviceLogin();
        AppDriver app = new AppDriver().start(SplashScreen.class, null);
        assertTrue(app.current() instanceof SecondLoginActivity);
        // The keys 1, 9, clear, 2, 3, 4 give "1234", because clear removes the 9; the fourth digit
        // triggers the expiry check and its popup.
        for (String key : new String[]{"txtV_1", "txtV_9", "txtV_clear", "txtV_2", "txtV_3", "txtV_4"}) app.click(key);
        assertEquals("1234", pin(app));
        assertEquals("Kindly  renew your subscription. Please contact NIMBUS team for further assistance", app.text("pop_content"));
        assertTrue(app.current() instanceof SecondLoginActivity);
        assertEquals("2025-01-31", app.current().getSharedPreferences("info", 0).getString("exp_date", null));
        Intent mail = supportMail(app);
        assertArrayEquals(new String[]{"info@nimbus-support.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // After the popup is closed, done leaves all four PIN fields empty.
        app.click("im_close");
        app.click("txtV_done");
        assertEquals("", pin(app));
    }

    /** The PIN match the expiry check leads to (Go_to_Home), with a PIN no staff member has. */
    @Test
    public void wrongPinShowsItsMessage() throws Exception {
        AppDriver.pointAtServer();
        LoginState.deviceLogin();
        AppDriver app = new AppDriver().start(SecondLoginActivity.class, null);
        // The PIN is set directly and Go_to_Home is called, which skips the expiry check that
        // would refuse first.
        Field code = SecondLoginActivity.class.getDeclaredField("pin_code");
        code.setAccessible(true);
        code.set(app.current(), "9999");
        Method match = SecondLoginActivity.class.getDeclaredMethod("Go_to_Home");
        match.setAccessible(true);
        match.invoke(app.current());
        app.settle();
        assertEquals("INVALID PIN", app.text("txt_login_error"));
        assertTrue(app.current() instanceof SecondLoginActivity);
        // After the error, the next key starts a new PIN, so the fields read "5".
        app.click("txtV_5");
        assertEquals("5", pin(app));
    }

    @Test
    public void logoutReturnsToThePinLogin() throws Exception {
        // Starts on Home after a PIN login with 1234.
        AppDriver app = LoginState.home("1234");
        app.menu("nav_logout");
        // Cancelling the confirmation keeps Home; confirming returns to the PIN screen with the
        // three staff logins still stored.
        app.click("negative");
        assertTrue(app.current() instanceof Home);
        app.menu("nav_logout");
        app.click("positive");
        assertTrue(app.current() instanceof SecondLoginActivity);
        assertEquals(3, rows(app, "tbl_login_details"));
    }

    /**
     * Joins edt_pin1 to edt_pin4, looked up by id name; empty fields add nothing, so a cleared PIN
     * reads "".
     */
    private static String pin(AppDriver app) throws Exception {
        StringBuilder pin = new StringBuilder();
        for (int i = 1; i <= 4; i++) pin.append(((EditText) app.current().findViewById(
                app.current().getResources().getIdentifier("edt_pin" + i, "id", app.current().getPackageName()))).getText());
        return pin.toString();
    }
}

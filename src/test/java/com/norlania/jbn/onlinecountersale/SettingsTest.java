/*
 * Checks the settings screen by choosing printer types and tapping switches and buttons, then
 * reading back the info preferences, tbl_device_settings and tbl_login_details. Robolectric
 * shadows from Printers stand in for the USB and Bluetooth printers and are attached or paired
 * before the screen opens, while a network listener takes the Wifi connections. Helpers open
 * settings behind a login PIN, read the preferences, run a query and check a view's own
 * visibility. The PIN picks the user: 1234 sees every section, while 2345 sees neither permissions
 * nor app settings.
 */
package com.norlania.jbn.onlinecountersale;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import com.norlania.jbn.onlinecountersale.Activity.LanguageActivity;
import com.norlania.jbn.onlinecountersale.Activity.PaymentActivity;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;
import com.sewoo.port.android.WiFiPort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import device.NetworkPrinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings: printer setup, device switches, user permissions, and the language. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Printers.UsbPrinter.class, Printers.UsbPermission.class, Printers.BluetoothPrinter.class})
public class SettingsTest {

    static AppDriver settings(String pin) throws Exception {
        // Logs in with the given PIN and opens settings from the menu; the PIN decides which
        // sections show.
        AppDriver app = LoginState.home(pin);
        app.menu("nav_settings");
        return app;
    }

    static SharedPreferences prefs(AppDriver app) {
        return app.current().getSharedPreferences("info", Context.MODE_PRIVATE);
    }

    static Cursor row(AppDriver app, String sql) {
        // Returns the cursor as SqliteClass gives it, and callers read its columns straight away.
        return new SqliteClass(app.current()).open().getterClass(sql);
    }

    static boolean shown(AppDriver app, String id) {
        // Checks only the view's own visibility flag, not its parents', and resolves the id in the
        // current activity's package.
        return app.current().findViewById(app.current().getResources().getIdentifier(id, "id", app.current().getPackageName()))
                .getVisibility() == View.VISIBLE;
    }

    @Test
    public void printerTypeAndWifiIpsAreStoredAndTheIpsConnected() throws Exception {
        // Port 0 lets the system pick a free port, which getPort reads back and the wifiport.port
        // property passes on.
        NetworkPrinter np = NetworkPrinter.start(0);
        System.setProperty("wifiport.port", String.valueOf(np.getPort()));
        AppDriver app = settings("1234");
        app.choose("spr_printer_type", 1);
        assertEquals("Wifi", prefs(app).getString("printer", null));
        assertTrue(shown(app, "lnr_wifi"));
        // Each IP is set with one tap before the typing and one after; after the second tap the IP
        // is in the preferences and the port is connected.
        app.click("btn_kot");
        app.type("edt_kot", "127.0.0.1");
        app.click("btn_kot");
        assertEquals("127.0.0.1", prefs(app).getString("kot_ip", null));
        assertTrue(WiFiPort.getInstance().isConnected());
        // Disconnecting between the two saves makes the second isConnected check depend on the
        // bill IP alone.
        WiFiPort.getInstance().disconnect();
        app.click("btn_bill");
        app.type("edt_bill", "127.0.0.1");
        app.click("btn_bill");
        assertEquals("127.0.0.1", prefs(app).getString("bill_ip", null));
        assertTrue(WiFiPort.getInstance().isConnected());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        np.stop();
    }

    @Test
    public void usbEndpointIsStoredAndTestPrintPrintsOnTheAttachedPrinter() throws Exception {
        Printers.attachUsbPrinter(true);
        AppDriver app = settings("1234");
        // Type row 2 is USB. Choosing endpoint row 1 stores 0, and the -1 default would show that
        // nothing was stored.
        app.choose("spr_printer_type", 2);
        assertTrue(shown(app, "lyt_usb_endpoint"));
        app.choose("spr_usb_print", 1);
        assertEquals(0, prefs(app).getInt("usb_endpoint", -1));
        app.click("btn_test_print");
        assertTrue(Printers.UsbPrinter.text().contains("Test Print"));
    }

    @Test
    public void bluetoothNameIsStoredAndTestPrintedOnThePairedPrinter() throws Exception {
        // The printer is paired before settings opens, under the same name later typed into
        // edt_bluetooth.
        Printers.pairBluetoothPrinter("Counter BT");
        AppDriver app = settings("1234");
        app.choose("spr_printer_type", 3);
        assertTrue(shown(app, "lnr_bluetooth"));
        app.click("btn_bluetooth");
        app.type("edt_bluetooth", "Counter BT");
        app.click("btn_bluetooth");
        assertEquals("Counter BT", prefs(app).getString("bt_printer", null));
        // the first save starts the connection ("Printer conection error"); the next one prints
        app.click("btn_bluetooth");
        app.click("btn_bluetooth");
        assertTrue(Printers.BluetoothPrinter.text().contains("Test print"));
    }

    @Test
    public void printerSetupMessages() throws Exception {
        AppDriver app = settings("1234");
        app.choose("spr_printer_type", 1);
        app.click("btn_kot");
        // Each empty IP is refused with its toast, yet the key ends up holding an empty string:
        // getString returns "" rather than its null default.
        app.type("edt_kot", "");
        app.click("btn_kot");
        assertEquals("Enter KOT printer ip", ShadowToast.getTextOfLatestToast());
        app.click("btn_bill");
        app.type("edt_bill", "");
        app.click("btn_bill");
        assertEquals("Enter bill printer ip", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs(app).getString("kot_ip", null));
        assertEquals("", prefs(app).getString("bill_ip", null));
        app.choose("spr_printer_type", 3);
        app.click("btn_bluetooth");
        app.click("btn_bluetooth");
        assertEquals("Enter Bluetooth printer name", ShadowToast.getTextOfLatestToast());
        app.choose("spr_printer_type", 2);
        // With no USB printer attached, test print asks for one. After one is attached and the
        // permission request is denied, the denial toast shows.
        app.click("btn_test_print");
        assertEquals("Please attach printer via USB", ShadowToast.getTextOfLatestToast());
        Printers.attachUsbPrinter(false);
        app.click("btn_test_print");
        app.answerPermissions(false);
        assertEquals("PERMISSION DENIED FOR THIS DEVICE", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceSwitchesAreStoredForUploadAndTheLimitSaved() throws Exception {
        AppDriver app = settings("1234");
        // The upload and fetch buttons show for this user before any switch is tapped.
        assertTrue(shown(app, "btn_upload") && shown(app, "fetch"));
        String[][] switches = {{"s_k_print", "d_kot_print"}, {"s_b_print", "d_bill_print"}, {"s_shift", "d_shift"},
                {"s_bill_bfr_stl", "d_bfr_settle"}, {"s_bill_aftr_stl", "d_aftr_settle"}, {"s_print_in_arabic", "d_print_in_arabic"},
                {"s_kc_print", "d_kotcancel_print"}, {"s_discount_popup", "d_discount_popup"}, {"s_cust_details_popup", "d_cust_details_popup"},
                {"s_sms", "d_sms_bill"}, {"s_bill_email", "d_email_bill"}, {"s_sms_bfr_settle", "d_sms_bfr_settle"},
                {"s_sms_aftr_settle", "d_sms_aftr_settle"}, {"s_email_bfr_settle", "d_email_bfr_settle"},
                {"s_email_aftr_settle", "d_email_aftr_settle"}, {"s_whatsapp", "d_whatsapp_bill"}, {"s_usb_print", "d_usb_print"}};
        for (String[] s : switches) {
            // Each switch flips its column between Y and N and marks the row with sync N. The
            // Switch is left checked exactly when the column is Y.
            Cursor before = row(app, "select " + s[1] + " from tbl_device_settings");
            String was = before.getString(0);
            app.click(s[0]);
            Cursor after = row(app, "select " + s[1] + ",sync from tbl_device_settings");
            assertEquals(s[1], "Y".equals(was) ? "N" : "Y", after.getString(0));
            assertEquals(s[1], "N", after.getString(1));
            assertEquals(s[1], after.getString(0).equals("Y"), ((Switch) app.find(s[0])).isChecked());
        }
        app.click("btn_upload");
        app.click("btn_save_redeem");
        // A blank limit sets the field error; the CharSequence from getError is joined to a string
        // so it compares with the message.
        app.type("ed_redemable_lmt", " ");
        app.click("btn_save_redeem");
        assertEquals("Enter value", "" + ((EditText) app.find("ed_redemable_lmt")).getError());
        // As with the IPs, the limit is set with one tap before typing and one after, so 50 is
        // stored and then uploaded.
        app.click("btn_save_redeem");
        app.type("ed_redemable_lmt", "50");
        app.click("btn_save_redeem");
        assertEquals("50", row(app, "select d_redeemable_lmt from tbl_device_settings").getString(0));
        app.click("btn_upload");
        // The uploaded device settings row, as PaymentTest.uploaded reports it, carries the new
        // limit.
        assertEquals("50", PaymentTest.uploaded("tbl_device_settings").get(0).get("d_redeemable_lmt").getAsString());
    }

    @Test
    public void discountPopupSwitchedOffConfirmGoesStraightToPayment() throws Exception {
        AppDriver app = settings("1234");
        app.click("s_discount_popup");
        // With the discount popup off, confirming the cart goes to PaymentActivity directly; the
        // screen text serves as the failure message.
        PrintingTest.confirm(app);
        assertTrue(app.screen(), app.current() instanceof PaymentActivity);
    }

    @Test
    public void userPermissionSwitchesWriteTheChosenUsersRow() throws Exception {
        AppDriver app = settings("1234");
        // User row 1 is the Cashier, the row that the queries below read.
        app.choose("spnr_users", 1);
        String[] columns = {"kot_cancel", "discount", "settle", "bill_cancel", "manual_discount", "shift_open", "dayclose",
                "userpermission", "app_settings", "reports", "bill_reprint"};
        String[] ids = {"s_kot_cancel", "s_discount", "s_settle", "s_bill_cancel", "s_manual_discount", "s_shift_open", "s_dayclose",
                "s_userpermission", "s_appsettings", "s_reports", "s_reprint"};
        String cols = String.join(",", columns);
        Cursor was = row(app, "select " + cols + " from tbl_login_details where cld_name='Cashier'");
        String[] before = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            before[i] = was.getString(i);
            // Columns and switch ids are paired by index, and each switch starts in the state of
            // its column.
            assertEquals(columns[i], "Y".equals(before[i]), ((Switch) app.find(ids[i])).isChecked());
            app.click(ids[i]);
        }
        Cursor now = row(app, "select " + cols + ",sync from tbl_login_details where cld_name='Cashier'");
        for (int i = 0; i < columns.length; i++) assertEquals(columns[i], "Y".equals(before[i]) ? "N" : "Y", now.getString(i));
        // The extra sync column, read after the permissions, is N once they change.
        assertEquals("N", now.getString(columns.length));
        Cursor manager = row(app, "select " + cols + " from tbl_login_details where cld_name='Manager'");
        // The Manager's row keeps Y for every permission, so only the chosen user's row is
        // written.
        for (int i = 0; i < columns.length; i++) assertEquals(columns[i], "Y", manager.getString(i));
    }

    @Test
    public void staffWithoutThosePermissionsSeeNeitherSection() throws Exception {
        // PIN 2345 logs in a user without these permissions, yet upload and fetch still show.
        AppDriver app = settings("2345");
        assertFalse(shown(app, "lyt_permissions"));
        assertFalse(shown(app, "lyt_appsettings"));
        assertTrue(shown(app, "btn_upload") && shown(app, "fetch"));
    }

    @Test
    public void languageScreenSwitchesTheStringsToArabic() throws Exception {
        // The language screen is started on its own, without a login, and its button names the
        // other language.
        AppDriver app = new AppDriver().start(LanguageActivity.class, null);
        assertEquals("Arabic", ((Button) app.find("btn_lang")).getText().toString());
        app.click("btn_lang");
        // After the tap, the current activity's locale is ar and the button offers English.
        assertEquals("ar", app.current().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("English", ((Button) app.find("btn_lang")).getText().toString());
    }
}

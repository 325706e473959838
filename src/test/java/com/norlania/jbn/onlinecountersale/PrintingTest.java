package com.norlania.jbn.onlinecountersale;

import com.norlania.jbn.onlinecountersale.Activity.UsbPrintTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import device.BuiltInPrinter;
import device.NetworkPrinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** KOT, bill, cancel slip and reports printed on each printer type chosen in Settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Printers.UsbPrinter.class, Printers.UsbPermission.class, Printers.BluetoothPrinter.class})
public class PrintingTest {

    /** Settings: the printer type (spinner position), the KOT print and KOT-cancel print switches on. */
    static void printer(AppDriver app, int type) {
        app.menu("nav_settings");
        app.choose("spr_printer_type", type);
        app.click("s_k_print");
        app.click("s_kc_print");
    }

    /** A bill as a user makes it: day open, two Coconut Oil from Groceries, cart, Confirm. */
    static void confirm(AppDriver app) {
        LoginState.openDay(app, "1234");
        app.menu("nav_dashboard");
        app.click("Groceries");
        app.click("Coconut Oil");
        app.click("portion_btn_plus");
        app.click("btn_apply");
        app.click("icon_cart");
        app.click("CONFIRM");
    }

    /**
     * A day's printing as a user does it: a bill confirmed (KOT; discount skipped); from Payment Pending one of its
     * two items is cancelled (slip) and the KOT printed again; the bill is settled in cash (bill); the day is closed
     * and its day-close and best-selling reports printed.
     */
    static void printDay(AppDriver app) {
        printDay(app, false);
    }

    /**
     * On Wifi, the KOT printer is off at the first try of the cancel, which is then not saved and says so; and the
     * bill offered after the KOT is printed from its popup.
     */
    static void printDay(AppDriver app, boolean wifi) {
        confirm(app);
        app.click("dsc_skip");
        app.back();
        app.menu("nav_payment_pending");
        app.click("btn_view_edit");
        app.click("kot_btn_minus");
        if (wifi) {
            String port = System.getProperty("wifiport.port");
            System.setProperty("wifiport.port", "1");
            app.click("cancel_kot");
            for (int i = 1; i <= 4; i++) app.click("txtV_" + i);
            assertEquals("Printer connection Error", ShadowToast.getTextOfLatestToast());
            System.setProperty("wifiport.port", port);
        }
        app.click("cancel_kot");
        for (int i = 1; i <= 4; i++) app.click("txtV_" + i);
        app.click("PRINT KOT");
        if (wifi) app.click("PRINT BILL");
        app.click("settlebill");
        app.click("cardview_cash");
        app.type("ed_cash_amnt", "300");
        app.click("settle");
        app.click("lyt_home");
        app.menu("nav_dayclose");
        app.click("button_dayopn");
        app.type("txt_code", "1234");
        app.click("button_proceed");
        app.menu("day_close_report");
        app.click("print");
        app.menu("bst_selling_report");
        app.click("print");
    }

    /** What the printer received holds the KOT, the cancel slip, the bill and both reports with their items and totals. */
    static void assertDayPrinted(String printed) {
        assertTrue(printed, printed.contains("COUNTER SALE") && printed.contains("1) 2- COCONUT OIL") && printed.contains("Total :440.0"));
        assertTrue(printed, printed.contains("CANCELLED ITEMS") && printed.contains("1 ) 1- COCONUT OIL"));
        assertTrue(printed, printed.contains("1) 1- COCONUT OIL") && printed.contains("Total :220.0"));
        assertTrue(printed, printed.contains("Coconut Oil        1    220.00     231.00") && printed.contains("TOTAL PAYABLE         INR 231.00"));
        assertTrue(printed, printed.contains("DAY CLOSE REPORT") && printed.contains("Total sale                231.00")
                && printed.contains("Item Cancel Count              1"));
        assertTrue(printed, printed.contains("ITEM ORDERED REPORT") && printed.contains("COCONUT OIL (Ltr)           1      220.00"));
    }

    @Test
    public void devicePrintPrintsKotCancelSlipBillAndReports() throws Exception {
        AppDriver app = LoginState.home("1234");
        BuiltInPrinter.clear();
        printer(app, 0);
        printDay(app);
        assertDayPrinted(BuiltInPrinter.printed());
    }

    @Test
    public void wifiPrintsKotCancelSlipBillAndReportsOnTheTypedIps() throws Exception {
        NetworkPrinter np = NetworkPrinter.start(0);
        NetworkPrinter bp = NetworkPrinter.start("127.0.0.2", np.getPort());
        System.setProperty("wifiport.port", String.valueOf(np.getPort()));
        AppDriver app = LoginState.home("1234");
        printer(app, 1);
        app.click("btn_kot");
        app.type("edt_kot", "127.0.0.1");
        app.click("btn_kot");
        app.click("btn_bill");
        app.type("edt_bill", "127.0.0.2");
        app.click("btn_bill");
        printDay(app, true);
        bp.waitFor("ITEM ORDERED REPORT", 5000);
        assertDayPrinted(np.text() + bp.text());
        assertTrue("the kitchen printer prints no bill", !np.text().contains("TOTAL PAYABLE"));
        np.stop();
        bp.stop();
    }

    @Test
    public void usbPrintsKotCancelSlipBillAndReports() throws Exception {
        Printers.attachUsbPrinter(true);
        Printers.attachOtherUsbDevice();
        AppDriver app = LoginState.home("1234");
        printer(app, 2);
        printDay(app);
        assertDayPrinted(Printers.UsbPrinter.text());
    }

    @Test
    public void bluetoothPrintsKotCancelSlipBillAndReportsOnThePairedPrinter() throws Exception {
        Printers.pairBluetoothPrinter("Counter BT");
        AppDriver app = LoginState.home("1234");
        printer(app, 3);
        app.click("btn_bluetooth");
        app.type("edt_bluetooth", "Counter BT");
        app.click("btn_bluetooth");
        printDay(app);
        // the report's first tap finds the link dropped by the last print: it connects and shows "print error"
        app.click("print");
        assertDayPrinted(Printers.BluetoothPrinter.text());
        assertTrue("a long name's portion prints under its own item",
                Printers.BluetoothPrinter.text().contains("Coconut Oil        1    220.00     231.00\n (Ltr )"));
    }

    @Test
    public void usbPrintTestScreenPrintsOnceThePrinterIsPermitted() throws Exception {
        Printers.attachUsbPrinter(false);
        AppDriver app = new AppDriver().start(UsbPrintTest.class, null);
        app.click("print");
        assertEquals("INTERFACE IS NULL", ShadowToast.getTextOfLatestToast());
        app.answerPermissions(true);
        app.click("print");
        assertEquals("Test print", Printers.UsbPrinter.text());
    }
}

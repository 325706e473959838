package com.norlania.jbn.onlinecountersale;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.norlania.jbn.onlinecountersale.Activity.UsbPrintTest;
import com.norlania.jbn.onlinecountersale.Bluetooth.BluetoothPrint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;

import device.BuiltInPrinter;
import device.NetworkPrinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 7: KOT, bill, cancel slip and reports printed on each printer type chosen in Settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PrintingTest.UsbPrinter.class, PrintingTest.BluetoothPrinter.class})
public class PrintingTest {

    /** The USB printer at the other end of Robolectric's UsbDeviceConnection: keeps what bulkTransfer sends. */
    @Implements(UsbDeviceConnection.class)
    public static class UsbPrinter extends ShadowUsbDeviceConnection {
        static final ByteArrayOutputStream received = new ByteArrayOutputStream();

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            synchronized (received) {
                received.write(buffer, 0, length);
            }
            return length;
        }

        static String text() {
            synchronized (received) {
                return BuiltInPrinter.text(received.toByteArray());
            }
        }
    }

    /**
     * The Bluetooth printer at the other end of Robolectric's BluetoothSocket: keeps what is written until the stream
     * is closed; closing it drops the link, which the host announces as ACL_DISCONNECTED.
     */
    @Implements(BluetoothSocket.class)
    public static class BluetoothPrinter extends ShadowBluetoothSocket {
        static final ByteArrayOutputStream received = new ByteArrayOutputStream();
        private final OutputStream out = new OutputStream() {
            boolean closed;

            @Override
            public void write(int b) throws IOException {
                if (closed) throw new IOException("socket closed");
                synchronized (received) {
                    received.write(b);
                }
            }

            @Override
            public void close() {
                closed = true;
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
            }
        };

        @Implementation
        protected OutputStream getOutputStream() {
            return out;
        }

        static String text() {
            synchronized (received) {
                return BuiltInPrinter.text(received.toByteArray());
            }
        }
    }

    /** An attached USB printer (interface 0 with endpoints 0 and 1), with or without the user's permission. */
    static UsbDevice attachUsbPrinter(boolean permitted) {
        UsbPrinter.received.reset();
        UsbInterface intf = ReflectionHelpers.callConstructor(UsbInterface.class, ClassParameter.from(int.class, 0),
                ClassParameter.from(int.class, 0), ClassParameter.from(String.class, "printer"), ClassParameter.from(int.class, 7),
                ClassParameter.from(int.class, 1), ClassParameter.from(int.class, 2));
        UsbEndpoint[] eps = new UsbEndpoint[2];
        for (int i = 0; i < 2; i++) {
            eps[i] = ReflectionHelpers.callConstructor(UsbEndpoint.class, ClassParameter.from(int.class, i == 0 ? 0x81 : 0x01),
                    ClassParameter.from(int.class, 2), ClassParameter.from(int.class, 64), ClassParameter.from(int.class, 0));
        }
        ReflectionHelpers.setField(intf, "mEndpoints", eps);
        UsbDevice dev = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(dev, "mName", "/dev/bus/usb/001/002");
        ReflectionHelpers.setField(dev, "mInterfaces", new UsbInterface[]{intf});
        UsbManager um = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        org.robolectric.Shadows.shadowOf(um).addOrUpdateUsbDevice(dev, permitted);
        return dev;
    }

    /** A paired Bluetooth printer with this name, Bluetooth on; no link open yet, as in a new process. */
    static void pairBluetoothPrinter(String name) {
        BluetoothPrinter.received.reset();
        BluetoothPrint.outputStream = null;
        BluetoothDevice dev = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        org.robolectric.Shadows.shadowOf(dev).setName(name);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        org.robolectric.Shadows.shadowOf(adapter).setEnabled(true);
        org.robolectric.Shadows.shadowOf(adapter).setBondedDevices(Collections.singleton(dev));
    }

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
        confirm(app);
        app.click("dsc_skip");
        app.back();
        app.menu("nav_payment_pending");
        app.click("btn_view_edit");
        app.click("kot_btn_minus");
        app.click("cancel_kot");
        for (int i = 1; i <= 4; i++) app.click("txtV_" + i);
        app.click("PRINT KOT");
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
        System.setProperty("wifiport.port", String.valueOf(np.getPort()));
        AppDriver app = LoginState.home("1234");
        printer(app, 1);
        app.click("btn_kot");
        app.type("edt_kot", "127.0.0.1");
        app.click("btn_kot");
        app.click("btn_bill");
        app.type("edt_bill", "127.0.0.1");
        app.click("btn_bill");
        printDay(app);
        np.waitFor("ITEM ORDERED REPORT", 5000);
        assertDayPrinted(np.text());
        np.stop();
    }

    @Test
    public void usbPrintsKotCancelSlipBillAndReports() throws Exception {
        attachUsbPrinter(true);
        AppDriver app = LoginState.home("1234");
        printer(app, 2);
        printDay(app);
        assertDayPrinted(UsbPrinter.text());
    }

    @Test
    public void bluetoothPrintsKotCancelSlipBillAndReportsOnThePairedPrinter() throws Exception {
        pairBluetoothPrinter("Counter BT");
        AppDriver app = LoginState.home("1234");
        printer(app, 3);
        app.click("btn_bluetooth");
        app.type("edt_bluetooth", "Counter BT");
        app.click("btn_bluetooth");
        printDay(app);
        // the report's first tap finds the link dropped by the last print: it connects and shows "print error"
        app.click("print");
        assertDayPrinted(BluetoothPrinter.text());
    }

    @Test
    public void usbPrintTestScreenPrintsOnceThePrinterIsPermitted() throws Exception {
        UsbDevice dev = attachUsbPrinter(false);
        AppDriver app = new AppDriver().start(UsbPrintTest.class, null);
        app.click("print");
        assertEquals("INTERFACE IS NULL", ShadowToast.getTextOfLatestToast());
        // the host's permission dialog: the user allows
        app.current().sendBroadcast(new Intent("com.android.example.USB_PERMISSION").putExtra(UsbManager.EXTRA_DEVICE, dev)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        app.settle();
        app.click("print");
        assertEquals("Test print", UsbPrinter.text());
    }
}

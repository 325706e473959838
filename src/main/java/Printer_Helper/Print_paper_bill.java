/*
 * Turns BluetoothPrint's receipt layouts into raw printer bytes and sends them to either the
 * device's built-in printer or a USB bulk endpoint. Each public method wraps one BluetoothPrint
 * call in a Receipt lambda and hands it to device or usb. Both of those first call receipt, which
 * runs the lambda against an in-memory stream and returns what it wrote. The static
 * BluetoothPrint.outputStream is saved before and restored after each rendering, so whatever
 * stream is held there survives. An empty rendering makes device and usb return false before any
 * hardware is touched.
 */
package Printer_Helper;

import android.content.Context;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.text.TextUtils;

import com.norlania.jbn.onlinecountersale.Bluetooth.BluetoothPrint;
import com.norlania.jbn.onlinecountersale.Reports.ItemOrderModel;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.List;

import device.BuiltInPrinter;

public class Print_paper_bill {

    /**
     * Callback that draws one receipt onto the BluetoothPrint it is given, so each print kind can
     * be passed as a lambda or method reference.
     */
    public interface Receipt {
        void print(BluetoothPrint printer);
    }

    // Runs one of BluetoothPrint's receipts into memory and returns the ESC/POS bytes it wrote
    public static byte[] receipt(Context context, Receipt receipt) {
        OutputStream btStream = BluetoothPrint.outputStream;
        // Close sets a flag, and later writes through write(byte[], int, int) are dropped. A
        // layout that closes its stream keeps the bytes written so far, and toByteArray still
        // returns them.
        ByteArrayOutputStream out = new ByteArrayOutputStream() {
            boolean closed;

            @Override
            public synchronized void write(byte[] b, int off, int len) {
                if (!closed) super.write(b, off, len);
            }

            @Override
            public void close() {
                closed = true;
            }
        };
        try {
            receipt.print(new BluetoothPrint(context, out));
        } finally {
            // Runs even when print throws, so the shared stream is put back before the exception
            // leaves.
            BluetoothPrint.outputStream = btStream;
        }
        return out.toByteArray();
    }

    private boolean device(Context context, Receipt receipt) {
        byte[] data = receipt(context, receipt);
        if (data.length == 0) return false;
        // A true result here means only that the bytes were handed to BuiltInPrinter.print.
        BuiltInPrinter.print(data);
        return true;
    }

    private boolean usb(Context context, Receipt receipt, UsbDeviceConnection conn, UsbInterface intf, UsbEndpoint ep) {
        byte[] data = receipt(context, receipt);
        if (data.length == 0) return false;
        // Passing true for force lets Android detach a kernel driver that holds the interface.
        conn.claimInterface(intf, true);
        // Succeeds only if the whole buffer went out within 5000 ms. For 300 bytes, a return of
        // 300 gives true, while a short count or a negative error gives false.
        return conn.bulkTransfer(ep, data, data.length, 5000) == data.length;
    }

    public boolean print_bill(Context context, String billno, String mode) {
        // A null or empty bill number returns false through the short-circuit, without rendering
        // anything.
        return !TextUtils.isEmpty(billno) && device(context, p -> p.bt_bill(billno, mode));
    }

    public boolean print_kot(Context context, String billno) {
        return device(context, p -> p.bt_kot(billno));
    }

    public boolean print_kot_cancel(Context context, int id) {
        return device(context, p -> p.bt_kot_cancel(id));
    }

    public boolean getData(Context context, String close_date) {
        return device(context, p -> p.bt_print_report(close_date));
    }

    public boolean printItemwiseReport(Context context, String from, String to, String category, List<ItemOrderModel> items) {
        return device(context, p -> p.btItemwiseReport(context, from, to, category, items));
    }

    public boolean usb_bill(Context context, String billno, String mode, UsbDeviceConnection conn, UsbInterface intf, UsbEndpoint ep) {
        return usb(context, p -> p.bt_bill(billno, mode), conn, intf, ep);
    }

    public boolean usb_kot(Context context, String billno, UsbDeviceConnection conn, UsbInterface intf, UsbEndpoint ep) {
        return usb(context, p -> p.bt_kot(billno), conn, intf, ep);
    }

    public boolean usb_kot_cancel(Context context, int id, UsbDeviceConnection conn, UsbInterface intf, UsbEndpoint ep) {
        return usb(context, p -> p.bt_kot_cancel(id), conn, intf, ep);
    }

    public boolean usb_print_report(Context context, String close_date, UsbDeviceConnection conn, UsbInterface intf, UsbEndpoint ep) {
        return usb(context, p -> p.bt_print_report(close_date), conn, intf, ep);
    }

    public boolean usbItemwiseReport(Context context, String from, String to, String category, List<ItemOrderModel> items,
                                     UsbDeviceConnection conn, UsbInterface intf, UsbEndpoint ep) {
        return usb(context, p -> p.btItemwiseReport(context, from, to, category, items), conn, intf, ep);
    }

    public boolean TestPrint(Context context, UsbDeviceConnection conn, UsbInterface intf, UsbEndpoint ep) {
        // BluetoothPrint::TestPrint fits Receipt as an instance method called on the printer it is
        // given.
        return usb(context, BluetoothPrint::TestPrint, conn, intf, ep);
    }
}

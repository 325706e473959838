/*
 * Sends bills, kitchen order tickets, cancellations and reports to a Wi-Fi receipt printer through
 * the shared WiFiPort singleton. wifiConn and wifiDisConn open and close that port. Each print
 * method passes a lambda to Print_paper_bill.receipt, which builds the bytes, and those bytes go
 * to the printer the port was last connected to. Every print method returns true only when the
 * bytes were built and written.
 */
package com.norlania.jbn.onlinecountersale.Wifi;

import android.content.Context;
import android.util.Log;

import com.norlania.jbn.onlinecountersale.Reports.ItemOrderModel;
import com.sewoo.port.android.WiFiPort;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import Printer_Helper.Print_paper_bill;

public class WifiConnection {

    Context context;

    public WifiConnection(Context context, String billno) {
        this.context = context;
    }

    public WifiConnection(Context context) {
        this.context = context;
    }

    public void wifiConn(String ip) throws IOException {
        WiFiPort.getInstance().connect(ip);
    }

    public void wifiDisConn() throws IOException, InterruptedException {
        WiFiPort.getInstance().disconnect();
    }

    /**
     * wifi_reprint_bill builds the same receipt from the same call, so a reprint prints the same
     * bytes.
     */
    public boolean wifi_bill(String billno, String mode) throws UnsupportedEncodingException, InterruptedException {
        return print(p -> p.bt_bill(billno, mode));
    }

    public boolean wifi_reprint_bill(String billno, String mode) throws UnsupportedEncodingException {
        return print(p -> p.bt_bill(billno, mode));
    }

    public boolean wifi_kot(String billno) {
        return print(p -> p.bt_kot(billno));
    }

    public boolean wifi_kot_cancel(int id) {
        return print(p -> p.bt_kot_cancel(id));
    }

    public boolean wifi_print_report(String close_date) {
        return print(p -> p.bt_print_report(close_date));
    }

    /**
     * The report lambda gets the passed context, while Print_paper_bill.receipt gets the stored
     * field.
     */
    public boolean wifiItemwiseReport(Context context, String from, String to, String category, List<ItemOrderModel> items) {
        return print(p -> p.btItemwiseReport(context, from, to, category, items));
    }

    // Sends the receipt to the printer the shared WiFiPort is connected to
    private boolean print(Print_paper_bill.Receipt receipt) {
        byte[] data = Print_paper_bill.receipt(context, receipt);
        // An empty receipt means there is nothing to print, so nothing is written and the caller
        // sees false.
        if (data.length == 0) return false;
        try {
            WiFiPort.getInstance().write(data);
            return true;
        } catch (IOException e) {
            Log.e("wifi print", e.toString());
            return false;
        }
    }
}

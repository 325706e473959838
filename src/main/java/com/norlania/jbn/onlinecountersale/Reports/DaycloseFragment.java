/*
 * Loads and prints a day-close summary for one date from the local SQLite store. On creation the
 * view defaults to today and calls getData. Picking a date goes through updateLabel, which calls
 * getData again. getData clears the screen, confirms the day was closed, sums sales, discounts,
 * cancellations and expenses into the text views, then calls getSingleTax, which totals each tax
 * from the bills' JSON tax details into the list shown by SingleTaxAdapter. The print button
 * chooses USB, Bluetooth, Wi-Fi or paper printing from the "printer" preference. USB permission
 * results arrive through mUsbReceiver, whose registration flag onDestroy checks before
 * unregistering.
 */
package com.norlania.jbn.onlinecountersale.Reports;

import Printer_Helper.Print_paper_bill;

import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity;
import com.norlania.jbn.onlinecountersale.Bluetooth.BluetoothPrint;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;
import com.norlania.jbn.onlinecountersale.Wifi.WifiConnection;
import com.sewoo.port.android.WiFiPort;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class DaycloseFragment extends Fragment {


    /**
     * Preferences file "info", opened in onCreateView; it supplies the printer type, the Wi-Fi
     * printer address and the USB endpoint index.
     */
    SharedPreferences sp;
    /**
     * Holds the date last picked; the picker dialog opens on this date, and updateLabel formats it
     * into txt_fromdate.
     */
    Calendar myCalendar;
    /**
     * Set once, when the view is created, and used as the picker's maximum date, so dates after
     * that moment cannot be chosen.
     */
    Calendar myCalendar0;
    TextView txt_fromdate, day_cash, day_card, day_credit, day_tax_excl, day_tax_exempt,day_comp, day_total_inc, day_ta, day_hd, day_cs, day_total_ex, day_di, day_discount, day_roundoff,
            cs_tax_exmpt, cs_tax_excl, cs_cgst, cs_sgst, ta_tax_exmpt, ta_tax_excl, ta_cgst, ta_sgst, hd_tax_exmpt, hd_tax_excl, hd_cgst, hd_sgst, di_tax_exmpt, di_tax_excl, di_cgst, di_sgst, day_bill_count, day_bill_amount,
            day_item, day_expense, day_open_date, day_close_date, day_open_staff, day_close_staff,d_credit_settlment;
    LinearLayout lnr_date, lnr_hd, lnr_cs, lnr_ta, cs_txt, ta_txt, hd_txt, di_txt;
    SqliteClass sqliteClass;
    ScrollView scroll;
    Button print;
    private SingleTaxAdapter taxRportAdapter;
    public static String branch_pos = "";
    String branch_selected;
    List<String> branch_list = new ArrayList<>();
    List<String> branchid_list = new ArrayList<>();
    Spinner branchspinner;
    TextView txt_nodata;
    Vibrator vibe;
    /**
     * Rows behind the tax list; getSingleTax clears and refills it on every load, and
     * SingleTaxAdapter reads it directly.
     */
    private List<Single_taxreport_model> single_taxreport_models = new ArrayList<>();
    RecyclerView recycle_itemcancel;
    /**
     * Action of the broadcast that UsbManager.requestPermission sends back through
     * mPermissionIntent; the receiver and the intent filter both match on it.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    /**
     * Handles the USB permission reply: on a grant for a non-null device it opens a connection on
     * interface 0 and the configured endpoint, storing it in the fragment's USB fields; on a
     * refusal it only shows a toast.
     */
    final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (device != null) {
                            // Falls back to endpoint index 1 when no "usb_endpoint" preference has
                            // been saved, the same default the print handler uses.
                            int usb_endpoint = sp.getInt("usb_endpoint", 1);
                            mInterface = device.getInterface(0);
                            mEndPoint = mInterface.getEndpoint(usb_endpoint);
                            mConnection = mUsbManager.openDevice(device);
                        }
                    } else {
                        Toast.makeText(context, "PERMISSION DENIED FOR THIS DEVICE", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };
    private UsbEndpoint mEndPoint;
    private UsbDevice mDevice;

    private UsbInterface mInterface;

    private UsbDeviceConnection mConnection;
    public DaycloseFragment() {
        // Required empty public constructor
    }

    /**
     * Unregisters the USB receiver only if the print handler registered it, because unregistering
     * a receiver that was never registered throws IllegalArgumentException.
     */
    @Override
    public void onDestroy() {
        if (mReceiverRegistered) {
            getActivity().unregisterReceiver(mUsbReceiver);
            mReceiverRegistered = false;
        }
        super.onDestroy();
    }

    /**
     * Binds the views, opens the database, shows today's summary, then wires the date picker and
     * the print button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dayclose, null);
        getActivity().setTitle("DAY CLOSE SUMMARY");
        sqliteClass = new SqliteClass(getActivity());
        // The database must be open before the getData call below runs its queries.
        sqliteClass.open();
        sp = getActivity().getSharedPreferences("info", 0);
        txt_fromdate = (TextView) view.findViewById(R.id.txt_fromdate);
        print = (Button) view.findViewById(R.id.print);
        vibe = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
        lnr_date = (LinearLayout) view.findViewById(R.id.date1);
        branchspinner = (Spinner) view.findViewById(R.id.spinner_branch);

        day_open_date = (TextView) view.findViewById(R.id.day_open_date);
        day_close_date = (TextView) view.findViewById(R.id.day_close_date);
        day_open_staff = (TextView) view.findViewById(R.id.day_open_staff);
        day_close_staff = (TextView) view.findViewById(R.id.day_close_staff);
        day_cash = (TextView) view.findViewById(R.id.day_cash);
        day_card = (TextView) view.findViewById(R.id.day_card);
        day_credit = (TextView) view.findViewById(R.id.day_credit);
        day_comp=(TextView)view.findViewById(R.id.day_comp);
        day_total_inc = (TextView) view.findViewById(R.id.day_total_inc);
        day_total_ex = (TextView) view.findViewById(R.id.day_total_ex);
        day_di = (TextView) view.findViewById(R.id.day_di);
        day_discount = (TextView) view.findViewById(R.id.day_discount);
        day_roundoff = (TextView) view.findViewById(R.id.day_roundoff);
        day_bill_count = (TextView) view.findViewById(R.id.day_bill_count);
        day_bill_amount = (TextView) view.findViewById(R.id.day_bill_amount);
        day_item = (TextView) view.findViewById(R.id.day_item);
        day_expense = (TextView) view.findViewById(R.id.day_expense);
        di_txt = (LinearLayout) view.findViewById(R.id.di_txt);
        day_tax_excl = (TextView) view.findViewById(R.id.day_tax_excl);
        day_tax_exempt = (TextView) view.findViewById(R.id.day_tax_exempt);
        txt_nodata = (TextView) view.findViewById(R.id.nodata);
        scroll = (ScrollView) view.findViewById(R.id.scroll);
        recycle_itemcancel = (RecyclerView) view.findViewById(R.id.recycle_itemcancel);

        myCalendar = Calendar.getInstance();
        myCalendar0 = Calendar.getInstance();

        // Today is written in the same dd/MM/yyyy form that updateLabel uses, so every value
        // getData receives has one format.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String _date = sdf.format(new Date());
        txt_fromdate.setText(_date);

        // Loads today's summary at once, so the screen is never empty before a date is picked.
        getData(txt_fromdate.getText().toString());

        // Copies the picked year, month and day into myCalendar; updateLabel then shows the date
        // and reloads the data.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        lnr_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int year = myCalendar.get(Calendar.YEAR);
                int month = myCalendar.get(Calendar.MONTH);
                int day = myCalendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), date, year, month, day);
                // Stops the picker at the moment the view was created, because no later date can
                // have been closed.
                dialog.getDatePicker().setMaxDate(myCalendar0.getTimeInMillis());
                dialog.show();

            }
        });

        // Prints the summary for the date shown in txt_fromdate, using the route chosen by the
        // "printer" preference.
        print.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A missing "printer" preference gives an empty string, which matches none of the
                // named types and so goes to the paper-printer branch at the end.
                String printer = sp.getString("printer", "");
                String bill_ip = sp.getString("bill_ip", null);

                //Usb printing
                if (printer.equalsIgnoreCase("USB")) {
                    int usb_endpoint = sp.getInt("usb_endpoint", 1);
                    mUsbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
                    mDeviceList = mUsbManager.getDeviceList();
                    // Every attached device is tried in turn, so each device that already has
                    // permission receives the report, and each one without permission gets a
                    // permission request.
                    if (mDeviceList.size() > 0) {
                        mDeviceIterator = mDeviceList.values().iterator();
                        while (mDeviceIterator.hasNext()) {
                            mDevice = mDeviceIterator.next();
                            if (Boolean.valueOf(mUsbManager.hasPermission(mDevice))) {
                                mInterface = mDevice.getInterface(0);
                                mEndPoint = mInterface.getEndpoint(usb_endpoint);
                                mConnection = mUsbManager.openDevice(mDevice);
                                // Prints through the newly opened connection; the returned flag
                                // chooses the toast.
                                Boolean z = new Print_paper_bill().usb_print_report(getActivity(), txt_fromdate.getText().toString(),
                                        mConnection, mInterface, mEndPoint);
                                if (z) {
                                    Toast.makeText(getActivity(), "Bill Printed", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), R.string.bill_print_error, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // The receiver is registered once, when permission is first asked
                                // for. A grant only opens the connection, so the report is printed
                                // on a later tap.
                                mPermissionIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent(ACTION_USB_PERMISSION), 0);
                                IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
                                // The flag keeps repeated taps from registering the same receiver
                                // twice, and tells onDestroy whether there is anything to
                                // unregister.
                                if (!mReceiverRegistered) {
                                    getActivity().registerReceiver(mUsbReceiver, filter);
                                    mReceiverRegistered = true;
                                }
                                mUsbManager.requestPermission(mDevice, mPermissionIntent);
                            }
                        }
                    } else {

                        Toast.makeText(getActivity(), "Please attach printer via USB", Toast.LENGTH_SHORT).show();
                    }
                } else if (printer.equalsIgnoreCase("Bluetooth")) {
                    // The Bluetooth helper is given only the date string and returns whether the
                    // print succeeded.
                    Boolean z = new BluetoothPrint(getActivity()).bt_print_report(txt_fromdate.getText().toString());
                    if (z) {
                        Toast.makeText(getActivity(), "Report Printed", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "print error", Toast.LENGTH_SHORT).show();
                    }
                } else if (printer.equalsIgnoreCase("Wifi")) {
                    // An IOException from the connect attempt is only logged; the isConnected
                    // check below then decides between printing and the error toast.
                    WifiConnection wifiConnection = new WifiConnection(getActivity());
                    try {
                        wifiConnection.wifiConn(bill_ip);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (WiFiPort.getInstance().isConnected()) {
                        wifiConnection.wifi_print_report(txt_fromdate.getText().toString());
                    } else {
                        Toast.makeText(getActivity(), "Printer connection Error", Toast.LENGTH_SHORT).show();

                    }


                } else {

                    // Fallback route for any other printer value; like the other helpers it is
                    // given the activity and the displayed date.
                    Boolean z = new Print_paper_bill().getData(getActivity(),txt_fromdate.getText().toString());
                    if (z) {
                        Toast.makeText(getActivity(), "Bill Printed", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), R.string.bill_print_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        return view;
    }

    /**
     * Shows the picked date as dd/MM/yyyy and reloads the summary for it; any exception is
     * swallowed, so the previous screen stays in place.
     */
    private void updateLabel() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        try {
            txt_fromdate.setText(sdf.format(myCalendar.getTime()));
            getData(txt_fromdate.getText().toString());

        } catch (Exception e) {
        }
    }

    /**
     * Resets the screen to its empty state: amounts become "0", staff and close fields become
     * blank, the report area and print button are hidden and the no-data label is shown. The
     * open-date field keeps the selected date so the user can see which day was searched.
     */
    private void clear() {
        scroll.setVisibility(View.GONE);
        di_txt.setVisibility(View.GONE);

        day_open_date.setText(txt_fromdate.getText().toString());
        day_close_date.setText("");
        day_close_staff.setText("");
        day_open_staff.setText("");
        day_cash.setText("0");
        day_card.setText("0");
        day_credit.setText("0");
        day_comp.setText("0");
        day_total_inc.setText("0");
        day_total_ex.setText("0");

        day_total_ex.setText("0");
        day_di.setText("0");
        day_discount.setText("0");
        day_roundoff.setText("0");
        day_bill_count.setText("0");

        day_item.setText("0");
        day_bill_amount.setText("0");

        day_expense.setText("0");
        txt_nodata.setVisibility(View.VISIBLE);
        print.setVisibility(View.GONE);
    }

    /**
     * Fills the summary for a dd/MM/yyyy date. It runs one query against tbl_dayclose and then
     * five aggregate queries, one each over bills, cancelled bills, KOT cancellations and voucher
     * payments, and shows their results. A day counts only when its close date is non-empty.
     * Otherwise the cleared screen stays and the user gets a vibration and a toast.
     */
    private void getData(String date) {
        Cursor c, ca, ca1, ca2, ca3;
        // Clearing first means a day that was never closed, or a row that is missing, shows zeros
        // instead of the previous date's figures.
        clear();
        // getSingleTax closes the database after each closed day
        sqliteClass.open();

        // "mm" is used on both sides, so the field round-trips unchanged
        SimpleDateFormat sdf = new SimpleDateFormat("dd/mm/yyyy");
        // Reorders the date into the stored key form, for example "05/03/2024" becomes
        // "2024-03-05". If parsing fails, the exception is only logged and the raw input is used
        // as the key.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-mm-dd");
        String _date = date;
        try {
            _date = sdf2.format(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Requires a non-empty dc_dayclose_date, so a day that was opened but never closed counts
        // as having no data.
        String query = "select * from tbl_dayclose where dc_day is'" + _date + "' and dc_dayclose_date!=''";
        c = sqliteClass.getterClass(query);

        if (c.getCount() > 0) {

            txt_nodata.setVisibility(View.GONE);
            scroll.setVisibility(View.VISIBLE);
            print.setVisibility(View.VISIBLE);
            c.getString(c.getColumnIndex("dc_day"));
            String day_open_dated = c.getString(c.getColumnIndex("dc_dayopen_date"));
            String day_open_timed = c.getString(c.getColumnIndex("dc_dayopen_time"));
            String day_close_timed = c.getString(c.getColumnIndex("dc_dayclose_time"));
            String day_close_dated = c.getString(c.getColumnIndex("dc_dayclose_date"));
            String day_open_staffd = c.getString(c.getColumnIndex("dc_dayopen_staff"));
            String day_close_staffd = c.getString(c.getColumnIndex("dc_dayclose_staff"));


            // Every total starts at zero, so a query that returns no row leaves that figure as 0
            // on screen.
            double sale_cash = 0, sale_card = 0, sale_comp = 0, sale_credit = 0,sale_total_inc = 0, sale_total_exc = 0, cancel_bill_amount = 0, tax_amount = 0,
                    expense_amount = 0, dicount_day = 0, tax_exempt_amount = 0, roundoff_day = 0,total_dicount_day = 0;
            String item_cancel_count = "0";
            String bill_cancel_count = "0";

           // The inner union adds two rows for the day's settled bills. Non-complimentary bills
           // give card (transaction amount), cash (amount paid minus balance) and credit.
           // Complimentary bills give comp (amount paid). The outer select sums the two rows into
           // one. For example, a bill with 500 paid and 20 balance adds 480 to cash.
           String query1="select sum(card) as card_amnt,sum(cash) as cash_amnt ,sum(comp) as comp_amnt,sum(credit) as credit_amnt from (select sum(tab_transactionamount) as card,sum(tab_amountpaid-tab_amountbalace) as cash,sum(tab_creditamount) as credit, 0 as comp from tbl_billmaster where tab_dayclosedate ='" + _date + "' and  tab_complimentary='N' and tab_status='Settled'" +
                   "union all select 0 as card,0 as cash,0 as credit, sum(tab_amountpaid) as comp from tbl_billmaster where tab_dayclosedate ='" + _date + "' and  tab_complimentary='Y' and tab_status='Settled' ) ";
            // The day-close row has already been read, so this cursor is closed and the variable
            // is reused for the payment sums; the final close in this method then covers whichever
            // cursor c holds.
            c.close();
            c = sqliteClass.getterClass(query1);
            if (c.getCount() > 0) {

                sale_cash = c.getDouble(c.getColumnIndex("cash_amnt"));
                sale_card = c.getDouble(c.getColumnIndex("card_amnt"));
                sale_comp = c.getDouble(c.getColumnIndex("comp_amnt"));
                sale_credit = c.getDouble(c.getColumnIndex("credit_amnt"));
                // Worked example: cash 480, card 300, credit 0 and comp 100 give a total including
                // complimentary of 880, and 780 once comp is taken out.
                sale_total_inc = sale_cash + sale_card + sale_comp + sale_credit;
                sale_total_exc = sale_total_inc - sale_comp;
            }
            // A second pass over the same settled bills gives discount, round-off, final subtotal
            // (shown as the exempt figure), tax total and net amount. The net amount goes into
            // total_dicount_day and is shown in day_di.
            String query2 = "select sum(tab_discount_total) as tab_discount_total,sum(tab_roundoff_value) as tab_roundoff_value, sum(tab_subtotal_final) as tab_exempt,sum(tab_taxtotal) as tab_taxtotal,sum(tab_netamt) as total_sale from tbl_billmaster where tab_dayclosedate ='" + _date + "' and tab_status='Settled'";
            ca = sqliteClass.getterClass(query2);
            if (ca.getCount() > 0) {
                dicount_day = ca.getDouble(ca.getColumnIndex("tab_discount_total"));
                roundoff_day = ca.getDouble(ca.getColumnIndex("tab_roundoff_value"));
                tax_amount = ca.getDouble(ca.getColumnIndex("tab_taxtotal"));
                tax_exempt_amount = ca.getDouble(ca.getColumnIndex("tab_exempt"));
                total_dicount_day = ca.getDouble(ca.getColumnIndex("total_sale"));
            }
            // Counts the day's cancelled bills and sums their net amount; the count is read as a
            // string because it is shown as is.
            String query3 = "select count(*) as bill_cancel_count,sum(tab_netamt) as bill_cancel_amount from tbl_billmaster where  tab_status='Cancelled' and tab_dayclosedate ='" + _date + "'";
            ca1 = sqliteClass.getterClass(query3);
            if (ca1.getCount() > 0) {
                cancel_bill_amount = ca1.getDouble(ca1.getColumnIndex("bill_cancel_amount"));
                bill_cancel_count = ca1.getString(ca1.getColumnIndex("bill_cancel_count"));
            }
            // Sums the quantity of cancelled kitchen-order items for the day from the KOT cancel
            // table.
            String query4 = "select sum(kc.kc_cancel_qty) as item_cancel_count from tbl_kot_cancel kc  where kc.kc_dayclosedate ='" + _date + "'";
            ca2 = sqliteClass.getterClass(query4);
            if (ca2.getCount() > 0) {
                item_cancel_count = ca2.getString(ca2.getColumnIndex("item_cancel_count"));
            }
            // The day's expenses are the voucher payments whose vp_dayclose matches the key date.
            String query5 = "select sum(vp_amount) as expense from tbl_voucher_payment where vp_dayclose='" + _date + "'";
            ca3 = sqliteClass.getterClass(query5);
            if (ca3.getCount() > 0) {
                expense_amount = ca3.getDouble(ca3.getColumnIndex("expense"));
            }
            ca.close();
            ca1.close();
            ca2.close();
            ca3.close();
            // The date and time of each event are stored in separate columns and joined with a
            // space for display.
            String open_date_time = day_open_dated + " " + day_open_timed;
            String close_date_time = day_close_dated + " " + day_close_timed;

            day_open_date.setText(open_date_time);
            day_close_date.setText(close_date_time);
            day_close_staff.setText(day_close_staffd);
            day_open_staff.setText(day_open_staffd);
            // Every amount uses the shared number pattern in SecondLoginActivity.decimal, so this
            // screen rounds the same way as the rest of the app.
            day_cash.setText(String.format(SecondLoginActivity.decimal, sale_cash));
            day_card.setText(String.format(SecondLoginActivity.decimal, sale_card));
            day_credit.setText(String.format(SecondLoginActivity.decimal, sale_credit));
            day_comp.setText(String.format(SecondLoginActivity.decimal, sale_comp));
            day_total_inc.setText(String.format(SecondLoginActivity.decimal, sale_total_inc));
            day_total_ex.setText(String.format(SecondLoginActivity.decimal, sale_total_exc));
            day_discount.setText(String.format(SecondLoginActivity.decimal, dicount_day));
            day_roundoff.setText(String.format(SecondLoginActivity.decimal, roundoff_day));

            // The bill-count and item-count fields show cancellations, not sales, because they
            // take the values from the cancelled-bill and KOT-cancel queries.
            day_bill_count.setText(bill_cancel_count);
            day_item.setText(item_cancel_count);
            day_bill_amount.setText(String.format(SecondLoginActivity.decimal, cancel_bill_amount));
            day_expense.setText(String.format(SecondLoginActivity.decimal, expense_amount));

            day_tax_exempt.setText(String.format(SecondLoginActivity.decimal, tax_exempt_amount));
            day_tax_excl.setText(String.format(SecondLoginActivity.decimal, tax_amount));
            day_di.setText(String.format(SecondLoginActivity.decimal, total_dicount_day));

            di_txt.setVisibility(View.VISIBLE);
            // Receives the key that is already converted. Parsing it again with the dd/mm/yyyy
            // pattern throws, the exception is only logged, and getSingleTax keeps the key as
            // given.
            getSingleTax(_date);
        } else {

            // A 50 ms vibration along with the toast marks that the chosen date has no closed day.
            vibe.vibrate(50);
            Toast.makeText(getActivity(), "Day Is Not Closed", Toast.LENGTH_SHORT).show();


        }
        c.close();

    }
    /**
     * Builds one row per tax in tbl_taxmaster. For each tax it finds the day's settled bills whose
     * tab_tax_details text mentions that name, parses each as a JSON array of {"name","value"}
     * objects, and adds up the values whose name matches exactly. Rows are added even when a tax
     * sums to zero.
     */
    private void getSingleTax(String date) {
        double tax_value=0;
        SimpleDateFormat adf = new SimpleDateFormat("dd/mm/yyyy");
        SimpleDateFormat adf2 = new SimpleDateFormat("yyyy-mm-dd");
        String _dates=date;

        try {
            _dates = adf2.format(adf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        single_taxreport_models.clear();
        String query="select tax_name,tax_value from tbl_taxmaster";
        Cursor c=sqliteClass.getterClass(query);
        int cnt = c.getCount();
        if (cnt > 0) {
            for(int i=0;i<cnt;i++)
            {
                String tax_name=c.getString(c.getColumnIndex("tax_name"));
                // Reset for each tax, so each row's total comes only from that tax's matching
                // entries.
                tax_value=0;
                // The LIKE pattern only narrows the search to bills whose text contains
                // "name":"<tax>". The exact equals check below is still needed, because each array
                // also holds the other taxes of that bill.
                String query11="select tab_tax_details  from tbl_billmaster where tab_dayclosedate='"+_dates+"' and tab_status='Settled' and tab_tax_details like '" + ("%" + "\"name\":\"" + tax_name + "\"" + "%") + "'";
                Cursor c1=sqliteClass.getterClass(query11);
                int cnt1 = c1.getCount();
                if(cnt1>0) {
                    for(int j=0;j<cnt1;j++) {
                        String str_tax = c1.getString(c1.getColumnIndex("tab_tax_details"));
                        try {
                            JSONArray jsonArr = new JSONArray(str_tax);
                            for (int k = 0; k < jsonArr.length(); k++) {
                                JSONObject jsonObj = jsonArr.getJSONObject(k);
                                String tax_label = jsonObj.getString("name");
                                Double tax_amount = jsonObj.getDouble("value");
                                // The result is unused, and an entry lacking "tax_value" gives an
                                // empty string.
                                jsonObj.optString("tax_value");

                                // Example: bills with
                                // [{"name":"CGST","value":4.5},{"name":"SGST","value":4.5}] and
                                // [{"name":"CGST","value":2}] give CGST 6.5. If a bill's JSON
                                // fails to parse partway, entries read before the failure still
                                // count and the rest of that bill is skipped.
                                if (tax_label.equals(tax_name)) {
                                    tax_value=tax_value+tax_amount;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The loop runs to the cursor's count, so advancing here is what moves
                        // each pass onto the next bill row.
                        c1.moveToNext();
                    }

                }
                c1.close();
                // The third argument is always an empty string here; only the label and amount are
                // shown by the adapter.
                Single_taxreport_model single_taxreport_model=new Single_taxreport_model(tax_name,tax_value,"");
                single_taxreport_models.add(single_taxreport_model);
                c.moveToNext();

            }
            // A new adapter is built on every load; it holds the same list object that was just
            // refilled above.
            taxRportAdapter = new SingleTaxAdapter(getActivity(), single_taxreport_models);
            LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recycle_itemcancel.setLayoutManager(mLayoutManager1);
            recycle_itemcancel.setAdapter(taxRportAdapter);
            // The database is closed here only when the tax master has rows, which is why getData
            // reopens it before querying.
            sqliteClass.close();
        }
        c.close();

    }
    //Android Usb
    private Boolean findDevices(){
        mUsbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
        mDeviceList = mUsbManager.getDeviceList();
        if (mDeviceList.size() > 0) {
            mDeviceIterator=mDeviceList.values().iterator();
            while (mDeviceIterator.hasNext()) {
                mDevice = mDeviceIterator.next();
            }
            mPermissionIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent(ACTION_USB_PERMISSION), 0);
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            getActivity().registerReceiver(mUsbReceiver, filter);
            mUsbManager.requestPermission(mDevice, mPermissionIntent);
            return true;
        }else{
            Toast.makeText(getActivity(),"Please attach printer via USB",Toast.LENGTH_SHORT).show();
        }
        return false;
    }
    /**
     * Device map and iterator shared by the print handler and findDevices; each refreshes them
     * from UsbManager before use.
     */
    HashMap<String, UsbDevice> mDeviceList;
    Iterator<UsbDevice> mDeviceIterator;
    private PendingIntent mPermissionIntent;
    private UsbManager mUsbManager;
    /**
     * True once the print handler has registered mUsbReceiver; onDestroy reads it and clears it.
     */
    private boolean mReceiverRegistered;
    /**
     * Shows each tax total as a label and an amount, using the single_tax_items row layout.
     */
    public static class SingleTaxAdapter extends RecyclerView.Adapter<SingleTaxAdapter.MyViewHolder> {
        private Context mContext;
        private List<Single_taxreport_model> list;

        public static class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tax_label, tax_amount;

            public MyViewHolder(View itemView) {
                super(itemView);
                tax_label = (TextView) itemView.findViewById(R.id.tax_label);
                tax_amount = (TextView) itemView.findViewById(R.id.tax_amount);
            }
        }

        /**
         * Keeps the list it is given, so later changes to that list show up once the adapter
         * rebinds.
         */
        public SingleTaxAdapter(Context mContext, List<Single_taxreport_model> list) {
            this.mContext = mContext;
            this.list = list;
        }

        @Override
        public SingleTaxAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_tax_items, parent, false);
            return new SingleTaxAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final SingleTaxAdapter.MyViewHolder holder, int position) {


            holder.tax_label.setText(list.get(position).getTax_label());
            // The amount is formatted with the same decimal pattern as the summary fields above.
            holder.tax_amount.setText(String.format(SecondLoginActivity.decimal, list.get(position).getTax_amount()));

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

    }

}

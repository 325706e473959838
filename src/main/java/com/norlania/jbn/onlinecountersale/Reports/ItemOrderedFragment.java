/*
 * Shows a per-item sales report of settled bills between two chosen dates, and can print it. The
 * "key" argument sets the title and whether the print button shows, and loadData picks the
 * ordering from it. The date pickers and the category sheet behind the floating button change
 * fromdate, todate and cat_selected, and each change reruns loadData. loadData rebuilds item_list
 * from SQLite and refreshes both the report list and the category list. PrintReport hands the same
 * dates, category and item_list to a USB, Bluetooth, Wi-Fi or default printer path, chosen by the
 * saved "printer" preference.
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
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gordonwong.materialsheetfab.MaterialSheetFab;
import com.gordonwong.materialsheetfab.MaterialSheetFabEventListener;
import com.norlania.jbn.onlinecountersale.Bluetooth.BluetoothPrint;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.SupportClasss.Fab;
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

public class ItemOrderedFragment extends Fragment {
    /**
     * Used both for the PendingIntent passed to requestPermission and for the IntentFilter of
     * mUsbReceiver, so the two strings must stay identical or the permission result is never
     * received.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    Fab fab;
    LinearLayout lnr_date1, lnr_date2;
    RecyclerView recycle_item;
    TextView print, txt_fromdate, txt_todate, txt_bs, txt_mr;
    Calendar myCalendar, myCalendar0;
    /**
     * Rows of the current report. loadData and clear_recycle clear it in place, and the same list
     * object goes to the adapter and to every print call.
     */
    List<ItemOrderModel> item_list = new ArrayList<>();
    /**
     * Category names for the sheet, with "All" first; set_fab_recycler rebuilds it after each
     * query that returns rows.
     */
    List<String> cat_list = new ArrayList<>();
    ItemOrderAdapter item_adapter;
    SqliteClass sqliteClass;
    private RecyclerView fab_recyclerView;

    private MaterialSheetFab materialSheetFab;
    private UsbManager mUsbManager;
    private UsbDevice mDevice;
    private PendingIntent mPermissionIntent;
    /**
     * Makes sure mUsbReceiver is registered at most once, and lets onDestroy unregister it only if
     * PrintReport actually registered it.
     */
    private boolean usbReceiverRegistered = false;
    private UsbDeviceConnection mConnection;
    private UsbInterface mInterface;
    private UsbEndpoint mEndPoint;
    HashMap<String, UsbDevice> mDeviceList;
    Iterator<UsbDevice> mDeviceIterator;
    SharedPreferences sp;
    SubCat_Adapter fab_catAdapter;
    private int statusBarColor;
    View sheetView,overlay;
    int fabColor, sheetColor;
    /**
     * State shared by loadData and the print calls. The dates are held as dd/MM/yyyy text, and a
     * cat_selected of "" or "All" means no category filter.
     */
    String sort = "", fromdate = "", todate = "", cat_selected = "";

    public ItemOrderedFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_item_ordered, null);

        print = (TextView) v.findViewById(R.id.print);

        sqliteClass = new SqliteClass(getActivity());
        sqliteClass.open();
        sp = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
        // Clears the static Bluetooth stream. The Bluetooth branch of PrintReport prints only
        // while this stream is non-null.
        BluetoothPrint.outputStream = null;
        Bundle bundle = this.getArguments();
        // With no arguments, sort keeps its empty default.
        if (bundle != null) {
            sort = bundle.getString("key");
        }

        // Only "mr" hides the print button; every other value, the empty default included, shows
        // it.
        if (sort.equals("mr")) {
            getActivity().setTitle("Most Revenue Generated");
            print.setVisibility(View.GONE);
        } else {
            getActivity().setTitle("Best Selling");
            print.setVisibility(View.VISIBLE);
        }

        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is printed when the report has no rows.
                if (item_list.size() > 0) {
                    PrintReport();
                }
            }
        });

        recycle_item = (RecyclerView) v.findViewById(R.id.recycle_item);

        //fab
        fab_recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view_fab);
        fab = (Fab) v.findViewById(R.id.fab);
        sheetView = v.findViewById(R.id.fab_sheet);
        overlay = v.findViewById(R.id.overlay);
        sheetColor = getResources().getColor(R.color.background_card);
        fabColor = getResources().getColor(R.color.colorPrimary);

        txt_fromdate = (TextView) v.findViewById(R.id.txt_fromdate);
        txt_todate = (TextView) v.findViewById(R.id.txt_todate);
        lnr_date1 = (LinearLayout) v.findViewById(R.id.date1);
        lnr_date2 = (LinearLayout) v.findViewById(R.id.date2);
        myCalendar = Calendar.getInstance();
        myCalendar0 = Calendar.getInstance();
        // Both dates start at today, so the first loadData call covers a single day.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        txt_fromdate.setText(today);
        txt_todate.setText(today);
        fromdate = today;
        todate = today;
        // Picking a from-date reloads only when it is on or before todate; otherwise the list is
        // emptied and a toast shows. For example, choosing the 5th while the to-date is the 4th of
        // the same month clears the report.
        lnr_date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on myCalendar, which keeps the last from-date picked, not on
                // fromdate's text.
                final DatePickerDialog mDatePicker2 = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        fromdate = sdf.format(myCalendar.getTime());
                        txt_fromdate.setText(fromdate);
                        try {
                            // Both strings are reparsed with the same pattern, so they compare as
                            // whole days. A parse failure is caught, and the list is left as it
                            // was.
                            Date strDate = sdf.parse(fromdate);
                            Date endDate = sdf.parse(todate);
                            if (strDate.before(endDate) || strDate.equals(endDate)) {
                                loadData();
                            } else {
                                clear_recycle();
                                Toast.makeText(getActivity(), "Please select a date less than TO DATE", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {

                        }
                    }
                }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                mDatePicker2.show();
            }
        });

        // Mirrors the from-date handler, using myCalendar0 and todate. Equal from and to dates
        // count as a valid range.
        lnr_date2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DatePickerDialog mDatePicker2 = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        myCalendar0.set(Calendar.YEAR, year);
                        myCalendar0.set(Calendar.MONTH, monthOfYear);
                        myCalendar0.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        todate = sdf2.format(myCalendar0.getTime());
                        txt_todate.setText(todate);
                        try {
                            Date strDate = sdf2.parse(fromdate);
                            Date endDate = sdf2.parse(todate);
                            if (strDate.before(endDate) || strDate.equals(endDate)) {
                                loadData();
                            } else {
                                clear_recycle();
                                Toast.makeText(getActivity(), "Please select a date greater than FROM DATE", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {

                        }
                    }
                }, myCalendar0.get(Calendar.YEAR), myCalendar0.get(Calendar.MONTH),
                        myCalendar0.get(Calendar.DAY_OF_MONTH));
                mDatePicker2.show();
            }
        });

        // The first load runs before setupFab, but the sheet's click handler needs
        // materialSheetFab, which exists by the time any category can be tapped.
        loadData();
        setupFab();
        return v;
    }

    /**
     * Chooses the path from the saved "printer" value, ignoring case: USB, Bluetooth or Wifi.
     * Anything else, including the empty default, goes to the default Print_paper_bill path. Each
     * path passes fromdate, todate, cat_selected and item_list, and bases its toast on the boolean
     * it gets back. The default path shows a toast only on failure.
     */
    private void PrintReport() {
        String printer_type = sp.getString("printer", "");
        String printer_ip = sp.getString("bill_ip", null);
        if (printer_type.equalsIgnoreCase("USB")) {
            // Index of the endpoint on interface 0 that is used for writing; 1 when no value is
            // saved.
            int endpoint = sp.getInt("usb_endpoint", 1);
            mUsbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
            mDeviceList = mUsbManager.getDeviceList();
            if (mDeviceList.size() > 0) {
                mDeviceIterator = mDeviceList.values().iterator();
                // Every attached device is visited. Each permitted device is sent the report, and
                // each other device gets a permission request, with mUsbReceiver registered
                // only once.
                while (mDeviceIterator.hasNext()) {
                    mDevice = mDeviceIterator.next();
                    Boolean hasPermission = mUsbManager.hasPermission(mDevice);
                    if (hasPermission) {
                        mInterface = mDevice.getInterface(0);
                        mEndPoint = mInterface.getEndpoint(endpoint);
                        mConnection = mUsbManager.openDevice(mDevice);
                        Print_paper_bill billprint = new Print_paper_bill();
                        // hasPermission is reused here to hold the print result.
                        hasPermission = billprint.usbItemwiseReport(getActivity(),fromdate,todate,cat_selected,item_list, mConnection, mInterface, mEndPoint);
                        if (hasPermission) {
                            Toast.makeText(getActivity(), "Printed", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "Report print error", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The permission answer arrives later in mUsbReceiver, which only opens
                        // the connection. Printing to that device happens on a later PrintReport
                        // call, once hasPermission is true.
                        mPermissionIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent(ACTION_USB_PERMISSION), 0);
                        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
                        if (!usbReceiverRegistered) {
                            getActivity().registerReceiver(mUsbReceiver, filter);
                            usbReceiverRegistered = true;
                        }
                        mUsbManager.requestPermission(mDevice, mPermissionIntent);
                    }
                }
            } else {
                Toast.makeText(getActivity(), "Please attach printer via USB", Toast.LENGTH_SHORT).show();
            }
        } else if (printer_type.equalsIgnoreCase("Bluetooth")) {
            BluetoothPrint bp = new BluetoothPrint(getActivity());
            Boolean hasPermission = false;
            // This is the static stream cleared in onCreateView. Without it the print is skipped
            // and the error toast shows.
            if (bp.outputStream != null) {
                hasPermission = bp.btItemwiseReport(getActivity(),fromdate,todate,cat_selected,item_list);
            }
            if (hasPermission) {
                Toast.makeText(getActivity(), "Report Printed", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "print error", Toast.LENGTH_SHORT).show();
            }
        } else if (printer_type.equalsIgnoreCase("Wifi")) {
            WifiConnection wifi = new WifiConnection(getActivity());
            try {
                // A connection failure is only logged; the isConnected check below decides whether
                // to print.
                wifi.wifiConn(printer_ip);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The connection state is read from the WiFiPort singleton, not from the wifi object.
            if (WiFiPort.getInstance().isConnected()) {
                Boolean hasPermission = wifi.wifiItemwiseReport(getActivity(),fromdate,todate,cat_selected,item_list);
                if (hasPermission) {
                    Toast.makeText(getActivity(), "Printed", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Print failed", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Printer connection Error", Toast.LENGTH_SHORT).show();
            }
        } else {
            Boolean hasPermission = false;
            Print_paper_bill bp = new Print_paper_bill();
                hasPermission = bp.printItemwiseReport(getActivity(),fromdate,todate,cat_selected,item_list);
            if(!hasPermission){
                Toast.makeText(getActivity(), "Print Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles the answer to requestPermission and ignores any other action. When access is granted
     * it opens the device with the saved endpoint index and stores mInterface, mEndPoint and
     * mConnection; when it is denied it shows a toast. mUsbManager is set by PrintReport before
     * any request is sent.
     */
    final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (device != null) {
                            int endpoint = sp.getInt("usb_endpoint", 1);
                            mInterface = device.getInterface(0);
                            mEndPoint = mInterface.getEndpoint(endpoint);
                            mConnection = mUsbManager.openDevice(device);
                        }
                    } else {
                        Toast.makeText(context, "PERMISSION DENIED FOR THIS DEVICE", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    /**
     * Builds one of four queries. When sort is "bs" it orders by summed quantity, otherwise by
     * summed amount, and a cat_selected other than "" or "All" adds a join on the menu category.
     * Each query groups settled bill rows with positive quantity by portion and menu name within
     * the close-date range. Rows become ItemOrderModel entries. If there are rows, the fab shows
     * and the category list is rebuilt; if there are none, clear_recycle empties the view.
     */
    private void loadData() {
        // Reformats fromdate and todate into the form compared against tab_dayclosedate. If
        // parsing fails, the affected value stays empty.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/mm/yyyy");
        SimpleDateFormat tdf = new SimpleDateFormat("yyyy-mm-dd");
        String fDate = "", tDate = "", query = "";
        try {
            fDate = tdf.format(sdf.parse(fromdate));
            tDate = tdf.format(sdf.parse(todate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        item_list.clear();
        // Escape quotes so category names with apostrophes stay inside the SQL literal
        String cat_escaped = cat_selected.replace("'", "''");
        if (sort.equals("bs")) {
            if (cat_selected.equals("") || cat_selected.equals("All")) {
                query = "select bd.ter_rate_type,bd.ter_menuname,sum(bd.ter_qty) as ter_qty,bd.ter_portion," +
                        "sum(bd.ter_amount) as ter_amount from tbl_bill_details  bd left join tbl_billmaster bm " +
                        "on bm.tab_billno=bd.ter_orderno  where (bm.tab_dayclosedate between '" + fDate + "' and '" + tDate + "') " +
                        "and bm.tab_status='Settled' and bd.ter_qty>0 group by bd.ter_portion,bd.ter_menuname order by ter_qty desc";
            } else {
                query = "select bd.ter_rate_type,bd.ter_menuname,sum(bd.ter_qty) as ter_qty,bd.ter_portion," +
                        "sum(bd.ter_amount) as ter_amount,mc.c_cat_name from tbl_bill_details  bd left join tbl_billmaster bm " +
                        "left join tbl_menu_category mc on bm.tab_billno=bd.ter_orderno  where (bm.tab_dayclosedate between '" + fDate + "' and '" + tDate + "')" +
                        "and bm.tab_status='Settled' and bd.ter_qty>0 " +
                        " and bd.ter_menuname=mc.c_menu_name and mc.c_cat_name='" + cat_escaped + "'" +
                        " group by bd.ter_portion,bd.ter_menuname order by ter_qty desc";
            }
        } else {
            if (cat_selected.equals("") || cat_selected.equals("All")) {
                query = "select bd.ter_rate_type,bd.ter_menuname,sum(bd.ter_qty) as ter_qty,bd.ter_portion," +
                        "sum(bd.ter_amount) as ter_amount from tbl_bill_details  bd left join tbl_billmaster bm on " +
                        "bm.tab_billno=bd.ter_orderno  where (bm.tab_dayclosedate between '" + fDate + "' and " +
                        "'" + tDate + "') and bm.tab_status='Settled' and bd.ter_qty>0 group by bd.ter_portion,bd.ter_menuname " +
                        "order by ter_amount desc";
            } else {
                query = "select bd.ter_rate_type,bd.ter_menuname,sum(bd.ter_qty) as ter_qty,bd.ter_portion," +
                        "sum(bd.ter_amount) as ter_amount,mc.c_cat_name from tbl_bill_details " +
                        " bd left join tbl_billmaster bm left join tbl_menu_category mc on bm.tab_billno=bd.ter_orderno" +
                        "  where (bm.tab_dayclosedate between '" + fDate + "' and '" + tDate + "')" +
                        "and bm.tab_status='Settled' and bd.ter_qty>0 and bd.ter_menuname=mc.c_menu_name and mc.c_cat_name='" + cat_escaped + "'" +
                        " group by bd.ter_portion,bd.ter_menuname order by ter_amount desc";
            }
        }
        Cursor cv = sqliteClass.getterClass(query);
        // The loop reads a row before moving the cursor, so it relies on getterClass returning a
        // cursor that already sits on the first row.
        if (cv.getCount() > 0) {
            fab.setVisibility(View.VISIBLE);
            for (int i = 0; i < cv.getCount(); i++) {
                String menuname = cv.getString(cv.getColumnIndex("ter_menuname"));
                String qty = cv.getString(cv.getColumnIndex("ter_qty"));
                String portion = cv.getString(cv.getColumnIndex("ter_portion"));
                String amt = cv.getString(cv.getColumnIndex("ter_amount"));
                String ratetype = cv.getString(cv.getColumnIndex("ter_rate_type"));
                // For rate types other than Portion, only the text before the first '-' is kept.
                // For example, portion "1-Kg" becomes "1", and menuname "rice" gives "RICE (1)".
                if (!ratetype.equals("Portion")) {
                    portion = portion.split("-")[0];
                }
                String item_name = menuname.toUpperCase() + " (" + portion + ")";
                ItemOrderModel item = new ItemOrderModel(item_name, qty, amt, "");
                item_list.add(item);

                cv.moveToNext();
            }

            recycle_item.setHasFixedSize(true);
            LinearLayoutManager lay = new LinearLayoutManager(getActivity());
            recycle_item.setLayoutManager(lay);
            item_adapter = new ItemOrderAdapter(getActivity(), item_list);
            recycle_item.setAdapter(item_adapter);
            // Categories are rebuilt from the already converted dates, so the sheet lists only
            // categories sold in the same range.
            set_fab_recycler(fDate, tDate);
        } else {
            clear_recycle();
        }
        cv.close();
    }

    /**
     * Lists the distinct categories of settled, positive-quantity items closed between frm and to,
     * leaving out "Most Selling Items". A new adapter and layout manager are set on every call.
     */
    private void set_fab_recycler(String frm, String to) {
        cat_list.clear();
        String sql_cat = "select distinct mc.c_cat_name from tbl_menu_category mc left join tbl_bill_details bd " +
                "left join tbl_billmaster bm  on bd.ter_menuname=mc.c_menu_name where\n" +
                "(bm.tab_dayclosedate between '" + frm + "' and '" + to + "') and bm.tab_billno=bd.ter_orderno and bm.tab_status='Settled' and bd.ter_qty>0 and mc.c_cat_name!='Most Selling Items'";
        Cursor cat = sqliteClass.getterClass(sql_cat);
        // "All" comes first, and loadData treats it the same as no selection.
        cat_list.add("All");
        // Like loadData, this reads before calling moveToNext, so it also depends on the cursor
        // starting on the first row.
        for (int i = 0; i < cat.getCount(); i++) {
            String cname = cat.getString(cat.getColumnIndex("c_cat_name"));
            cat_list.add(cname);
            cat.moveToNext();
        }
        cat.close();
        fab_catAdapter = new SubCat_Adapter(getActivity(), cat_list);
        fab_recyclerView.setHasFixedSize(true);
        LinearLayoutManager lay = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        fab_recyclerView.setLayoutManager(lay);
        DividerItemDecoration dide = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        fab_recyclerView.addItemDecoration(dide);
        fab_recyclerView.setItemAnimator(new DefaultItemAnimator());
        fab_recyclerView.setAdapter(fab_catAdapter);
    }

    /**
     * Empties the report: hides the category fab, clears item_list in place, and removes the
     * adapter so the list shows nothing.
     */
    private void clear_recycle() {
        fab.setVisibility(View.GONE);
        item_list.clear();
        recycle_item.setHasFixedSize(true);
        LinearLayoutManager lay = new LinearLayoutManager(getActivity());
        recycle_item.setLayoutManager(lay);
        item_adapter = new ItemOrderAdapter(getActivity(), item_list);
        recycle_item.setAdapter(null);
    }

    /**
     * Adapter for the category sheet. As an inner class it writes the fragment's cat_selected and
     * calls loadData directly.
     */
    public class SubCat_Adapter extends RecyclerView.Adapter<SubCat_Adapter.MyViewHolder> {
        private Context mContext;
        private List<String> subcatList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView title;

            public MyViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.txt_sub_cat);
            }
        }


        public SubCat_Adapter(Context mContext, List<String> notesList) {
            this.mContext = mContext;
            this.subcatList = notesList;
        }

        @Override

        public SubCat_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())

                    .inflate(R.layout.gridview_item, parent, false);

            return new SubCat_Adapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SubCat_Adapter.MyViewHolder holder, final int position) {

            holder.title.setText(subcatList.get(position));
            // A tap closes the sheet, stores the tapped name as cat_selected and reruns loadData
            // with the current dates; tapping "All" removes the filter.
            holder.title.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    materialSheetFab.hideSheet();
                    cat_selected = subcatList.get(position);
                    loadData();
                }
            });

        }

        @Override
        public int getItemCount() {
            return subcatList.size();
        }

    }


    /**
     * Links the fab, sheet and overlay, so it must run after those views are found. While the
     * sheet is open the status bar is darkened, and the color saved in statusBarColor is put back
     * when it hides.
     */
    private void setupFab() {
        materialSheetFab = new MaterialSheetFab<>(fab, sheetView, overlay,
                sheetColor, fabColor);
        materialSheetFab.setEventListener(new MaterialSheetFabEventListener() {
            @Override
            public void onShowSheet() {
                // Save current status bar color
                statusBarColor = getStatusBarColor();
                // Set darker status bar color to match the dim overlay
                setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            }

            @Override
            public void onHideSheet() {
                // Restore status bar color
                setStatusBarColor(statusBarColor);
            }
        });
    }

    /**
     * Unregisters only when PrintReport registered the receiver, since unregistering a receiver
     * that was never registered throws IllegalArgumentException.
     */
    @Override
    public void onDestroy() {
        if (usbReceiverRegistered) {
            getActivity().unregisterReceiver(mUsbReceiver);
            usbReceiverRegistered = false;
        }
        super.onDestroy();
    }

    /**
     * Window status bar color exists only from Lollipop onward; on older versions this does
     * nothing.
     */
    private void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Before Lollipop this returns 0, which setStatusBarColor then ignores on those same versions.
     */
    private int getStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getActivity().getWindow().getStatusBarColor();
        } else {
            return 0;
        }
    }

}

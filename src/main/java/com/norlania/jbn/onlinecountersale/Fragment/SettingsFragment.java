/*
 * Builds a settings screen that reads and writes two kinds of flags in a local SQLite database:
 * per-branch device settings in tbl_device_settings and per-user permissions in tbl_login_details.
 * It also keeps printer choices in the "info" shared preferences. onCreateView binds the views and
 * loads the device flags through getSettings into public static "Y"/"N" strings. It then lists the
 * branch's non-admin users, shows or hides the permission and app-settings panels for the
 * logged-in staff member, and attaches listeners. Each switch listener updates its static string
 * and runs an UPDATE that also sets sync to 'N'. The user-permission listeners then re-read the
 * selected user's row through getUserPermission. USB test printing asks UsbManager for permission
 * through a broadcast receiver that is registered at most once and removed in onDestroyView.
 */
package com.norlania.jbn.onlinecountersale.Fragment;

import Printer_Helper.Print_paper_bill;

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
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.basel.DualButton.DualButton;
import com.norlania.jbn.onlinecountersale.Activity.Main_Login;
import com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity;
import com.norlania.jbn.onlinecountersale.Bluetooth.BluetoothPrint;
import com.norlania.jbn.onlinecountersale.ModelClass.Permission_Model;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.Retrofit.NetworkService;
import com.norlania.jbn.onlinecountersale.SupportClasss.Data_Upload;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;
import com.norlania.jbn.onlinecountersale.Wifi.WifiConnection;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The anonymous listeners created in onCreateView and the private helpers below share these
 * fields, so the helpers write straight into the views and the static flags rather than returning
 * values.
 */
public class SettingsFragment extends Fragment
{
    /**
     * Created in onCreateView; every query helper in this class calls open() on it before building
     * its cursor or running its update.
     */
    SqliteClass sqliteClass;
    /**
     * Device-level switches, each tied to one column of the branch's tbl_device_settings row
     * through its click listener.
     */
    Switch kotprint,billprint,shift,s_bill_bfr_stl,s_bill_aftr_stl,s_print_in_arabic,s_kc_print,s_discount_popup,s_cust_details_popup,usb_print;
    /**
     * Device flags loaded by getSettings and changed by the switch listeners, each "Y" or "N".
     * They are public static, so they outlive this fragment, and a later getSettings that finds no
     * row leaves them at their previous values.
     */
    public static String s_kot_print="",s_bill_print="",s_shift="",s_bill_bfr="",s_bill_aftr="",s_print_arabic="",s_kotcancel_print="",s_discountpopup="",s_custdetails="",s_usb_print="";
    /**
     * Each DualButton's first click unlocks its input field and its second click locks the field,
     * validates the text and saves it.
     */
    DualButton btn_kot,btn_bill,btn_bluetooth;
    /**
     * mDevice is set only by Test_print. The interface, endpoint and connection fields below are
     * filled either by Test_print for each permitted device it visits or by mUsbReceiver after the
     * user grants permission.
     */
    private UsbDevice mDevice;
    private UsbManager mUsbManager;

    private UsbDeviceConnection mConnection;

    private UsbInterface mInterface;

    private UsbEndpoint mEndPoint;

    /**
     * Endpoint index chosen in the endpoint spinner, either 1 or 0. The same value is saved under
     * the "usb_endpoint" preference, and Test_print and the receiver read it from there rather
     * than from this field.
     */
    public static int usb_endpoint;

    /**
     * Broadcast wrapper around an ACTION_USB_PERMISSION intent, handed to
     * UsbManager.requestPermission so the answer reaches mUsbReceiver.
     */
    private PendingIntent mPermissionIntent;

    /**
     * Guards registration so mUsbReceiver is registered at most once per view, and so
     * onDestroyView only unregisters it when it is actually registered.
     */
    private boolean mUsbReceiverRegistered = false;

    /**
     * The PendingIntent in Test_print and the IntentFilter it registers both use this action; the
     * receiver only sees the permission reply because the two match.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

    private static Boolean forceCLaim = true;

    /**
     * lnr_wifi, lnr_bt and lyt_usb_endpoint are shown according to the printer type and the USB
     * print switch. lyt_permissions and lyt_appsettings follow the logged-in staff member's own
     * flags.
     */
    LinearLayout lnr_wifi,lnr_bt,lyt_permissions,lyt_appsettings,lyt_usb_endpoint;
    byte[] testBytes;
    private static final String ACTION_PRINT = "print";

    /**
     * Snapshot of attached USB devices taken by each Test_print call; mDeviceIterator walks its
     * values.
     */
    HashMap<String, UsbDevice> mDeviceList;
    Iterator<UsbDevice> mDeviceIterator;
    DualButton btn_save_redeem;

    Button btn_test_print;

    /**
     * Switches for sending bills by SMS, email or WhatsApp, and for when SMS and email go out
     * relative to settling.
     */
    Switch s_sms, s_bill_email, s_sms_bfr_settle, s_sms_aftr_settle, s_email_bfr_settle, s_email_aftr_settle, s_whatsapp;
    /**
     * Static "Y"/"N" mirrors of the messaging columns of tbl_device_settings, loaded by
     * getSettings and changed by the switch listeners.
     */
    public static String s_sms_send = "", s_email_send = "", s_sms_befr_settle = "", s_email_befr_settle = "", s_whatsapp_bill = "",
            s_sms_after_settle = "", s_email_after_settle = "";

    /**
     * spnr_users picks whose permissions are shown and edited. spr_printer_type picks among
     * list_print_type and stores the label under "printer".
     */
    Spinner spnr_users,spr_printer_type;
    Spinner spr_usb_print;

    /**
     * Endpoint choices in spinner order, so position 0 means endpoint 1 and position 1 means
     * endpoint 0. The saved default of 1 therefore selects position 0.
     */
    String[] end = new String[]{
            "1",
            "0"
    };


    /**
     * Names of the branch's users other than admin. getUsers fills it before the user spinner's
     * adapter is built around it.
     */
    List<String> userslist = new ArrayList<>();
    List<String> usersPlist = new ArrayList<>();
    /**
     * Name of the user whose permissions are shown. It is still null when onCreateView first calls
     * getUserPermission, so that query compares cld_name with the literal text null until the user
     * spinner reports a selection.
     */
    String user_selected;
    /**
     * The "info" preferences, holding the keys printer, kot_ip, bill_ip, bt_printer and
     * usb_endpoint.
     */
    SharedPreferences sp;
   public static final String Mypref = "info";
    /**
     * Per-user permission switches, one for each flag column of tbl_login_details that
     * getUserPermission reads.
     */
    Switch s_kot_cancel, s_discount, s_settle, s_bill_cancel, s_manual_discount, s_shift_open, s_dayclose,
            s_userpermission, s_appsettings, s_reports, s_reprint;
    /**
     * Static "Y"/"N" copies of the selected user's permission columns. getUserPermission refreshes
     * them, and each permission switch listener overwrites one of them.
     */
    public static String u_kot_cancel = "", u_discount = "", u_settle = "", u_bill_cancel = "", u_manual_discount = "",
            u_shift_open = "", u_dayclose = "", u_permission = "", u_appsettings = "", u_reports = "", u_reprint = "";
    /**
     * One Permission_Model per user row, appended by getUsers.
     */
    private List<Permission_Model> permission_models = new ArrayList<>();

    Button btn_upload, fetch;
    TextView total_menu, total_category, last_sync_date;
    NetworkService ns_intance = new NetworkService();
    String sync_date;
    /**
     * The redeemable-limit field and the bill, KOT and Bluetooth printer fields, each unlocked and
     * saved through its DualButton.
     */
    EditText ed_redemable_lmt,edt_bill,edt_kot,edt_bluetooth;

    /**
     * These labels are saved verbatim as the "printer" preference, and the spinner listener
     * compares them ignoring case.
     */
    String[] list_print_type = new String[]{
            "Device Print",
            "Wifi","Usb","Bluetooth"
    };
    /**
     * Shared editor field; each listener takes a fresh editor from sp before writing and applies
     * it afterwards.
     */
    SharedPreferences.Editor ed;
    /**
     * Label of the printer type last chosen in the spinner, kept static so it outlives this
     * fragment.
     */
    public static String printer_type;

    //opens the usb printer once permission for the device is granted
    final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        // Runs on the main thread when the system answers the permission request made in
        // Test_print.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the permission action is acted on; any other intent that reaches this receiver
            // is ignored.
            if (ACTION_USB_PERMISSION.equals(intent.getAction())) {
                // The lock is the receiver object itself, not the fragment.
                synchronized (this) {
                    UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                    // EXTRA_PERMISSION_GRANTED defaults to false, so a reply without that extra is
                    // treated as a denial.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (device != null) {
                            try {
                                // The endpoint is read from preferences with the same default of 1
                                // that Test_print uses. getEndpoint throws for an index the
                                // interface does not have, and that case lands in the catch and
                                // shows the endpoint toast.
                                int endpoint = sp.getInt("usb_endpoint",1);
                                mInterface = device.getInterface(0);
                                mEndPoint = mInterface.getEndpoint(endpoint);
                                // This only stores the connection and sends no print. A later
                                // press of the test print button then finds permission granted and
                                // prints through Test_print.
                                mConnection = mUsbManager.openDevice(device);
                            } catch (Exception e) {
                                Toast.makeText(getActivity(),"Please Change your endpoint",Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Toast.makeText(context, "PERMISSION DENIED FOR THIS DEVICE", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    /**
     * Works in a fixed order: bind the views, load device flags and users, decide panel
     * visibility, show the first permissions and menu counts, then attach the spinners and
     * listeners, apply the loaded flags to the switches, and finally load the redeemable limit.
     * The switch block further down only reads the static flags, so the loading calls must come
     * first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getActivity().setTitle("Settings");

        // Inflated without a parent, so layout params from the container are not applied to the
        // root.
        View view = inflater.inflate(R.layout.fragment_settings,null);


        // A new SqliteClass is made each time the view is created; every helper below uses this
        // instance.
        sqliteClass = new SqliteClass(getActivity());
        lnr_wifi=(LinearLayout)view.findViewById(R.id.lnr_wifi);
        lnr_bt=(LinearLayout)view.findViewById(R.id.lnr_bluetooth);
        btn_bluetooth=(DualButton)view.findViewById(R.id.btn_bluetooth);
        edt_bluetooth=(EditText)view.findViewById(R.id.edt_bluetooth);


        ed_redemable_lmt = (EditText) view.findViewById(R.id.ed_redemable_lmt);
        btn_save_redeem = (DualButton) view.findViewById(R.id.btn_save_redeem);
        lyt_permissions = (LinearLayout) view.findViewById(R.id.lyt_permissions);
        lyt_appsettings = (LinearLayout) view.findViewById(R.id.lyt_appsettings);
        lyt_usb_endpoint=(LinearLayout)view.findViewById(R.id.lyt_usb_endpoint);
        // Must be assigned before any spinner listener or the USB receiver runs, because they all
        // read or edit sp.
        sp = getActivity().getSharedPreferences(Mypref, Context.MODE_PRIVATE);
        usb_print = (Switch) view.findViewById(R.id.s_usb_print);
        kotprint = (Switch) view.findViewById(R.id.s_k_print);
        billprint = (Switch) view.findViewById(R.id.s_b_print);
        shift = (Switch) view.findViewById(R.id.s_shift);
        s_bill_bfr_stl = (Switch) view.findViewById(R.id.s_bill_bfr_stl);
        s_bill_aftr_stl = (Switch) view.findViewById(R.id.s_bill_aftr_stl);
        s_print_in_arabic = (Switch) view.findViewById(R.id.s_print_in_arabic);
        s_kot_cancel = (Switch) view.findViewById(R.id.s_kot_cancel);
        s_kc_print = (Switch) view.findViewById(R.id.s_kc_print);
        s_discount_popup = (Switch) view.findViewById(R.id.s_discount_popup);
        s_cust_details_popup = (Switch) view.findViewById(R.id.s_cust_details_popup);

        s_discount = (Switch) view.findViewById(R.id.s_discount);
        s_settle = (Switch) view.findViewById(R.id.s_settle);
        s_bill_cancel = (Switch) view.findViewById(R.id.s_bill_cancel);
        s_manual_discount = (Switch) view.findViewById(R.id.s_manual_discount);
        s_shift_open = (Switch) view.findViewById(R.id.s_shift_open);
        s_dayclose = (Switch) view.findViewById(R.id.s_dayclose);
        s_userpermission = (Switch) view.findViewById(R.id.s_userpermission);
        s_appsettings = (Switch) view.findViewById(R.id.s_appsettings);
        s_reports = (Switch) view.findViewById(R.id.s_reports);
        s_reprint = (Switch) view.findViewById(R.id.s_reprint);
        s_sms = (Switch) view.findViewById(R.id.s_sms);
        s_bill_email = (Switch) view.findViewById(R.id.s_bill_email);
        s_sms_bfr_settle = (Switch) view.findViewById(R.id.s_sms_bfr_settle);
        s_sms_aftr_settle = (Switch) view.findViewById(R.id.s_sms_aftr_settle);
        s_email_bfr_settle = (Switch) view.findViewById(R.id.s_email_bfr_settle);
        s_email_aftr_settle = (Switch) view.findViewById(R.id.s_email_aftr_settle);

        btn_upload = (Button) view.findViewById(R.id.btn_upload);
        fetch = (Button) view.findViewById(R.id.fetch);
        total_menu = (TextView) view.findViewById(R.id.total_menu);
        total_category = (TextView) view.findViewById(R.id.total_category);
        last_sync_date = (TextView) view.findViewById(R.id.last_sync_date);
        s_whatsapp = (Switch) view.findViewById(R.id.s_whatsapp);

        spnr_users = (Spinner) view.findViewById(R.id.spnr_users);
        spr_usb_print = (Spinner) view.findViewById(R.id.spr_usb_print);
        btn_test_print=(Button)view.findViewById(R.id.btn_test_print);
        spr_printer_type=(Spinner)view.findViewById(R.id.spr_printer_type);
        lnr_wifi=(LinearLayout)view.findViewById(R.id.lnr_wifi);
        edt_kot=(EditText)view.findViewById(R.id.edt_kot);
        edt_bill=(EditText)view.findViewById(R.id.edt_bill);
        btn_kot=(DualButton)view.findViewById(R.id.btn_kot);
        btn_bill=(DualButton)view.findViewById(R.id.btn_bill);

        // Shows the time of the last successful fetch, which the fetch handler stores on
        // Main_Login.
        last_sync_date.setText(Main_Login.fetch_date);
        // Fills the static device flags from the branch's settings row before the switch block
        // reads them.
        getSettings(sqliteClass);
        getUsers();
        // Panel visibility depends on the logged-in staff member's row, found by staff id, and not
        // on the user picked in the spinner.
        checkUserPermission();
        // user_selected is still null here; the spinner listener calls this again with a real
        // name.
        getUserPermission(user_selected);
        // Fills the menu and category totals from the local tables.
        getMenuCatCount();

        last_sync_date.setText(Main_Login.fetch_date);

        //printer type spinner
        ArrayAdapter<String> printtypeAdapter = new ArrayAdapter<String>
                (getActivity(),R.layout.black_spinner,list_print_type);


        // The closed spinner uses black_spinner and the open list uses black_spinner_background.
        printtypeAdapter.setDropDownViewResource(R.layout.black_spinner_background);
        spr_printer_type.setAdapter(printtypeAdapter);

        //selecting previous oprinter type from sharedpref
          String s_printtype = sp.getString("printer",null);
        // The saved label is matched against the adapter's items. ArrayAdapter.getPosition returns
        // -1 when nothing is saved, because getString returned null, or when the saved text is not
        // one of the four labels.
        spr_printer_type.setSelection(printtypeAdapter.getPosition(s_printtype));


        // A Spinner reports its initial selection to this listener once it is laid out, so this
        // also runs at start-up, writing the current label back and showing the matching panel.
        spr_printer_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list_print_type directly; for example, position 2 gives "Usb"
                // and position 3 gives "Bluetooth".
                printer_type = list_print_type[position];
                // The edit is collected across all branches and applied once after them.
                ed = sp.edit();
                ed.putString("printer", printer_type);

                if(printer_type.equalsIgnoreCase("Usb")){

                    // USB shows only the endpoint panel, hiding the Wifi and Bluetooth panels.
                    lyt_usb_endpoint.setVisibility(View.VISIBLE);
                    lnr_wifi.setVisibility(View.GONE);
                    lnr_wifi.setVisibility(View.GONE);
                    lnr_bt.setVisibility(View.GONE);
                }
                else if(printer_type.equalsIgnoreCase("Wifi")){
                    // Wifi fills the KOT and bill fields from preferences. A missing key gives
                    // null, which setText shows as empty.
                    String s_kot_ip = sp.getString("kot_ip",null);
                    String s_bill_ip = sp.getString("bill_ip",null);

                    edt_kot.setText(s_kot_ip);
                    edt_bill.setText(s_bill_ip);

                    lyt_usb_endpoint.setVisibility(View.GONE);
                    lnr_wifi.setVisibility(View.VISIBLE);
                    lnr_bt.setVisibility(View.GONE);
                }
                else if(printer_type.equalsIgnoreCase("Bluetooth")){
                    // Bluetooth shows the saved printer name, empty if none was saved.
                    String s_bt = sp.getString("bt_printer",null);
                    edt_bluetooth.setText(s_bt);

                    lyt_usb_endpoint.setVisibility(View.GONE);
                    lnr_wifi.setVisibility(View.GONE);
                    lnr_bt.setVisibility(View.VISIBLE);
                }
                else {
                    // "Device Print" hides all three printer panels.
                    lyt_usb_endpoint.setVisibility(View.GONE);
                    lnr_wifi.setVisibility(View.GONE);
                    lnr_bt.setVisibility(View.GONE);
                }
                // apply writes asynchronously, but the in-memory preferences change at once, so
                // other readers of sp see the new label immediately.
                ed.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With the first entry, "Device Print", stored, neither the Usb nor the Wifi test
                // matches, so the final branch hides both panels.
                printer_type = list_print_type[0];
                ed = sp.edit();
                ed.putString("printer", printer_type);
                ed.apply();
              if(printer_type.equalsIgnoreCase("Usb")){

                  lyt_usb_endpoint.setVisibility(View.VISIBLE);
                  lnr_wifi.setVisibility(View.GONE);
              }
                else if(printer_type.equalsIgnoreCase("Wifi")){
                    lyt_usb_endpoint.setVisibility(View.GONE);
                    lnr_wifi.setVisibility(View.VISIBLE);
                }
                else {
                  lyt_usb_endpoint.setVisibility(View.GONE);
                  lnr_wifi.setVisibility(View.GONE);
              }
            }
        });

        //btn bluetooth
        btn_bluetooth.setDualClickListener(new DualButton.OnDualClickListener() {
            @Override
            public void onClickFirst(Button button) {
                // Unlocks the Bluetooth name for editing until the second click.
                edt_bluetooth.setEnabled(true);
            }

            @Override
            public void onClickSecond(Button button) {
                // The field is locked again before validation, so an empty name is rejected with
                // the field already locked.
                edt_bluetooth.setEnabled(false);
                // The name is taken as typed, without trimming, so a name of only spaces passes
                // the emptiness check.
                String s_bt_printer = edt_bluetooth.getText().toString();

                //checking edittext is empty or not
                if (TextUtils.isEmpty(s_bt_printer)) {
                    Toast.makeText(getActivity(), "Enter Bluetooth printer name", Toast.LENGTH_SHORT).show();
                } else {

                    //saving edittext value in sharedpreference
                    ed = sp.edit();

                    // Saved under "bt_printer", the key the Bluetooth branch of the printer
                    // spinner reads back.
                    ed.putString("bt_printer", s_bt_printer);
                    ed.apply();
                    Toast.makeText(getActivity(), "Saved", Toast.LENGTH_SHORT).show();

                    //test print

                    BluetoothPrint print = new BluetoothPrint(getActivity());
                    // The test depends on the static outputStream of BluetoothPrint after the
                    // constructor runs. A null stream shows a connection error instead of
                    // printing, but the name has already been saved either way.
                    if(BluetoothPrint.outputStream!=null){
                        print.printText("Test print");
                    }
                    else {
                        Toast.makeText(getActivity(), "Printer conection error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        //btn kot
        btn_kot.setDualClickListener(new DualButton.OnDualClickListener() {
            @Override
            public void onClickFirst(Button button) {
                // Unlocks the KOT printer address for editing.
                edt_kot.setEnabled(true);
            }

            @Override
            public void onClickSecond(Button button) {
                // As with Bluetooth, the field is locked before the text is checked.
                edt_kot.setEnabled(false);
                String s_kot_ip = edt_kot.getText().toString();

                //checking edittext is empty or not
                if (TextUtils.isEmpty(s_kot_ip)) {
                    Toast.makeText(getActivity(), "Enter KOT printer ip", Toast.LENGTH_SHORT).show();
                } else {

                    //saving edittext value in sharedpreference
                    ed = sp.edit();
                    // Saved under "kot_ip", which the Wifi branch of the printer spinner shows.
                    ed.putString("kot_ip", s_kot_ip);
                    ed.apply();

                    //test wifi

                    WifiConnection wc = new WifiConnection(getActivity(), "");
                    // Reads back the address just written. apply updates the in-memory preferences
                    // immediately, so this returns the new value even before it reaches disk.
                    String s_ipadrs = sp.getString("kot_ip",null);

                    try {
                        // An IOException from the connection test is only printed, and the "Saved"
                        // toast below appears whatever the test outcome.
                        wc.wifiConn(s_ipadrs);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    Toast.makeText(getActivity(), "Saved", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //bill button
        btn_bill.setDualClickListener(new DualButton.OnDualClickListener() {
            @Override
            public void onClickFirst(Button button) {
                // Unlocks the bill printer address for editing.
                edt_bill.setEnabled(true);
            }

            @Override
            public void onClickSecond(Button button) {
                edt_bill.setEnabled(false);
                // Despite its name, s_kot_ip here holds the bill printer address taken from
                // edt_bill.
                String s_kot_ip = edt_bill.getText().toString();

                //checking edittext is empty or not
                if (TextUtils.isEmpty(s_kot_ip)) {
                    Toast.makeText(getActivity(), "Enter bill printer ip", Toast.LENGTH_SHORT).show();
                } else {

                    //saving edittext value in sharedpreference
                    ed = sp.edit();
                    // Saved under "bill_ip", separate from the KOT address, so the two printers
                    // can have different addresses.
                    ed.putString("bill_ip", s_kot_ip);
                    ed.apply();

                    //test wifi

                    WifiConnection wc = new WifiConnection(getActivity(), "");
                    // Same read-back and connection test as the KOT button, aimed at the bill
                    // printer address.
                    String s_ipadrs = sp.getString("bill_ip",null);

                    try {
                        wc.wifiConn(s_ipadrs);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    Toast.makeText(getActivity(), "Saved", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //upload
        btn_upload.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Upload runs only when isNetworkConnected finds an active network; otherwise the
                // no_network string is shown.
                if (isNetworkConnected())
                {
                    // A new Data_Upload is built for each click, and Send_data gets the activity
                    // as its context.
                    Data_Upload data_upload = new Data_Upload(getActivity());
                    data_upload.Send_data(getActivity());
                }    else    {
                    Toast.makeText(getActivity(),R.string.no_network,Toast.LENGTH_SHORT).show();
                }
            }
        });

        //fetch
        fetch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // Without a network the handler skips the fetch and goes to the else branch.
                if (isNetworkConnected())
                {
                    // The button is disabled before the fetch starts and enabled again once the
                    // fetch returns.
                    fetch.setEnabled(false);
                    Data_Upload data_upload = new Data_Upload(getActivity());
                    // This local Boolean shadows the field named fetch for the rest of the block,
                    // which is why the button is re-enabled below as SettingsFragment.this.fetch.
                    Boolean fetch = data_upload.Fetch_data();
                    if (fetch)
                    {
                        // Only a successful fetch reports completion through NetworkService and
                        // refreshes the menu and category totals.
                        NetworkService nsc = new NetworkService();
                        nsc.SynchComplt(getActivity());
                        getMenuCatCount();

                        //current date time
                        String timeStamp = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

                        // The time parts are not zero-padded, so 9:05:03 becomes "9:5:3" in the
                        // stored stamp.
                        Calendar c = Calendar.getInstance();
                        int hours = c.get(Calendar.HOUR_OF_DAY);
                        int minutes = c.get(Calendar.MINUTE);
                        int seconds = c.get(Calendar.SECOND);
                        String time = hours+":"+minutes+":"+seconds;

                        // Kept on Main_Login so the stamp survives this fragment; onCreateView
                        // shows it again on the next visit.
                        Main_Login.fetch_date = timeStamp+" "+time;
                        last_sync_date.setText(Main_Login.fetch_date);
                    }
                    // Runs whether or not the fetch succeeded, so a failed fetch still leaves the
                    // button usable.
                    SettingsFragment.this.fetch.setEnabled(true);
                }
                else
                {
                    // The button is also re-enabled on this no-network path.
                    fetch.setEnabled(true);
                    // Uses a literal message here, unlike the upload handler, which uses the
                    // no_network string resource.
                    Toast.makeText(getActivity(),"Please check your internet connection",Toast.LENGTH_SHORT).show();
                }


            }
        });

        //users spinner
        ArrayAdapter<String> userAdapter = new ArrayAdapter<String>(getActivity(),R.layout.black_spinner,userslist);
        // The adapter is built around userslist itself, which getUsers has already filled.
        userAdapter.setDropDownViewResource(R.layout.black_spinner_background);

        spnr_users.setAdapter(userAdapter);



        // Each selection reloads all eleven permission switches for the chosen name.
        spnr_users.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position matches the order of userslist, which is the order the cursor returned
                // the rows.
                user_selected = userslist.get(position);
                getUserPermission(user_selected);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to the first user in the list.
                user_selected = userslist.get(0);
                getUserPermission(user_selected);
            }
        });


       //endpoint list spinner
        ArrayAdapter<String> endAdapter = new ArrayAdapter<String>(getActivity(),R.layout.black_spinner,end);
        // Uses the same spinner layouts as the printer and user spinners.
        endAdapter.setDropDownViewResource(R.layout.black_spinner_background);

        spr_usb_print.setAdapter(endAdapter);

        //selecting endpoint if previous set
        int endpoint = sp.getInt("usb_endpoint",1);

        // String.valueOf(endpoint) turns the saved int back into the adapter's item text, so a
        // saved 0 selects position 1.
        spr_usb_print.setSelection(endAdapter.getPosition(String.valueOf(endpoint)));

        // Like the other spinners, this fires once at start-up and writes the current choice back
        // to "usb_endpoint".
        spr_usb_print.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
         {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // end holds only digit strings, so parseInt cannot throw here.
                usb_endpoint = Integer.parseInt(end[position]);
                ed = sp.edit();
                ed.putInt("usb_endpoint", usb_endpoint);
                ed.apply();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // end[0] is "1", the same default that Test_print and the receiver use.
                usb_endpoint = Integer.parseInt(end[0]);
                ed = sp.edit();
                ed.putInt("usb_endpoint", usb_endpoint);
                ed.apply();
            }
        });




        // Applies the flags getSettings loaded. Only an exact "Y" checks a switch and nothing here
        // unchecks one, so any other value leaves the switch as it was inflated.
        if (s_usb_print.equals("Y"))
        {
            usb_print.setChecked(true);
            // The endpoint panel also opens when USB printing is on, whatever the printer-type
            // spinner says.
            lyt_usb_endpoint.setVisibility(View.VISIBLE);
        }
        if (s_kot_print.equals("Y"))
        {
            kotprint.setChecked(true);
        }
        if (s_kotcancel_print.equals("Y"))
        {
            s_kc_print.setChecked(true);
        }
        if (s_discountpopup.equals("Y"))
        {
            s_discount_popup.setChecked(true);
        }
        if (s_custdetails.equals("Y"))
        {
            s_cust_details_popup.setChecked(true);
        }
        if (s_bill_print.equals("Y"))
        {
            billprint.setChecked(true);
        }
        if (s_shift.equals("Y"))
        {
            shift.setChecked(true);
        }
        if (s_bill_bfr.equals("Y"))
        {
            s_bill_bfr_stl.setChecked(true);
        }
        if (s_bill_aftr.equals("Y"))
        {
            s_bill_aftr_stl.setChecked(true);
        }
        if (s_print_arabic.equals("Y"))
        {
            s_print_in_arabic.setChecked(true);
        }
        if (s_sms_send.equals("Y"))
        {
            s_sms.setChecked(true);
        }
        if (s_email_send.equals("Y"))
        {
            s_bill_email.setChecked(true);
        }
        if (s_sms_befr_settle.equals("Y"))
        {
            s_sms_bfr_settle.setChecked(true);
        }
        if (s_sms_after_settle.equals("Y"))
        {
            s_sms_aftr_settle.setChecked(true);
        }
        if (s_email_befr_settle.equals("Y"))
        {
            s_email_bfr_settle.setChecked(true);
        }
        if (s_email_after_settle.equals("Y"))
        {
            s_email_aftr_settle.setChecked(true);
        }
        if (s_whatsapp_bill.equals("Y"))
        {
            s_whatsapp.setChecked(true);
        }

        // Click listeners are used rather than checked-change listeners, so the setChecked calls
        // in getUserPermission do not write back to the database; only a tap does. By the time
        // onClick runs, the switch has already toggled, so isChecked gives the new state.
        s_kot_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {

                if (s_kot_cancel.isChecked())
                {
                    u_kot_cancel = "Y";
                    try
                    {
                        // Only the selected user's row in the device's branch is changed. The name
                        // goes through escapeSqlText so that a quote in it is doubled and stays
                        // inside the string literal.
                        String qry_update_kcancel = "update tbl_login_details set kot_cancel='Y',sync='N' where cld_branchid='" + SecondLoginActivity.device_branch+ "'"
                                                        + " and cld_name='" + escapeSqlText(user_selected)+ "'";
                                                sqliteClass.setterValues(qry_update_kcancel);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }

                    // Re-reading the row resyncs all eleven switches with what is stored, so if
                    // the update threw, the switch returns to the stored value.
                    getUserPermission(user_selected);
                } else
                {
                    u_kot_cancel = "N";
                    try
                    {
                        // The same update with 'N'; sync is reset on both paths.
                        String qry_update_kcancel = "update tbl_login_details set kot_cancel='N',sync='N' where cld_branchid='" + SecondLoginActivity.device_branch+ "'"
                                                        + " and cld_name='" + escapeSqlText(user_selected)+ "'";
                                                sqliteClass.setterValues(qry_update_kcancel);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }

                    getUserPermission(user_selected);
                }
            }
        });

        // Same pattern as kot_cancel, writing the discount column for the selected user.
        s_discount.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (s_discount.isChecked())
                {
                    u_discount = "Y";
                    try
                    {
                        // Only the row that matches both branch and user name is updated; if no
                        // row matches, nothing changes and the re-read keeps the switch as stored.
                        String qry_update_discount = "update tbl_login_details set discount='Y',sync='N' where cld_branchid='" + SecondLoginActivity.device_branch + "'"
                                                        + " and cld_name='" + escapeSqlText(user_selected) + "'";
                                                sqliteClass.setterValues(qry_update_discount);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }

                    getUserPermission(user_selected);
                } else
                {
                    u_discount = "N";
                    try
                    {
                        String qry_update_discount = "update tbl_login_details set discount='N',sync='N' where cld_branchid='" + SecondLoginActivity.device_branch+ "'"
                                                        + " and cld_name='" + escapeSqlText(user_selected)+ "'";
                                                sqliteClass.setterValues(qry_update_discount);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }

                    getUserPermission(user_selected);
                }
            }
        });

        // Writes the settle column for the selected user, then reloads the switches.
        s_settle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (s_settle.isChecked())
                {
                    u_settle = "Y";
                    try
                    {
                        String qry_update_settle = "update tbl_login_details set settle='Y',sync='N' where cld_branchid='" +SecondLoginActivity.device_branch+ "'"
                                                        + " and cld_name='" + escapeSqlText(user_selected)+ "'";
                                                sqliteClass.setterValues(qry_update_settle);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }

                    getUserPermission(user_selected);
                } else
                {
                    u_settle = "N";
                    try
                    {
                        String qry_update_settle = "update tbl_login_details set settle='N',sync='N' where cld_branchid='" + SecondLoginActivity.device_branch + "'"
                                                        + " and cld_name='" + escapeSqlText(user_selected) + "'";
                                                sqliteClass.setterValues(qry_update_settle);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }

                    getUserPermission(user_selected);
                }
            }
        });

        // Writes the bill_cancel column for the selected user, then reloads the switches.
        s_bill_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (s_bill_cancel.isChecked())
                {
                    u_bill_cancel = "Y";
                    try
                    {
                        String qry_update_bill_cancel = "update tbl_login_details set bill_cancel='Y',sync='N' where cld_branchid='" +SecondLoginActivity.device_branch+ "'"
                                                        + " and cld_name='" + escapeSqlText(user_selected) + "'";
                                                sqliteClass.setterValues(qry_update_bill_cancel);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }

                    getUserPermission(user_selected);
                } else
                {
                    u_bill_cancel = "N";
                    try
                    {
                        String qry_update_bill_cancel = "update tbl_login_details set bill_cancel='N',sync='N' where cld_branchid='" +SecondLoginActivity.device_branch + "'"
                                                        + " and cld_name='" + escapeSqlText(user_selected)+ "'";
                                                sqliteClass.setterValues(qry_update_bill_cancel);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }

                    getUserPermission(user_selected);
                }
            }
        });

        // Writes the manual_discount column, which is separate from the plain discount column
        // handled above.
        s_manual_discount.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (s_manual_discount.isChecked())
                {
                    u_manual_discount = "Y";
                    try
                    {
                        String qry_update_manualdscnt = "update tbl_login_details set manual_discount='Y',sync='N' where cld_branchid='" +SecondLoginActivity.device_branch+ "'"
                                                        + " and cld_name='" + escapeSqlText(user_selected)+ "'";
                                                sqliteClass.setterValues(qry_update_manualdscnt);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }

                    getUserPermission(user_selected);
                } else
                {
                    u_manual_discount = "N";
                    try
                    {
                        String qry_update_manualdscnt = "update tbl_login_details set manual_discount='N',sync='N' where cld_branchid='" +SecondLoginActivity.device_branch + "'"
                                                        + " and cld_name='" + escapeSqlText(user_selected)+ "'";
                                                sqliteClass.setterValues(qry_update_manualdscnt);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }

                    getUserPermission(user_selected);
                }
            }
        });

        // Writes the shift_open column for the selected user. The device-wide d_shift flag is
        // handled by the shift switch further down.
        s_shift_open.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (s_shift_open.isChecked())
                {
                    u_shift_open = "Y";
                    try
                    {
                        String qry_update_shift = "update tbl_login_details set shift_open='Y',sync='N' where cld_branchid='" +SecondLoginActivity.device_branch+ "'"
                                                        + " and cld_name='" + escapeSqlText(user_selected)+ "'";
                                                sqliteClass.setterValues(qry_update_shift);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }

                    getUserPermission(user_selected);
                } else
                {
                    u_shift_open = "N";
                    try
                    {
                        String qry_update_shift = "update tbl_login_details set shift_open='N',sync='N' where cld_branchid='" +SecondLoginActivity.device_branch+ "'"
                                                        + " and cld_name='" + escapeSqlText(user_selected)+ "'";
                                                sqliteClass.setterValues(qry_update_shift);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }

                    getUserPermission(user_selected);
                }
            }
        });

        // Writes the dayclose column for the selected user, then reloads the switches.
        s_dayclose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (s_dayclose.isChecked())
                {
                    u_dayclose = "Y";
                    try
                    {
                        String qry_update_dayclose = "update tbl_login_details set dayclose='Y',sync='N' where cld_branchid='" +SecondLoginActivity.device_branch +"'"
                                                        + " and cld_name='" + escapeSqlText(user_selected) + "'";
                                                sqliteClass.setterValues(qry_update_dayclose);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }

                    getUserPermission(user_selected);
                } else
                {
                    u_dayclose = "N";
                    try
                    {
                        String qry_update_dayclose = "update tbl_login_details set dayclose='N',sync='N' where cld_branchid='" +SecondLoginActivity.device_branch + "'"
                                                        + " and cld_name='" + escapeSqlText(user_selected)+ "'";
                                                sqliteClass.setterValues(qry_update_dayclose);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }

                    getUserPermission(user_selected);
                }
            }
        });

        // Changing userpermission for the selected user only affects that user's row. The
        // visibility of lyt_permissions on this screen is decided once, by checkUserPermission for
        // the logged-in staff member.
        s_userpermission.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (s_userpermission.isChecked())
                {
                    u_permission = "Y";
                    try
                    {
                        String qry_update_permission = "update tbl_login_details set userpermission='Y',sync='N' where cld_branchid='" +SecondLoginActivity.device_branch + "'"
                                                        + " and cld_name='" + escapeSqlText(user_selected)+ "'";
                                                sqliteClass.setterValues(qry_update_permission);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }

                    getUserPermission(user_selected);
                } else
                {
                    u_permission = "N";
                    try
                    {
                        String qry_update_permission = "update tbl_login_details set userpermission='N',sync='N' where cld_branchid='" +SecondLoginActivity.device_branch+ "'"
                                                        + " and cld_name='" + escapeSqlText(user_selected)+ "'";
                                                sqliteClass.setterValues(qry_update_permission);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }

                    getUserPermission(user_selected);
                }
            }
        });

        // Writes app_settings for the selected user. As with userpermission, this screen's own
        // lyt_appsettings visibility is not recomputed here.
        s_appsettings.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (s_appsettings.isChecked())
                {
                    u_appsettings = "Y";
                    try
                    {
                        String qry_update_appsettings = "update tbl_login_details set app_settings='Y',sync='N' where cld_branchid='" +SecondLoginActivity.device_branch + "'"
                                                        + " and cld_name='" + escapeSqlText(user_selected)+ "'";
                                                sqliteClass.setterValues(qry_update_appsettings);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }

                    getUserPermission(user_selected);
                } else
                {
                    u_appsettings = "N";
                    try
                    {
                        String qry_update_appsettings = "update tbl_login_details set app_settings='N',sync='N' where cld_branchid='" +SecondLoginActivity.device_branch+ "'"
                                                        + " and cld_name='" + escapeSqlText(user_selected) + "'";
                                                sqliteClass.setterValues(qry_update_appsettings);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }

                    getUserPermission(user_selected);
                }
            }
        });

        // Writes the reports column for the selected user, then reloads the switches.
        s_reports.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (s_reports.isChecked())
                {
                    u_reports = "Y";
                    try
                    {
                        String qry_update_reports = "update tbl_login_details set reports='Y',sync='N' where cld_branchid='" +SecondLoginActivity.device_branch + "'"
                                                        + " and cld_name='" + escapeSqlText(user_selected)+ "'";
                                                sqliteClass.setterValues(qry_update_reports);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }

                    getUserPermission(user_selected);
                } else
                {
                    u_reports = "N";
                    try
                    {
                        String qry_update_reports = "update tbl_login_details set reports='N',sync='N' where cld_branchid='" +SecondLoginActivity.device_branch+ "'"
                                                        + " and cld_name='" + escapeSqlText(user_selected) + "'";
                                                sqliteClass.setterValues(qry_update_reports);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }

                    getUserPermission(user_selected);
                }
            }
        });

        // The switch is named reprint, but the column written is bill_reprint, the same column
        // getUserPermission reads back.
        s_reprint.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (s_reprint.isChecked())
                {
                    u_reprint = "Y";
                    try
                    {
                        String qry_update_billreprint = "update tbl_login_details set bill_reprint='Y',sync='N' where cld_branchid='" + SecondLoginActivity.device_branch+ "'"
                                                        + " and cld_name='" + escapeSqlText(user_selected)+ "'";
                                                sqliteClass.setterValues(qry_update_billreprint);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }

                    getUserPermission(user_selected);
                } else
                {
                    u_reprint = "N";
                    try
                    {
                        String qry_update_billreprint = "update tbl_login_details set bill_reprint='N',sync='N' where cld_branchid='" +SecondLoginActivity.device_branch+ "'"
                                                        + " and cld_name='" + escapeSqlText(user_selected)+ "'";
                                                sqliteClass.setterValues(qry_update_billreprint);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }

                    getUserPermission(user_selected);
                }
            }
        });

        // Device-level switches from here on write tbl_device_settings and do not reload anything,
        // because the static flag is set directly.
        usb_print.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (usb_print.isChecked())
                {
                    s_usb_print = "Y";
                    try
                    {
                        // Device-setting updates filter by branch only, so every
                        // tbl_device_settings row with this branch id gets the new value.
                        String qry_update_usb = "update tbl_device_settings set d_usb_print='Y',sync='N' where branch_id='" + SecondLoginActivity.device_branch + "'";
                        sqliteClass.setterValues(qry_update_usb);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }
                    // Shows the endpoint panel so the endpoint can be chosen as soon as USB
                    // printing is turned on.
                    lyt_usb_endpoint.setVisibility(View.VISIBLE);
                }else
                    {
                    s_usb_print = "N";
                    try
                    {
                        String qry_update_usb = "update tbl_device_settings set d_usb_print='N',sync='N' where branch_id='" +SecondLoginActivity.device_branch+ "'";
                        sqliteClass.setterValues(qry_update_usb);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }

                    lyt_usb_endpoint.setVisibility(View.GONE);
                }
            }
        });

        // Writes d_kot_print for the branch from the switch's new state.
        kotprint.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (kotprint.isChecked())
                {
                    s_kot_print = "Y";
                    try
                    {
                        String qry_update_kot = "update tbl_device_settings set d_kot_print='Y',sync='N' where branch_id='" + SecondLoginActivity.device_branch+ "'";
                        sqliteClass.setterValues(qry_update_kot);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }
                } else {
                    s_kot_print = "N";
                    try
                    {
                        String qry_update_kot = "update tbl_device_settings set d_kot_print='N',sync='N' where branch_id='" +SecondLoginActivity.device_branch + "'";
                        sqliteClass.setterValues(qry_update_kot);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }
                }
            }
        });

        // Writes d_kotcancel_print for the branch.
        s_kc_print.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (s_kc_print.isChecked())
                {
                    s_kotcancel_print = "Y";
                    try
                    {
                        String qry_update_kotcancel = "update tbl_device_settings set d_kotcancel_print='Y',sync='N' where branch_id='" + SecondLoginActivity.device_branch + "'";
                        sqliteClass.setterValues(qry_update_kotcancel);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }
                } else
                {
                    s_kotcancel_print = "N";
                    try
                    {
                        String qry_update_kotcancel = "update tbl_device_settings set d_kotcancel_print='N',sync='N' where branch_id='" + SecondLoginActivity.device_branch + "'";
                        sqliteClass.setterValues(qry_update_kotcancel);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }
                }
            }
        });

        // Writes d_discount_popup for the branch.
        s_discount_popup.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (s_discount_popup.isChecked())
                {
                    s_discountpopup = "Y";
                    try
                    {
                        String qry_update_dscntpopup = "update tbl_device_settings set d_discount_popup='Y',sync='N' where branch_id='" + SecondLoginActivity.device_branch + "'";
                        sqliteClass.setterValues(qry_update_dscntpopup);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }
                } else
                {
                    s_discountpopup = "N";
                    try
                    {
                        String qry_update_dscntpopup = "update tbl_device_settings set d_discount_popup='N',sync='N' where branch_id='" + SecondLoginActivity.device_branch + "'";
                        sqliteClass.setterValues(qry_update_dscntpopup);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }
                }
            }
        });

        // The customer-details popup is tied to SMS and email billing: turning it off also turns
        // both of those off, in the switches, the static flags and the same UPDATE.
        s_cust_details_popup.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (s_cust_details_popup.isChecked())
                {
                    s_custdetails = "Y";
                    try
                    {
                        String qry_update_custdetaildpopup = "update tbl_device_settings set d_cust_details_popup='Y',sync='N' where branch_id='" +SecondLoginActivity.device_branch + "'";
                        sqliteClass.setterValues(qry_update_custdetaildpopup);
                    }
                    catch (Exception e)
                    {
                        Log.e("error_supdate", e.getMessage());
                    }
                }
                else
                    {
                        // setChecked(false) does not fire the SMS and email click listeners, so
                        // their static flags are set here by hand and their columns are cleared in
                        // the query below.
                        s_sms.setChecked(false);
                        s_bill_email.setChecked(false);
                        s_sms_send = "N";
                        s_email_send = "N";

                    s_custdetails = "N";
                    try
                    {
                        // One UPDATE clears all three columns together, so the popup flag and the
                        // two bill flags cannot end up in different states.
                        String qry_update_custdetaildpopup = "update tbl_device_settings set d_cust_details_popup='N',d_sms_bill='N',d_email_bill='N',sync='N' where branch_id='" +SecondLoginActivity.device_branch + "'";
                        sqliteClass.setterValues(qry_update_custdetaildpopup);
                    } catch (Exception e) {
                        Log.e("error_supdate", e.getMessage());
                    }
                }
            }
        });

        // Turning SMS billing on also turns the customer-details popup on. Turning it off leaves
        // the popup as it is.
        s_sms.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (s_sms.isChecked())
                {
                    s_cust_details_popup.setChecked(true);
                    s_custdetails = "Y";

                    s_sms_send = "Y";
                    try
                    {
                        // Both columns are set in one statement, matching the two static flags set
                        // just above.
                        String qry_update_sms = "update tbl_device_settings set d_sms_bill='Y',d_cust_details_popup='Y',sync='N' where branch_id='" + SecondLoginActivity.device_branch + "'";
                        sqliteClass.setterValues(qry_update_sms);
                    } catch (Exception e) {
                        Log.e("error_supdate", e.getMessage());
                    }
                } else {
                    s_sms_send = "N";
                    try
                    {
                        String qry_update_sms = "update tbl_device_settings set d_sms_bill='N',sync='N' where branch_id='" +SecondLoginActivity.device_branch + "'";
                        sqliteClass.setterValues(qry_update_sms);
                    } catch (Exception e) {
                        Log.e("error_supdate", e.getMessage());
                    }
                }
            }
        });

        // Mirrors the SMS switch: email billing on forces the customer-details popup on in the
        // switch, the flag and the database.
        s_bill_email.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (s_bill_email.isChecked())
                {
                    s_cust_details_popup.setChecked(true);
                    s_custdetails = "Y";

                    s_email_send = "Y";
                    try
                    {
                        String qry_update_email = "update tbl_device_settings set d_email_bill='Y',d_cust_details_popup='Y',sync='N' where branch_id='" + SecondLoginActivity.device_branch + "'";
                        sqliteClass.setterValues(qry_update_email);
                    } catch (Exception e) {
                        Log.e("error_supdate", e.getMessage());
                    }
                } else {
                    s_email_send = "N";
                    try
                    {
                        String qry_update_email = "update tbl_device_settings set d_email_bill='N',sync='N' where branch_id='" + SecondLoginActivity.device_branch + "'";
                        sqliteClass.setterValues(qry_update_email);
                    } catch (Exception e) {
                        Log.e("error_supdate", e.getMessage());
                    }
                }
            }
        });

        // Writes d_sms_bfr_settle for the branch; it has no link to the other switches.
        s_sms_bfr_settle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (s_sms_bfr_settle.isChecked())
                {
                    s_sms_befr_settle = "Y";
                    try
                    {
                        String qry_update_sms = "update tbl_device_settings set d_sms_bfr_settle='Y',sync='N' where branch_id='" + SecondLoginActivity.device_branch + "'";
                        sqliteClass.setterValues(qry_update_sms);
                    } catch (Exception e) {
                        Log.e("error_supdate", e.getMessage());
                    }
                } else {
                    s_sms_befr_settle= "N";
                    try
                    {
                        String qry_update_sms = "update tbl_device_settings set d_sms_bfr_settle='N',sync='N' where branch_id='" +SecondLoginActivity.device_branch + "'";
                        sqliteClass.setterValues(qry_update_sms);
                    } catch (Exception e) {
                        Log.e("error_supdate", e.getMessage());
                    }
                }
            }
        });

        // Writes d_email_bfr_settle for the branch.
        s_email_bfr_settle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (s_email_bfr_settle.isChecked())
                {
                    s_email_befr_settle = "Y";
                    try
                    {
                        String qry_update_sms = "update tbl_device_settings set d_email_bfr_settle='Y',sync='N' where branch_id='" + SecondLoginActivity.device_branch + "'";
                        sqliteClass.setterValues(qry_update_sms);
                    } catch (Exception e) {
                        Log.e("error_supdate", e.getMessage());
                    }
                } else {
                    s_email_befr_settle = "N";
                    try
                    {
                        String qry_update_sms = "update tbl_device_settings set d_email_bfr_settle='N',sync='N' where branch_id='" + SecondLoginActivity.device_branch + "'";
                        sqliteClass.setterValues(qry_update_sms);
                    } catch (Exception e) {
                        Log.e("error_supdate", e.getMessage());
                    }
                }
            }
        });

        // Writes d_email_aftr_settle for the branch.
        s_email_aftr_settle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (s_email_aftr_settle.isChecked())
                {
                    s_email_after_settle = "Y";
                    try
                    {
                        String qry_update_sms = "update tbl_device_settings set d_email_aftr_settle='Y',sync='N' where branch_id='" + SecondLoginActivity.device_branch + "'";
                        sqliteClass.setterValues(qry_update_sms);
                    } catch (Exception e) {
                        Log.e("error_supdate", e.getMessage());
                    }
                } else {
                    s_email_after_settle = "N";
                    try
                    {
                        String qry_update_sms = "update tbl_device_settings set d_email_aftr_settle='N',sync='N' where branch_id='" + SecondLoginActivity.device_branch + "'";
                        sqliteClass.setterValues(qry_update_sms);
                    } catch (Exception e) {
                        Log.e("error_supdate", e.getMessage());
                    }
                }
            }
        });

        // Writes d_whatsapp_bill for the branch. Unlike SMS and email, it does not force the
        // customer-details popup on.
        s_whatsapp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if (s_whatsapp.isChecked()) {
                    s_whatsapp_bill = "Y";
                    try
                    {
                        String qry_update_sms = "update tbl_device_settings set d_whatsapp_bill='Y',sync='N' where branch_id='" +SecondLoginActivity.device_branch+ "'";
                        sqliteClass.setterValues(qry_update_sms);
                    } catch (Exception e) {
                        Log.e("error_supdate", e.getMessage());
                    }
                } else {
                    s_whatsapp_bill = "N";
                    try
                    {
                        String qry_update_sms = "update tbl_device_settings set d_whatsapp_bill='N',sync='N' where branch_id='" +SecondLoginActivity.device_branch + "'";
                        sqliteClass.setterValues(qry_update_sms);
                    } catch (Exception e) {
                        Log.e("error_supdate", e.getMessage());
                    }
                }
            }
        });

        // Writes d_sms_aftr_settle for the branch.
        s_sms_aftr_settle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (s_sms_aftr_settle.isChecked())
                {
                    s_sms_after_settle = "Y";
                    try
                    {
                        String qry_update_sms = "update tbl_device_settings set d_sms_aftr_settle='Y',sync='N' where branch_id='" +SecondLoginActivity.device_branch + "'";
                        sqliteClass.setterValues(qry_update_sms);
                    } catch (Exception e) {
                        Log.e("error_supdate", e.getMessage());
                    }
                } else {
                    s_sms_after_settle = "N";
                    try
                    {
                        String qry_update_sms = "update tbl_device_settings set d_sms_aftr_settle='N',sync='N' where branch_id='" +SecondLoginActivity.device_branch + "'";
                        sqliteClass.setterValues(qry_update_sms);
                    } catch (Exception e) {
                        Log.e("error_supdate", e.getMessage());
                    }
                }
            }
        });

        // Writes d_bill_print for the branch.
        billprint.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (billprint.isChecked())
                {
                    s_bill_print = "Y";
                    try
                    {
                        String qry_update_bill = "update tbl_device_settings set d_bill_print='Y',sync='N' where branch_id='" +SecondLoginActivity.device_branch + "'";
                        sqliteClass.setterValues(qry_update_bill);
                    } catch (Exception e) {
                        Log.e("error_supdate", e.getMessage());
                    }
                } else
                {
                    s_bill_print = "N";
                    try
                    {
                        String qry_update_bill = "update tbl_device_settings set d_bill_print='N',sync='N' where branch_id='" +SecondLoginActivity.device_branch + "'";
                        sqliteClass.setterValues(qry_update_bill);
                    } catch (Exception e) {
                        Log.e("error_supdate", e.getMessage());
                    }
                }
            }
        });

        // Writes the device-wide d_shift column, separate from the per-user shift_open permission.
        shift.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (shift.isChecked())
                {
                    s_shift = "Y";
                    try
                    {
                        String qry_update_shift = "update tbl_device_settings set d_shift='Y',sync='N' where branch_id='" + SecondLoginActivity.device_branch+ "'";
                        sqliteClass.setterValues(qry_update_shift);
                    } catch (Exception e) {
                        Log.e("error_supdate", e.getMessage());
                    }
                } else
                {
                    s_shift = "N";
                    try
                    {
                        String qry_update_shift = "update tbl_device_settings set d_shift='N',sync='N' where branch_id='" +SecondLoginActivity.device_branch+ "'";
                        sqliteClass.setterValues(qry_update_shift);
                    } catch (Exception e) {
                        Log.e("error_supdate", e.getMessage());
                    }
                }
            }
        });

        // The switch stores into d_bfr_settle, the column getSettings reads into s_bill_bfr.
        s_bill_bfr_stl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (s_bill_bfr_stl.isChecked())
                {
                    s_bill_bfr = "Y";
                    try
                    {
                        String qry_update_bfrsettle = "update tbl_device_settings set d_bfr_settle='Y',sync='N' where branch_id='" +SecondLoginActivity.device_branch + "'";
                        sqliteClass.setterValues(qry_update_bfrsettle);
                    } catch (Exception e) {
                        Log.e("error_supdate", e.getMessage());
                    }
                } else
                {
                    s_bill_bfr = "N";
                    try
                    {
                        String qry_update_bfrsettle = "update tbl_device_settings set d_bfr_settle='N',sync='N' where branch_id='" +SecondLoginActivity.device_branch+ "'";
                        sqliteClass.setterValues(qry_update_bfrsettle);
                    } catch (Exception e) {
                        Log.e("error_supdate", e.getMessage());
                    }
                }
            }
        });

        // The switch stores into d_aftr_settle, the column getSettings reads into s_bill_aftr.
        s_bill_aftr_stl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (s_bill_aftr_stl.isChecked())
                {
                    s_bill_aftr = "Y";
                    try
                    {
                        String qry_update_aftr_settle = "update tbl_device_settings set d_aftr_settle='Y',sync='N' where branch_id='" +SecondLoginActivity.device_branch+ "'";
                        sqliteClass.setterValues(qry_update_aftr_settle);
                    } catch (Exception e) {
                        Log.e("error_supdate", e.getMessage());
                    }
                } else
                {
                    s_bill_aftr = "N";
                    try
                    {
                        String qry_update_aftr_settle = "update tbl_device_settings set d_aftr_settle='N',sync='N' where branch_id='"+ SecondLoginActivity.device_branch+ "'";
                        sqliteClass.setterValues(qry_update_aftr_settle);
                    } catch (Exception e) {
                        Log.e("error_supdate", e.getMessage());
                    }
                }
            }
        });

        // Writes d_print_in_arabic for the branch.
        s_print_in_arabic.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (s_print_in_arabic.isChecked())
                {
                    s_print_arabic = "Y";
                    try
                    {
                        String qry_update_arabic = "update tbl_device_settings set d_print_in_arabic='Y',sync='N' where branch_id='" + SecondLoginActivity.device_branch + "'";
                        sqliteClass.setterValues(qry_update_arabic);
                    } catch (Exception e) {
                        Log.e("error_supdate", e.getMessage());
                    }
                } else {
                    s_print_arabic = "N";
                    try
                    {
                        String qry_update_arabic = "update tbl_device_settings set d_print_in_arabic='N',sync='N' where branch_id='" +SecondLoginActivity.device_branch + "'";
                        sqliteClass.setterValues(qry_update_arabic);
                    } catch (Exception e) {
                        Log.e("error_supdate", e.getMessage());
                    }
                }
            }
        });


        // The first click unlocks the limit field; the second validates and saves it.
        btn_save_redeem.setDualClickListener(new DualButton.OnDualClickListener() {
            @Override
            public void onClickFirst(Button button)
            {
                ed_redemable_lmt.setEnabled(true);
                if (ed_redemable_lmt.getText().length() > 0)
                {
                    // Moves the cursor to the end of the existing text so typing continues after
                    // it.
                    int pos = ed_redemable_lmt.getText().length();
                    ed_redemable_lmt.setSelection(pos);
                }
            }

            @Override
            public void onClickSecond(Button button)
            {
                // Trimmed first, so input of only spaces counts as empty and gets the error.
                String redlmt = ed_redemable_lmt.getText().toString().trim();

                if (TextUtils.isEmpty(redlmt))
                {
                    ed_redemable_lmt.setError("Enter value");
                }else
                    {
                       SaveRedeeemLmt(redlmt);
                    }
                // The field is locked again whether or not the value was saved.
                ed_redemable_lmt.setEnabled(false);
            }
        });

        // The test button always takes the USB path, whatever printer type is selected.
        btn_test_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Test_print();
            }
        });

        // Loads the saved redeemable limit last, after all listeners are in place.
        SetRedeeemLmt();
        return view;
    }

    /**
     * Test-prints to attached USB devices using the endpoint saved in preferences. A device
     * without permission gets a permission request instead, whose reply goes to mUsbReceiver.
     */
    private void Test_print() {
        // Reloads the same "info" preferences that sp already points to.
        sp = getActivity().getSharedPreferences(Mypref, Context.MODE_PRIVATE);

        // Defaults to 1 when the endpoint spinner has never saved a value.
        int endpoint = sp.getInt("usb_endpoint",1);


        mUsbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
        mDeviceList = mUsbManager.getDeviceList();
        // With no attached devices, the else branch only shows the attach-printer toast.
        if(mDeviceList.size() > 0){
            mDeviceIterator = mDeviceList.values().iterator();

            // Every attached device is visited, not just one. Each permitted device gets interface
            // 0 opened and a test print, and each other device triggers a permission request. With
            // two permitted devices, two test prints go out, and the fields end up holding the
            // second device.
            while (mDeviceIterator.hasNext()) {


                mDevice = mDeviceIterator.next();

                if ((Boolean) mUsbManager.hasPermission(mDevice)) { //function to check if permission is granted for the device

                    try {

                        // getInterface(0) and getEndpoint(endpoint) throw when the index is out of
                        // range, and so do failures inside TestPrint; all of these end in the
                        // endpoint toast.
                        mInterface = mDevice.getInterface(0);
                        mEndPoint = mInterface.getEndpoint(endpoint);
                        mConnection = mUsbManager.openDevice(mDevice);
                        Print_paper_bill print_paper_bill = new Print_paper_bill();
                        // The connection, interface and endpoint are passed to Print_paper_bill,
                        // which does the actual writing.
                        print_paper_bill.TestPrint(getActivity(), mConnection, mInterface, mEndPoint);

                    }catch (Exception e)
                     {
                        Toast.makeText(getActivity(),"Please Change your endpoint",Toast.LENGTH_LONG).show();
                    }


                } else {

                    //request permission to allow usage of usb device

                    mPermissionIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent(ACTION_USB_PERMISSION), 0);

                    // The filter's action matches the intent inside mPermissionIntent, so the
                    // reply reaches mUsbReceiver.
                    IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);

                    // Registering once keeps repeated presses from adding the receiver again;
                    // onDestroyView removes it and clears the flag.
                    if (!mUsbReceiverRegistered) {
                        getActivity().registerReceiver(mUsbReceiver, filter);
                        mUsbReceiverRegistered = true;
                    }
                    // The request is asynchronous; the outcome arrives later at mUsbReceiver.
                    mUsbManager.requestPermission(mDevice, mPermissionIntent);


                }

            }
        }
        else {
            Toast.makeText(getActivity(), "Please attach printer via USB", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Stores the limit as text, doubling any single quote so that, for example, 5'0 is written as
     * 5''0. No number check is made, so any non-empty trimmed text is saved.
     */
    private void SaveRedeeemLmt(String redlmt)
    {
        // The helper is opened again before each query.
        sqliteClass.open();

        String qry_updt_redlmt = "update tbl_device_settings set d_redeemable_lmt='" + redlmt.replace("'", "''") + "',sync='N' where branch_id='" +SecondLoginActivity.device_branch+ "'";
        sqliteClass.setterValues(qry_updt_redlmt);
    }

    /**
     * Fills the limit field from the branch's settings row. The cursor is read without
     * moveToFirst, so this expects getterClass to return it already positioned on the first row.
     */
    private void SetRedeeemLmt()
    {
        sqliteClass.open();

        String qry_redlmt = "select d_redeemable_lmt from tbl_device_settings where branch_id='" + SecondLoginActivity.device_branch + "'";

        Cursor cur = sqliteClass.getterClass(qry_redlmt);

        // When no row exists, the field keeps its inflated text.
        if (cur.getCount() > 0)
        {
            String redemblmt = cur.getString(cur.getColumnIndex("d_redeemable_lmt"));

            ed_redemable_lmt.setText(redemblmt);
        }
        cur.close();
    }


    /**
     * Reads the branch's tbl_device_settings row into the static flags. When no row exists, each
     * flag keeps its earlier value, which is the empty string before any load, so the switch block
     * checks nothing.
     */
    public void getSettings(SqliteClass sqliteClass)
    {
        sqliteClass.open();
        String qry_get_settings = "select * from tbl_device_settings where branch_id='" + SecondLoginActivity.device_branch + "'";
        Cursor settngs = sqliteClass.getterClass(qry_get_settings);
        // Only the row the cursor starts on is read, so a second row for the same branch is never
        // seen.
        if (settngs.getCount() > 0)
        {
            s_kot_print = settngs.getString(settngs.getColumnIndex("d_kot_print"));
            s_bill_print = settngs.getString(settngs.getColumnIndex("d_bill_print"));
            s_shift = settngs.getString(settngs.getColumnIndex("d_shift"));
            s_bill_bfr = settngs.getString(settngs.getColumnIndex("d_bfr_settle"));
            s_bill_aftr = settngs.getString(settngs.getColumnIndex("d_aftr_settle"));
            s_print_arabic = settngs.getString(settngs.getColumnIndex("d_print_in_arabic"));
            s_kotcancel_print = settngs.getString(settngs.getColumnIndex("d_kotcancel_print"));
            s_discountpopup = settngs.getString(settngs.getColumnIndex("d_discount_popup"));
            s_custdetails = settngs.getString(settngs.getColumnIndex("d_cust_details_popup"));
            s_sms_send = settngs.getString(settngs.getColumnIndex("d_sms_bill"));
            s_email_send = settngs.getString(settngs.getColumnIndex("d_email_bill"));
            s_sms_befr_settle = settngs.getString(settngs.getColumnIndex("d_sms_bfr_settle"));
            s_sms_after_settle = settngs.getString(settngs.getColumnIndex("d_sms_aftr_settle"));
            s_email_befr_settle = settngs.getString(settngs.getColumnIndex("d_email_bfr_settle"));
            s_email_after_settle = settngs.getString(settngs.getColumnIndex("d_email_aftr_settle"));
            s_whatsapp_bill = settngs.getString(settngs.getColumnIndex("d_whatsapp_bill"));

            // d_usb_print also controls whether onCreateView opens the endpoint panel.
            s_usb_print = settngs.getString(settngs.getColumnIndex("d_usb_print"));
        }
        settngs.close();
    }

    /**
     * Doubles each single quote so a name such as chef's becomes chef''s inside a quoted SQL
     * literal. Null is returned unchanged, and string concatenation then writes it as the text
     * null.
     */
    private static String escapeSqlText(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Loads the chosen user's permission columns into the u_ flags, then sets each of the eleven
     * switches on or off to match.
     */
    private void getUserPermission(String user_selected)
    {
        sqliteClass.open();

        String qry_get_user_permission = "select * from tbl_login_details where cld_branchid='" + SecondLoginActivity.device_branch + "'"
                                            + " and cld_name='" + escapeSqlText(user_selected) + "'";
        Cursor cur = sqliteClass.getterClass(qry_get_user_permission);

        // With no matching row, including the null-name query from onCreateView, the u_ flags keep
        // their previous values.
        if (cur.getCount() > 0)
        {
            u_kot_cancel = cur.getString(cur.getColumnIndex("kot_cancel"));
            u_discount = cur.getString(cur.getColumnIndex("discount"));
            u_settle = cur.getString(cur.getColumnIndex("settle"));
            u_bill_cancel = cur.getString(cur.getColumnIndex("bill_cancel"));
            u_manual_discount = cur.getString(cur.getColumnIndex("manual_discount"));
            u_shift_open = cur.getString(cur.getColumnIndex("shift_open"));
            u_dayclose = cur.getString(cur.getColumnIndex("dayclose"));

            u_permission = cur.getString(cur.getColumnIndex("userpermission"));
            u_appsettings = cur.getString(cur.getColumnIndex("app_settings"));
            u_reports = cur.getString(cur.getColumnIndex("reports"));
            u_reprint = cur.getString(cur.getColumnIndex("bill_reprint"));
        }
        cur.close();

        // Unlike the device-flag block in onCreateView, each switch is set both ways here, so
        // moving to another user never leaves an earlier check in place.
        if (u_kot_cancel.equals("Y"))
        {
            s_kot_cancel.setChecked(true);
        } else
            {
            s_kot_cancel.setChecked(false);
        }

        if (u_discount.equals("Y"))
        {
            s_discount.setChecked(true);
        } else
            {
            s_discount.setChecked(false);
        }

        if (u_settle.equals("Y"))
        {
            s_settle.setChecked(true);
        } else
            {
            s_settle.setChecked(false);
        }

        if (u_bill_cancel.equals("Y"))
        {
            s_bill_cancel.setChecked(true);
        } else
            {
            s_bill_cancel.setChecked(false);
        }

        if (u_manual_discount.equals("Y"))
        {
            s_manual_discount.setChecked(true);
        } else
            {
            s_manual_discount.setChecked(false);
        }

        if (u_shift_open.equals("Y"))
        {
            s_shift_open.setChecked(true);
        } else
            {
            s_shift_open.setChecked(false);
        }

        if (u_dayclose.equals("Y"))
        {
            s_dayclose.setChecked(true);
        } else
            {
            s_dayclose.setChecked(false);
        }

        if (u_permission.equals("Y"))
        {
            s_userpermission.setChecked(true);
        } else
            {
            s_userpermission.setChecked(false);
        }

        if (u_appsettings.equals("Y"))
        {
            s_appsettings.setChecked(true);
        } else
            {
            s_appsettings.setChecked(false);
        }

        if (u_reports.equals("Y"))
        {
            s_reports.setChecked(true);
        } else
            {
            s_reports.setChecked(false);
        }

        if (u_reprint.equals("Y"))
        {
            s_reprint.setChecked(true);
        } else
            {
            s_reprint.setChecked(false);
        }
    }

    /**
     * Shows the permissions and app-settings panels only when the logged-in staff member, matched
     * by SecondLoginActivity.staffid, has "Y" in the corresponding column.
     */
    private void checkUserPermission()
    {
        sqliteClass.open();

        String qry = "select * from tbl_login_details where cld_branchid='" + SecondLoginActivity.device_branch + "'"
                        + " and cld_id='" + SecondLoginActivity.staffid + "'";
        Cursor c = sqliteClass.getterClass(qry);

        // These locals shadow the Switch fields of the same names, so within this method the names
        // refer to the text flags.
        String s_userpermission = "", s_appsettings = "";
        if (c.getCount() > 0)
        {
            s_userpermission = c.getString(c.getColumnIndex("userpermission"));
            s_appsettings = c.getString(c.getColumnIndex("app_settings"));
        }
        c.close();

        // With no row, both locals stay empty, and both panels are hidden.
        if (s_userpermission.equals("Y"))
        {
            lyt_permissions.setVisibility(View.VISIBLE);
        } else
            {
            lyt_permissions.setVisibility(View.GONE);
        }

        if (s_appsettings.equals("Y"))
        {
            lyt_appsettings.setVisibility(View.VISIBLE);
        } else
            {
            lyt_appsettings.setVisibility(View.GONE);
        }

    }

    /**
     * Collects every user in the branch except the one named admin into userslist and
     * permission_models. userslist is cleared first so that a repeat call does not duplicate
     * names.
     */
    private void getUsers()
    {
        sqliteClass.open();

        String qry_get_users = "select * from tbl_login_details where cld_branchid='" + SecondLoginActivity.device_branch + "'"
                                    + " and cld_name !='admin'";
        Cursor c = sqliteClass.getterClass(qry_get_users);

        userslist.clear();
        if (c.getCount() > 0)
        {
            // Reads getCount rows, starting from the row the cursor is on and advancing with
            // moveToNext after each one.
            for (int i = 0; i < c.getCount(); i++)
            {
                String cld_kot_cancel, cld_discount, cld_settle, cld_status, cld_name;

                cld_kot_cancel = c.getString(c.getColumnIndex("kot_cancel"));
                cld_discount = c.getString(c.getColumnIndex("discount"));
                cld_settle = c.getString(c.getColumnIndex("settle"));
                cld_status = c.getString(c.getColumnIndex("cld_active"));
                cld_name = c.getString(c.getColumnIndex("cld_name"));

                // Only the kot_cancel, discount, settle, cld_active and cld_name columns go into
                // the model, in that order.
                Permission_Model permission_model = new Permission_Model(cld_kot_cancel, cld_discount, cld_settle, cld_status, cld_name);
                permission_models.add(permission_model);

                userslist.add(cld_name);

                c.moveToNext();
            }
        }
        c.close();
    }

    /**
     * Counts distinct names rather than rows: grouping by name returns one row per name, so rows
     * for Tea, Tea and Coffee give a count of 2.
     */
    private void getMenuCatCount()
    {
        sqliteClass.open();

        String qry_get_menuCount = "select * from cs_menumaster group by menu_name";
        Cursor menuCur = sqliteClass.getterClass(qry_get_menuCount);
        int menuCount = menuCur.getCount();
        menuCur.close();

        // The category named Most Selling Items is left out of the category count.
        String qry_get_catCount = "select * from tbl_category where cat_name!='Most Selling Items' group by cat_name" ;
        Cursor catCur = sqliteClass.getterClass(qry_get_catCount);
        int catCount = catCur.getCount();
        catCur.close();

        // Both totals are written as plain numbers; the fetch handler calls this again after a
        // successful fetch.
        total_menu.setText(String.valueOf(menuCount));
        total_category.setText(String.valueOf(catCount));

    }

    @Override
    public void onDestroyView()
    {
        // Unregistering a receiver that was never registered throws IllegalArgumentException,
        // which is why the flag is checked first. Resetting it lets the next view register again.
        if (mUsbReceiverRegistered)
        {
            getActivity().unregisterReceiver(mUsbReceiver);
            mUsbReceiverRegistered = false;
        }
        super.onDestroyView();
    }

    /** check Network Connection */
    private boolean isNetworkConnected()
    {
        // Only checks that an active network exists; any non-null NetworkInfo is treated as
        // connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }
}

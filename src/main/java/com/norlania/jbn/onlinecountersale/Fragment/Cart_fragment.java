/*
 * Runs the cart screen for counter orders kept in the local SQLite tables: it lists the rows of
 * tbl_counter_order whose status is Added and flag is N, lets the user change or delete lines,
 * clear the cart or park it as a hold order, and on confirm turns the rows into a bill. Confirming
 * flows through check_printer_ready, start_confirm and the optional customer or discount popup,
 * then insert_into_orderDetails copies the rows into tbl_bill_details. getCart_Details then writes
 * a tbl_billmaster row, generate_settle_bill applies the discount, renumbers the bill and prints
 * the KOT and bill, and Go_To_Next saves the loyalty record and opens the payment or home screen.
 * The methods share state through fields instead of arguments: the static Customer_ fields,
 * discount_ip, discountmode, discountselected, ds_value_selected, local_cart_subtotal,
 * ORDERNUMBER, new_billno, tab_netamt and the printer flags, so each step depends on the one
 * before it having set them.
 */
package com.norlania.jbn.onlinecountersale.Fragment;

import Printer_Helper.Print_paper_bill;

import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.norlania.jbn.onlinecountersale.Activity.Home;
import com.norlania.jbn.onlinecountersale.Activity.PaymentActivity;
import com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity;
import com.norlania.jbn.onlinecountersale.Bluetooth.BluetoothPrint;
import com.norlania.jbn.onlinecountersale.ModelClass.Cart_Model;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.SupportClasss.Popup;
import com.norlania.jbn.onlinecountersale.SupportClasss.ProgressShow;
import com.norlania.jbn.onlinecountersale.SupportClasss.SMS;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;
import com.norlania.jbn.onlinecountersale.SupportClasss.Update_orderno;
import com.norlania.jbn.onlinecountersale.Wifi.WifiConnection;
import com.sewoo.port.android.WiFiPort;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every money figure is read from or written to SQLite through SqliteClass, so what the screen
 * shows is rebuilt from the tables after each change rather than kept only in memory.
 */
public class Cart_fragment extends Fragment {

    /**
     * These views are filled by getCartTotal: the sub total, discount, tax and total payable for
     * all Added rows together, not for one line.
     */
    TextView txt_total_items, txt_sub_total, txt_discount, txt_tax, total_payable;
    /**
     * Most of these layouts sit inside the customer and discount popup view and are only assigned
     * in show_popup and show_discount_popup, so they are null until that popup has been built.
     */
    LinearLayout lnr_tax, lnr_discount, lnr_sub_total, dscAuthLyt, dscLayout, CdtlLayout, red_ed, white_ed, white_disc, lyt_empty,
            lnr_n, lyt_popupheading;
    TextView txt_pophead;
    /**
     * Net amount of the settled bill, taken from update_bill_detals in generate_settle_bill and
     * passed on as the amount extra when the payment screen opens.
     */
    double tab_netamt = 0;
    Button skip, discount_proceed, main_discount_proceed, print_bill, print_bills, btn_next;
    /**
     * The d_ flags default to N and are replaced from tbl_device_settings by
     * check_device_print_permisions, so with no settings row no print check happens. temp is a
     * scratch SQL string shared by many methods, and discountmode holds P for percent or V for
     * value.
     */
    String staff_disc_permission, staff_disc_permission_manual, temp_orderid, printer = "", new_billno = "",
            d_kotcancel_print = "N", d_kot_print = "N", d_bill_print = "N", d_usb_print = "N", temp, discountselected, discountmode;
    RadioButton percentage, value;
    /**
     * Static so the customer fields outlive this fragment instance; Go_To_Next, start_confirm and
     * the popup close and skip buttons reset them to empty strings after each use.
     */
    public static String Customer_Name = "", Customer_No = "", Customer_Email = "", Customer_remmarks = "", Customer_Last_Name = "";
    EditText c_name, c_no, c_v_no, c_lastname, disc_pin, edit_discount, cstmr_email;
    ProgressDialog pd;
    ProgressShow ps = new ProgressShow();
    TextView textCartItemCount;
    SharedPreferences sp;
    /**
     * customer_popup_flag is 1 while the customer or discount popup is open; start_confirm does
     * nothing until a close button sets it back to 0, which stops a second popup on a repeated
     * confirm tap.
     */
    int present_cart_leng, customer_popup_flag = 0;
    SqliteClass sqliteClass;
    private Cart_Adapter cartAdapter;
    RecyclerView recyclerView;
    private List<Cart_Model> cartModels = new ArrayList<>();
    Spinner discount_Spinner;
    Dialog dialog, logout_popup;
    Vibrator vibe;
    View discountView;
    TextView lnr_confirm, lnr_hold;
    /**
     * Source of the chosen bill discount: empty for none, text for a typed manual value and drop
     * for a spinner entry; generate_settle_bill reads it to pick the label and amount.
     */
    String discount_ip = "empty";
    /**
     * local_cart_subtotal is the sum of ter_total from getCartTotal, tax included, and is what the
     * discount checks subtract from; ds_value_selected is the chosen discount figure as a percent
     * or a value depending on discountmode.
     */
    double local_cart_subtotal = 0, ds_value_selected = 0;

    /**
     * Order number of the bill being settled; getCart_Details sets it just before
     * generate_settle_bill, which uses it to find the detail and master rows before they are
     * renamed to new_billno.
     */
    public String ORDERNUMBER = "";
    public double SUBTOTAL = 0;
    String settle = "N";
    Button clr_all;

    /**
     * USB printer handles shared by check_printer_ready, generate_settle_bill, findDevices and the
     * permission receiver; each path that opens a new connection closes the old one first where it
     * can.
     */
    private UsbManager mUsbManager;
    private UsbInterface mInterface;
    private UsbEndpoint mEndPoint;
    private UsbDeviceConnection mConnection;
    private UsbDevice mDevice;
    HashMap<String, UsbDevice> mDeviceList;
    Iterator<UsbDevice> mDeviceIterator;
    /**
     * The same action string is used for the PendingIntent sent with the permission request and
     * for the receiver's IntentFilter, so the system's reply reaches mUsbReceiver only while both
     * match.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION",
            ACTION_PRINT = "print";
    private PendingIntent mPermissionIntent;
    BluetoothPrint bluetoothPrint;

    public static String usb_bill = null;

    /**
     * Enabling the options menu here is what makes the system call onPrepareOptionsMenu for this
     * fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * The receiver is only registered when USB permission is requested, so unregistering an
     * unregistered receiver throws IllegalArgumentException; that case is logged and the rest of
     * teardown still runs.
     */
    @Override
    public void onDestroy() {
        try {
            getActivity().unregisterReceiver(mUsbReceiver);
        } catch (IllegalArgumentException e) {
            Log.e("usb_receiver", e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setHasOptionsMenu(true);
    }

    /**
     * The cart icon is hidden because the user is already on the cart, while the home icon stays
     * visible as the way back.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.icon_home).setVisible(true);
        menu.findItem(R.id.icon_cart).setVisible(false);
    }

    /**
     * Builds the view, loads settings and device print flags, fills the list from the database and
     * wires the confirm, hold and clear-all buttons.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.activity_cart_fragment, null);
        getActivity().setTitle("CART");
        sp = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);

        vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        lnr_hold = v.findViewById(R.id.hold);
        lyt_empty = v.findViewById(R.id.lyt_empty);
        lnr_confirm = v.findViewById(R.id.confirm);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycle_cart);
        txt_total_items = v.findViewById(R.id.total_items);
        txt_sub_total = v.findViewById(R.id.txt_sub_total);
        txt_discount = v.findViewById(R.id.txt_discount);
        txt_tax = v.findViewById(R.id.txt_tax);
        lnr_tax = v.findViewById(R.id.lnr_tax);
        lnr_discount = v.findViewById(R.id.lnr_discount);
        lnr_sub_total = v.findViewById(R.id.lnr_sub_total);
        clr_all = v.findViewById(R.id.clr_all);
        total_payable = v.findViewById(R.id.total_payable);

        pd = new ProgressDialog(getActivity());
        sqliteClass = new SqliteClass(getActivity());
        // getSettings is handed the database helper before the cart is built, and the static
        // SettingsFragment flags read later in start_confirm and show_popup come from that class.
        SettingsFragment g_set = new SettingsFragment();
        g_set.getSettings(sqliteClass);
        prepareCart();

        // This has to run before any confirm tap, because check_printer_ready reads the printer
        // type and d_ flags that it loads and may already start a USB permission request or a
        // Wi-Fi connection.
        check_device_print_permisions();

        // Confirm first refreshes the staff settle right, then stops if the cart is empty or the
        // bill limit is reached, and only then checks the printer or goes on to start_confirm.
        lnr_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sqliteClass.open();
                // Reads the settle column for the logged-in staff and branch; without a row settle
                // becomes N, and Go_To_Next then opens Home instead of the payment screen.
                temp = "select c.settle from tbl_login_details c where c.cld_id ='" + SecondLoginActivity.staffid + "' and c.cld_branchid = '" + SecondLoginActivity.device_branch + "'";
                Cursor cursor = sqliteClass.getterClass(temp);
                if (cursor.getCount() > 0) {
                    settle = cursor.getString(cursor.getColumnIndex("settle"));
                } else {
                    settle = "N";
                }
                SecondLoginActivity.settle_permission = settle;
                // The test on m.portion_name sits in the WHERE clause, so cart rows whose menu has
                // no matching portion get NULLs from the left join, fail the test and are not
                // counted.
                String place = "select c.*,m.menu_name,m.description from tbl_counter_order c left join cs_menumaster m on c.ter_menuname=m.menu_name " +
                        "where c.ter_portion=m.portion_name and c.ter_status='Added' " +
                        " and ter_flag='N'";
                Cursor cursor1 = sqliteClass.getterClass(place);
                if (cursor1.getCount() > 0) {
                    // Every row of tbl_billmaster counts toward the limit; at a count equal to or
                    // above max_bill_count the popup is shown and no bill is started.
                    Cursor curs = sqliteClass.getterClass("select * from tbl_billmaster");
                    if (curs.getCount() >= SecondLoginActivity.max_bill_count) {
                        show_bill_max_countpopup();
                    } else {
                        // A printer check is needed only when a KOT or bill will be printed; with
                        // both flags off the confirm goes straight to start_confirm.
                        if (d_kot_print.equalsIgnoreCase("Y") || d_bill_print.equalsIgnoreCase("Y")) {
                            check_printer_ready();
                        } else {
                            start_confirm();
                        }

                    }
                } else {
                    // The database holds no Added rows, so the list is cleared and the empty-cart
                    // layout shown even if old rows were still on screen.
                    recyclerView.setAdapter(null);
                    lyt_empty.setVisibility(View.VISIBLE);
                }
            }
        });

        // Hold parks the current order: it needs the row in tbl_counter_ordernumber to hold a real
        // order number and at least one Added row with that number, otherwise it only shows the
        // no-items message.
        lnr_hold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String temp_ordernumber;
                    sqliteClass.open();
                    temp = "select * from tbl_counter_ordernumber";
                    Cursor cursor = sqliteClass.getterClass(temp);
                    if (cursor.getCount() > 0) {
                        temp_ordernumber = cursor.getString(cursor.getColumnIndex("temp_ordernumber"));
                        int seq_no = cursor.getInt(cursor.getColumnIndex("seq_no"));
                        // The order number is treated as absent when it is null, empty or the
                        // literal text null, as each of these shows the same message.
                        if (temp_ordernumber == null || temp_ordernumber.equals("") || temp_ordernumber.equals("null")) {
                            Toast.makeText(getActivity(), R.string.no_items_to_hold, Toast.LENGTH_SHORT).show();
                        } else {
                            temp = "select * from tbl_counter_order where ter_orderno = '" + temp_ordernumber + "'" +
                                    " and ter_status='Added' " +
                                    " and ter_flag='N'";
                            Cursor curs = sqliteClass.getterClass(temp);
                            if (curs.getCount() != 0) {
                                // Both the order number and the sequence number from the same
                                // tbl_counter_ordernumber row are passed on to
                                // hold_the_cart_items.
                                hold_the_cart_items(temp_ordernumber, seq_no);
                            } else {
                                Toast.makeText(getActivity(), R.string.no_items_to_hold, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.no_items_to_hold, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("msga", e.getMessage());
                }
            }
        });

        // Clear-all deletes every Added row with flag N whatever its order number, then resets the
        // list, item count, header badge and totals; tbl_counter_ordernumber is not touched here.
        clr_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sqliteClass = new SqliteClass(getActivity());
                sqliteClass.open();
                temp = "delete from tbl_counter_order  where ter_status='Added' " +
                        " and ter_flag='N'";
                sqliteClass.setterValues(temp);
                sqliteClass.close();
                // Totals are recomputed after the delete so the summary views show the now empty
                // cart.
                getCartTotal();
                cartModels.clear();
                cartAdapter = new Cart_Adapter(getActivity(), cartModels);
                LinearLayoutManager cLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(cLayoutManager);
                recyclerView.setAdapter(cartAdapter);
                recyclerView.setAdapter(null);
                cartAdapter.notifyDataSetChanged();
                txt_total_items.setText("total items - " + String.valueOf(0));
                // Home.mCartItemCount feeds the cart badge, so it is set to 0 before setupBadge
                // redraws it.
                Home.mCartItemCount = 0;
                Home.setupBadge();
                lyt_empty.setVisibility(View.VISIBLE);
            }
        });


        return v;
    }


    /**
     * Starts the confirm only when the configured printer looks ready; otherwise it shows a
     * message or requests USB permission and the user has to tap confirm again.
     */
    private void check_printer_ready() {
        if (printer.equalsIgnoreCase("USB")) {
            // Endpoint index of interface 0 stored in preferences, with 1 when nothing was saved.
            int usb_endpoint = sp.getInt("usb_endpoint", 1);
            mUsbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
            mDeviceList = mUsbManager.getDeviceList();
            if (mDeviceList.size() > 0) {

                mDeviceIterator = mDeviceList.values().iterator();

                // Every attached device is tried, so start_confirm is reached once for each device
                // that already has permission.
                while (mDeviceIterator.hasNext()) {
                    mDevice = mDeviceIterator.next();

                    if (mUsbManager.hasPermission(mDevice))
                    {

                        try {
                            mInterface = mDevice.getInterface(0);
                            mEndPoint = mInterface.getEndpoint(usb_endpoint);
                            // Closing the previous connection before opening a new one keeps only
                            // one USB connection held by this fragment.
                            if (mConnection != null) mConnection.close();
                            mConnection = mUsbManager.openDevice(mDevice);
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "Please Change your endpoint", Toast.LENGTH_LONG).show();
                        }

                        start_confirm();

                    }
                    else {
                        // Without permission the receiver is registered and the system permission
                        // dialog requested; the confirm is not started here, and mUsbReceiver
                        // opens the connection if permission is granted.
                        mPermissionIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent(ACTION_USB_PERMISSION), 0);
                        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
                        getActivity().registerReceiver(mUsbReceiver, filter);
                        mUsbManager.requestPermission(mDevice, mPermissionIntent);

                    }
                }
            } else {
                Toast.makeText(getActivity(), "Please attach printer via USB", Toast.LENGTH_SHORT).show();
            }
        } else if (printer.equalsIgnoreCase("Wifi"))
        {
            // new_billno is passed as it stands; before any bill was settled in this fragment it
            // is still an empty string.
            WifiConnection connection = new WifiConnection(getActivity(),new_billno);
            // When KOT printing is on, only the KOT printer address is checked; the bill printer
            // is checked only when KOT printing is off and bill printing is on.
            if (d_kot_print.equalsIgnoreCase("Y"))
            {
                    String kot_ip = sp.getString("kot_ip",null);
                try {
                    connection.wifiConn(kot_ip);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Readiness is read from the shared WiFiPort instance, so a connection made
                // earlier, for example by check_device_print_permisions, also counts.
                if (WiFiPort.getInstance().isConnected())
                {
                    start_confirm();
                }
                else
                {
                    Toast.makeText(getActivity(), "Connecting printer", Toast.LENGTH_SHORT).show();
                }
            }

            else   if (d_bill_print.equalsIgnoreCase("Y"))
            {

                String bill_ip = sp.getString("bill_ip",null);
                try
                {
                    connection.wifiConn(bill_ip);
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
                if (WiFiPort.getInstance().isConnected())
                {
                    start_confirm();
                }
                else

                {
                    Toast.makeText(getActivity(), "Check KOT printer connection from settings", Toast.LENGTH_SHORT).show();
                }
            }

            else
            {
                start_confirm();
            }
        } else if (printer.equalsIgnoreCase("Bluetooth"))
        {
            bluetoothPrint = new BluetoothPrint(getActivity());
            if (BluetoothPrint.outputStream != null)
            {
                start_confirm();
            }
            else
            {
                Toast.makeText(getActivity(), getActivity().getString(R.string.bt_connect_er), Toast.LENGTH_SHORT).show();
            }
        }

        else
        {
            start_confirm();
        }
    }

    /**
     * Entry point of the bill chain once the printer is ready: it either opens the customer and
     * discount popup or, when both settings are off, bills at once with no discount and no
     * customer.
     */
    private void start_confirm()
    {
        if (customer_popup_flag == 0)
        {
            // Either setting switched on routes through show_popup, which decides there which
            // sections to show.
            if (SettingsFragment.s_custdetails.equals("Y") || SettingsFragment.s_discountpopup.equals("Y")) {
                show_popup();
            } else {
                // The discount fields are reset first because insert_into_orderDetails leads on to
                // generate_settle_bill, which reads them; leftovers from an earlier bill would
                // otherwise be applied again.
                discount_ip = "empty";
                discountselected = "";
                discountmode = "";
                ds_value_selected = 0;
                insert_into_orderDetails();
                // Customer fields are cleared after the whole insert and settle chain has
                // returned, so the next bill starts without a name or number.
                Customer_Name = "";
                Customer_No = "";
                Customer_Email = "";
                Customer_remmarks = "";
                Customer_Last_Name = "";
            }
        }
    }

    /**
     * Loads the print flags from the first row of tbl_device_settings and the printer type from
     * preferences, then prepares that printer: USB asks for permission, Wi-Fi connects to the KOT
     * or bill printer address.
     */
    private void check_device_print_permisions()
    {
        sqliteClass.open();
        temp = "select d_kotcancel_print,d_kot_print,d_bill_print,d_usb_print from tbl_device_settings";
        final Cursor cust_cursor = sqliteClass.getterClass(temp);
        if (cust_cursor.getCount() > 0) {
            d_kotcancel_print = cust_cursor.getString(cust_cursor.getColumnIndex("d_kotcancel_print"));
            d_kot_print = cust_cursor.getString(cust_cursor.getColumnIndex("d_kot_print"));
            d_bill_print = cust_cursor.getString(cust_cursor.getColumnIndex("d_bill_print"));
            d_usb_print = cust_cursor.getString(cust_cursor.getColumnIndex("d_usb_print"));
            // printer is only read when a device settings row exists; without one it stays an
            // empty string and no printer path is taken later.
            printer = sp.getString("printer","");

            if (printer.equalsIgnoreCase("USB"))
            {
                findDevices();
            }
            else if (printer.equalsIgnoreCase("Wifi"))
            {


                WifiConnection connection = new WifiConnection(getActivity(),new_billno);

                // The KOT printer takes priority; the bill printer address is used only when KOT
                // printing is off.
                if (d_kot_print.equalsIgnoreCase("Y"))
                {
                    String kot_ip = sp.getString("kot_ip",null);
                    try {
                        connection.wifiConn(kot_ip);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                else if (d_bill_print.equalsIgnoreCase("Y"))
                {
                    String bill_ip = sp.getString("bill_ip",null);
                    try {
                        connection.wifiConn(bill_ip);
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }



        }
    }

    /**
     * Shows the bill-limit message in a cancelable popup with a close icon and a mail button.
     */
    private void show_bill_max_countpopup()
    {
        Popup popup = new Popup();
        View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.invalid_login_popup, null);
        final Dialog menu_popup = popup.dialoglog(getActivity(), view);
        menu_popup.setCancelable(true);
        menu_popup.show();
        LinearLayout lnr_gmail = (LinearLayout) view.findViewById(R.id.lnr_gmail);
        TextView error_message = (TextView) view.findViewById(R.id.pop_content);
        error_message.setText("Bill count exeed  for current plan. Please contact Sunvale team for upgrading");
        ImageView close_btn = (ImageView) view.findViewById(R.id.im_close);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu_popup.dismiss();
            }
        });
        // The mail button opens the platform chooser for an ACTION_SEND intent, and the
        // message/rfc822 type offers only apps that handle e-mail; recipient, subject and body
        // with the current username are filled in.
        lnr_gmail.setOnClickListener(new View.OnClickListener() {
            String to = "info@sunvale.example";
            String subject = "Renew Account";
            String message = "Hi Sunvale Team,\n\nBill count exeed  for current plan. My Details as below-\n\nUsername - " + SecondLoginActivity.username;
            @Override
            public void onClick(View view) {
                Intent email = new Intent(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                email.putExtra(Intent.EXTRA_SUBJECT, subject);
                email.putExtra(Intent.EXTRA_TEXT, message);
                email.setType("message/rfc822");
                startActivity(Intent.createChooser(email, "Choose an Email client :"));
            }
        });
    }

    /**
     * Moves the given order's cart rows to a new hold number of the form HOLD-n, where n is one
     * more than the highest existing one, stamps them with the current time and clears the current
     * order number.
     */
    private void hold_the_cart_items(String d_orderno, int seq_no) {
        try {
            int temporderid;
            sqliteClass.open();
            // substr from position 6 skips the five characters of the HOLD- prefix and the integer
            // cast sorts numerically, so HOLD-10 ranks above HOLD-9; limit 1 returns only the
            // highest.
            temp = "select distinct ter_orderno from tbl_counter_order where ter_status='Hold' order by cast(substr(ter_orderno,6) as integer) desc limit 1";
            Cursor cursor = sqliteClass.getterClass(temp);
            if (cursor.getCount() > 0) {
                temporderid = 0;
                for (int i = 0; i < cursor.getCount(); i++) {
                    String str = cursor.getString(cursor.getColumnIndex("ter_orderno"));
                    String[] parts = str.split("-");
                    // The number after the dash is parsed; a latest hold of HOLD-7 gives 7 and so
                    // the new number HOLD-8, while no hold rows at all give HOLD-1.
                    temporderid = Integer.parseInt(parts[1]);
                }
            } else {
                temporderid = 0;
            }
            String order_id;
            order_id = "HOLD" + '-' + (temporderid + 1);
            SimpleDateFormat sdfg = new SimpleDateFormat("yyyy-MM-dd");
            String ter_data = sdfg.format(new Date());
            Calendar c = Calendar.getInstance();
            Date currentTime = c.getTime();
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            String Ter_time = format.format(currentTime);
            // The entry time is written as yyyy-MM-dd HH:mm:ss in the default locale, joined from
            // two separate formatters.
            String ter_datetime = ter_data + " " + Ter_time;
            // Only rows of this order with flag N are renamed; their status becomes Hold, so
            // prepareCart and getCartTotal, which look for Added rows, stop showing them.
            temp = "update tbl_counter_order set ter_status = 'Hold'," +
                    "ter_orderno='" + order_id + "'," +
                    "ter_entrytime='" + ter_datetime + "' where ter_orderno = '" + d_orderno + "'" +
                    " and ter_flag='N'";
            sqliteClass.setterValues(temp);

            // Removing the current order number means the hold button and getCart_Details find no
            // current order until one is written again.
            String deleteQuery = "delete from tbl_counter_ordernumber";
            sqliteClass.setterValues(deleteQuery);
            sqliteClass.close();
            getCartTotal();
            cartModels.clear();
            cartAdapter = new Cart_Adapter(getActivity(), cartModels);
            LinearLayoutManager cLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(cLayoutManager);
            recyclerView.setAdapter(cartAdapter);
            recyclerView.setAdapter(null);
            cartAdapter.notifyDataSetChanged();
            txt_total_items.setText("total items - " + String.valueOf(0));
            Home.mCartItemCount = 0;
            Home.setupBadge();
            Toast.makeText(getActivity(), "Added to hold list", Toast.LENGTH_SHORT).show();

            // After holding, the screen is replaced by the dashboard in the activity's content
            // frame.
            DashboardFragment dash = new DashboardFragment();
            FragmentTransaction mFragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            mFragmentTransaction.replace(R.id.contentframe, dash);
            mFragmentTransaction.commit();
        } catch (Exception e) {
            Log.e("err", e.getMessage());
        }
    }

    /**
     * Builds one dialog that holds both a customer details section and a discount section, and
     * wires its buttons according to which of the two settings are on.
     */
    private void show_popup() {

        // pd may still be showing from an earlier step, so it is dismissed before the popup
        // appears.
        pd.dismiss();
        // Set before the dialog shows so a second confirm tap cannot build another popup while
        // this one is open.
        customer_popup_flag = 1;
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        discountView = layoutInflater.inflate(R.layout.customer_details_popup, null);

        Popup pop = new Popup();
        logout_popup = pop.dialog_customer(getActivity(), discountView);

        ImageView close_icon = (ImageView) discountView.findViewById(R.id.close_popup);
        ImageView d_close_icon = (ImageView) discountView.findViewById(R.id.discount_close_popup);
        Button submit = (Button) discountView.findViewById(R.id.c_details_submit);
        Button skip_c_details = (Button) discountView.findViewById(R.id.c_details_skip);
        c_name = (EditText) discountView.findViewById(R.id.cstmr_name);
        c_no = (EditText) discountView.findViewById(R.id.cstmr_phone);
        cstmr_email = (EditText) discountView.findViewById(R.id.cstmr_email);

        c_v_no = (EditText) discountView.findViewById(R.id.cstmr_v_no);
        c_lastname = (EditText) discountView.findViewById(R.id.cstmr_lname);
        RelativeLayout rel_details = (RelativeLayout) discountView.findViewById(R.id.rel_details);
        dscLayout = (LinearLayout) discountView.findViewById(R.id.discount_layout);
        CdtlLayout = (LinearLayout) discountView.findViewById(R.id.customer_dtl_lyt);
        dscAuthLyt = (LinearLayout) discountView.findViewById(R.id.disc_auth_lyt);
        red_ed = (LinearLayout) discountView.findViewById(R.id.red_enter_details);
        white_ed = (LinearLayout) discountView.findViewById(R.id.white_enter_details);
        white_disc = (LinearLayout) discountView.findViewById(R.id.white_disc_details);
        lyt_popupheading = (LinearLayout) discountView.findViewById(R.id.lyt_popupheading);
        txt_pophead = (TextView) discountView.findViewById(R.id.txt_pophead);
        c_no.setText("");
        c_name.setText("");
        cstmr_email.setText("");
        c_v_no.setText("");


        logout_popup.show();
        // Each edit of the phone field looks the number up in tbl_loyalty_reg once it is valid and
        // fills name, e-mail and remarks from a match; any invalid value clears those three
        // fields, so typing a ninth digit empties them and a tenth can refill them.
        c_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                Customer_No = c_no.getText().toString();
                if (validate_phone())
                {
                    // sqlText quotes and escapes the number, so the lookup compares against the
                    // text of the phone field.
                    temp = "select * from tbl_loyalty_reg where l_phone=" + sqlText(Customer_No);
                    Cursor curs = sqliteClass.getterClass(temp);
                    if (curs.getCount() > 0) {
                        Customer_Name = curs.getString(curs.getColumnIndex("l_name"));
                        Customer_Email = curs.getString(curs.getColumnIndex("l_email"));
                        Customer_remmarks = curs.getString(curs.getColumnIndex("l_remarks"));
                        c_name.setText(Customer_Name);
                        cstmr_email.setText(Customer_Email);
                        c_v_no.setText(Customer_remmarks);
                    }
                } else {
                    c_name.setText("");
                    cstmr_email.setText("");
                    c_v_no.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The discount section's close resets the customer fields and the PIN box and closes the
        // whole dialog, which lets start_confirm run again.
        d_close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Customer_Name = "";
                Customer_No = "";
                Customer_remmarks = "";
                Customer_Last_Name = "";
                Customer_Email = "";
                disc_pin.setText("");
                logout_popup.dismiss();
                customer_popup_flag = 0;
            }
        });
        close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Customer_Name = "";
                Customer_No = "";
                Customer_remmarks = "";
                Customer_Last_Name = "";
                Customer_Email = "";
                c_name.setText("");
                c_no.setText("");
                cstmr_email.setText("");
                c_v_no.setText("");
                c_lastname.setText("");
                logout_popup.dismiss();
                customer_popup_flag = 0;
            }
        });
        // With both settings on, the customer section comes first and submitting it moves on to
        // the discount section rather than billing straight away.
        if (SettingsFragment.s_custdetails.equals("Y") && SettingsFragment.s_discountpopup.equals("Y")) {
            c_name.setText(Customer_Name);
            c_no.setText(Customer_No);
            cstmr_email.setText(Customer_Email);
            c_v_no.setText(Customer_remmarks);
            c_lastname.setText(Customer_Last_Name);
            // The Done, Search or Enter action on the remarks field runs the same checks as the
            // submit button, so the keyboard can finish the form.
            c_v_no.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if(actionId == EditorInfo.IME_ACTION_SEARCH ||
                            actionId == EditorInfo.IME_ACTION_DONE ||
                            event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                    event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                        Customer_Name = c_name.getText().toString();
                        Customer_No = c_no.getText().toString();
                        Customer_Email = cstmr_email.getText().toString();
                        Customer_remmarks = c_v_no.getText().toString();
                        Customer_Last_Name = c_lastname.getText().toString();

                        if (!Customer_No.equals(""))
                        {
                            boolean name = false;
                            // A phone number passes only when it is digits alone and exactly 10
                            // long; 98765 43210 with a space fails, 9876543210 passes.
                            if (Pattern.matches("[0-9]+", Customer_No) && Customer_No.length() == 10) {
                                name = true;
                            }
                            Boolean email = validate_email();
                            if (name == true) {
                                if (email)
                                {
                                    Check_discount_permission();
                                }
                                else
                                {
                                    cstmr_email.requestFocus();
                                    cstmr_email.setError("Invalid E-Mail");

                                }
                            } else {
                                c_no.requestFocus();
                                c_no.setError("Invalid Number");
                            }
                        }
                        else
                        {
                            c_no.requestFocus();
                            c_no.setError("Enter Number");
                        }
                        return true;
                    }
                    return false;
                }
            });
            // Skipping drops any typed customer data, hides the customer section and goes on to
            // the discount PIN step.
            skip_c_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Customer_Name = "";
                    Customer_No = "";
                    Customer_remmarks = "";
                    Customer_Last_Name = "";
                    Customer_Email = "";
                    c_name.setText("");
                    c_no.setText("");
                    cstmr_email.setText("");
                    c_v_no.setText("");
                    c_lastname.setText("");

                    CdtlLayout.setVisibility(View.GONE);
                    Check_discount_permission();
                }
            });
            // This replaces the close listener set above, because a view keeps only the last click
            // listener given to it; the behaviour stays the same.
            close_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Customer_Name = "";
                    Customer_No = "";
                    Customer_remmarks = "";
                    Customer_Last_Name = "";
                    Customer_Email = "";
                    c_name.setText("");
                    c_no.setText("");
                    cstmr_email.setText("");
                    c_v_no.setText("");
                    c_lastname.setText("");
                    logout_popup.dismiss();
                    customer_popup_flag = 0;
                }
            });
            // Submit copies all five fields into the static customer values before checking them,
            // so they hold the typed text even when the check fails.
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Customer_Name = c_name.getText().toString();
                    Customer_No = c_no.getText().toString();
                    Customer_Email = cstmr_email.getText().toString();
                    Customer_remmarks = c_v_no.getText().toString();
                    Customer_Last_Name = c_lastname.getText().toString();

                    if (!Customer_No.equals("")) {
                        boolean name = false;
                        if (Pattern.matches("[0-9]+", Customer_No) && Customer_No.length() == 10) {
                            name = true;
                        }
                        Boolean email = validate_email();
                        if (name == true) {
                            if (email)
                            {
                                Check_discount_permission();
                            }
                            else
                            {
                                cstmr_email.requestFocus();
                                cstmr_email.setError("Invalid E-Mail");
                            }
                        } else {
                            c_no.requestFocus();
                            c_no.setError("Invalid Number");
                        }
                    } else {
                        c_no.requestFocus();
                        c_no.setError("Enter Number");
                    }
                }
            });
        } else {
            lyt_popupheading.setVisibility(View.GONE);

            // Customer-only mode: a valid number or a skip bills at once without a discount, since
            // the discount section is never reached.
            if (SettingsFragment.s_custdetails.equals("Y"))
            {
                txt_pophead.setText("Enter Customer Details");
                c_v_no.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if(actionId == EditorInfo.IME_ACTION_SEARCH ||
                                actionId == EditorInfo.IME_ACTION_DONE ||
                                event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                            Customer_Name = c_name.getText().toString();
                            Customer_No = c_no.getText().toString();
                            Customer_Email = cstmr_email.getText().toString();
                            Customer_remmarks = c_v_no.getText().toString();
                            Customer_Last_Name = c_lastname.getText().toString();

                            // validate_phone returns false for an empty number, so in this mode
                            // the customer number cannot be left blank when submitting.
                            Boolean name = validate_phone();
                            Boolean email = validate_email();

                            if (name) {
                                if (email)
                                {
                                    // No discount is possible here, so the discount fields are
                                    // reset before billing and generate_settle_bill applies none.
                                    discount_ip = "empty";
                                    discountselected = "";
                                    discountmode = "";
                                    ds_value_selected = 0;
                                    insert_into_orderDetails();
                                }
                                else
                                {
                                    cstmr_email.requestFocus();
                                    cstmr_email.setError("Invalid E-Mail");
                                }
                            } else {
                                c_no.requestFocus();
                                c_no.setError("Invalid Number");
                            }
                            return true;
                        }
                        return false;
                    }
                });
                skip_c_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Customer_Name = "";
                        Customer_No = "";
                        Customer_remmarks = "";
                        Customer_Last_Name = "";
                        Customer_Email = "";
                        c_name.setText("");
                        c_lastname.setText("");
                        c_no.setText("");
                        cstmr_email.setText("");
                        c_v_no.setText("");

                        discount_ip = "empty";
                        discountselected = "";
                        discountmode = "";
                        ds_value_selected = 0;
                        insert_into_orderDetails();
                    }
                });
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Customer_Name = c_name.getText().toString();
                        Customer_No = c_no.getText().toString();
                        Customer_Email = cstmr_email.getText().toString();
                        Customer_remmarks = c_v_no.getText().toString();
                        Customer_Last_Name = c_lastname.getText().toString();

                        boolean name = false;
                        if (!Customer_No.equals("") && Pattern.matches("[0-9]+", Customer_No) && Customer_No.length() == 10) {
                            name = true;
                        }
                        Boolean email = validate_email();
                        if (name == true) {
                            if (email)
                            {
                                discount_ip = "empty";
                                discountselected = "";
                                discountmode = "";
                                ds_value_selected = 0;
                                insert_into_orderDetails();
                            }
                            else
                            {
                                cstmr_email.requestFocus();
                                cstmr_email.setError("Invalid E-Mail");
                            }
                        } else {
                            c_no.requestFocus();
                            c_no.setError("Invalid Number");
                        }
                    }
                });
            } else if (SettingsFragment.s_discountpopup.equals("Y")) {
                txt_pophead.setText("Enter Discount Details");
                Customer_Name = "";
                Customer_No = "";
                Customer_Email = "";
                Customer_remmarks = "";
                Customer_Last_Name = "";
                Check_discount_permission();
            }
        }
    }

    /**
     * Copies each Added cart row with flag N into tbl_bill_details as a Processing line, with the
     * amount converted by the unit rate and loyalty points added, then deletes the copied rows and
     * continues billing through getCart_Details.
     */
    private void insert_into_orderDetails() {
        sqliteClass.open();
        try {
            String temp_orderid = "";
            String ter_orderno;
            temp = "select t.* from tbl_counter_order t" +
                    " where t.ter_status='Added'" +
                    " and t.ter_flag='N'";
            // The cursor is read row by row with moveToNext at the end of each loop; the first row
            // is read without a move, so getterClass is expected to return the cursor already on
            // it.
            Cursor cursor = sqliteClass.getterClass(temp);
            if (cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    String ter_menuname = cursor.getString(cursor.getColumnIndex("ter_menuname"));
                    String ter_rate_type = cursor.getString(cursor.getColumnIndex("ter_rate_type"));
                    String ter_portion = cursor.getString(cursor.getColumnIndex("ter_portion"));
                    String ter_unit_name = cursor.getString(cursor.getColumnIndex("ter_unit_name"));
                    String ter_unit_weight = cursor.getString(cursor.getColumnIndex("ter_unit_weight"));
                    String ter_base_unit_name = cursor.getString(cursor.getColumnIndex("ter_base_unit_name"));
                    String ter_qty = cursor.getString(cursor.getColumnIndex("ter_qty"));
                    String ter_preferencetext = cursor.getString(cursor.getColumnIndex("ter_preferencetext"));
                    String ter_rate = cursor.getString(cursor.getColumnIndex("ter_rate"));
                    String id = cursor.getString(cursor.getColumnIndex("id"));
                    String ter_branchid = cursor.getString(cursor.getColumnIndex("ter_branchid"));
                    ter_orderno = cursor.getString(cursor.getColumnIndex("ter_orderno"));
                    String ter_slno = cursor.getString(cursor.getColumnIndex("ter_slno"));
                    String ter_base_rate = cursor.getString(cursor.getColumnIndex("ter_base_rate"));
                    String ter_itemtax = cursor.getString(cursor.getColumnIndex("ter_itemtax"));
                    String ter_tax_exflag = cursor.getString(cursor.getColumnIndex("ter_tax_exflag"));
                    String ter_discount_json = cursor.getString(cursor.getColumnIndex("discount"));
                    String is_itemtax = cursor.getString(cursor.getColumnIndex("is_itemtax"));
                    String is_itemdiscount = cursor.getString(cursor.getColumnIndex("is_itemdiscount"));
                    String ter_disc_mode = cursor.getString(cursor.getColumnIndex("ter_disc_mode"));
                    String ter_discount_percent = cursor.getString(cursor.getColumnIndex("ter_discount_percent"));
                    String ter_discount_value = cursor.getString(cursor.getColumnIndex("ter_discount_value"));
                    String ter_taxname = cursor.getString(cursor.getColumnIndex("ter_taxname"));
                    String ter_taxpercent = cursor.getString(cursor.getColumnIndex("ter_taxpercent"));
                    String ter_tax_val = cursor.getString(cursor.getColumnIndex("ter_tax_val"));
                    Double con_rate = 1.0;
                    // Looks up how many sub units make one base unit for this line; the factor
                    // used is its inverse, and lines with no unit master match use 1.
                    String temp1 = "select um_con_rate from tbl_unit_master where um_base_unit like '" + ter_base_unit_name + "' and um_sub_unit like '" + ter_unit_name + "'";
                    sqliteClass.open();
                    Cursor cursor1 = sqliteClass.getterClass(temp1);
                    if (cursor1.getCount() > 0) {
                        double temp_float = cursor1.getDouble(cursor1.getColumnIndex("um_con_rate"));
                        // With um_con_rate 1000, con_rate is 0.001, so 250 units at a rate of 40
                        // give 250 * 40 * 0.001 = 10 as the line amount.
                        double temp = 1 / temp_float;
                        con_rate = temp;
                    } else {
                        con_rate = 1.0;
                    }

                    float quantity = Float.parseFloat(ter_qty);
                    Double rate = Double.parseDouble(ter_rate);
                    // The line amount is quantity times rate times the unit factor before any
                    // discount or tax, and is what generate_settle_bill later sums as the bill
                    // subtotal.
                    double subtotal = quantity * rate * con_rate;

                    String query_points = "select item_points from cs_menumaster where menu_name=" + sqlText(ter_menuname) + " and rate_type='" + ter_rate_type + "' and portion_name='" + ter_portion + "'";
                    Cursor cursor_points = sqliteClass.getterClass(query_points);
                    String itempoints = "";
                    if (cursor_points.getCount() > 0) {
                        itempoints = cursor_points.getString(cursor_points.getColumnIndex("item_points"));
                    }
                    float total_item_points = 0;
                    // Points are given only when customer details are collected and the item has a
                    // points value: 2.5 points per unit over a quantity of 3 gives 7.5.
                    if (SettingsFragment.s_custdetails.equals("Y") && !TextUtils.isEmpty(itempoints))
                    {
                        float item_points = Float.parseFloat(itempoints);
                        total_item_points = item_points * quantity;
                    }

                    // Only the last row's order number is kept, and the delete below removes the
                    // cart rows with that number; the copy assumes every Added row shares it.
                    temp_orderid = ter_orderno;
                    // Status is written as Processing and flag as N, which is exactly what
                    // getCart_Details then selects to build the bill master row.
                    String insert_orderdetails = "INSERT INTO tbl_bill_details(ter_orderno,ter_branchid,ter_slno, ter_menuname, ter_portion, ter_rate, ter_qty, ter_amount," +
                            "ter_status, ter_preferencetext,ter_itemtax,ter_tax_exflag,ter_rate_type,ter_flag" +
                            ",ter_unit_weight,ter_unit_name" +
                            ",ter_base_unit_name,ter_base_rate,discount,ter_item_points,is_itemdiscount,is_itemtax,ter_discount_value" +
                            ")VALUES " +
                            "('" + ter_orderno + "','" + ter_branchid + "','" + ter_slno + "'," + sqlText(ter_menuname) + ",'" + ter_portion + "','" + ter_rate + "'," +
                            "'" + quantity + "','" + subtotal + "','Processing'," + sqlText(ter_preferencetext) + ",'" + ter_itemtax + "'," +
                            "'" + ter_tax_exflag + "','" + ter_rate_type + "','N','" + ter_unit_weight + "','" + ter_unit_name + "'," +
                            "'" + ter_base_unit_name + "','" + ter_base_rate + "','" + ter_discount_json + "','" + total_item_points + "'," +
                            "'" + is_itemdiscount + "','" + is_itemtax + "','" + ter_discount_value + "')";

                    sqliteClass.setterValues(insert_orderdetails);
                    cursor.moveToNext();
                }
                // The cart rows are deleted only after every line has been copied, so a failure
                // part way leaves them in the cart while earlier copies remain in
                // tbl_bill_details.
                temp = "delete from tbl_counter_order  where ter_orderno='" + temp_orderid + "'";
                sqliteClass.setterValues(temp);
                sqliteClass.close();
                // Billing continues only when at least one row was copied; with an empty cart
                // nothing more happens.
                getCart_Details();
            }
        } catch (Exception e) {
            Log.e("msgc", e.getMessage());
        }
    }

    /**
     * Rebuilds the in-memory cart list from the Added rows of tbl_counter_order, sets up the
     * adapter, item count and badge, and refreshes the totals.
     */
    private void prepareCart() {
        cartModels.clear();
        try {
            sqliteClass.open();
            // Same join and filter as the confirm check, so the list and the confirm decision see
            // the same set of rows.
            String place = "select c.*,m.menu_name,m.description from tbl_counter_order c left join cs_menumaster m on c.ter_menuname=m.menu_name " +
                    "where c.ter_portion=m.portion_name and c.ter_status='Added' " +
                    " and ter_flag='N'";
            Cursor cursor = sqliteClass.getterClass(place);
            if (cursor.getCount() > 0) {
                String item_name, item_rate, item_qty, item_desc, base_unit_name, unit_name, rate_type, item_portion;

                String is_itemtax, is_itemdiscount, ter_disc_mode, ter_taxname;
                double ter_discount_value = 0, ter_subtotal = 0, ter_tax_percent = 0, ter_tax_val = 0, ter_total = 0;
                for (int i = 0; i < cursor.getCount(); i++) {
                    item_name = cursor.getString(cursor.getColumnIndex("menu_name"));
                    item_desc = cursor.getString(cursor.getColumnIndex("description"));
                    item_qty = cursor.getString(cursor.getColumnIndex("ter_qty"));
                    item_rate = cursor.getString(cursor.getColumnIndex("ter_rate"));
                    rate_type = cursor.getString(cursor.getColumnIndex("ter_rate_type"));
                    unit_name = cursor.getString(cursor.getColumnIndex("ter_unit_name"));
                    base_unit_name = cursor.getString(cursor.getColumnIndex("ter_base_unit_name"));
                    item_portion = cursor.getString(cursor.getColumnIndex("ter_portion"));
                    is_itemdiscount = cursor.getString(cursor.getColumnIndex("is_itemdiscount"));
                    is_itemtax = cursor.getString(cursor.getColumnIndex("is_itemtax"));
                    ter_disc_mode = cursor.getString(cursor.getColumnIndex("ter_disc_mode"));
                    ter_discount_value = cursor.getDouble(cursor.getColumnIndex("ter_discount_value"));
                    ter_subtotal = cursor.getDouble(cursor.getColumnIndex("ter_subtotal"));
                    ter_taxname = cursor.getString(cursor.getColumnIndex("ter_taxname"));
                    ter_tax_percent = cursor.getDouble(cursor.getColumnIndex("ter_taxpercent"));
                    // The stored percentage is turned into a fraction here, 5 becoming 0.05,
                    // because the adapter multiplies the discounted amount by it directly.
                    if (ter_tax_percent > 0) {
                        ter_tax_percent = ter_tax_percent / 100;
                    }
                    ter_tax_val = cursor.getDouble(cursor.getColumnIndex("ter_tax_val"));
                    ter_total = cursor.getDouble(cursor.getColumnIndex("ter_total"));
                    // Per-item discounts are stored as a JSON array in the discount column and are
                    // summed here by kind.
                    String discount_str = cursor.getString(cursor.getColumnIndex("discount"));

                    double ter_discount_percent = 0, ter_discount_v_value = 0;
                    try {
                        // Entries with mode V add to the value total and every other mode adds to
                        // the percent total; an array with 5 in percent and 10 in value yields 5
                        // and 10.
                        JSONArray discountArr = new JSONArray(discount_str);
                        for (int j = 0; j < discountArr.length(); j++) {
                            JSONObject mainObject = discountArr.getJSONObject(j);
                            String dme_mode = mainObject.getString("dis_mode");
                            if (dme_mode.equalsIgnoreCase("V")) {
                                double disc_value = mainObject.getDouble("dis_value");
                                ter_discount_v_value = ter_discount_v_value + disc_value;
                            } else {
                                double disc_value = mainObject.getDouble("dis_value");
                                ter_discount_percent = ter_discount_percent + disc_value;
                            }
                        }
                    } catch (Exception e) {
                    }


                    // ter_total is passed twice, once as the shown item total and once as the line
                    // total, while the fraction computed above is passed as the tax percent.
                    Cart_Model cart = new Cart_Model(item_name, item_desc, item_portion, item_qty, item_rate, ter_total, ter_discount_percent, ter_discount_v_value, ter_discount_value, ter_subtotal, ter_disc_mode, ter_taxname, ter_tax_percent, ter_tax_val, ter_total, base_unit_name, unit_name, rate_type, is_itemdiscount, is_itemtax);
                    cartModels.add(cart);
                    cursor.moveToNext();
                }

                cartAdapter = new Cart_Adapter(getActivity(), cartModels);
                RecyclerView.LayoutManager cLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(cLayoutManager);
                recyclerView.setAdapter(cartAdapter);
                recyclerView.setNestedScrollingEnabled(false);
                // The item count comes from the adapter, so it equals the number of rows that
                // passed the join.
                int count = cartAdapter.getItemCount();
                txt_total_items.setText("total items - " + String.valueOf(count));
                Home.mCartItemCount = count;
                Home.setupBadge();
                cartAdapter.notifyDataSetChanged();
                sqliteClass.close();
            } else {
                // With nothing in the cart the confirm button is disabled and the device vibrates
                // for 50 milliseconds.
                lnr_confirm.setEnabled(false);
                vibe.vibrate(50);
                RecyclerView.LayoutManager cLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(cLayoutManager);
                recyclerView.setAdapter(null);
                lyt_empty.setVisibility(View.VISIBLE);
            }

            // Totals are refreshed in both branches so the summary matches the database even when
            // the cart is empty.
            getCartTotal();
        } catch (Exception e) {
            Log.e("masg", e.getMessage());
        }
    }

    /**
     * Binds one cart line per row and keeps the database in step with the quantity buttons and the
     * delete action through update_cart, refreshing the fragment's totals after each change.
     */
    public class Cart_Adapter extends RecyclerView.Adapter<Cart_Adapter.MyViewHolder> {

        private Context mContext;
        private List<Cart_Model> cartList;
        private double rate;
        /**
         * ViewBinderHelper keeps the open or closed state of each swipe row keyed by the string
         * given to bind, so recycled rows do not reopen wrongly.
         */
        private final ViewBinderHelper binderHelper = new ViewBinderHelper();
        /**
         * The adapter keeps its own database helper, separate from the fragment's sqliteClass.
         */
        SqliteClass sqliteClass;
        Double con_rate = 1.0;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView item_name, item_desc, item_rate, item_portion;
            private TextView item_total, discount, txt_tax;
            private EditText edt_qty;
            private LinearLayout cart_btn_minus, cart_btn_plus;
            private SwipeRevealLayout swipeLayout;
            private View deleteLayout;

            public MyViewHolder(View view) {
                super(view);
                discount = (TextView) view.findViewById(R.id.discount);
                txt_tax = (TextView) view.findViewById(R.id.tax);
                item_total = (TextView) view.findViewById(R.id.item_total);
                item_name = (TextView) view.findViewById(R.id.item_name);
                item_desc = (TextView) view.findViewById(R.id.item_desc);
                item_rate = (TextView) view.findViewById(R.id.item_rate);
                item_portion = (TextView) view.findViewById(R.id.item_portion);
                swipeLayout = (SwipeRevealLayout) view.findViewById(R.id.swipe_layout);
                deleteLayout = view.findViewById(R.id.delete_layout);

                edt_qty = (EditText) view.findViewById(R.id.txtv_cart_noitems);
                cart_btn_minus = (LinearLayout) view.findViewById(R.id.cart_btn_minus);
                cart_btn_plus = (LinearLayout) view.findViewById(R.id.cart_btn_plus);

            }

            /**
             * This delete listener only removes the entry from the list, but onBindViewHolder sets
             * a second listener on the same view after calling bind, and that later one is the one
             * that stays.
             */
            public void bind(final String d) {
                deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cartList.remove(getAdapterPosition());
                        cartAdapter.notifyItemRemoved(getAdapterPosition());
                        cartAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        public Cart_Adapter(Context mContext, List<Cart_Model> cartList) {
            this.mContext = mContext;
            this.cartList = cartList;
            sqliteClass = new SqliteClass(mContext);
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.layout_cart_child, viewGroup, false);
            return new Cart_Adapter.MyViewHolder(itemView);
        }

        /**
         * Each bind runs a unit master query for the line's base and sub unit, so the conversion
         * factor is fetched fresh every time a row scrolls into view.
         */
        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            final Double con_rate;
            String temp = "select um_con_rate from tbl_unit_master where um_base_unit like '" + cartList.get(position).getBase_unit() + "' and um_sub_unit like '" + cartList.get(position).getUnit_name() + "'";
            sqliteClass.open();
            Cursor cursor1 = sqliteClass.getterClass(temp);
            if (cursor1.getCount() > 0) {
                double temp_float = cursor1.getDouble(cursor1.getColumnIndex("um_con_rate"));
                // The factor is the inverse of um_con_rate, the same rule insert_into_orderDetails
                // uses, so on-screen totals and billed amounts use the same conversion.
                con_rate = 1 / temp_float;
            } else {
                con_rate = 1.0;
            }
            cursor1.close();

            // Both branches leave the discount and tax lines hidden; only the text differs, which
            // is the per-line figure when it is above 0.
            if (cartList.get(position).getDisc_value() > 0) {
                holder.discount.setText("Discount " + SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, cartList.get(position).getDisc_value()));
                holder.discount.setVisibility(View.GONE);
            } else {
                holder.discount.setVisibility(View.GONE);
            }
            if (cartList.get(position).getTax_value() > 0) {
                holder.txt_tax.setText("Tax " + SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, cartList.get(position).getTax_value()));
                holder.txt_tax.setVisibility(View.GONE);
            } else {
                holder.txt_tax.setVisibility(View.GONE);
            }
            holder.item_total.setText("Total " + SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, cartList.get(position).getItem_total()));
            // The rate view shows the line total, not the unit rate.
            holder.item_rate.setText(SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, cartList.get(position).getItem_total()));

            holder.item_name.setText(cartList.get(position).getItem_name());
            holder.item_desc.setText(cartList.get(position).getItem_desc());
            holder.edt_qty.setText(String.valueOf(cartList.get(position).getQuantity()));

            float quantity = Float.parseFloat(cartList.get(position).getQuantity());
            rate = Double.parseDouble(cartList.get(position).getItem_rate());
            rate = rate * (double) con_rate * quantity;

            // Portion and Packet lines show the portion name after the bar, other rate types show
            // the unit name.
            if (cartList.get(position).getRate_type().equalsIgnoreCase("Portion") || cartList.get(position).getRate_type().equalsIgnoreCase("Packet")) {
                holder.item_portion.setText("| " + cartList.get(position).getItem_portion());
            } else {
                holder.item_portion.setText("| " + cartList.get(position).getUnit_name());
            }

            // Selecting the whole quantity text means typing replaces it instead of adding to it.
            holder.edt_qty.setSelection(0, holder.edt_qty.getText().toString().length());

            // Portions whose name contains Loose allow decimal quantities; other lines take whole
            // numbers only.
            if (cartList.get(position).getItem_portion().contains("Loose")) {
                holder.edt_qty.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                holder.edt_qty.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            if (cartList != null && position >= 0 && position < cartList.size()) {
                // The model's string form is used as the swipe key, so two lines giving the same
                // string would share one open state.
                final String item = String.valueOf(cartList.get(position));
                binderHelper.bind(holder.swipeLayout, item);
                holder.bind(item);
            }

            // Plus raises the quantity by 1 and recomputes the line: subtotal = rate * qty * unit
            // factor, discount = subtotal * percent / 100 + value, net = subtotal - discount, tax
            // = net * tax fraction, total = net + tax.
            holder.cart_btn_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String str_qty = holder.edt_qty.getText().toString();
                    float qty = Float.parseFloat(str_qty);
                    String item_name = cartList.get(position).getItem_name();
                    String portion = cartList.get(position).getItem_portion();

                    double rate = Double.parseDouble(cartList.get(position).getItem_rate());

                    // Quantities from 1000 upward are not raised further.
                    if (qty < 1000) {
                        qty = qty + 1;
                        String quantity = String.valueOf(qty);
                        holder.edt_qty.setText(quantity);

                        // Rate 50, new quantity 3, factor 1, 10 percent plus 5 in value and a 0.05
                        // tax fraction give 150, a discount of 20, a net of 130, tax of 6.5 and a
                        // total of 136.5.
                        double sub_total = rate * qty;
                        sub_total = con_rate * sub_total;
                        String mode = cartList.get(position).getDisc_mode();
                        double percent = cartList.get(position).getDisc_percent();
                        double v_value = cartList.get(position).getDisc_v_Value();

                        double dis_total = (sub_total * percent / 100) + (v_value);
                        double dis_net = sub_total - dis_total;

                        double tax_percent = cartList.get(position).getTax_percent();
                        double tax_val = dis_net * tax_percent;

                        double item_total = dis_net + tax_val;

                        holder.discount.setText("Discount " + SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, dis_total));
                        holder.txt_tax.setText("Tax " + SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, tax_val));
                        holder.item_total.setText("Total " + SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, item_total));
                        holder.item_rate.setText(SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, item_total));

                        // Mode 1 tells update_cart to write the new figures; 0 would delete the
                        // row.
                        int mode_for_update = 1;

                        // position is the one captured when the row was bound, so the lookup
                        // assumes the list has not shifted since then.
                        update_cart(qty, item_name, rate, mode_for_update, portion, dis_total, tax_val, dis_net, item_total);
                        getCartTotal();
                    }
                }
            });
            // Minus lowers the quantity by 1 only while it is above 1, then recomputes and saves
            // the line with the same formula as the plus button.
            holder.cart_btn_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String str_qty = holder.edt_qty.getText().toString();
                    float qty = Float.parseFloat(str_qty);
                    String item_name = cartList.get(position).getItem_name();
                    String portion = cartList.get(position).getItem_portion();

                    double rate = Double.parseDouble(cartList.get(position).getItem_rate());

                    if (qty > 1) {
                        qty = qty - 1;
                        String quantity = String.valueOf(qty);
                        holder.edt_qty.setText(quantity);

                        double sub_total = rate * qty;
                        sub_total = sub_total * con_rate;
                        String mode = cartList.get(position).getDisc_mode();
                        double percent = cartList.get(position).getDisc_percent();
                        double v_value = cartList.get(position).getDisc_v_Value();
                        double dis_total = (sub_total * percent / 100) + (v_value);

                        double dis_net = sub_total - dis_total;

                        double tax_percent = cartList.get(position).getTax_percent();
                        double tax_val = dis_net * tax_percent;

                        double item_total = dis_net + tax_val;

                        holder.discount.setText("Discount " + SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, dis_total));
                        holder.txt_tax.setText("Tax " + SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, tax_val));
                        holder.item_total.setText("Total " + SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, item_total));
                        holder.item_rate.setText(SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, item_total));

                        int mode_for_update = 1;

                        update_cart(qty, item_name, rate, mode_for_update, portion, dis_total, tax_val, dis_net, item_total);
                        getCartTotal();
                    }
                }
            });

            // Delete removes the matching database row through update_cart with mode 0, drops the
            // entry from the list and then rebuilds the whole cart with prepareCart, which
            // replaces the adapter.
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cartAdapter.notifyDataSetChanged();
                    String str_rate = cartList.get(position).getItem_rate();
                    double rate = Double.parseDouble(str_rate);
                    String item_name = cartList.get(position).getItem_name();
                    String portion = cartList.get(position).getItem_portion();

                    int mode_for_update = 0;
                    float qty = 0;
                    double dis_total = 0;
                    double tax_val = 0;
                    double dis_net = 0;
                    double item_total = 0;

                    update_cart(qty, item_name, rate, mode_for_update, portion, dis_total, tax_val, dis_net, item_total);

                    cartList.remove(position);
                    cartAdapter.notifyItemRemoved(position);
                    cartAdapter.notifyDataSetChanged();
                    cartAdapter.notifyItemRangeChanged(position, cartList.size());
                    prepareCart();
                }
            });


        }

        @Override
        public int getItemCount() {
            if (cartList == null) {
                return 0;
            }
            return cartList.size();
        }

        /**
         * Finds the first Added cart row with this menu name, portion and rate and either writes
         * the new quantity and totals into it or deletes it, depending on mode.
         */
        private void update_cart(float qty, String item_name, double rate, int mode, String portion, double dis_total,
                                 double tax_val, double dis_net, double item_total) {
            // The rate is compared as the text String.valueOf gives for the double, such as 50.0
            // for 50.
            String str_rate = String.valueOf(rate);

            // A fresh helper replaces the adapter's one before opening the database for this
            // change.
            sqliteClass = new SqliteClass(mContext);
            sqliteClass.open();
            String temp = "select t.* from tbl_counter_order t where t.ter_menuname = " + sqlText(item_name) +
                    " and t.ter_portion = '" + portion + "'" +
                    " and t.ter_status = 'Added'" +
                    "  and ter_flag='N'" +
                    " and t.ter_rate='" + str_rate + "'";
            Cursor cursor = sqliteClass.getterClass(temp);
            // When several rows share name, portion and rate, only the first one returned is
            // changed or deleted.
            if (cursor.getCount() > 0) {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String ter_orderno = cursor.getString(cursor.getColumnIndex("ter_orderno"));

                if (mode == 1) {
                    // ter_subtotal receives the net after discount and ter_discount_value the
                    // discount amount, which getCartTotal later sums.
                    String update_qty = "update tbl_counter_order" +
                            " set ter_qty='" + qty + "',ter_total='" + item_total + "'," +
                            "ter_tax_val='" + tax_val + "',ter_subtotal='" + dis_net + "'," +
                            "ter_discount_value='" + dis_total + "'" +
                            " where id='" + id + "'" +
                            " and ter_orderno='" + ter_orderno + "'";
                    sqliteClass.setterValues(update_qty);
                } else {
                    temp = "delete from tbl_counter_order  where id='" + id + "' and ter_orderno='" + ter_orderno + "'";
                    sqliteClass.setterValues(temp);
                    Toast.makeText(mContext, "Item deleted", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Sums the Added cart rows and shows sub total, discount, tax and total payable, hiding the
     * discount, tax and sub total rows when their value is not above 0.
     */
    private void getCartTotal() {
        sqliteClass.open();
        // An aggregate without GROUP BY returns one row even for an empty cart, so the first
        // branch runs and the sums for an empty cart come back NULL.
        String query = "select SUM(ter_total) as total,sum(ter_discount_value) as discount,sum(ter_tax_val) as tax,sum(ter_qty*ter_rate*ter_con_rate) as subtotal " +
                "from tbl_counter_order where ter_status = 'Added' and ter_flag='N'";
        Cursor cursor = sqliteClass.getterClass(query);
        if (cursor.getCount() > 0) {
            // local_cart_subtotal holds the total with tax and after discount, which the discount
            // checks later subtract from.
            local_cart_subtotal = cursor.getDouble(cursor.getColumnIndex("total"));
            double subtotal = cursor.getDouble(cursor.getColumnIndex("subtotal"));
            double tax = cursor.getDouble(cursor.getColumnIndex("tax"));
            double discount = cursor.getDouble(cursor.getColumnIndex("discount"));
            // The shown sub total is rebuilt from the totals rather than taken from the subtotal
            // column: a total of 136.5 with 20 discount and 6.5 tax shows 150.
            double local_subtotal = local_cart_subtotal+discount - tax;
            txt_sub_total.setText(SecondLoginActivity.currency + " " + String.format(SecondLoginActivity.decimal, local_subtotal));
            txt_tax.setText(SecondLoginActivity.currency + " " + String.format(SecondLoginActivity.decimal, tax));
            txt_discount.setText(SecondLoginActivity.currency + " " + String.format(SecondLoginActivity.decimal, discount));
            if (discount > 0) {
                lnr_discount.setVisibility(View.VISIBLE);
            } else {
                lnr_discount.setVisibility(View.GONE);
            }

            if (tax > 0) {
                lnr_tax.setVisibility(View.VISIBLE);
            } else {
                lnr_tax.setVisibility(View.GONE);
            }

            if (local_subtotal > 0) {
                lnr_sub_total.setVisibility(View.VISIBLE);
            } else {
                lnr_sub_total.setVisibility(View.GONE);
            }
            total_payable.setText(SecondLoginActivity.currency + " " + String.format(SecondLoginActivity.decimal, local_cart_subtotal));
        } else {
            total_payable.setText("0");
            lnr_discount.setVisibility(View.GONE);
            lnr_tax.setVisibility(View.GONE);
            lnr_sub_total.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the bill master row for the Processing detail lines: reads the current order,
     * numbers the KOT and reference for the day, stores customer data, marks the lines as sent and
     * hands over to generate_settle_bill.
     */
    private void getCart_Details() {
        try {
            pd = ps.progressDialog(getActivity());
            pd.show();
            String temp;
            sqliteClass.open();
            temp = "select * from tbl_counter_ordernumber";
            Cursor cursor = sqliteClass.getterClass(temp);
            // Nothing is billed unless tbl_counter_ordernumber has a row; without one only the
            // progress dialog is closed.
            if (cursor.getCount() > 0) {
                temp_orderid = cursor.getString(cursor.getColumnIndex("temp_ordernumber"));

                // Being an aggregate, this returns one row, with ter_orderno and ter_branchid
                // taken from one of the Processing lines and sum being quantity times rate over
                // all of them.
                temp = "select t.ter_orderno,t.ter_branchid,sum(ter_qty*ter_rate) as sum from tbl_bill_details t where t.ter_status='Processing' and t.ter_flag='N'";
                Cursor c1 = sqliteClass.getterClass(temp);
                present_cart_leng = c1.getCount();
                if (present_cart_leng == 0) {
                    pd.dismiss();
                    recyclerView.setAdapter(null);
                    lyt_empty.setVisibility(View.VISIBLE);
                } else {
                    if (c1.getCount() > 0) {
                        String ter_branchid = c1.getString(c1.getColumnIndex("ter_branchid"));
                        String ter_orderno = c1.getString(c1.getColumnIndex("ter_orderno"));
                        // This total is rate times quantity without the unit factor;
                        // generate_settle_bill overwrites the master subtotal with the sum of
                        // ter_amount.
                        double total = c1.getDouble(c1.getColumnIndex("sum"));
                        String ter_loginid = SecondLoginActivity.staffid;
                        SimpleDateFormat sdfg = new SimpleDateFormat("yyyy-MM-dd");
                        String ter_data = sdfg.format(new Date());
                        Calendar c = Calendar.getInstance();
                        int mHour = c.get(Calendar.HOUR_OF_DAY);
                        int mMinute = c.get(Calendar.MINUTE);
                        int mSecond = c.get(Calendar.SECOND);
                        String str_mHour = String.valueOf(mHour);
                        String str_mMinute = String.valueOf(mMinute);
                        String str_mSecond = String.valueOf(mSecond);
                        String str_Ter_time = str_mHour + ":" + str_mMinute + ":" + str_mSecond;
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                        String Ter_time = format.format(new Date());
                        Log.e("msgcurrentTime", Ter_time);

                        // The KOT and reference numbers are one more than the bills already
                        // recorded for Home.dc_day, so with 4 bills that day both become 5, as
                        // KOT-5 and REF-5.
                        int kotNo = 1;
                        temp = "select count(tab_billno) as count from tbl_billmaster where tab_dayclosedate='" + Home.dc_day + "'";
                        Cursor curs = sqliteClass.getterClass(temp);
                        if (curs.getCount() >= 1) {
                            kotNo = curs.getInt(curs.getColumnIndex("count"));
                            kotNo = kotNo + 1;
                        }
                        String prefix1 = "KOT", prefix2 = "REF";
                        String kot_no, ref_no = prefix2 + '-' + kotNo;
                        kot_no = prefix1 + '-' + (kotNo);


                        String tab_billno, tab_date, tab_time, tab_branchid, tab_subtotal, tab_status, tab_kotno, tab_bill_ref;
                        tab_billno = ter_orderno;
                        tab_date = ter_data;
                        tab_time = Ter_time;
                        tab_branchid = ter_branchid;
                        tab_subtotal = String.valueOf(total);
                        tab_status = "Processing";
                        tab_kotno = kot_no;
                        tab_bill_ref = ref_no;
                        // The master row starts as Processing under the cart order number;
                        // generate_settle_bill finds it by that number and renames it to the new
                        // bill number.
                        temp = "insert into tbl_billmaster (tab_billno,tab_date,tab_time,tab_branchid,tab_subtotal,tab_status,tab_kotno,tab_bill_ref,tab_loginid"
                                + ",tab_c_name,tab_c_no,tab_c_veh_no,tab_c_lastname,tab_c_email) "
                                + "values('" + tab_billno + "','" + tab_date + "','" + tab_time + "','" + tab_branchid + "','" + tab_subtotal + "','" + tab_status + "'"
                                + ",'" + tab_kotno + "','" + tab_bill_ref + "','" + SecondLoginActivity.staffid + "'," + sqlText(Customer_Name) + "," + sqlText(Customer_No)
                                + "," + sqlText(Customer_remmarks) + "," + sqlText(Customer_Last_Name) + "," + sqlText(Customer_Email) + ")";
                        sqliteClass.setterValues(temp);

                        // Setting the flag to Y takes these lines out of the Processing and flag N
                        // selection, and the KOT number is stored on each line.
                        String str_temp = "update tbl_bill_details set ter_flag='Y',ter_kotno='" + tab_kotno + "' where ter_orderno='" + ter_orderno + "'";
                        sqliteClass.setterValues(str_temp);


                        // ORDERNUMBER has to be set before generate_settle_bill, which reads it
                        // for both the detail and master updates.
                        ORDERNUMBER = ter_orderno;
                        generate_settle_bill();
                    } else {
                        recyclerView.setAdapter(null);
                        lyt_empty.setVisibility(View.VISIBLE);
                        pd.dismiss();
                    }
                    // The current order number is removed once billing has run, so the next cart
                    // needs a new one.
                    String deleteQuery = "delete from tbl_counter_ordernumber";
                    sqliteClass.setterValues(deleteQuery);
                }
            }
            // generate_settle_bill may already have opened the next activity before this close and
            // dismiss run.
            sqliteClass.close();
            pd.dismiss();
        } catch (Exception e) {
            Log.e("err", e.getMessage());
        }
    }

    /**
     * Returns true only for a non-empty value of exactly 10 digits; empty text or any other
     * character gives false.
     */
    private Boolean validate_phone() {
        String phone = Customer_No;
        boolean name = false;
        if (!TextUtils.isEmpty(phone)) {
            if (Pattern.matches("[0-9]+", phone) && phone.length() == 10) {
                name = true;
            } else {
                name = false;
            }
        }
        return name;
    }

    /**
     * Wraps the value in single quotes and doubles any quote inside, so it's becomes 'it''s'; a
     * null value becomes the text null because String.valueOf turns null into that word.
     */
    private static String sqlText(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    private Boolean validate_email() {
        // The pattern wants letters, dots, underscores or hyphens before the at sign, then
        // lowercase letters, one or more dots and lowercase letters.
        String regex = "[a-zA-Z._-]+@[a-z]+\\.+[a-z]+";
        boolean name = false;
        String email = Customer_Email;
        // the e-mail is accepted whether or not it matches
        if (email.matches(regex)) {
            name = true;
        } else {
            name = true;
        }
        return name;
    }


    /**
     * No permission check happens here; it only opens the discount step, and the staff PIN is
     * checked later in checkStaff_discount.
     */
    private void Check_discount_permission() {

        show_discount_popup();
    }

    /**
     * Switches the popup to the PIN step of the discount section and wires the PIN box, skip and
     * proceed buttons.
     */
    private void show_discount_popup() {
        red_ed.setVisibility(View.GONE);
        white_disc.setVisibility(View.GONE);
        white_ed.setVisibility(View.VISIBLE);
        CdtlLayout.setVisibility(View.GONE);

        discount_proceed = (Button) discountView.findViewById(R.id.dsc_proceed);
        skip = (Button) discountView.findViewById(R.id.dsc_skip);
        print_bill = (Button) discountView.findViewById(R.id.print_billp);
        lnr_n = (LinearLayout) discountView.findViewById(R.id.lnr_n);
        print_bills = (Button) discountView.findViewById(R.id.print_bills);
        disc_pin = (EditText) discountView.findViewById(R.id.edt_disc_pin);

        disc_pin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The proceed button appears once the PIN reaches 4 characters and stays visible
                // if characters are deleted again.
                if (s.length() == 4)
                {
                    discount_proceed.setVisibility(View.VISIBLE);
                }
            }
        });

        // Done, Go, Search or Enter on the PIN box checks the PIN just as the proceed button does.
        disc_pin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_GO ||
                        event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                    String pin = disc_pin.getText().toString();
                    checkStaff_discount(pin);

                    return true;
                }
                return false;
            }
        });

        disc_pin.requestFocus();
        // In discount-only mode the enter-details strip is disabled, so the customer section
        // cannot be reopened from here.
        if (SettingsFragment.s_discountpopup.equals("Y") && SettingsFragment.s_custdetails.equals("N")) {
            white_ed.setEnabled(false);
        }

        // Tapping the strip brings the customer section back alongside the discount section.
        white_ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                red_ed.setVisibility(View.VISIBLE);
                white_disc.setVisibility(View.VISIBLE);
                white_ed.setVisibility(View.GONE);
                CdtlLayout.setVisibility(View.VISIBLE);
            }
        });
        // Skipping the discount resets all discount fields and bills at once.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discount_ip = "empty";
                discountselected = "";
                discountmode = "";
                ds_value_selected = 0;
                insert_into_orderDetails();
            }
        });
        discount_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onClick(View v) {
                String pin = disc_pin.getText().toString();
                checkStaff_discount(pin);
            }
        });
    }


    /**
     * Checks the entered PIN against staff login codes and opens the discount choices only for
     * staff whose discount column is Y.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void checkStaff_discount(String pin)
    {
        try
        {
            // The PIN is stored Base64 encoded, so it is encoded from its UTF-8 bytes before
            // comparing; trim removes the line break Base64.DEFAULT adds at the end.
            String temp = "select discount,manual_discount from tbl_login_details where cld_login_code='"+ Base64.encodeToString(pin.getBytes(StandardCharsets.UTF_8),Base64.DEFAULT).trim()+"'";
            sqliteClass.open();
            Cursor curs = sqliteClass.getterClass(temp);
            if (curs.getCount() > 0)
            {
                staff_disc_permission = curs.getString(curs.getColumnIndex("discount"));
                staff_disc_permission_manual = curs.getString(curs.getColumnIndex("manual_discount"));
                // A matching staff member without discount rights gets a message and the popup
                // stays on the PIN step.
                if (staff_disc_permission.equalsIgnoreCase("Y"))
                {
                    CdtlLayout.setVisibility(View.GONE);
                    dscAuthLyt.setVisibility(View.GONE);
                    dscLayout.setVisibility(View.VISIBLE);
                    pd.dismiss();
                    dicscountpopup();
                } else
                {   pd.dismiss();
                    Toast.makeText(getActivity(), "No permission", Toast.LENGTH_SHORT).show();
                }
            } else
            {   pd.dismiss();
                Toast.makeText(getActivity(), "INVALID PIN", Toast.LENGTH_SHORT).show();
            }

        }  catch (Exception e)
        {
            Log.e("er_d_per",e.getMessage());
        }
    }

    /**
     * Fills and wires the discount choices: percent or value mode, an optional manual amount and a
     * spinner of saved bill discounts, with proceed validating the choice against the cart total
     * before billing.
     */
    private void dicscountpopup() {

        edit_discount = (EditText) discountView.findViewById(R.id.edt_disc_manual);
        final TextInputLayout lyt_discount = (TextInputLayout) discountView.findViewById(R.id.txtinptlyt_disc);
        final LinearLayout lyt_manual_disc = (LinearLayout) discountView.findViewById(R.id.lyt_manual_disc);
        percentage = (RadioButton) discountView.findViewById(R.id.radio_per);
        value = (RadioButton) discountView.findViewById(R.id.radio_val);
        discount_Spinner = (Spinner) discountView.findViewById(R.id.spinner_discount);
        main_discount_proceed = (Button) discountView.findViewById(R.id.proceed_ds);
        final TextView err_message = (TextView) discountView.findViewById(R.id.err_message);
        ImageView d_close_icon = (ImageView) discountView.findViewById(R.id.d_close_popup);
        d_close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout_popup.dismiss();
                customer_popup_flag = 0;
            }
        });

        // The manual amount box is shown only to staff whose manual_discount column is Y.
        if (staff_disc_permission_manual.equals("Y"))
        {lyt_manual_disc.setVisibility(View.VISIBLE);}
        else
        { lyt_manual_disc.setVisibility(View.GONE); }

        // Percent is the starting mode, so a typed amount counts as a percentage unless Value is
        // picked.
        percentage.setChecked(true);
        value.setChecked(false);
        discountmode = "P";
        // The two radio listeners keep exactly one mode checked and record it in discountmode.
        percentage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    value.setChecked(false);
                    discountmode = "P";
                } else {
                    percentage.setChecked(false);
                }
            }
        });

        value.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    percentage.setChecked(false);
                    discountmode = "V";
                } else {
                    value.setChecked(false);
                }
            }
        });

        edit_discount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                err_message.setVisibility(View.GONE);
                // Typing a manual amount hides and disables the spinner; clearing the box brings
                // it back, so only one kind of discount is in use at a time.
                int a = edit_discount.getText().length();
                if (a == 0) {
                    discount_Spinner.setVisibility(View.VISIBLE);
                    discount_Spinner.setEnabled(true);
                } else {
                    discount_Spinner.setVisibility(View.GONE);
                    discount_Spinner.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                discountselected = edit_discount.getText().toString().trim();
                // An empty box or a lone dot counts as 0 instead of being parsed, which would
                // fail.
                if (discountselected.equals("") || discountselected.equals(".")) {
                    ds_value_selected = 0;
                } else {
                    ds_value_selected = Double.parseDouble(discountselected);
                }
                // Any edit of the manual box marks the discount as typed, and the mode is read
                // again from the radio buttons.
                discount_ip = "text";
                if (percentage.isChecked()) {
                    discountmode = "P";
                } else if (value.isChecked()) {
                    discountmode = "V";
                }

            }
        });

        final List<String> ds_name = new ArrayList<>();
        final List<String> ds_mode = new ArrayList<>();
        final List<Double> ds_value = new ArrayList<>();
        sqliteClass.open();
        // Only active discounts not tied to single items are offered here.
        temp = "select dis_name,dis_value,dis_mode from cs_discountmaster " +
                "where status='Y'and item_discount='N' ";
        Cursor cursor2 = sqliteClass.getterClass(temp);
        int count = cursor2.getCount();
        if (count > 0) {
            // A placeholder goes first in all three lists so that spinner positions line up with
            // the names, modes and values at the same index.
            ds_name.add("Select Discount");
            ds_mode.add("");
            ds_value.add(0.0);
            for (int i = 1; i <= count; i++) {
                String name = cursor2.getString(cursor2.getColumnIndex("dis_name"));
                double value = Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("dis_value")));
                String mode = cursor2.getString(cursor2.getColumnIndex("dis_mode"));
                ds_name.add(name);
                ds_mode.add(mode);
                ds_value.add(value);
                cursor2.moveToNext();
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.discount_spinner, ds_name);
            dataAdapter.setDropDownViewResource(R.layout.spinner_discount_background);
            discount_Spinner.setAdapter(dataAdapter);
        } else {
            // With no saved discounts the name list holds only the nodis marker and the spinner
            // gets no adapter; proceed uses the marker to bill with no discount.
            ds_name.add("nodis");
        }
        discount_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the placeholder clears the choice and reopens manual entry for staff
                // who have that right.
                if (ds_name.get(position).equals("Select Discount")) {
                    discountselected = "";
                    discount_ip = "empty";
                    discountmode = "";
                    ds_value_selected = 0;

                    if (staff_disc_permission_manual.equals("Y"))
                    {
                        lyt_manual_disc.setVisibility(View.VISIBLE);
                    }
                    lyt_discount.setEnabled(true);
                } else {
                    // A real entry records its name, mode and value and hides manual entry, so
                    // generate_settle_bill uses the spinner figures.
                    discountselected = ds_name.get(position);
                    discountmode = ds_mode.get(position);
                    ds_value_selected = ds_value.get(position);
                    discount_ip = "drop";

                    lyt_manual_disc.setVisibility(View.GONE);
                    lyt_discount.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                discountselected = ds_name.get(0);
                discount_ip = "empty";
                discountmode = ds_mode.get(0);
                ds_value_selected = ds_value.get(0);

                lyt_manual_disc.setVisibility(View.VISIBLE);
                lyt_discount.setEnabled(true);
            }
        });

        // Proceed checks the chosen discount against local_cart_subtotal before billing; a case
        // that fails shows the error text and stays on the popup.
        main_discount_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edit_discount.getText().toString().trim().length() == 0) {
                    if (!ds_name.get(0).equals("nodis")) {
                        // A value discount from the spinner must leave more than 0: with a total
                        // of 100 a value of 100 is refused, while percent entries are not checked.
                        if (discount_ip.equals("drop")) {
                            if (discountmode.equalsIgnoreCase("V")) {

                                double net = local_cart_subtotal - ds_value_selected;
                                if (net > 0.0) {
                                    insert_into_orderDetails();
                                } else {
                                    err_message.setText(R.string.discount_error);
                                    err_message.setVisibility(View.VISIBLE);
                                }
                            } else {
                                insert_into_orderDetails();
                            }
                        } else if (discount_ip.equals("empty")) {
                            edit_discount.requestFocus();
                            edit_discount.setError("Enter discount value");
                        }
                    } else {
                        discount_ip = "empty";
                        discountselected = "";
                        discountmode = "";

                        insert_into_orderDetails();
                    }
                } else {
                    Float manual_dis = Float.parseFloat(edit_discount.getText().toString().trim());
                    // A typed amount of 0 or less is treated as no discount.
                    if (manual_dis <= 0) {
                        discount_ip = "empty";
                        discountselected = "";
                        discountmode = "";
                        insert_into_orderDetails();
                    } else if (discountmode.equals("P")) {
                        // A percentage above 100 shows the error text without billing; at exactly
                        // 100 the net is 0, which the next check also refuses.
                        if (manual_dis > 100) {
                            pd.dismiss();
                            err_message.setVisibility(View.VISIBLE);
                        } else {
                            err_message.setVisibility(View.GONE);
                            // A total of 200 with 10 percent leaves 180, which is above 0, so
                            // billing continues.
                            double net = local_cart_subtotal - local_cart_subtotal * manual_dis / 100.0;
                            if (net > 0.0) {
                                insert_into_orderDetails();
                            } else {
                                err_message.setText(R.string.discount_error);
                                err_message.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // Typed value discounts only have to leave 0 or more, so a total of 200
                        // with a typed value of 200 is accepted, unlike the same value from the
                        // spinner.
                        double net = local_cart_subtotal - manual_dis;
                        if (net >= 0.0) {
                            insert_into_orderDetails();
                        } else {
                            err_message.setText(R.string.discount_error);
                            err_message.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // The keyboard action runs nearly the same checks as proceed, but an empty choice bills
        // with no discount, a typed percentage up to 100 bills without the net check, and amounts
        // of 0 or less are not handled apart.
        edit_discount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_GO ||
                        event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (edit_discount.getText().toString().trim().length() == 0) {
                        if (!ds_name.get(0).equals("nodis")) {
                            if (discount_ip.equals("drop")) {
                                if (discountmode.equalsIgnoreCase("V")) {

                                    double net = local_cart_subtotal - ds_value_selected;
                                    if (net > 0.0) {
                                        insert_into_orderDetails();
                                    } else {
                                        err_message.setText(R.string.discount_error);
                                        err_message.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    insert_into_orderDetails();
                                }
                            } else if (discount_ip.equals("empty")) {
                                discount_ip = "empty";
                                discountselected = "";
                                discountmode = "";
                                insert_into_orderDetails();
                            }
                        } else {
                            discount_ip = "empty";
                            discountselected = "";
                            discountmode = "";

                            insert_into_orderDetails();
                        }
                    } else {
                        Float manual_dis = Float.parseFloat(edit_discount.getText().toString().trim());
                        if (discountmode.equals("P")) {
                            if (manual_dis > 100) {
                                pd.dismiss();
                                err_message.setVisibility(View.VISIBLE);
                            } else {
                                insert_into_orderDetails();
                            }
                        } else {
                            double net = local_cart_subtotal - manual_dis;
                            if (net >= 0.0) {
                                insert_into_orderDetails();
                            } else {
                                err_message.setText(R.string.discount_error);
                                err_message.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Finalises the bill: sums the line amounts, turns the chosen discount into stored figures,
     * renames lines and master row to the new bill number, records taxes and totals, then prints
     * the KOT and bill as the device settings ask and moves on.
     */
    private void generate_settle_bill() {
        sqliteClass.open();

        // SUBTOTAL is the sum of ter_amount, the converted line amounts written by
        // insert_into_orderDetails.
        String temp = "select sum(ter_amount) as subtotal from tbl_bill_details where ter_orderno='" + ORDERNUMBER + "'";
        Cursor cursor = sqliteClass.getterClass(temp);
        if (cursor.getCount() > 0) {
            SUBTOTAL = cursor.getDouble(cursor.getColumnIndex("subtotal"));
        }

        // The label is the literal text NULL when no discount applies; it is written quoted into
        // the master row.
        String discount_label = "NULL";
        String dme_mode = "";
        double disc_total, disc_split, disc_value, disc_of;
        if (!discount_ip.equals("empty")) {

            if (discount_ip.equals("drop")) {
                discount_label = discountselected;
                dme_mode = discountmode;
                disc_total = ds_value_selected;
            } else if (discount_ip.equals("text")) {
                discount_label = "Manual";
                dme_mode = discountmode;
                disc_total = ds_value_selected;
            } else {
                disc_total = 0;
            }

            // With SUBTOTAL 400 and a value discount of 50, the split becomes 12.5, the mode is
            // stored as P and both value and total stay 50.
            if (dme_mode.equals("V")) {
                // a value discount is saved as its percentage of the subtotal
                disc_split = (disc_total * 100) / SUBTOTAL;
                disc_of = disc_split;
                dme_mode = "P";
                disc_value = disc_total;
            } else {
                // With SUBTOTAL 400 and 12.5 percent, the amount is 50; formatting with the
                // configured decimal pattern in the US locale rounds it to that many places with a
                // dot, so parseDouble can read it back.
                double amount = SUBTOTAL * (disc_total / 100);
                disc_value = Double.parseDouble(String.format(Locale.US, SecondLoginActivity.decimal, amount));
                disc_split = disc_total;
                disc_of = disc_split;
                // After this disc_total holds the money amount, not the percentage, for both
                // modes.
                disc_total = disc_value;
            }
        } else {
            dme_mode = "";
            disc_split = 0;
            disc_total = 0;
            disc_value = 0;
            disc_of = 0;
        }

        double sub_total_before_discount = SUBTOTAL;
        String temp1 = "select * from tbl_bill_details where ter_orderno='" + ORDERNUMBER + "'";
        Cursor cursor1 = sqliteClass.getterClass(temp1);
        int count = cursor1.getCount();
        // A total that is not above 0 stores no split on the lines.
        if (!(disc_total > 0)) {
            disc_split = 0;
        }

        // The next bill number is read from tbl_billnumber; with no row new_billno keeps whatever
        // it held before, an empty string at first.
        temp1 = "select tab_billno from tbl_billnumber";
        cursor1 = sqliteClass.getterClass(temp1);
        if (cursor1.getCount() > 0) {
            new_billno = cursor1.getString(cursor1.getColumnIndex("tab_billno"));
        }


        // Lines move from the cart order number to the bill number, are marked Billed and carry
        // the common discount split as a percentage.
        temp1 = "update tbl_bill_details " +
                "set ter_status='Billed', " +
                "ter_orderno='" + new_billno + "'," +
                "ter_common_discount_split='" + disc_split + "'" +
                " where ter_orderno='" + ORDERNUMBER + "'";
        sqliteClass.setterValues(temp1);


        // Builds a JSON array with one object per active bill-level tax, each with its name, its
        // rate as tax_value and an amount of 0, such as [{"name":"GST","value":0,"tax_value":5}].
        temp = "select tax_name,tax_value from tbl_taxmaster  where status='Y' and item_tax='N' ";
        Cursor cursor2 = sqliteClass.getterClass(temp);
        JSONArray tax_arr = new JSONArray();
        for (int i = 0; i < cursor2.getCount(); i++) {

            String name = cursor2.getString(cursor2.getColumnIndex("tax_name"));
            double value = cursor2.getDouble(cursor2.getColumnIndex("tax_value"));
            JSONObject values = new JSONObject();
            try {
                values.put("name", name);
                values.put("value", 0);
                values.put("tax_value", value);
                tax_arr.put(values);
            } catch (Exception e) {

            }

            cursor2.moveToNext();
        }
        // The master row is found by the cart order number before it is given the bill number, so
        // this has to run while ORDERNUMBER still names it.
        temp1 = "update tbl_billmaster set tab_billno='" + new_billno + "'," +
                "tab_subtotal='" + SUBTOTAL + "'," +
                "tab_discount_total='" + disc_total + "'," +
                "tab_discount_label='" + discount_label + "'," +
                "tab_discountvalue='" + disc_value + "'," +
                "tab_discount_mode='" + dme_mode + "'," +
                "tab_discount_of='" + disc_of + "'," +
                "tab_tax_details='" + tax_arr + "'," +
                "tab_c_name=" + sqlText(Customer_Name) + "," +
                "tab_c_no=" + sqlText(Customer_No) + "," +
                "tab_c_email=" + sqlText(Customer_Email) + "," +
                "tab_c_veh_no=" + sqlText(Customer_remmarks) + "," +
                "tab_c_lastname=" + sqlText(Customer_Last_Name) + "," +
                "tab_dayclosedate='" + Home.dc_day + "'," +
                "tab_status='Billed' where tab_billno='" + ORDERNUMBER + "'";
        sqliteClass.setterValues(temp1);

        // update_bill_detals is given the new bill number, and its double result is kept as
        // tab_netamt for the payment screen.
        tab_netamt = sqliteClass.update_bill_detals(new_billno, "", "", "", "", false);
        try {

            new Update_orderno(getActivity());
            // An SMS for the bill goes out only when a customer number was given and the
            // send-before-settle setting is Y.
            if (!Customer_No.equals("")) {
                if (SettingsFragment.s_sms_befr_settle.equals("Y")) {
                    SMS sms = new SMS(getActivity());
                    sms.sms_bill(getActivity(), new_billno);
                }
            }


            sqliteClass.open();
            // Device settings are read again into locals that shadow the fields of the same name,
            // so this method uses the table's values as they are now.
            String dep = "select * from tbl_device_settings";
            Cursor cursor3 = sqliteClass.getterClass(dep);
            // callreturn decides whether Go_To_Next runs right after printing; paths that show a
            // print button leave it false and let that button move on.
            boolean callreturn = false;
            if (cursor3.getCount() > 0)
            {
                String d_kot_print = cursor3.getString(cursor3.getColumnIndex("d_kot_print"));
                String d_bill_print = cursor3.getString(cursor3.getColumnIndex("d_bill_print"));
                String d_bfr_settle = cursor3.getString(cursor3.getColumnIndex("d_bfr_settle"));
                String d_usb_print = cursor3.getString(cursor3.getColumnIndex("d_usb_print"));
                // With KOT printing on, the KOT is printed on the configured printer and, if
                // bill-before-settle and bill printing are also on, the bill too or a button to
                // print it.
                if (d_kot_print.equals("Y"))
                {
                    if (printer.equalsIgnoreCase("USB"))
                   {
                        int usb_endpoint = sp.getInt("usb_endpoint", 1);
                        mUsbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
                        mDeviceList = mUsbManager.getDeviceList();
                        if (mDeviceList.size() > 0)
                       {
                            mDeviceIterator = mDeviceList.values().iterator();
                            while (mDeviceIterator.hasNext())
                           {
                                mDevice = mDeviceIterator.next();
                                if (mUsbManager.hasPermission(mDevice)) {
                                    try {
                                        mInterface = mDevice.getInterface(0);
                                        mEndPoint = mInterface.getEndpoint(usb_endpoint);
                                        if (mConnection != null) mConnection.close();
                                        mConnection = mUsbManager.openDevice(mDevice);
                                        Print_paper_bill paper_bill = new Print_paper_bill();
                                        // usb_kot is given the bill number and the open
                                        // connection, interface and endpoint, and its true or
                                        // false result picks the message.
                                        Boolean kot_status = paper_bill.usb_kot(getActivity(), new_billno, mConnection, mInterface, mEndPoint);
                                        if (kot_status) {
                                            Toast.makeText(getActivity(), "KOT Printed", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(getActivity(), "KOT print error", Toast.LENGTH_SHORT).show();
                                        }

                                        // Set once the KOT was sent, so the flow goes on even when
                                        // the bill step below is skipped.
                                        callreturn = true;

                                        if (d_bfr_settle.equals("Y") && d_bill_print.equals("Y")) {
                                            String bill_no = new_billno;
                                            if (d_kot_print.equals("Y")) {
                                                String payment_type = "cart";
                                                try {
                                                    Boolean bill_status = paper_bill.usb_bill(getActivity(), bill_no, payment_type, mConnection, mInterface, mEndPoint);
                                                    if (bill_status) {
                                                        Toast.makeText(getActivity(), "Bill Printed", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(getActivity(), R.string.bill_print_error, Toast.LENGTH_SHORT).show();
                                                    }
                                                } catch (Exception e) {
                                                    callreturn = false;
                                                    Toast.makeText(getActivity(), "Please Change your endpoint", Toast.LENGTH_LONG).show();
                                                    // A failed bill print clears callreturn and skips to
                                                    // the next attached device, so no further navigation
                                                    // follows from this one.
                                                    continue;
                                                }
                                                // The popup's two print buttons print the bill again
                                                // and move on; they are wired only after a USB bill
                                                // print did not throw.
                                                print_bill.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        print_bill(new_billno);
                                                        Go_To_Next(tab_netamt);
                                                    }
                                                });
                                                print_bills.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        print_bill(new_billno);
                                                        Go_To_Next(tab_netamt);
                                                    }
                                                });
                                            }
                                            else
                                            {
                                                String payment_type = "cart";
                                                Boolean bill_status = paper_bill.usb_bill(getActivity(), bill_no, payment_type, mConnection, mInterface, mEndPoint);
                                                if (bill_status) {
                                                    Toast.makeText(getActivity(), "Bill Printed", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(getActivity(), R.string.bill_print_error, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(getActivity(), "Please Change your endpoint", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // A device without permission only triggers the permission
                                    // request; nothing is printed on it in this run.
                                    mPermissionIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent(ACTION_USB_PERMISSION), 0);
                                    IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
                                    getActivity().registerReceiver(mUsbReceiver, filter);
                                    mUsbManager.requestPermission(mDevice, mPermissionIntent);
                                }
                            }
                        }
                       else
                       {
                            Toast.makeText(getActivity(), "Please attach printer via USB", Toast.LENGTH_SHORT).show();
                        }
                    }
                   else if (printer.equalsIgnoreCase("Wifi"))
                    {


                        // KOT printing over Wi-Fi connects to the KOT address and prints; the same
                        // connection object is then pointed at the bill printer when a bill is
                        // due.
                        WifiConnection wifiConnection = new WifiConnection(getActivity(), new_billno);
                        String kot_ip = sp.getString("kot_ip",null);
                        try
                        {
                            wifiConnection.wifiConn(kot_ip);
                        } catch (IOException e)
                       {
                            e.printStackTrace();
                        }
                       wifiConnection.wifi_kot(new_billno);

                        if (d_bfr_settle.equals("Y") && d_bill_print.equals("Y"))
                        {
                            String bill_ip = sp.getString("bill_ip",null) ;
                            try
                           {
                                wifiConnection.wifiConn(bill_ip);
                            } catch (IOException e)
                            {
                                e.printStackTrace();
                            }

                           // The bill is not printed here; show_printBill_button shows a dialog
                           // whose button prints it and moves on, so callreturn stays false.
                           show_printBill_button(tab_netamt);
                        }
                        else
                        {
                            callreturn = true;
                        }
                    }
                   else if (printer.equalsIgnoreCase("Bluetooth"))
                     {
                        // Bluetooth prints the KOT first; the bill depends on the
                        // bill-before-settle and bill print flags.
                        bluetoothPrint = new BluetoothPrint(getActivity());

                        bluetoothPrint.bt_kot(new_billno);


                      if (d_bfr_settle.equals("Y") && d_bill_print.equals("Y"))
                      {
                             if (d_kot_print.equals("Y"))
                           {
                               // Any earlier print dialog is closed before a new one is shown.
                               if (dialog != null)
                               {
                                   dialog.dismiss();
                               }

                                if (printer.equalsIgnoreCase("Bluetooth"))
                               {
                                    bluetoothPrint = new BluetoothPrint(getActivity());
                                   show_printBill_button(tab_netamt);
                                }
                               // Once billed, the PIN box is disabled and skip greyed so the
                               // discount cannot be changed for a bill that already exists.
                               disc_pin.setEnabled(false);
                               skip.setEnabled(true);

                               skip.setBackgroundColor(getResources().getColor(R.color.lt_grey));

                               print_bill.setVisibility(View.VISIBLE);
                               print_bills.setVisibility(View.VISIBLE);

                                try
                                {
                                    // The discount controls only exist once the discount section
                                    // was opened, so they are disabled only when that layout is
                                    // visible; the try keeps any failure here from stopping the
                                    // flow.
                                    if (dscLayout.getVisibility()==View.VISIBLE)
                                   {
                                       percentage.setEnabled(false);
                                       value.setEnabled(false);
                                      discount_Spinner.setEnabled(false);
                                        edit_discount.setEnabled(false);
                                       main_discount_proceed.setEnabled(false);
                                        main_discount_proceed.setBackgroundColor(getResources().getColor(R.color.lt_grey));
                                    }
                               }catch (Exception e)
                               {
                                  Log.e("msgf",e.getMessage());
                               }

                                // On Bluetooth these buttons only print; print_bill moves on by
                                // itself when the Bluetooth print succeeds.
                                print_bill.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                   public void onClick(View v) {
                                       print_bill(new_billno);
                                   }
                                });

                                print_bills.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                  public void onClick(View v) {
                                        print_bill(new_billno);
                                   }
                                });
                            }
                            else
                            {
                               print_bill(new_billno);
                               callreturn = true;
                           }
                       }
                        else
                       {
                            callreturn = true;
                        }
                    }


                   else
                   {
                        // Any other printer type prints the KOT through Print_paper_bill; the
                        // bill-before-settle step here applies only when the type is Device Print.
                        print_kot(new_billno);
                        if (d_bfr_settle.equals("Y") && d_bill_print.equals("Y") && printer.equalsIgnoreCase("Device Print")) {

                            if (d_kot_print.equals("Y"))
                            {
                                // The print dialog is shown when both popups are off or customer
                                // details are on; in discount-only mode the print buttons inside
                                // the discount popup are used instead.
                                if (SettingsFragment.s_discountpopup.equals("N") && SettingsFragment.s_custdetails.equals("N"))
                                {
                                    show_printBill_button(tab_netamt);
                                }
                                else  if (SettingsFragment.s_custdetails.equals("Y"))
                                {
                                    show_printBill_button(tab_netamt);
                                }


                                disc_pin.setEnabled(false);
                                skip.setEnabled(true);

                               skip.setBackgroundColor(getResources().getColor(R.color.lt_grey));

                               print_bill.setVisibility(View.VISIBLE);
                                print_bills.setVisibility(View.VISIBLE);
                                try
                                {
                                   if (dscLayout.getVisibility()==View.VISIBLE)
                                    {
                                       percentage.setEnabled(false);
                                        value.setEnabled(false);
                                       discount_Spinner.setEnabled(false);
                                       edit_discount.setEnabled(false);
                                        main_discount_proceed.setEnabled(false);
                                       main_discount_proceed.setBackgroundColor(getResources().getColor(R.color.lt_grey));
                                    }
                               }catch (Exception e)
                                {
                                  Log.e("msgf",e.getMessage());
                               }

                                print_bill.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                public void onClick(View v) {
                                        print_bill(new_billno);
                                      Go_To_Next(tab_netamt);
                                   }
                                });
                                print_bills.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                      print_bill(new_billno);
                                        Go_To_Next(tab_netamt);
                                    }
                                });
                           } else {
                               print_bill(new_billno);
                               callreturn = true;
                           }
                        } else {
                            callreturn = true;
                        }
                    }
                } else if (!d_bfr_settle.equals("Y") || !d_bill_print.equals("Y")) {
                    callreturn = true;
                } else if (printer.equalsIgnoreCase("USB")) {
                    int usb_endpoint = sp.getInt("usb_endpoint", 1);
                    mUsbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
                    mDeviceList = mUsbManager.getDeviceList();
                    if (mDeviceList.size() > 0) {
                        mDeviceIterator = mDeviceList.values().iterator();
                        while (mDeviceIterator.hasNext()) {
                            mDevice = mDeviceIterator.next();
                            if (mUsbManager.hasPermission(mDevice)) {
                                try {
                                    mInterface = mDevice.getInterface(0);
                                    mEndPoint = mInterface.getEndpoint(usb_endpoint);
                                    if (mConnection != null) mConnection.close();
                                    mConnection = mUsbManager.openDevice(mDevice);
                                    String bill_no = new_billno;
                                    String payment_type = "cart";
                                    Print_paper_bill paper_bill = new Print_paper_bill();
                                    Boolean bill_status = paper_bill.usb_bill(getActivity(), bill_no, payment_type, mConnection, mInterface, mEndPoint);
                                    if (bill_status) {
                                        Toast.makeText(getActivity(), "Bill Printed", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getActivity(), R.string.bill_print_error, Toast.LENGTH_SHORT).show();
                                    }
                                    callreturn = true;
                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), "Please Change your endpoint", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                mPermissionIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent(ACTION_USB_PERMISSION), 0);
                                IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
                                getActivity().registerReceiver(mUsbReceiver, filter);
                                mUsbManager.requestPermission(mDevice, mPermissionIntent);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please attach printer via USB", Toast.LENGTH_SHORT).show();
                    }
                } else if (printer.equalsIgnoreCase("Device Print")) {
                    if (d_kot_print.equals("Y")) {
                        if (SettingsFragment.s_discountpopup.equals("N") && SettingsFragment.s_custdetails.equals("N"))
                        {
                            show_printBill_button(tab_netamt);
                        }
                        else  if (SettingsFragment.s_custdetails.equals("Y"))
                        {
                            show_printBill_button(tab_netamt);
                        }


                        disc_pin.setEnabled(false);
                        skip.setEnabled(true);

                        skip.setBackgroundColor(getResources().getColor(R.color.lt_grey));

                        print_bill.setVisibility(View.VISIBLE);
                        print_bills.setVisibility(View.VISIBLE);
                        try
                        {
                            if (dscLayout.getVisibility()==View.VISIBLE)
                            {
                                percentage.setEnabled(false);
                                value.setEnabled(false);
                                discount_Spinner.setEnabled(false);
                                edit_discount.setEnabled(false);
                                main_discount_proceed.setEnabled(false);
                                main_discount_proceed.setBackgroundColor(getResources().getColor(R.color.lt_grey));
                            }
                        }catch (Exception e)
                        {
                          Log.e("msgf",e.getMessage());
                        }

                        print_bill.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                print_bill(new_billno);
                                Go_To_Next(tab_netamt);
                            }
                        });
                        print_bills.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                print_bill(new_billno);
                                Go_To_Next(tab_netamt);
                            }
                        });
                    } else {
                        print_bill(new_billno);
                        callreturn = true;
                    }
                    //Bluetooth
                } else if (printer.equalsIgnoreCase("Bluetooth")) {
                    // The Bluetooth bill is printed at once with the bill marker and the flow
                    // moves on regardless of the result.
                    bluetoothPrint = new BluetoothPrint(getActivity());
                    String without = "bill";
                    bluetoothPrint.bt_bill(new_billno, without);
                    callreturn = true;
                }
                //Wifi printer
                else if (printer.equalsIgnoreCase("Wifi")) {
                    Print_Wifi_bill();

                    callreturn = true;
                } else {
                    callreturn = false;
                }
            } else {
                // With no device settings row nothing is printed and the flow moves on.
                callreturn = true;
            }


            if (callreturn) {
                Go_To_Next(tab_netamt);
            }
        } catch (Exception e) {
            Log.e("msgg", e.getMessage());
        }
    }

    /**
     * Connects to the bill printer address from preferences and prints the bill with the cart
     * marker when the shared WiFiPort reports a connection; otherwise it shows a connection error.
     */
    private void Print_Wifi_bill()
    {
        WifiConnection connection = new WifiConnection(getActivity(),new_billno);
        String bill_ip = sp.getString("bill_ip",null);
        try {
            connection.wifiConn(bill_ip);
        } catch (IOException e) {
            e.printStackTrace();
        }


        if (WiFiPort.getInstance().isConnected())
      {
          try
          {
              String without = "cart";

              try
              {
                  connection.wifi_bill(new_billno, without);
              } catch (InterruptedException e)
              {
                  e.printStackTrace();
              }
             }
            catch (UnsupportedEncodingException e)
             {
                 e.printStackTrace();
             }
        }
      else
        {
            Toast.makeText(getActivity(), "Bill Printer connection Error", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows a non-cancelable dialog with a bouncing PRINT BILL button; tapping it prints the bill
     * on the configured printer and, on the paths that succeed, closes the dialog and moves on.
     */
    private void show_printBill_button(final double tab_netamt)
    {

        // outputStream is static, so this clears the shared Bluetooth stream and works even when
        // bluetoothPrint is still null.
        bluetoothPrint.outputStream = null;
        Popup popup = new Popup();
        View view = getLayoutInflater().inflate(R.layout.print_bill_popup, null);
        dialog = popup.dialog(getActivity(), view);

        // The dialog cannot be dismissed by back or an outside tap, so printing is the only way
        // forward from it.
        dialog.setCancelable(false);
        final Button print_btn = (Button) view.findViewById(R.id.print_btn);
        print_btn.setText("PRINT BILL");

        dialog.show();

        final Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
        // Use bounce interpolator with amplitude 0.2 and frequency 20
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        print_btn.startAnimation(myAnim);
        print_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                print_btn.startAnimation(myAnim);
                // On Wi-Fi the dialog closes and the flow moves on only when wifi_bill reports
                // success; otherwise the dialog stays for another try.
                if (printer.equalsIgnoreCase("Wifi")) {

                    if (WiFiPort.getInstance().isConnected()) {
                        try {
                            WifiConnection wifiConnection = new WifiConnection(getActivity(),new_billno);
                            String without = "cart";
                            Boolean is_wifi_successful = null;
                            try {
                                is_wifi_successful = wifiConnection.wifi_bill(new_billno, without);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            if (is_wifi_successful) {
                                dialog.dismiss();
                                Go_To_Next(tab_netamt);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Bill Printer connection Error", Toast.LENGTH_SHORT).show();
                    }
                }
                else if (printer.equalsIgnoreCase("Bluetooth"))
                {
                    bluetoothPrint = new BluetoothPrint(getActivity());
                    print_bill(new_billno);
                }
                else {
                    dialog.dismiss();
                    print_bill(new_billno);
                    Go_To_Next(tab_netamt);
                }
            }
        });
    }


    /**
     * Saves or updates the customer in the loyalty table, then opens the payment screen for staff
     * with settle rights or the home screen otherwise, and finally clears the static customer
     * fields.
     */
    private void Go_To_Next(final double total_payable) {

        // c_name is only set once the popup was built, so the customer fields are read back from
        // it only then; the text boxes stay assigned for the life of this fragment.
        if (c_name!=null)
        {
            Customer_Name = c_name.getText().toString();
            Customer_No = c_no.getText().toString();
            Customer_Email = cstmr_email.getText().toString();
            Customer_remmarks = c_v_no.getText().toString();
            Customer_Last_Name = c_lastname.getText().toString();
        }

        if(!TextUtils.isEmpty(Customer_No))
        {
            sqliteClass.open();
            temp = "select * from tbl_loyalty_reg where l_phone=" + sqlText(Customer_No);
            Cursor cursor = sqliteClass.getterClass(temp);
            // A new phone number is inserted with the device branch; a known one has name, e-mail
            // and remarks updated and sync set to N.
            if (cursor.getCount() == 0) {
                String insert = "insert into tbl_loyalty_reg (l_phone,l_branch_id,l_name,l_email,l_remarks) values" +
                        "(" + sqlText(Customer_No) + ",'" + SecondLoginActivity.device_branch + "'," + sqlText(Customer_Name) + "," + sqlText(Customer_Email) + "," + sqlText(Customer_remmarks) + ")";
                sqliteClass.setterValues(insert);
            }
            else
            {
                String update = "update tbl_loyalty_reg set l_name=" + sqlText(Customer_Name) + ",l_email=" + sqlText(Customer_Email) + ",l_remarks=" + sqlText(Customer_remmarks) + ",sync='N' where l_phone=" + sqlText(Customer_No);
                sqliteClass.setterValues(update);
            }
        }


        // The amount sent is the field tab_netamt from generate_settle_bill; the back extra home
        // is sent along with the bill number.
        if (SecondLoginActivity.settle_permission.equals("Y")) {
            Intent payment = new Intent(getActivity(), PaymentActivity.class);
            payment.putExtra("amount", tab_netamt);
            payment.putExtra("bill_no", new_billno);
            payment.putExtra("back", "home");
            startActivity(payment);
        } else {
            Intent home = new Intent(getActivity(), Home.class);
            home.putExtra("from", "");
            startActivity(home);
        }
        Customer_Name = "";
        Customer_No = "";
        Customer_remmarks = "";
        Customer_Last_Name = "";
        Customer_Email = "";
    }


    /**
     * Prints the KOT for the bill through Print_paper_bill and reports the true or false result in
     * a message.
     */
    private void print_kot(String bill_No) {
        Print_paper_bill paper_bill = new Print_paper_bill();
        Boolean status = paper_bill.print_kot(getActivity(), bill_No);

        if (status) {
            Toast.makeText(getActivity(), "KOT Printed", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "Printer error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Eases the print button's bounce: the value starts at 0 and swings around 1 with swings that
     * die out over time.
     */
    class MyBounceInterpolator implements Interpolator {
        private double mAmplitude = 1;
        private double mFrequency = 10;

        MyBounceInterpolator(double amplitude, double frequency) {
            mAmplitude = amplitude;
            mFrequency = frequency;
        }

        /**
         * Gives 1 - e^(-t / amplitude) * cos(frequency * t); with amplitude 0.2 and frequency 20,
         * t = 0 gives 0 and t = 1 gives about 1 - 0.0067 * 0.408, roughly 0.997.
         */
        @Override
        public float getInterpolation(float time) {
            return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) *
                    Math.cos(mFrequency * time) + 1);
        }
    }

    /**
     * Handles the reply to a USB permission request: on grant it opens the device with interface 0
     * and the saved endpoint index, on refusal it shows a message.
     */
    final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                // Locking on the receiver keeps two permission replies from setting the shared USB
                // fields at the same time.
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (device != null) {
                            try {
                                int usb_endpoint = sp.getInt("usb_endpoint", 1);
                                mInterface = device.getInterface(0);
                                mEndPoint = mInterface.getEndpoint(usb_endpoint);
                                // The connection is only stored; no print or confirm starts from
                                // here, so the user repeats the action that asked for permission.
                                mConnection = mUsbManager.openDevice(device);
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), "Please Change your endpoint", Toast.LENGTH_LONG).show();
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
     * Requests permission for an attached USB printer as soon as the cart opens, returning true
     * when any device is attached and false after a message otherwise.
     */
    private Boolean findDevices() {
        mUsbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
        mDeviceList = mUsbManager.getDeviceList();
        if (mDeviceList.size() > 0) {
            mDeviceIterator = mDeviceList.values().iterator();
            String deviceList = "";
            while (mDeviceIterator.hasNext()) {
                UsbDevice usbd = mDeviceIterator.next();
                // The product and manufacturer names need API level 21, so the description text is
                // built only on those versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    deviceList = deviceList + "\n" + "DeviceID: " + usbd.getDeviceId() + "\n" + "DeviceName: " + usbd.getDeviceName() + "\n" +
                            "Protocol: " + usbd.getDeviceProtocol() + "\n" + "Product Name: " + usbd.getProductName() + "\n"
                            + "Manufacturer Name: " + usbd.getManufacturerName() + "\n" + "DeviceSubClass: " + usbd.getDeviceSubclass() + "\n"
                            + "VendorID: " + usbd.getVendorId() + "\n" + "ProductID: " + usbd.getProductId() + "\n";
                }
                // mDevice ends as the last device the iterator returns, and permission is
                // requested for that one only; a message appears for each device found.
                mDevice = usbd;
                Toast.makeText(getActivity(), "UsbDevice is attached", Toast.LENGTH_SHORT).show();
            }


            mPermissionIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent(ACTION_USB_PERMISSION), 0);
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            getActivity().registerReceiver(mUsbReceiver, filter);
            mUsbManager.requestPermission(mDevice, mPermissionIntent);

            return true;
        } else {
            Toast.makeText(getActivity(), "Please attach printer via USB", Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    /**
     * Prints the bill on Bluetooth, moving on to payment when that succeeds, or through
     * Print_paper_bill with the cart marker for every other printer, where only a message follows.
     */
    private void print_bill(String bill_No) {
        if (printer.equalsIgnoreCase("Bluetooth")) {
            bluetoothPrint = new BluetoothPrint(getActivity());
            Boolean status = null;
            status = bluetoothPrint.bt_bill(bill_No, "bill");
            // Only the Bluetooth path moves on from here; callers on other printers call
            // Go_To_Next themselves after this returns.
            if (status) {
                Go_To_Next(tab_netamt);
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.bt_connect_er), Toast.LENGTH_SHORT).show();
            }
        } else {
            Print_paper_bill paper_bill = new Print_paper_bill();
            String without = "cart";
            Boolean status = paper_bill.print_bill(getActivity(), bill_No, without);
            if (status) {
                Toast.makeText(getActivity(), "Bill Printed", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), R.string.bill_print_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

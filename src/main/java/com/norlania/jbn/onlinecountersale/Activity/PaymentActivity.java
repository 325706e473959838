/*
 * Settles one or more counter bills held in local SQLite tables, taking payment by cash, card,
 * credit or complimentary mode. onCreate reads the total and a comma-separated bill number from
 * the intent. For a single bill it shows the discount, tax, round-off and loyalty breakdown and
 * may offer points redemption; several bills are settled together with that breakdown hidden. Text
 * watchers keep shared fields such as transaction, balnz, cash_bal and multilist up to date as the
 * cashier types. Tapping settle runs check_shift_open, then Settle_bil, then a per-mode validator
 * that fills the *_topass fields and calls bill_settle. bill_settle checks the printer, marks each
 * bill settled, prints it and hands over to Go_to_Next for SMS, loyalty points and the success
 * screen.
 */
package com.norlania.jbn.onlinecountersale.Activity;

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
import android.graphics.Color;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norlania.jbn.onlinecountersale.Adapter.Tax_Adapter;
import com.norlania.jbn.onlinecountersale.Bluetooth.BluetoothPrint;
import com.norlania.jbn.onlinecountersale.Fragment.SettingsFragment;
import com.norlania.jbn.onlinecountersale.ModelClass.Multicard_Model;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.Retrofit.NetworkResponse;
import com.norlania.jbn.onlinecountersale.Retrofit.NetworkService;
import com.norlania.jbn.onlinecountersale.Retrofit.Request;
import com.norlania.jbn.onlinecountersale.RetrofitModel.TaxMaster;
import com.norlania.jbn.onlinecountersale.SupportClasss.Check_Network;
import com.norlania.jbn.onlinecountersale.SupportClasss.Data_Upload;
import com.norlania.jbn.onlinecountersale.SupportClasss.Popup;
import com.norlania.jbn.onlinecountersale.SupportClasss.ProgressShow;
import com.norlania.jbn.onlinecountersale.SupportClasss.SMS;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;
import com.norlania.jbn.onlinecountersale.Wifi.WifiConnection;
import com.sewoo.port.android.WiFiPort;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The screen's state lives in instance fields shared by the listeners built in onCreate and by the
 * settlement methods. Both NetworkResponse callbacks are empty. The loyalty fetch started in
 * OnlineLoyalty therefore signals completion only through the static loyalty_sync flag, which
 * FetchLoyaltyTables polls.
 */
public class PaymentActivity extends AppCompatActivity implements NetworkResponse {
    ProgressDialog progressDialog;
    String auto_synch = "N";
    /**
     * Loyalty settings loaded by getLoyaltySettings. Points earned are the subtotal divided by
     * ls_amount, truncated. A balance above ls_redeem_lmt triggers the redeem popup.
     * ls_redeem_amount and ls_max_redeem_points are only passed on to RedeemActivity. All of them
     * stay 0 when tbl_loyalty_settings has no row, which turns off both point earning and the
     * popup.
     */
    double ls_amount = 0, ls_redeem_amount = 0, ls_redeem_lmt = 0;
    int ls_max_redeem_points = 0;
    /**
     * Customer phone and name of the single bill, filled by check_phn. While tab_c_no is empty,
     * SetBottom_data skips the point display and check_phn starts no loyalty flow.
     */
    String tab_c_no = "", tab_name = "";

    /**
     * Used both for the PendingIntent sent with requestPermission and for the IntentFilter
     * registering mUsbReceiver. The two must match, or the permission result never reaches the
     * receiver.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    /**
     * Mode buttons. GetTopDetails makes visible only the modes named in tbl_payment_modes. Each
     * click handler restyles all four buttons so that only the chosen one has the yellow
     * background.
     */
    Button cardview_cash, cardview_card, cardview_credit, cardview_comp;
    /**
     * Panels inflated once in onCreate with no parent and swapped into layout_card by the mode
     * buttons. Because the same views are reused, anything typed in a mode is still there when the
     * cashier returns to it.
     */
    View myview_cash, myview_card, myview_credit, myview_comp;
    LinearLayout rightBtn, layout_card, settle, back_btn;
    HorizontalScrollView hsv;
    TextView grand_total, item_total, bot_payable, roundoff, ds_total, txt_bill, credit_err, credit_name_title,
            amount_paid_second_credit_types;
    TextView txt_redeem, txt_revert;
    RecyclerView recycle_tax, cardrecyle;
    LinearLayout lnr_discount, lnr_dstotal, lnr_roundoff, lnr_single_bill, lnr_rd_amnt, lnr_total_pt, lnr_pt_earned, lnr_loyalty;
    TextView txt_redeemed_amount, txt_earned_points, txt_total_points;
    /**
     * In the card panel, ed_card_amount is one card split being added and ed_transaction is the
     * card total. ed_card_bal is the amount still due after the card. ed_amnt_paid is an extra
     * amount tendered alongside the card, and ed_card_balance shows the change, computed as extra
     * amount plus card total minus bill total.
     */
    EditText ed_cash_amnt, ed_cash_balance, ed_card_balance, ed_card_digit, ed_card_amount, ed_card_bal, ed_amnt_paid,
            ed_transaction, ed_comp, ed_credit_cash, ed_card_amount_total;
    AutoCompleteTextView credit_persn, mob;
    Spinner spinner_bank, spinner_card_type, spinner_credit_types;
    ArrayAdapter<String> adapter_creditmain, adapter_creditpersn, adapter_creditphn;
    /**
     * Parallel arrays, one entry per tbl_payment_modes row, sized and filled in GetTopDetails.
     * Only drop_value is used to choose which mode buttons to show.
     */
    String[] drop_id, drop_value;
    private UsbManager mUsbManager;
    private PendingIntent mPermissionIntent;
    SharedPreferences sp;
    private UsbDevice mDevice;
    LinearLayout lnr_multi_card, card_plus, lnr_single_bill_paid_amnt_card;
    TextView txt_discount_name, txt_discount_value, txt_credit_bal;
    /**
     * Bill numbers from the bill_no extra split on commas. More than one entry switches the screen
     * to multi-settle. bill_settle and Go_to_Next walk this list, and Arrays.asList makes it
     * fixed-size.
     */
    List<String> bill_list = new ArrayList<>();
    /**
     * These three lists are read by index together: the display text "name - phone" in
     * credit_persn_list, the phone in credit_persn_phn and the credit master id in
     * credit_persn_ids. The credit type spinner rebuilds them, and the two item click listeners
     * map a chosen entry back to its id by index.
     */
    List<String> credit_persn_phn = new ArrayList<>();
    List<String> credit_persn_list = new ArrayList<>();
    List<String> credit_persn_ids = new ArrayList<>();
    private UsbDeviceConnection mConnection;
    private UsbEndpoint mEndPoint;
    String credit_mode_selected = "";
    private UsbInterface mInterface;
    HashMap<String, UsbDevice> mDeviceList;
    Iterator<UsbDevice> mDeviceIterator;
    List<String> credit_main_list = new ArrayList<>();
    Check_Network check_network = new Check_Network();
    SqliteClass sqliteClass;
    /**
     * Boxed values read from the bill's tbl_billmaster row in SetBottom_data: discount value, item
     * subtotal, subtotal after discount, total, round-off and net amount. They stay null until
     * that method reads a row, and multi-settle never calls it. stf is the base for earned points
     * and is sent to RedeemActivity as the subtotal.
     */
    Double dv, st, stf, tl, tab_roundoff_value, tab_netamt, TAB_NET_AMOUNT;
    /**
     * mCartItemCount drives the cart badge through setupBadge and is capped at 99 when shown.
     */
    int mCartItemCount = 0, bill_setteled_replay;
    /**
     * Card-panel working values shared by its watchers. transaction is the card amount being
     * charged, balnz is what is still due after the card and any extra payment, and cash_bal is
     * the change to return.
     */
    double transaction = 0, balnz = 0, cash_bal = 0;
    /**
     * Progress dialog shown while GetTopDetails reads the payment modes.
     */
    ProgressDialog pDialog;
    /**
     * True when bill_list has more than one bill. In that case bill_settle replaces the amount
     * paid with each bill's own net amount, card payments are treated as fully covering each bill,
     * and the credit button stays hidden.
     */
    boolean multi_settle = false;
    Check_Network checkInternet = new Check_Network();
    ScrollView scroll_credit_debit;
    LinearLayout bottom_linear;
    ProgressShow progressShow = new ProgressShow();
    /**
     * Filled from the bill's tab_tax_details JSON in SetBottom_data. tax_list_new is cleared at
     * the start of that method and receives only taxes with a positive value, for display by
     * Tax_Adapter.
     */
    final List<String> tax_label = new ArrayList<String>();
    final List<Double> tax_value = new ArrayList<Double>();
    final List<TaxMaster> tax_list_new = new ArrayList<TaxMaster>();
    int taxlength = 0;
    /**
     * Redeemed amount stored on the bill. A positive value shows the revert link, lets
     * revertRedeem act and suppresses the redeem popup in OfflineLoyalty.
     */
    double redeem_amount = 0.0, credit_cash = 0;
    /**
     * bank_name_selected is set by the bank spinner from the hard-coded bank_name list.
     * first_card_type_selected is set by the card type spinner and stamped on each card split
     * added with card_plus.
     */
    String bank_name_selected = "", first_card_type_selected = "";
    List<String> bank_id = new ArrayList<String>();
    List<String> bank_name = new ArrayList<String>();
    List<String> card_types = new ArrayList<String>();
    /**
     * Card splits added by card_plus. The same list instance is handed to Multicard_Adapter, so a
     * delete there changes what grandTotal sums and what send_multicard_details writes to
     * tbl_bill_card_payments.
     */
    List<Multicard_Model> multilist = new ArrayList<>();
    Multicard_Adapter card_adapter;
    String cardAmountText = "";
    double tempAmount = 0;
    /**
     * Arguments staged for bill_settle. The cash, card and complimentary validators assign every
     * one of them before the call. The credit validator assigns only the credit-related ones and
     * leaves the rest with whatever they held before.
     */
    String branchid_topass = "", payment_mode_topass = "", card_bank_topass = "", complimentary_topass = "N",
            remarks_topass = "", voucherid_topass = "", couponcompany_topass = "", coupon_amount_topass = "",
            cheque_no_topass = "", cheque_bankname_topass = "", chequeamount_topass = "",
            credittypes_topass = "", credit_master_topass = "", credit_amount_topass = "",
            balance_amount_topass = "", complimentary_staffid_topass = "", crdit_type_mob = "";
    double amountpaid_topass = 0.0, transaction_amount_topass = 0.0, total = 0.0;
    /**
     * mode_selected starts as "cash" to match the cash panel added in onCreate. The mode buttons
     * set it to "cash", "card", "credit" or "comp". Settle_bil switches on it, and bill_settle
     * stores it as tab_paymode.
     */
    String billno = "", mode_selected = "cash", mode_topass = "";
    double cash_amnt = 0.00, cash_balance = 0.00;
    /**
     * printer holds the configured printer kind from the "info" preferences. Check_printer and
     * bill_settle compare it, ignoring case, against "USB", "Wifi" and "Bluetooth"; any other
     * value uses the default print path.
     */
    String printer, action_back;
    /**
     * ready_to_settle starts true. Only the printer check in bill_settle changes it, and that
     * check runs only when d_bill_print and d_aftr_settle are both "Y". Otherwise the value left
     * by an earlier attempt remains in force.
     */
    Boolean ready_to_settle = true, bt_print_bill = false;
    /**
     * l_total_redeemable is the customer's redeemable point balance loaded in OfflineLoyalty and
     * is kept when no registration row exists. new_point is the points this bill earns.
     */
    int l_total_redeemable = 0, new_point = 0;
    /**
     * Static flag reset to false in OnlineLoyalty and polled by FetchLoyaltyTables. This class
     * never sets it to true.
     */
    public static Boolean loyalty_sync = false;
    /**
     * Device print flags read in Check_printer. They keep their "N" defaults when
     * tbl_device_settings is empty, which turns off printing and the printer readiness check.
     */
    String d_bill_print = "N", d_aftr_settle = "N", d_bfr_settle = "N";
    /**
     * Receives the answer to the USB permission request made in bill_settle. On a grant it opens
     * the device with interface 0 and the endpoint index saved in preferences, storing the
     * connection in the shared fields later used for USB printing. On a denial it shows a toast.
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
                            // The endpoint index defaults to 1 when the usb_endpoint preference
                            // was never saved, the same default used in bill_settle.
                            int usbendpoint = sp.getInt("usb_endpoint", 1);
                            mInterface = device.getInterface(0);
                            mEndPoint = mInterface.getEndpoint(usbendpoint);
                            mConnection = mUsbManager.openDevice(device);
                        }
                    } else {
                        Toast.makeText(context, "PERMISSION DENIED FOR THIS DEVICE", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Routes by the "back" extra. "home" and "payment" go to Home with different "from"
        // values, "viewbill" reopens View_BillActivity with the bill number and total, and a
        // missing extra behaves like "payment". "redeem" keeps the user on this screen and only
        // shows a toast. Any other value does nothing.
        if (action_back != null) {
            if (action_back.equals("home")) {
                Intent i = new Intent(PaymentActivity.this, Home.class);
                i.putExtra("from", "");
                startActivity(i);
            } else if (action_back.equals("viewbill")) {
                Intent i = new Intent(PaymentActivity.this, View_BillActivity.class);
                i.putExtra("bill_no", billno);
                i.putExtra("amount", total);
                i.putExtra("from", "Paymentactivity");
                startActivity(i);
            } else if (action_back.equals("payment")) {
                Intent i = new Intent(PaymentActivity.this, Home.class);
                i.putExtra("from", "payment");
                startActivity(i);
            } else if (action_back.equals("redeem")) {
                Toast.makeText(PaymentActivity.this, "Please settle. You have redeemed this bill.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent i = new Intent(PaymentActivity.this, Home.class);
            i.putExtra("from", "payment");
            startActivity(i);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem itemHome = menu.findItem(R.id.icon_home);
        itemHome.setVisible(true);
        final MenuItem menuItem = menu.findItem(R.id.icon_cart);
        View actionView = MenuItemCompat.getActionView(menuItem);
        textCartItemCount = (TextView) actionView.findViewById(R.id.cart_badge);
        getCartCount();
        // An action item with a custom action view does not raise onOptionsItemSelected on its
        // own, so taps on the badge view are forwarded here by hand.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(menuItem);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.icon_cart:
                Intent cart = new Intent(this, Home.class);
                cart.putExtra("from", "cart");
                startActivity(cart);
                break;
            case R.id.icon_home:
                Intent home = new Intent(this, Home.class);
                home.putExtra("from", "");
                startActivity(home);
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Cart badge view inside the menu action layout. It stays null until onCreateOptionsMenu runs,
     * so setupBadge checks it first.
     */
    TextView textCartItemCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags and requestWindowFeature are applied before setContentView, since a window
        // feature cannot be requested once content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        setTitle("PAYMENT");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Clears the static Bluetooth stream. bill_settle treats a non-null stream as a connected
        // Bluetooth printer, so a stream left from an earlier screen is not counted.
        BluetoothPrint.outputStream = null;
        sp = getSharedPreferences("info", MODE_PRIVATE);
        printer = sp.getString("printer", "");
        sqliteClass = new SqliteClass(this);
        sqliteClass.open();
        pDialog = progressShow.progressDialog(PaymentActivity.this);
        // Check_printer reads the device print flags that bill_settle later relies on, so it must
        // run before settle can be tapped.
        Check_printer();

        txt_redeem = (TextView) findViewById(R.id.txt_redeem);
        txt_revert = (TextView) findViewById(R.id.txt_revert);
        txt_bill = (TextView) findViewById(R.id.txt_bill);
        cardview_cash = (Button) findViewById(R.id.cardview_cash);
        cardview_card = (Button) findViewById(R.id.cardview_card);
        cardview_credit = (Button) findViewById(R.id.cardview_credit);
        cardview_comp = (Button) findViewById(R.id.cardview_comp);
        rightBtn = (LinearLayout) findViewById(R.id.btn_right);
        hsv = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview);
        layout_card = (LinearLayout) findViewById(R.id.layout_card);
        settle = (LinearLayout) findViewById(R.id.settle);
        grand_total = (TextView) findViewById(R.id.grand_total);
        item_total = (TextView) findViewById(R.id.item_total);
        txt_discount_name = (TextView) findViewById(R.id.txt_discount_name);
        txt_discount_value = (TextView) findViewById(R.id.txt_discount_value);
        ds_total = (TextView) findViewById(R.id.ds_total);
        bot_payable = (TextView) findViewById(R.id.bot_payable);
        roundoff = (TextView) findViewById(R.id.roundoff);
        recycle_tax = (RecyclerView) findViewById(R.id.recycle_tax);
        lnr_discount = (LinearLayout) findViewById(R.id.lnr_discount);
        lnr_dstotal = (LinearLayout) findViewById(R.id.lnr_dstotal);
        lnr_roundoff = (LinearLayout) findViewById(R.id.lnr_roundoff);
        lnr_single_bill = (LinearLayout) findViewById(R.id.lnr_single_bill);
        lnr_rd_amnt = (LinearLayout) findViewById(R.id.lnr_rd_amnt);
        lnr_total_pt = (LinearLayout) findViewById(R.id.lnr_total_pt);
        lnr_pt_earned = (LinearLayout) findViewById(R.id.lnr_pt_earned);
        lnr_loyalty = (LinearLayout) findViewById(R.id.lnr_loyalty);
        txt_redeemed_amount = (TextView) findViewById(R.id.txt_redeemed_amount);
        txt_earned_points = (TextView) findViewById(R.id.txt_earned_points);
        txt_total_points = (TextView) findViewById(R.id.txt_total_points);
        // The three payment panels are inflated here once, and their fields are looked up from
        // those views rather than from the activity layout.
        myview_cash = getLayoutInflater().inflate(R.layout.layout_cash, null);
        ed_cash_amnt = (EditText) myview_cash.findViewById(R.id.ed_cash_amnt);
        // Limits cash entry to 12 integer digits and the configured number of decimals. See
        // DecimalDigitsInputFilter for how the check is made against the existing text.
        ed_cash_amnt.setFilters(new InputFilter[]{
                new DecimalDigitsInputFilter(12, Integer.parseInt(SecondLoginActivity.be_decimal))
        });
        ed_cash_balance = (EditText) myview_cash.findViewById(R.id.ed_cash_balance);
        myview_card = getLayoutInflater().inflate(R.layout.layout_card, null);
        ed_card_balance = (EditText) myview_card.findViewById(R.id.ed_card_balance);
        ed_card_balance.setEnabled(false);
        spinner_bank = (Spinner) myview_card.findViewById(R.id.spinner_credit_debit);
        lnr_single_bill_paid_amnt_card = (LinearLayout) myview_card.findViewById(R.id.lnr_single_bill_paid_amnt_card);
        scroll_credit_debit = (ScrollView) myview_card.findViewById(R.id.scroll_credit_debit);
        spinner_card_type = (Spinner) myview_card.findViewById(R.id.spinner_card_type);
        card_plus = (LinearLayout) myview_card.findViewById(R.id.card_plus);
        card_plus.setTag("true");
        lnr_multi_card = (LinearLayout) myview_card.findViewById(R.id.lnr_multi_card);
        ed_transaction = (EditText) myview_card.findViewById(R.id.ed_transaction);
        ed_card_digit = (EditText) myview_card.findViewById(R.id.ed_card_digit);
        ed_card_amount = (EditText) myview_card.findViewById(R.id.ed_card_amount);
        ed_card_bal = (EditText) myview_card.findViewById(R.id.ed_card_bal);
        ed_amnt_paid = (EditText) myview_card.findViewById(R.id.ed_amnt_paid);
        cardrecyle = (RecyclerView) myview_card.findViewById(R.id.cardrecyle);
        myview_credit = getLayoutInflater().inflate(R.layout.layout_credit, null);
        ed_credit_cash = (EditText) myview_credit.findViewById(R.id.ed_credit_cash);
        txt_credit_bal = (TextView) myview_credit.findViewById(R.id.txt_credit_bal);
        spinner_credit_types = (Spinner) myview_credit.findViewById(R.id.spinner_credit_types);
        bottom_linear = (LinearLayout) myview_credit.findViewById(R.id.bottom_linear);
        credit_persn = (AutoCompleteTextView) myview_credit.findViewById(R.id.spinner_credit_types_details);
        mob = (AutoCompleteTextView) myview_credit.findViewById(R.id.mob);
        credit_err = (TextView) myview_credit.findViewById(R.id.credit_err);
        credit_name_title = (TextView) myview_credit.findViewById(R.id.credit_name_title);
        amount_paid_second_credit_types = (TextView) myview_credit.findViewById(R.id.amount_paid_second_credit_types);
        // "Select type" is a placeholder at index 0 that credit_types_settlement refuses. The
        // other three entries are stored as the credit type and used to filter tbl_credit_master
        // by crm_type.
        credit_main_list.add("Select type");
        credit_main_list.add("Staff");
        credit_main_list.add("Guest");
        credit_main_list.add("Company");

        adapter_creditmain = new ArrayAdapter<String>(PaymentActivity.this, R.layout.center_spinner_background, credit_main_list);
        adapter_creditmain.setDropDownViewResource(R.layout.center_spinner);
        spinner_credit_types.setAdapter(adapter_creditmain);

        // Looks up a credit customer as soon as the phone field holds a valid 10-digit number,
        // calling check_credit_table with postData false so it only fills in details and never
        // inserts or settles. An empty field shows no error, while any other invalid text gets
        // "Invalid Number".
        mob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String cr_mobile = mob.getText().toString();
                if (!TextUtils.isEmpty(cr_mobile)) {
                    if (isValidPhone(cr_mobile)) {
                        mob.setError(null);
                        check_credit_table(cr_mobile, 0.0, false);
                    } else {
                        mob.setError("Invalid Number");
                    }
                }
            }
        });


        // When a credit type is picked, loads every credit master row of that type into the three
        // parallel lists and attaches fresh adapters to the name and phone fields for
        // autocomplete.
        spinner_credit_types.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                credit_mode_selected = credit_main_list.get(i);
                if (credit_mode_selected.equalsIgnoreCase("Add Credit")) {
                    Intent i1 = new Intent(PaymentActivity.this, Home.class);
                    i1.putExtra("from", "creditmaster");
                    startActivity(i1);
                } else {
                    try {
                        sqliteClass.open();
                        // The type text comes from the fixed credit_main_list, not from user
                        // typing.
                        String cr_credit_spinner = "select crm_name,crm_id,crm_phone from tbl_credit_master where crm_type='" + credit_mode_selected + "'";
                        Cursor cr_phone_cursor = sqliteClass.getterClass(cr_credit_spinner);
                        credit_persn_list.clear();
                        credit_persn_phn.clear();
                        credit_persn_ids.clear();
                        for (int j = 0; j < cr_phone_cursor.getCount(); j++) {
                            String cs_name_1 = cr_phone_cursor.getString(cr_phone_cursor.getColumnIndex("crm_name"));
                            String cs_phone = cr_phone_cursor.getString(cr_phone_cursor.getColumnIndex("crm_phone"));
                            String crm_id = String.valueOf(cr_phone_cursor.getInt(cr_phone_cursor.getColumnIndex("crm_id")));
                            cr_phone_cursor.moveToNext();

                            String cs_name = cs_name_1 + " - " + cs_phone;

                            credit_persn_list.add(cs_name);
                            credit_persn_phn.add(cs_phone);
                            credit_persn_ids.add(crm_id);
                            // Re-enabled once per row found. A type with no rows leaves the field
                            // as it was, for example still disabled after check_credit_table
                            // matched an existing number.
                            credit_persn.setEnabled(true);
                        }
                        // Closes the database after reading. Later users of sqliteClass call
                        // open() again before querying.
                        sqliteClass.close();

                        adapter_creditpersn = new ArrayAdapter<String>(PaymentActivity.this, R.layout.center_spinner_background, credit_persn_list);
                        adapter_creditpersn.setDropDownViewResource(R.layout.center_spinner);
                        credit_persn.setAdapter(adapter_creditpersn);

                        adapter_creditphn = new ArrayAdapter<String>(PaymentActivity.this, R.layout.center_spinner_background, credit_persn_phn);
                        adapter_creditpersn.setDropDownViewResource(R.layout.center_spinner);
                        mob.setAdapter(adapter_creditphn);
                    } catch (Exception e) {
                        Log.e("msg3", e.getMessage());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                credit_mode_selected = credit_main_list.get(0);
                credit_master_topass = "";
                mob.setText("");
                credit_persn.setText("");
            }
        });

        // Clears the chosen credit master id on any edit of the phone field. Android calls every
        // watcher's beforeTextChanged and onTextChanged before any afterTextChanged. The clear
        // therefore happens before the lookup in the first watcher, which can set the id again for
        // a known number.
        mob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                credit_master_topass = "";
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                credit_master_topass = "";
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        credit_persn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Finds the chosen name in credit_persn_list and copies the matching phone and id.
                // The loop does not stop at a match, so with duplicate display strings the last
                // one wins.
                String cr_persn_name = (String) credit_persn.getAdapter().getItem(
                        arg2);

                int i = 0;
                for (i = 0; i < credit_persn_list.size(); i++)

                {
                    if (credit_persn_list.get(i).equals(cr_persn_name)) {
                        String cr_ph_number = credit_persn_phn.get(i);
                        // The id is assigned after setText on purpose: setting the phone text
                        // fires the mob watchers, which clear credit_master_topass while the text
                        // changes.
                        mob.setText(cr_ph_number);
                        credit_master_topass = credit_persn_ids.get(i);
                    }
                }
            }
        });

        mob.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Maps the chosen phone back to its id and display name by index. With duplicate
                // phones in the list, the last matching entry's id is kept.
                String cr_ph_number = (String) mob.getAdapter().getItem(
                        arg2);

                int i = 0;
                for (i = 0; i < credit_persn_phn.size(); i++)

                {
                    if (credit_persn_phn.get(i).equals(cr_ph_number)) {
                        credit_master_topass = credit_persn_ids.get(i);
                        credit_persn.setText(credit_persn_list.get(i));
                    }
                }
            }
        });
        myview_comp = getLayoutInflater().inflate(R.layout.layout_complimentary, null);
        ed_comp = (EditText) myview_comp.findViewById(R.id.ed_comp);

        // The amount still due is derived from the card total and must not be typed.
        // ed_card_balance is locked the same way above.
        ed_card_bal.setEnabled(false);
        ed_card_amount.setFilters(new InputFilter[]{
                new DecimalDigitsInputFilter(12, Integer.parseInt(SecondLoginActivity.be_decimal))
        });
        ed_transaction.setFilters(new InputFilter[]{
                new DecimalDigitsInputFilter(12, Integer.parseInt(SecondLoginActivity.be_decimal))
        });
        ed_amnt_paid.setFilters(new InputFilter[]{
                new DecimalDigitsInputFilter(12, Integer.parseInt(SecondLoginActivity.be_decimal))
        });
        ed_card_balance.setFilters(new InputFilter[]{
                new DecimalDigitsInputFilter(12, Integer.parseInt(SecondLoginActivity.be_decimal))
        });
        ed_credit_cash.setFilters(new InputFilter[]{
                new DecimalDigitsInputFilter(12, Integer.parseInt(SecondLoginActivity.be_decimal))
        });
        // Hard-coded parallel bank id and name lists feeding the bank spinner. Since none of the
        // names is empty, bank_name_selected is never empty after a selection, and the card
        // section is always shown.
        bank_id.add("1");
        bank_id.add("2");
        bank_id.add("3");
        bank_id.add("4");
        bank_name.add("SBI");
        bank_name.add("IDBI");
        bank_name.add("Federal");
        bank_name.add("Axis");

        // Intent inputs. amount defaults to 0.0. bill_no is required because it is split on commas
        // below. back decides where onBackPressed goes.
        Intent i = getIntent();
        total = i.getDoubleExtra("amount", 0.0);
        billno = i.getStringExtra("bill_no");
        action_back = i.getStringExtra("back");
        txt_bill.setText(billno);
        grand_total.setText(SecondLoginActivity.currency + " " + String.format(SecondLoginActivity.decimal, total));
        bot_payable.setText(SecondLoginActivity.currency + " " + String.format(SecondLoginActivity.decimal, total));

        // For example "101" gives one entry and single-bill mode, while "101,102" gives two
        // entries and multi-settle. In multi-settle the amount extra is the combined total shown
        // in grand_total.
        bill_list = Arrays.asList(billno.split(","));


        // Loyalty settings must be loaded before SetBottom_data and check_phn, because the point
        // calculations divide by ls_amount.
        getLoyaltySettings();
        if (bill_list.size() > 1) {
            multi_settle = true;
            lnr_single_bill.setVisibility(View.GONE);
            lnr_single_bill_paid_amnt_card.setVisibility(View.GONE);
        } else {
            multi_settle = false;
            lnr_single_bill.setVisibility(View.VISIBLE);
            // On this first call tab_c_no is still empty, so points are not shown yet. check_phn
            // fills the phone, and OfflineLoyalty then calls SetBottom_data again with it.
            SetBottom_data();
            check_phn();
        }
        // Runs after multi_settle is decided, because GetTopDetails keeps the credit button hidden
        // for multi-settle.
        GetTopDetails();
        card_types.add("SBI");
        card_types.add("TEST");
        // Shows the cash panel first to match the initial mode_selected value of "cash".
        layout_card.removeAllViews();
        cardview_cash.setBackgroundResource(R.drawable.yellow_btn);
        cardview_cash.setTextColor(Color.parseColor("#000000"));
        layout_card.addView(myview_cash);


        ed_card_amount_total = (EditText) myview_card.findViewById(R.id.ed_card_amount_total);

        ArrayAdapter bank_names = new ArrayAdapter(PaymentActivity.this, R.layout.center_spinner_background, bank_name);
        bank_names.setDropDownViewResource(R.layout.center_spinner);
        spinner_bank.setAdapter(bank_names);


        // Recomputes the card split whenever the card total is typed, using any amount already in
        // ed_amnt_paid.
        ed_card_amount_total.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable v) {

                String ed_card_numerics = ed_card_amount_total.getText().toString();
                // A lone "." becomes "0." so that Double.parseDouble accepts it. Spaces are
                // removed, and a single remaining "." would also be stripped by the length check.
                if (ed_card_numerics.equals(".")) {
                    ed_card_numerics = "0.";
                }
                ed_card_numerics = ed_card_numerics.replace(" ", "");
                if (!TextUtils.isEmpty(ed_card_numerics)) {
                    if (ed_card_numerics.length() < 2) {
                        ed_card_numerics = ed_card_numerics.replace(".", "");
                    }

                    String paid_other_mode_amnt = ed_amnt_paid.getText().toString();

                    if (paid_other_mode_amnt.length() < 2) {
                        paid_other_mode_amnt = paid_other_mode_amnt.replace(".", "");
                    }

                    // A lone "." in the paid field is stripped to empty by the length check above
                    // and counts as 0.
                    Double paid_other_mode_amnt_int = (TextUtils.isEmpty(paid_other_mode_amnt) ? 0 : Double.valueOf(paid_other_mode_amnt));

                    // With an extra payment present, total 500, extra 100 and card 350 give a
                    // balnz of 50, shown as still due. Card 450 gives a balnz of -50, which raises
                    // "Check amount", clears the due field and disables extra entry, while
                    // cash_bal = 100 + 450 - 500 = 50 is shown as change.
                    if (paid_other_mode_amnt_int > 0.0) {
                        transaction = Double.parseDouble(ed_card_numerics);
                        balnz = total - transaction - paid_other_mode_amnt_int;

                        if (!(balnz <= 0.0)) {
                            ed_amnt_paid.setEnabled(true);
                            ed_transaction.setText(ed_card_numerics);
                            ed_card_bal.setText("" + String.format(SecondLoginActivity.decimal, balnz));
                        } else {
                            ed_card_amount_total.setError("Check amount");
                            ed_transaction.setText(ed_card_numerics);
                            ed_card_bal.setText("");
                            ed_amnt_paid.setEnabled(false);
                        }

                        // The change is never shown as negative. Any shortfall leaves cash_bal at
                        // 0.
                        cash_bal = paid_other_mode_amnt_int + transaction - total;
                        if (!(cash_bal <= 0.0)) {
                        } else {
                            cash_bal = 0;
                        }
                        ed_card_balance.setText("" + String.format(SecondLoginActivity.decimal, cash_bal));
                    } else {
                        // Without an extra payment, total 500 and card 300 give a balnz of 200
                        // shown as due. Card 500 gives 0, which is accepted here because the test
                        // is strictly below zero. Card 600 flags "Check amount".
                        transaction = Double.parseDouble(ed_card_numerics);
                        balnz = total - transaction;
                        if (!(balnz < 0.0)) {
                            ed_amnt_paid.setEnabled(true);
                            ed_transaction.setText(ed_card_numerics);
                            ed_card_bal.setText("" + String.format(SecondLoginActivity.decimal, balnz));

                        } else {
                            ed_card_amount_total.setError("Check amount");
                            ed_transaction.setText(ed_card_numerics);
                            ed_card_bal.setText("");
                            ed_amnt_paid.setEnabled(false);
                        }
                    }
                } else {
                    ed_transaction.setText("");
                    ed_card_bal.setText("");
                }
            }
        });

        // When the extra tendered amount changes, the card-panel due and change are recomputed
        // against the stored transaction. With total 500, card 300 and extra 250, the change is
        // 300 + 250 - 500 = 50, and the due is max(0, 500 - 300 - 250) = 0.
        ed_amnt_paid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (ed_amnt_paid.getText().toString().equals("") || ed_amnt_paid.getText().toString().equals(".")) {
                    if (ed_amnt_paid.getText().toString().equals("")) {
                        tempAmount = 0;
                    } else {
                        tempAmount = Double.parseDouble("0.");
                    }
                } else {
                    tempAmount = Double.parseDouble(s.toString());
                }
                // tp keeps the typed extra amount, because tempAmount is reused on the next line
                // to hold the card total.
                Double tp = tempAmount;

                tempAmount = transaction;
                double t = total - tempAmount;

                if (t < 0.0) {
                    t = 0.0;
                }
                // This due value is temporary: it is overwritten at the end of the method with a
                // figure that also subtracts the extra amount.
                ed_card_bal.setText(String.format(SecondLoginActivity.decimal, t));

                cash_bal = (tempAmount + tp) - total;
                if (!(cash_bal <= 0.0)) {

                } else {
                    cash_bal = 0;
                }
                ed_card_balance.setText("" + String.format(SecondLoginActivity.decimal, cash_bal));

                balnz = total - transaction - tp;
                if (balnz < 0.0) {
                    balnz = 0.0;
                }
                ed_card_bal.setText("" + String.format(SecondLoginActivity.decimal, balnz));
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the mode button row right by a fixed 1050 pixels. HorizontalScrollView
                // clamps the position at the end of its content.
                hsv.scrollTo(hsv.getScrollX() + 1050, hsv.getScrollY());
            }
        });


        settle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settlement always goes through the shift check first, using the logged-in staff
                // id and business day held in other screens' static fields.
                check_shift_open(SecondLoginActivity.staffid, Home.dc_day);
            }
        });

        cardview_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode_selected = "cash";
                layout_card.removeAllViews();
                layout_card.addView(myview_cash);
                cardview_cash.setBackgroundResource(R.drawable.yellow_btn);
                cardview_card.setBackgroundResource(R.drawable.red_btn);
                cardview_credit.setBackgroundResource(R.drawable.red_btn);
                cardview_comp.setBackgroundResource(R.drawable.red_btn);
                cardview_cash.setTextColor(Color.parseColor("#000000"));
                cardview_card.setTextColor(Color.parseColor("#ffffff"));
                cardview_credit.setTextColor(Color.parseColor("#ffffff"));
                cardview_credit.setPadding(15, 0, 15, 0);
                cardview_comp.setTextColor(Color.parseColor("#ffffff"));
                cardview_comp.setPadding(15, 0, 15, 0);
            }
        });

        cardview_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the card panel, resets the due to the full total and shows the last
                // computed change.
                mode_selected = "card";
                layout_card.removeAllViews();
                layout_card.addView(myview_card);
                cardview_card.setBackgroundResource(R.drawable.yellow_btn);
                cardview_cash.setBackgroundResource(R.drawable.red_btn);
                cardview_credit.setBackgroundResource(R.drawable.red_btn);
                cardview_comp.setBackgroundResource(R.drawable.red_btn);
                cardview_card.setTextColor(Color.parseColor("#000000"));
                cardview_cash.setTextColor(Color.parseColor("#ffffff"));
                cardview_credit.setTextColor(Color.parseColor("#ffffff"));
                cardview_credit.setPadding(15, 0, 15, 0);
                cardview_comp.setTextColor(Color.parseColor("#ffffff"));
                cardview_comp.setPadding(15, 0, 15, 0);
                ed_card_bal.setText("" + String.format(SecondLoginActivity.decimal, total));
                ed_card_balance.setText("" + String.format(SecondLoginActivity.decimal, cash_bal));

                // If a split amount is already typed, for example 200 on a total of 500, it is
                // previewed as the card total with a due of 300. Any extra amount entered is then
                // compared against the full total for change.
                cardAmountText = ed_card_amount.getText().toString();
                if (cardAmountText.equals("")) {
                    tempAmount = 0;
                } else {
                    tempAmount = Double.parseDouble(ed_card_amount.getText().toString());
                    ed_transaction.setText(String.format(SecondLoginActivity.decimal, tempAmount));
                    double t = total - tempAmount;
                    if (t < 0.0) {
                        t = 0.0;
                    }
                    ed_card_bal.setText(String.format(SecondLoginActivity.decimal, t));

                    if (ed_amnt_paid.getText().toString().equals("") || ed_amnt_paid.getText().toString().trim().equals(".")) {

                    } else {
                        double cb = Double.parseDouble(ed_amnt_paid.getText().toString());
                        cb = cb - total;
                        if (cb <= 0.0) {
                            cb = 0.0;
                        }
                        ed_card_balance.setText(String.format(SecondLoginActivity.decimal, cb));
                    }
                }
            }
        });


        cardview_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to credit mode and resets the paid amount to "0", clears the name and
                // phone, and shows the full total as the amount going on credit.
                mode_selected = "credit";
                layout_card.removeAllViews();
                layout_card.addView(myview_credit);
                cardview_credit.setBackgroundResource(R.drawable.yellow_btn);
                cardview_cash.setBackgroundResource(R.drawable.red_btn);
                cardview_card.setBackgroundResource(R.drawable.red_btn);
                cardview_comp.setBackgroundResource(R.drawable.red_btn);
                cardview_credit.setTextColor(Color.parseColor("#000000"));
                cardview_cash.setTextColor(Color.parseColor("#ffffff"));
                cardview_card.setTextColor(Color.parseColor("#ffffff"));
                cardview_credit.setPadding(15, 0, 15, 0);
                cardview_comp.setTextColor(Color.parseColor("#ffffff"));
                cardview_comp.setPadding(15, 0, 15, 0);
                ed_credit_cash.setText("0");
                credit_persn.setText("");
                mob.setText("");
                amount_paid_second_credit_types.setText(String.format(SecondLoginActivity.decimal, total));
                txt_credit_bal.setText(String.format(SecondLoginActivity.decimal, total));

                ed_credit_cash.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String ed_credit_cash_text = s.toString().trim();
                        if (!TextUtils.isEmpty(ed_credit_cash_text)) {
                            if (ed_credit_cash_text.equals(".")) {
                                ed_credit_cash_text = "0";
                            }
                            double ed_credit_cash_int = total - Double.parseDouble(ed_credit_cash_text);
                            if (ed_credit_cash_int <= 0.0) {
                                ed_credit_cash.setError("Paid amount should be less than total");
                                ed_credit_cash_int = 0.0;
                            }
                            txt_credit_bal.setText(String.format(SecondLoginActivity.decimal, ed_credit_cash_int));
                            amount_paid_second_credit_types.setText(String.format(SecondLoginActivity.decimal, ed_credit_cash_int));
                        } else {
                            txt_credit_bal.setText("");
                            amount_paid_second_credit_types.setText(String.format(SecondLoginActivity.decimal, total));
                        }

                    }
                });

            }
        });

        cardview_comp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to complimentary mode. complimentary_settelment needs a non-empty
                // remark in ed_comp.
                mode_selected = "comp";
                layout_card.removeAllViews();
                layout_card.addView(myview_comp);
                cardview_comp.setBackgroundResource(R.drawable.yellow_btn);
                cardview_credit.setBackgroundResource(R.drawable.red_btn);
                cardview_cash.setBackgroundResource(R.drawable.red_btn);
                cardview_card.setBackgroundResource(R.drawable.red_btn);
                cardview_comp.setTextColor(Color.parseColor("#000000"));
                cardview_credit.setTextColor(Color.parseColor("#ffffff"));
                cardview_credit.setPadding(15, 0, 15, 0);
                cardview_cash.setTextColor(Color.parseColor("#ffffff"));
                cardview_card.setTextColor(Color.parseColor("#ffffff"));
                cardview_comp.setPadding(15, 0, 15, 0);
            }
        });

        // Adds one card split to multilist. The amount must be positive and no larger than the
        // current due, and the last-digits field may hold 0, 1 or at least 4 characters, with 2 or
        // 3 rejected. With total 500, due 500, amount 200 and digits "1234", the split is added,
        // the card total becomes 200 and the due 300.
        card_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String create = ed_card_amount.getText().toString().trim();
                if (create.equals("") || create.length() < 1) {
                    Toast.makeText(PaymentActivity.this, R.string.enter_amount, Toast.LENGTH_SHORT).show();
                } else {
                    Double create2 = Double.parseDouble(create);
                    if (create2 <= 0) {
                        Toast.makeText(PaymentActivity.this, R.string.enter_amount, Toast.LENGTH_SHORT).show();
                    } else {
                        // ed_card_bal must hold a number here. The card button handler and the
                        // card watchers fill it before a split can be added.
                        Double card_bal = Double.parseDouble(ed_card_bal.getText().toString());
                        if ((card_bal <= 0) || (create2 > card_bal)) {
                            Toast.makeText(PaymentActivity.this, R.string.check_amount, Toast.LENGTH_SHORT).show();
                        } else {
                            if ((ed_card_digit.length() > 1) && ed_card_digit.length() < 4) {
                                ed_card_digit.requestFocus();
                                Toast.makeText(PaymentActivity.this, "Enter last 4 digits in card", Toast.LENGTH_SHORT).show();
                            } else {
                                String ed_card_digit_text = ed_card_digit.getText().toString();
                                Double ed_card_amount_text = Double.parseDouble(ed_card_amount.getText().toString());
                                Multicard_Model p = new Multicard_Model(first_card_type_selected, ed_card_digit_text, ed_card_amount_text);
                                multilist.add(p);
                                // A new adapter is built over the same multilist on each add, so
                                // the list shows every split added so far.
                                card_adapter = new Multicard_Adapter(PaymentActivity.this, multilist);
                                cardrecyle.setHasFixedSize(true);
                                LinearLayoutManager l = new LinearLayoutManager(PaymentActivity.this, LinearLayoutManager.VERTICAL, false);
                                cardrecyle.setLayoutManager(l);
                                cardrecyle.setItemAnimator(new DefaultItemAnimator());
                                cardrecyle.setAdapter(card_adapter);


                                String g_t = String.valueOf(grandTotal(multilist));

                                ed_transaction.setText(String.format(SecondLoginActivity.decimal, grandTotal(multilist)));

                                Double b = total - grandTotal(multilist);
                                ed_card_bal.setText(String.format(SecondLoginActivity.decimal, b));


                                ed_card_digit.setText("");
                                ed_card_amount.setText("");
                                spinner_card_type.setSelection(0);
                                // When the splits sum exactly to the total, the extra payment is
                                // fixed at 0 and locked. Otherwise it is unlocked for topping up
                                // the difference.
                                if (grandTotal(multilist) == total) {
                                    ed_amnt_paid.setText(String.format(SecondLoginActivity.decimal, 0.0));
                                    ed_amnt_paid.setEnabled(false);
                                } else {
                                    ed_amnt_paid.setEnabled(true);
                                }
                            }
                        }
                    }
                }
            }
        });


        spinner_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Shows the card details section and the card type choices once a bank is picked.
                // An empty bank name would hide the section.
                bank_name_selected = bank_name.get(position);
                if (bank_name_selected.equals("")) {
                    scroll_credit_debit.setVisibility(View.GONE);
                } else {
                    scroll_credit_debit.setVisibility(View.VISIBLE);


                    ArrayAdapter ca = new ArrayAdapter(PaymentActivity.this, R.layout.black_spinner, card_types);
                    ca.setDropDownViewResource(R.layout.black_spinner_background);
                    spinner_card_type.setAdapter(ca);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                bank_name_selected = bank_name.get(0);
            }
        });


        spinner_card_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Only updates the card type remembered for the next split. Existing splits keep
                // the type they were added with.
                first_card_type_selected = card_types.get(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                first_card_type_selected = card_types.get(0);
            }
        });


        // Keeps the cash change label in step with the typed amount. All three callbacks
        // recompute; beforeTextChanged still uses the previous cash_amnt. With total 500, typing
        // 600 shows 100, while typing 450 shows the insufficient-amount text instead of a negative
        // number.
        ed_cash_amnt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                cash_balance = cash_amnt - total;
                if (!(cash_balance < 0.0)) {
                    ed_cash_balance.setText("" + String.format(SecondLoginActivity.decimal, cash_balance));
                } else {
                    ed_cash_balance.setText(R.string.insuficinet_amnt);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String ed_cash = ed_cash_amnt.getText().toString();
                if (ed_cash.equals("") || ed_cash.equals(".")) {
                    cash_amnt = 0;
                    cash_balance = cash_amnt - total;
                    if (!(cash_balance < 0.0)) {
                        ed_cash_balance.setText("" + String.format(SecondLoginActivity.decimal, cash_balance));
                    } else {
                        ed_cash_balance.setText(R.string.insuficinet_amnt);
                    }
                } else {
                    String ncash = ed_cash_amnt.getText().toString();
                    // This check cannot be reached, because a lone "." is already handled by the
                    // branch above.
                    if (ncash.equals(".")) {
                        ncash = "0.";
                    }
                    cash_amnt = Double.parseDouble(ncash);

                    cash_balance = cash_amnt - total;
                    if (!(cash_balance < 0.0)) {
                        ed_cash_balance.setText("" + String.format(SecondLoginActivity.decimal, cash_balance));
                    } else {
                        ed_cash_balance.setText(R.string.insuficinet_amnt);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                String ed_cash = ed_cash_amnt.getText().toString();
                if (ed_cash.equals("") || ed_cash.equals(".")) {
                    cash_amnt = 0;
                    cash_balance = cash_amnt - total;
                    if (!(cash_balance < 0.0)) {
                        ed_cash_balance.setText("" + String.format(SecondLoginActivity.decimal, cash_balance));
                    } else {
                        ed_cash_balance.setText(R.string.insuficinet_amnt);
                    }
                } else {
                    // An empty field or a lone "." was handled above, so the text here contains
                    // digits.
                    cash_amnt = Double.parseDouble(ed_cash_amnt.getText().toString());

                    cash_balance = cash_amnt - total;
                    if (!(cash_balance < 0.0)) {
                        ed_cash_balance.setText("" + String.format(SecondLoginActivity.decimal, cash_balance));
                    } else {
                        ed_cash_balance.setText(R.string.insuficinet_amnt);
                    }
                }
            }
        });

        // Lets the cashier undo a points redemption already applied to this bill. See
        // revertRedeem.
        txt_revert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                revertRedeem();
            }
        });
    }

    /**
     * Undoes a redemption on the current bill. It zeroes the redeemed amount on the master and
     * detail rows and gets the new total back from update_bill_detals. It then deletes the
     * redemption record and credits its points back to the customer. Finally it refreshes the
     * totals and reruns SetBottom_data and check_phn, which may offer redemption again.
     */
    private void revertRedeem() {
        if (redeem_amount > 0) {
            sqliteClass.open();
            String m = "update tbl_billmaster set tab_redeem_amount='0' where tab_billno='" + billno + "'";
            String bd = "update tbl_bill_details set ter_redeem='0' where ter_orderno='" + billno + "'";
            sqliteClass.setterValues(m);
            sqliteClass.setterValues(bd);
            total = sqliteClass.update_bill_detals(billno, "", "", "", "", false);

            // Reads the points used by this bill's redemption before the record is deleted. When
            // no record exists, 0 points are returned.
            String g_item = "select rd_redeemed_points from tbl_redeem_details where rd_phone='" + tab_c_no + "' and rd_billno='" + billno + "'";
            Cursor cn = sqliteClass.getterClass(g_item);
            int r = 0;
            if (cn.getCount() > 0) {
                r = cn.getInt(cn.getColumnIndex("rd_redeemed_points"));
            }
            String g_del = "delete from tbl_redeem_details where rd_phone='" + tab_c_no + "' and rd_billno='" + billno + "'";
            sqliteClass.setterValues(g_del);


            String lg = "select * from tbl_loyalty_reg where l_phone='" + tab_c_no + "' ";
            Cursor lc = sqliteClass.getterClass(lg);
            if (lc.getCount() > 0) {
                // The points come back by raising l_total_points, with the redeemed count
                // unchanged. For example 120 total, 50 redeemed and 30 reverted give 150 total and
                // 100 redeemable, with sync reset to "N" so the row is uploaded again.
                int l_total_redeemed_points = lc.getInt(lc.getColumnIndex("l_total_redeemed_points"));
                int l_total_points = lc.getInt(lc.getColumnIndex("l_total_points")) + r;
                int l_total_redeemable = l_total_points - l_total_redeemed_points;
                String r_loyalty_reg = "update tbl_loyalty_reg set l_total_redeemed_points='" + l_total_redeemed_points + "',l_total_redeemable='" + l_total_redeemable + "',l_total_points='" + l_total_points + "',sync='N' where l_phone='" + tab_c_no + "'";
                sqliteClass.setterValues(r_loyalty_reg);
                Toast.makeText(PaymentActivity.this, "Points reverted", Toast.LENGTH_SHORT).show();

            }
            grand_total.setText(SecondLoginActivity.currency + " " + String.format(SecondLoginActivity.decimal, total));
            bot_payable.setText(SecondLoginActivity.currency + " " + String.format(SecondLoginActivity.decimal, total));
            txt_redeem.setText("");
            SetBottom_data();
            check_phn();
        }
    }

    /**
     * Loads the loyalty settings from the current row of tbl_loyalty_settings. Fields keep their
     * previous values when the table is empty.
     */
    private void getLoyaltySettings() {
        String g_settings = "select * from tbl_loyalty_settings";
        sqliteClass.open();
        Cursor s_cursor = sqliteClass.getterClass(g_settings);
        if (s_cursor.getCount() > 0) {
            ls_redeem_lmt = s_cursor.getDouble(s_cursor.getColumnIndex("ls_redeem_lmt"));
            ls_amount = s_cursor.getDouble(s_cursor.getColumnIndex("ls_amount"));
            ls_max_redeem_points = s_cursor.getInt(s_cursor.getColumnIndex("ls_max_redeem_points"));
            ls_redeem_amount = s_cursor.getDouble(s_cursor.getColumnIndex("ls_redeem_amount"));
        }
    }

    /**
     * Reads the bill's customer phone and name. Loyalty processing starts only when a phone number
     * is stored on the bill.
     */
    private void check_phn() {
        String reg = "select tab_billno,tab_c_no,tab_c_name from tbl_billmaster  where tab_billno='" + billno + "'";
        Cursor phn_cursor = sqliteClass.getterClass(reg);
        if (phn_cursor.getCount() > 0) {
            tab_c_no = phn_cursor.getString(phn_cursor.getColumnIndex("tab_c_no"));
            tab_name = phn_cursor.getString(phn_cursor.getColumnIndex("tab_c_name"));
            if (!TextUtils.isEmpty(tab_c_no)) {
                check_loyalty();
            }
        }
    }

    private void check_loyalty() {
        // With online loyalty on, the tables are fetched fresh first. When the screen was opened
        // with back="redeem", the local tables are used as they are even though online loyalty is
        // on.
        if (SecondLoginActivity.loyalty_online) {
            if ("redeem".equals(action_back))
                OfflineLoyalty();
            else {
                OnlineLoyalty();
            }
        } else {
            OfflineLoyalty();
        }
    }

    private void OnlineLoyalty() {

        // The flag is cleared before the upload and fetch start, so FetchLoyaltyTables waits for
        // this sync and not an earlier one. Without a network the popup below is shown instead.
        loyalty_sync = false;
        if (check_network.isNetworkConnected(PaymentActivity.this)) {
            new NetworkService();
            NetworkService.getMinstance().uploadAndFetchLoyalty(PaymentActivity.this, false);
            new FetchLoyaltyTables().execute();
        } else {
            no_Internet_popup();
        }
    }

    /**
     * Offers to skip the loyalty update when there is no internet. The button with id positive
     * only closes the popup and leaves the user here, while the one with id negative closes it and
     * leaves through onBackPressed.
     */
    public void no_Internet_popup() {
        LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater1.inflate(R.layout.layout_log_pop, null);
        Popup popup_internt_connection = new Popup();
        final Dialog dialog_check_nw = popup_internt_connection.dialoglog(PaymentActivity.this, view);
        dialog_check_nw.setCancelable(false);
        dialog_check_nw.show();

        TextView heading_txt = (TextView) view.findViewById(R.id.heading_txt);
        heading_txt.setText("No internet found. Do you want to continue with out Loyalty points update");
        Button btn_net_disable_no = (Button) view.findViewById(R.id.positive);
        Button btn_net_disable_yes = (Button) view.findViewById(R.id.negative);

        btn_net_disable_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog_check_nw.dismiss();
            }
        });

        btn_net_disable_yes.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {

                dialog_check_nw.dismiss();
                onBackPressed();
            }
        });
    }

    /**
     * Reads the customer's redeemable points, redraws the bill breakdown now that tab_c_no is
     * known, and offers redemption. The popup needs a positive limit, points above it and no
     * redemption yet on this bill. For example, with a limit of 100 and 150 points it is shown.
     */
    private void OfflineLoyalty() {

        String l_query = "select * from tbl_loyalty_reg where l_phone='" + tab_c_no + "'";
        Cursor l_cursor = sqliteClass.getterClass(l_query);
        if (l_cursor.getCount() > 0) {
            // If the phone has no loyalty registration, l_total_redeemable keeps its earlier
            // value, which is 0 on a fresh screen.
            l_total_redeemable = l_cursor.getInt(l_cursor.getColumnIndex("l_total_redeemable"));

        }
        SetBottom_data();

        if ((ls_redeem_lmt > 0) && (l_total_redeemable > ls_redeem_lmt) && (redeem_amount == 0.0))
            show_loyalty_popup(l_total_redeemable);
    }

    /**
     * Tells the cashier the customer may redeem. "Later" closes the popup. "Redeem" opens
     * RedeemActivity with the bill, customer, total, point balance, redemption settings and
     * discounted subtotal stf.
     */
    private void show_loyalty_popup(final int item_points) {
        final Popup popup = new Popup();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.loyalty_popup, null);
        final Dialog dialog = popup.dialoglog(PaymentActivity.this, view);
        dialog.setCancelable(false);
        dialog.show();

        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText("Customer has reached the points redemption limit with having " + item_points + " points");
        Button btn_later = (Button) view.findViewById(R.id.btn_later);
        Button btn_redeem = (Button) view.findViewById(R.id.btn_redeem);
        btn_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btn_redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PaymentActivity.this, RedeemActivity.class);
                i.putExtra("billno", billno);
                i.putExtra("mobile", tab_c_no);
                i.putExtra("name", tab_name);
                i.putExtra("total", total);
                i.putExtra("points", item_points);
                i.putExtra("ls_redeem_amount", ls_redeem_amount);
                i.putExtra("ls_max_redeem_points", ls_max_redeem_points);
                i.putExtra("subtotal", stf);
                startActivity(i);
            }
        });
    }

    /**
     * Reads the three print flags and, only when bill printing after settlement is on, prepares
     * the printer. A Wifi printer is disconnected if connected and then reconnected to the saved
     * bill_ip. A Bluetooth printer is set up by constructing BluetoothPrint. USB needs no setup
     * here because bill_settle finds the device at settle time.
     */
    private void Check_printer() {
        sqliteClass.open();
        String query = "select d_bill_print,d_aftr_settle,d_bfr_settle from tbl_device_settings";
        Cursor cursor = sqliteClass.getterClass(query);
        if (cursor.getCount() > 0) {
            d_bill_print = cursor.getString(cursor.getColumnIndex("d_bill_print"));
            d_aftr_settle = cursor.getString(cursor.getColumnIndex("d_aftr_settle"));
            d_bfr_settle = cursor.getString(cursor.getColumnIndex("d_bfr_settle"));

            if (d_bill_print.equals("Y") && d_aftr_settle.equals("Y")) {
                if (printer.equalsIgnoreCase("Wifi")) {
                    String ip = sp.getString("bill_ip", null);
                    WifiConnection wifiConnection = new WifiConnection(PaymentActivity.this, billno);
                    if (WiFiPort.getInstance().isConnected()) {
                        try {
                            wifiConnection.wifiDisConn();

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }

                    try {
                        wifiConnection.wifiConn(ip);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else if (printer.equalsIgnoreCase("Bluetooth")) {
                    new BluetoothPrint(PaymentActivity.this);
                }
            }
        }
    }

    ////////////////////////////////////////Bottom_layout list///////////////////////////////////////////////////

    private void SetBottom_data() {
        tax_list_new.clear();
        sqliteClass.open();
        String query = "select * from tbl_billmaster where tab_billno='" + billno + "'";
        Cursor cursor = sqliteClass.getterClass(query);
        for (int i = 0; i < cursor.getCount(); i++) {
            dv = cursor.getDouble(cursor.getColumnIndex("tab_discountvalue"));
            st = cursor.getDouble(cursor.getColumnIndex("tab_subtotal"));
            stf = cursor.getDouble(cursor.getColumnIndex("tab_subtotal_final"));
            tl = cursor.getDouble(cursor.getColumnIndex("tab_total"));
            tab_roundoff_value = cursor.getDouble(cursor.getColumnIndex("tab_roundoff_value"));
            tab_netamt = cursor.getDouble(cursor.getColumnIndex("tab_netamt"));
            String discount_mode = cursor.getString(cursor.getColumnIndex("tab_discount_mode"));
            redeem_amount = cursor.getDouble(cursor.getColumnIndex("tab_redeem_amount"));

            if (redeem_amount > 0) {
                txt_revert.setVisibility(View.VISIBLE);
                txt_redeem.setText("You have redeemed " + SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, (redeem_amount)));
                txt_redeemed_amount.setText(SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, (redeem_amount)));
                lnr_rd_amnt.setVisibility(View.VISIBLE);
            } else {
                txt_revert.setVisibility(View.GONE);
                lnr_rd_amnt.setVisibility(View.GONE);
            }

            // For example a discounted subtotal of 250 with ls_amount 100 earns (int) 2.5 = 2
            // points. With 40 redeemable points already held, the total shown and stored is 42.
            int total_pts = 0;
            if (!TextUtils.isEmpty(tab_c_no)) {
                // When ls_amount is 0, new_point keeps its previous value, 0 on a fresh screen,
                // which avoids dividing by zero.
                if (ls_amount > 0.0)
                    new_point = (int) (stf / ls_amount);
                total_pts = new_point + l_total_redeemable;
                txt_earned_points.setText(String.valueOf(new_point));
                txt_total_points.setText(String.valueOf(total_pts));
                String pt = "update tbl_billmaster set tab_pts_earned='" + new_point + "',tab_total_pts='" + total_pts + "' where tab_billno='" + billno + "'";
                sqliteClass.open();
                sqliteClass.setterValues(pt);
            }
            if (new_point > 0)
                lnr_pt_earned.setVisibility(View.VISIBLE);
            else lnr_pt_earned.setVisibility(View.GONE);

            if (total_pts > 0)
                lnr_total_pt.setVisibility(View.VISIBLE);
            else lnr_total_pt.setVisibility(View.GONE);
            TAB_NET_AMOUNT = tab_netamt;
            String dry_data_toprinter = cursor.getString(cursor.getColumnIndex("tab_tax_details"));

            String gv_name = cursor.getString(cursor.getColumnIndex("tab_discount_label"));
            String ds;
            // Builds the discount label. "Manual" becomes "Discount " ("Discount" for percent
            // mode). A null, "null" or "NULL" label becomes the "null" marker, which hides the
            // discount rows. Any other label is shown as "Discount" followed by the label.
            if ("Manual".equals(gv_name)) {
                ds = "Discount ";
                if (discount_mode.equals("P")) {
                    String manual_ds_p = cursor.getString(cursor.getColumnIndex("tab_discount_of"));
                    ds = "Discount";
                }
            } else if (gv_name != null && !gv_name.equals("null") && !gv_name.equals("NULL")) {
                ds = "Discount " + gv_name;
            } else {
                ds = "null";
            }
            if (!ds.equals("null") && (ds != null) && !ds.equals("NULL")) {
                txt_discount_value.setText(SecondLoginActivity.currency + " " + String.format(SecondLoginActivity.decimal, dv));
                txt_discount_name.setText(ds);
                ds_total.setText(SecondLoginActivity.currency + " " + String.format(SecondLoginActivity.decimal, stf));
                lnr_discount.setVisibility(View.VISIBLE);
                lnr_dstotal.setVisibility(View.VISIBLE);
            } else {
                lnr_discount.setVisibility(View.GONE);
                lnr_dstotal.setVisibility(View.GONE);
            }

            item_total.setText(SecondLoginActivity.currency + " " + String.format(SecondLoginActivity.decimal, st));
            // The round-off row is only ever made visible here. A zero or negative value leaves
            // the visibility set by the layout.
            if (tab_roundoff_value > 0.0)
                lnr_roundoff.setVisibility(View.VISIBLE);
            roundoff.setText(SecondLoginActivity.currency + " " + String.format(SecondLoginActivity.decimal, tab_roundoff_value));
            bot_payable.setText(SecondLoginActivity.currency + " " + String.format(SecondLoginActivity.decimal, tab_netamt));
            try {
                // tab_tax_details is a JSON array of objects with "name" and "value" strings, plus
                // a "tax_value" that is read but not used. For example, entries with values "5.0"
                // and "0" give one row on screen, since only values above 0 are shown. Bad or
                // missing JSON is ignored and leaves the tax list as it was.
                JSONArray jsnAr = new JSONArray(dry_data_toprinter);

                taxlength = jsnAr.length();

                if (taxlength > 0) {
                    for (int k = 0; k < taxlength; k++) {
                        JSONObject grp_objet = (JSONObject) jsnAr.getJSONObject(k);
                        String tax_name = grp_objet.getString("name");
                        String tax_val = grp_objet.getString("value");
                        String tax_price = grp_objet.getString("tax_value");
                        Double tax_value_double = Double.parseDouble(tax_val);
                        tax_value.add(tax_value_double);
                        tax_label.add(tax_name);
                        TaxMaster tm = new TaxMaster(tax_name, tax_value_double);
                        if (Double.parseDouble(tax_val) > 0.0)
                            tax_list_new.add(tm);
                    }

                    recycle_tax.setVisibility(View.VISIBLE);
                    recycle_tax.setHasFixedSize(true);
                    LinearLayoutManager l = new LinearLayoutManager(PaymentActivity.this, LinearLayoutManager.VERTICAL, false);
                    recycle_tax.setLayoutManager(l);
                    recycle_tax.setItemAnimator(new DefaultItemAnimator());
                    Tax_Adapter adapter = new Tax_Adapter(PaymentActivity.this, tax_list_new);
                    recycle_tax.setAdapter(adapter);

                } else {
                    recycle_tax.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }

        }

    }

    /////////////////////////////////////////////////////////Check_shift_open//////////////////////////////////////////
    public void check_shift_open(String id, String day) {

        // Decides whether settlement may proceed. A shift is required only when the device's
        // d_shift is "Y" and the logged-in user's shift_open is "Y". In that case there must be an
        // unclosed shift row for this staff id and day. In every other case Settle_bil runs
        // directly.
        try {
            sqliteClass.open();
            String check_shift = "select d_shift from tbl_device_settings ";
            Cursor curse = sqliteClass.getterClass(check_shift);
            if (curse.getCount() > 0) {
                String shift = curse.getString(curse.getColumnIndex("d_shift"));
                if (shift.equals("Y")) {
                    String check_shift_type = "select shift_open from tbl_login_details where cld_name='" + SecondLoginActivity.username + "'";
                    Cursor cursor = sqliteClass.getterClass(check_shift_type);
                    String shift_open = cursor.getString(cursor.getColumnIndex("shift_open"));
                    if (shift_open.equals("Y")) {
                        String shift_details = "select * from tbl_shift_details where sd_close is '' and sd_open_staff='" + id + "' and sd_day='" + day + "'";
                        Cursor current_shift_details = sqliteClass.getterClass(shift_details);
                        if (current_shift_details.getCount() > 0) {
                            Settle_bil();
                        } else {
                            Toast.makeText(PaymentActivity.this, "Please Open Shift for current Login", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Settle_bil();
                    }
                } else {
                    Settle_bil();
                }
            } else {
                Settle_bil();
            }
            // Closes the database only after Settle_bil has finished its work, which runs
            // synchronously inside this try.
            sqliteClass.close();
        } catch (Exception e) {
            // Any failure is only logged. Settlement then does not happen and the cashier gets no
            // message.
            Log.e("err", e.getMessage());
        }
    }

    //////////////////////////////////////////////////////////////////Payment functions///////////////////////////////////////////////
    private void Settle_bil() {
        // Sends the settle tap to the validator for the current mode. An unknown mode does
        // nothing.
        switch (mode_selected) {
            case "cash":
                getCashDetails();
                break;
            case "card":
                credit_debit_settelment();
                break;
            case "credit":
                credit_types_settlement();
                break;
            case "comp":
                complimentary_settelment();
                break;
            default:
                break;
        }
    }

    /**
     * Validates a part-paid credit sale. The amount paid must be below the total, a real credit
     * type must be chosen and the phone must be a valid 10-digit number. For example, total 500
     * and paid 200 send 200 as amount paid and the displayed 300 as the credit amount.
     */
    private void credit_types_settlement() {
        double total_settle = total;

        String ed_credit_cash_text = ed_credit_cash.getText().toString();
        if (TextUtils.isEmpty(ed_credit_cash_text)) {
            ed_credit_cash.setText("0");
            ed_credit_cash_text = "0";
        }
        double ed_credit_cash_int = Double.parseDouble(ed_credit_cash_text);
        if (ed_credit_cash_int >= total_settle) {
            ed_credit_cash.setError("Paid amount should be less than total");
            Toast.makeText(PaymentActivity.this, "Paid amount should be less than total", Toast.LENGTH_SHORT).show();
        } else if (credit_mode_selected.equals("Select type")) {
            Toast.makeText(PaymentActivity.this, "Please select credit type", Toast.LENGTH_SHORT).show();
        } else {
            String cr_mobile = mob.getText().toString();
            if (!isValidPhone(cr_mobile)) {
                Toast.makeText(PaymentActivity.this, "Enter valid mobile number", Toast.LENGTH_SHORT).show();
            } else if (credit_master_topass.equals("")) {
                check_credit_table(cr_mobile, ed_credit_cash_int, true);
            } else {

                credittypes_topass = credit_mode_selected;
                credit_amount_topass = amount_paid_second_credit_types.getText().toString();
                amountpaid_topass = ed_credit_cash_int;
                bill_settle(amountpaid_topass, transaction_amount_topass, card_bank_topass, complimentary_topass,
                        remarks_topass, credittypes_topass, credit_master_topass, credit_amount_topass,
                        balance_amount_topass, complimentary_staffid_topass, SecondLoginActivity.staffid, "CS", "", "");
            }
        }
    }

    /**
     * Finds a credit master by phone. If found, it takes the id, name and type, moves the type
     * spinner to match and locks the name field. If not found, the typed name is required. When
     * postData is true it is saved as a new credit master and the bill is settled.
     */
    private void check_credit_table(String cr_phone, final double amnt_paid, Boolean postData) {
        sqliteClass.open();
        // The phone is quoted with DatabaseUtils.sqlEscapeString, so quotes in the input stay
        // inside the SQL string literal.
        String check_phone_number = "select * from tbl_credit_master where crm_phone=" + DatabaseUtils.sqlEscapeString(cr_phone);
        Cursor phone_cursor = sqliteClass.getterClass(check_phone_number);
        if (phone_cursor.getCount() > 0) {
            credit_master_topass = phone_cursor.getString(phone_cursor.getColumnIndex("crm_id"));
            String cs_name = phone_cursor.getString(phone_cursor.getColumnIndex("crm_name"));
            credittypes_topass = phone_cursor.getString(phone_cursor.getColumnIndex("crm_type"));

            int spinnerPosition = adapter_creditmain.getPosition(credittypes_topass);
            spinner_credit_types.setSelection(spinnerPosition);
            credit_persn.setEnabled(false);
            credit_persn.setText(cs_name);

            Toast.makeText(PaymentActivity.this, "Number Already Exist", Toast.LENGTH_SHORT).show();

        } else {
            credittypes_topass = credit_mode_selected;
            credit_persn.setEnabled(true);
            String new_name = credit_persn.getText().toString();
            // During a lookup-only call for an unknown number the name field is cleared. new_name
            // was read first, so the empty-name check still sees what had been typed.
            if (!postData)
                credit_persn.setText("");
            if (TextUtils.isEmpty(new_name)) {
                credit_persn.setError("Enter name");
            } else if (postData) {
                // Strips quotes, slashes, parentheses, ?, :, !, periods, commas, semicolons,
                // braces, ^ and backslashes from the new name. For example "A.B (X)" is stored as
                // "AB X".
                new_name = new_name.replaceAll("[\"\"'/()?:!.,;{}^\\\\]+", "");
                String insert_query = "insert into tbl_credit_master (crm_type,crm_name,crm_phone) values(" + DatabaseUtils.sqlEscapeString(credit_mode_selected) + ","
                        + DatabaseUtils.sqlEscapeString(new_name) + "," + DatabaseUtils.sqlEscapeString(cr_phone) + ")";
                sqliteClass.setterValues(insert_query);
                credit_amount_topass = amount_paid_second_credit_types.getText().toString();
                amountpaid_topass = amnt_paid;
                // Reads back the row just inserted so the new crm_id can be stored on the bill.
                String query = "select * from tbl_credit_master where crm_phone=" + DatabaseUtils.sqlEscapeString(cr_phone);
                Cursor crm_id = sqliteClass.getterClass(query);
                if (crm_id.getCount() > 0)
                    credit_master_topass = crm_id.getString(phone_cursor.getColumnIndex("crm_id"));

                bill_settle(amountpaid_topass, transaction_amount_topass, card_bank_topass, complimentary_topass,
                        remarks_topass, credittypes_topass, credit_master_topass, credit_amount_topass,
                        balance_amount_topass, complimentary_staffid_topass, SecondLoginActivity.staffid, "CS", "", "");
            }
        }

    }

    /**
     * Returns true only when the text, after removing spaces, is made of digits and is exactly 10
     * long. "12345 67890" passes, while "+1234567890", a 9-digit number and an empty string fail.
     */
    public boolean isValidPhone(String phone) {
        boolean check;
        if (!Pattern.matches("[0-9]+", phone.replace(" ", ""))) {
            check = false;
        } else {

            if (phone.replace(" ", "").length() == 10) {
                check = true;
            } else {
                check = false;
            }
        }
        return check;
    }

    /**
     * Settles by cash when the amount tendered covers the total. With total 500 and tendered 600
     * it passes a balance of "100.0", produced by String.valueOf and so not formatted. Less than
     * the total only shows the insufficient-amount message.
     */
    private void getCashDetails() {
        if (ed_cash_amnt.getText().toString().trim().equals("") || ed_cash_amnt.length() == 0) {
            Toast.makeText(PaymentActivity.this, R.string.provide_greater_zero, Toast.LENGTH_SHORT).show();
        } else {
            double total_settle = total;
            double amt_paid = Double.parseDouble(ed_cash_amnt.getText().toString().trim());
            // The change label uses cash_amnt as last set by the watcher, while the check below
            // uses the freshly parsed amt_paid.
            cash_balance = cash_amnt - total_settle;
            if (!(cash_balance < 0.0)) {
                ed_cash_balance.setText("" + String.format(SecondLoginActivity.decimal, cash_balance));
            } else {
                ed_cash_balance.setText(R.string.insuficinet_amnt);
            }
            if (amt_paid < total_settle) {
                Toast.makeText(PaymentActivity.this, R.string.insuficinet_amnt, Toast.LENGTH_SHORT).show();
            } else if (amt_paid >= total_settle) {
                Double balance_cash = amt_paid - total_settle;
                String blnc_shw = String.valueOf(balance_cash);

                amountpaid_topass = amt_paid;
                branchid_topass = SecondLoginActivity.device_branch;
                payment_mode_topass = "1";
                balance_amount_topass = blnc_shw;
                transaction_amount_topass = 0.0;
                card_bank_topass = "";
                complimentary_topass = "N";
                remarks_topass = "";
                voucherid_topass = "";
                couponcompany_topass = "";
                coupon_amount_topass = "";
                cheque_no_topass = "";
                cheque_bankname_topass = "";
                chequeamount_topass = "";
                credittypes_topass = "";
                credit_master_topass = "";
                credit_amount_topass = "";
                complimentary_staffid_topass = "";
                bill_settle(amountpaid_topass, transaction_amount_topass, card_bank_topass, complimentary_topass,
                        remarks_topass, credittypes_topass, credit_master_topass, credit_amount_topass,
                        balance_amount_topass, complimentary_staffid_topass, SecondLoginActivity.staffid, "CS", "", "");
            }
        }
    }

    /**
     * Settles by card, possibly with an extra amount. A card total below the bill total needs an
     * extra amount at least equal to the remainder. For example, total 500, card 300 and extra 250
     * give a remainder of 200 and change of 50. A card total equal to the bill total settles with
     * the extra forced to 0. A card total above the bill total is refused.
     */
    private void credit_debit_settelment() {
        double total_settle = total;

        if (!bank_name_selected.equals("")) {
            if (!ed_transaction.getText().toString().trim().equals("")) {
                double ed_transaction_txt = Double.parseDouble(ed_transaction.getText().toString().trim());
                transaction_amount_topass = ed_transaction_txt;
                if (ed_transaction_txt < total_settle) {
                    double ed_transaction_value = total_settle - ed_transaction_txt;
                    if (ed_transaction_value < 0) {
                        ed_transaction_value = 0;
                    }
                    ed_card_bal.setText(String.valueOf(String.format(SecondLoginActivity.decimal, ed_transaction_value)));

                    ed_transaction.setFocusable(true);
                    ed_amnt_paid.setFocusableInTouchMode(true);
                    ed_card_balance.setText("");
                    if (ed_amnt_paid.getText().toString().trim().equals("") || ed_amnt_paid.getText().toString().trim().equals(".")) {
                        Toast.makeText(PaymentActivity.this, R.string.insuficinet_amnt, Toast.LENGTH_SHORT).show();
                    } else {
                        double ed_amnt_paid_txt = Double.parseDouble(ed_amnt_paid.getText().toString().trim());
                        transaction_amount_topass = ed_transaction_txt;
                        if (ed_amnt_paid_txt < ed_transaction_value) {
                            Toast.makeText(PaymentActivity.this, R.string.insuficinet_amnt, Toast.LENGTH_SHORT).show();
                        } else if (ed_amnt_paid_txt >= ed_transaction_value) {
                            Double balance = ed_amnt_paid_txt + ed_transaction_txt - total_settle;
                            String bal_shw = String.format(SecondLoginActivity.decimal, balance);
                            ed_card_balance.setText("" + bal_shw);
                            branchid_topass = SecondLoginActivity.device_branch;
                            payment_mode_topass = "2";
                            amountpaid_topass = ed_amnt_paid_txt;
                            transaction_amount_topass = ed_transaction_txt;
                            card_bank_topass = bank_name_selected;
                            complimentary_topass = "N";
                            remarks_topass = "";
                            voucherid_topass = "";
                            couponcompany_topass = "";
                            coupon_amount_topass = "";
                            cheque_no_topass = "";
                            cheque_bankname_topass = "";
                            chequeamount_topass = "";
                            credittypes_topass = "";
                            credit_master_topass = "";
                            credit_amount_topass = "";
                            // In this branch the balance passed on is the bill total as text, for
                            // example "500.0". bill_settle computes its own card balance and does
                            // not use this argument.
                            balance_amount_topass = total + "";
                            complimentary_staffid_topass = "";
                            // Card splits are written to tbl_bill_card_payments before bill_settle
                            // runs, under the billno value at this moment.
                            send_multicard_details(multilist);
                            bill_settle(amountpaid_topass, transaction_amount_topass, card_bank_topass, complimentary_topass,
                                    remarks_topass, credittypes_topass, credit_master_topass, credit_amount_topass,
                                    balance_amount_topass, complimentary_staffid_topass, SecondLoginActivity.staffid, "CS", "", "");
                        }
                    }
                } else if (ed_transaction_txt == total_settle) {
                    ed_card_bal.setText("0");
                    ed_amnt_paid.setText("0");
                    ed_amnt_paid.setFocusable(false);
                    ed_card_balance.setText("0");
                    balance_amount_topass = "";
                    branchid_topass = SecondLoginActivity.device_branch;
                    payment_mode_topass = "2";
                    String ed_amnt_paid_textring = ed_amnt_paid.getText().toString().trim();
                    if (!ed_amnt_paid_textring.equals("") && !ed_amnt_paid_textring.equals(".") && (ed_amnt_paid.length() >= 1)) {
                        amountpaid_topass = Double.parseDouble(ed_amnt_paid_textring);
                    } else {
                        amountpaid_topass = 0.0;
                    }


                    transaction_amount_topass = ed_transaction_txt;
                    card_bank_topass = bank_name_selected;
                    complimentary_topass = "N";
                    remarks_topass = "";
                    voucherid_topass = "";
                    couponcompany_topass = "";
                    coupon_amount_topass = "";
                    cheque_no_topass = "";
                    cheque_bankname_topass = "";
                    chequeamount_topass = "";
                    credittypes_topass = "";
                    credit_master_topass = "";
                    credit_amount_topass = "";
                    balance_amount_topass = "";
                    complimentary_staffid_topass = "";

                    send_multicard_details(multilist);

                    bill_settle(amountpaid_topass, transaction_amount_topass, card_bank_topass, complimentary_topass,
                            remarks_topass, credittypes_topass, credit_master_topass, credit_amount_topass,
                            balance_amount_topass, complimentary_staffid_topass, SecondLoginActivity.staffid, "CS", "", "");

                } else if (ed_transaction_txt > total_settle) {
                    Toast.makeText(PaymentActivity.this, R.string.lesser_or_equal, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(PaymentActivity.this, R.string.transaction_amnt, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(PaymentActivity.this, R.string.select_bank, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Settles a bill as complimentary. A remark is required; it is stored through a bound
     * parameter. The amount paid recorded is the full total, and the complimentary flag is "Y".
     */
    private void complimentary_settelment() {
        if (!ed_comp.getText().toString().trim().equals("")) {
            branchid_topass = SecondLoginActivity.device_branch;
            payment_mode_topass = "7";
            credit_amount_topass = "";
            transaction_amount_topass = 0.0;
            card_bank_topass = "";
            complimentary_topass = "Y";
            remarks_topass = ed_comp.getText().toString().trim();
            voucherid_topass = "";
            couponcompany_topass = "";
            coupon_amount_topass = "";
            cheque_no_topass = "";
            cheque_bankname_topass = "";
            chequeamount_topass = "";
            credittypes_topass = "";
            credit_master_topass = "";
            credit_amount_topass = "";
            balance_amount_topass = "";
            complimentary_staffid_topass = "";
            amountpaid_topass = total;
            bill_settle(amountpaid_topass, transaction_amount_topass, card_bank_topass, complimentary_topass,
                    remarks_topass, credittypes_topass, credit_master_topass, credit_amount_topass,
                    balance_amount_topass, complimentary_staffid_topass, SecondLoginActivity.staffid, "CS", "", "");

        } else {
            Toast.makeText(PaymentActivity.this, R.string.input_compli, Toast.LENGTH_SHORT).show();
        }
    }

    /////////////////////Payment _details///////////////////////////////
    private void bill_settle(double amt_paid, double trns_amt, String trnsc_bank, String complimentary_topass1, String remarks,
                             String credittypes, String crm_id, String credit_amount, String amnt_balance, String staff_id,
                             String staff_id_topass, String cs, String posted_date, String settlement_time) {

        // Settles the bill in two stages. First, when printing after settlement is on, it checks
        // the configured printer and stops with a toast if it is not ready. Then, for each bill in
        // bill_list, it writes the paid and settled state, prints the bill, and finally calls
        // Go_to_Next and starts an upload when a network is available.
        String printer = sp.getString("printer", "");
        double total_settle = total;
        String msg = "";

        if (d_bill_print.equals("Y") && d_aftr_settle.equals("Y")) {
            if (printer.equalsIgnoreCase("USB")) {
                int endpoint = sp.getInt("usb_endpoint", 1);
                mUsbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
                mDeviceList = mUsbManager.getDeviceList();
                // Takes the first attached device that already has permission. For each device
                // without permission it asks for permission and marks settlement as not ready. The
                // result arrives later in mUsbReceiver, so the cashier has to tap settle again.
                if (mDeviceList.size() > 0) {
                    mDeviceIterator = mDeviceList.values().iterator();
                    while (mDeviceIterator.hasNext()) {
                        mDevice = mDeviceIterator.next();
                        boolean hasPermission = mUsbManager.hasPermission(mDevice);
                        if (hasPermission) {
                            mInterface = mDevice.getInterface(0); // Get Interface
                            mEndPoint = mInterface.getEndpoint(endpoint);
                            mConnection = mUsbManager.openDevice(mDevice);
                            ready_to_settle = true;
                            break;
                        } else {
                            ready_to_settle = false;
                            msg = "USB Permission Denied";
                            mPermissionIntent = PendingIntent.getBroadcast(PaymentActivity.this, 0, new Intent(ACTION_USB_PERMISSION), 0);
                            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
                            registerReceiver(mUsbReceiver, filter);
                            mUsbManager.requestPermission(mDevice, mPermissionIntent);
                        }
                    }
                } else {
                    ready_to_settle = false;
                    msg = "Please attach printer via USB";
                }
            } else if (printer.equalsIgnoreCase("Wifi")) {
                WifiConnection wifiConnection = new WifiConnection(PaymentActivity.this, billno);
                String ip = sp.getString("bill_ip", null);
                try {
                    // A failed Wifi connect is only logged. The isConnected check below decides
                    // readiness.
                    wifiConnection.wifiConn(ip);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (WiFiPort.getInstance().isConnected()) {
                    ready_to_settle = true;
                } else {
                    ready_to_settle = false;
                    msg = "Check printer connection from settings";
                }
            } else if (printer.equalsIgnoreCase("Bluetooth")) {
                // Constructing BluetoothPrint is expected to set the static outputStream. A null
                // stream is treated as "not connected".
                BluetoothPrint bluetoothPrint = new BluetoothPrint(PaymentActivity.this);
                if (BluetoothPrint.outputStream != null) {
                    ready_to_settle = true;
                } else {
                    ready_to_settle = false;
                    msg = getString(R.string.bt_connect_er);
                }
            } else {
                ready_to_settle = true;
            }
        }

        if (ready_to_settle) {
            try {
                String check_maindata_table = "SELECT * FROM tbl_billmaster WHERE tab_billno = '" + billno + "' AND tab_branchid = '" + SecondLoginActivity.device_branch +
                        "' AND  tab_paymode IS NOT ''";
                Cursor posted_data = sqliteClass.getterClass(check_maindata_table);
                int k = posted_data.getCount();

                String credit = "N";
                double balance = 0;
                try {
                    for (int i = 0; i < bill_list.size(); i++) {
                        // billno is overwritten with each bill in turn, so after the loop it holds
                        // the last one. For "101,102" that is "102", which Go_to_Next passes to
                        // SuccessActivity.
                        billno = bill_list.get(i);

                        // In multi-settle each bill records its own net amount as the amount paid,
                        // not the cashier's combined entry.
                        if (multi_settle) {
                            String bill = "select tab_netamt from tbl_billmaster where tab_billno='" + billno + "'";
                            Cursor bc = sqliteClass.getterClass(bill);
                            if (bc.getCount() > 0) {
                                Double netamt = bc.getDouble(bc.getColumnIndex("tab_netamt"));
                                amt_paid = netamt;
                            }
                        }
                        switch (mode_selected) {
                            case "cash":
                                // Cash balance is the tendered amount minus the total, for example
                                // 600 - 500 = 100. In multi-settle it is 0 because each bill is
                                // paid exactly.
                                balance = amt_paid - total;
                                if (multi_settle)
                                    balance = 0;
                                break;
                            case "card":
                                // In multi-settle by card, each bill's net amount is recorded as
                                // the card transaction, with nothing paid in cash and no balance.
                                if (multi_settle) {
                                    balance = 0;
                                    trns_amt = amt_paid;
                                    amt_paid = 0;
                                    balance = 0;
                                } else {
                                    balance = amt_paid + trns_amt - total;
                                }
                                break;
                            case "credit":
                                // Credit bills are marked tab_credit "Y". The balance stays 0, and
                                // the amount on credit comes in through credit_amount.
                                credit = "Y";
                                break;
                        }
                        SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd");
                        Date cDate = Calendar.getInstance().getTime();
                        String strDate = mdformat.format(cDate);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                        Date dateobj = Calendar.getInstance().getTime();
                        String timeee = dateFormat.format(dateobj);
                        // The settlement time is stored as "yyyy-MM-dd  HH:mm:ss", with two spaces
                        // between date and time.
                        settlement_time = strDate + "  " + timeee;
                        String up = "update tbl_billmaster set tab_paymode='" + mode_selected + "',tab_amountpaid='" + amt_paid + "',tab_transactionamount='"
                                + trns_amt + "',tab_amountbalace='" + balance + "',tab_transcbank='" + trnsc_bank + "',tab_complimentary='"
                                + complimentary_topass1 + "',tab_complimentaryremark=?,tab_settlement_time='" + settlement_time
                                + "',tab_status='" + "Settled" + "',tab_payment_settled='Y',tab_creditamount='" + credit_amount + "',tab_credit='" + credit
                                + "',tab_creditmasterid='" + crm_id + "',sync='N' where tab_billno='" + billno + "'";
                        // The remark is bound as a parameter, so any text the cashier types in the
                        // complimentary field is stored as given. sync is reset to "N" so the
                        // upload picks the bill up.
                        sqliteClass.setterValues(up, new Object[]{remarks});
                        // Only detail lines not marked cancelled are moved to Settled.
                        String bd = "update tbl_bill_details set ter_status='" + "Settled" + "',sync='N' where ter_orderno='" + billno + "' and ter_cancel='N'";
                        sqliteClass.setterValues(bd);

                        // Prints when bill printing is on and either before-settle printing is off
                        // or after-settle printing is on. This is a looser rule than the one
                        // gating the readiness check above.
                        if (d_bfr_settle.equals("N") || d_aftr_settle.equals("Y")) {
                            if (d_bill_print.equals("Y")) {
                                if (printer.equalsIgnoreCase("USB")) {
                                    int endpoint = sp.getInt("usb_endpoint", 1);
                                    mUsbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
                                    mDeviceList = mUsbManager.getDeviceList();
                                    if (mDeviceList.size() > 0) {
                                        mDeviceIterator = mDeviceList.values().iterator();
                                        while (mDeviceIterator.hasNext()) {
                                            mDevice = mDeviceIterator.next();
                                            boolean hasPermission = mUsbManager.hasPermission(mDevice);
                                            if (hasPermission) {
                                                mInterface = mDevice.getInterface(0); // Get Interface
                                                mEndPoint = mInterface.getEndpoint(endpoint);
                                                mConnection = mUsbManager.openDevice(mDevice);
                                                Print_paper_bill print_paper_bill = new Print_paper_bill();
                                                // The loop does not stop after printing, so each
                                                // attached USB device with permission is sent the
                                                // bill.
                                                Boolean printSuccess = print_paper_bill.usb_bill(this, billno, "settle", mConnection, mInterface, mEndPoint);
                                                if (printSuccess)
                                                    Toast.makeText(PaymentActivity.this, "Bill Printed", Toast.LENGTH_SHORT).show();
                                                else Toast.makeText(PaymentActivity.this, R.string.bill_print_error, Toast.LENGTH_SHORT).show();
                                            } else {
                                                mPermissionIntent = PendingIntent.getBroadcast(PaymentActivity.this, 0, new Intent(ACTION_USB_PERMISSION), 0);
                                                IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
                                                registerReceiver(mUsbReceiver, filter);
                                                mUsbManager.requestPermission(mDevice, mPermissionIntent);
                                            }
                                        }
                                    } else {
                                        Toast.makeText(PaymentActivity.this, "Please attach printer via USB", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (printer.equalsIgnoreCase("Wifi")) {
                                    WifiConnection wifiConnection = new WifiConnection(PaymentActivity.this, billno);
                                    if (WiFiPort.getInstance().isConnected()) {
                                        wifiConnection.wifi_bill(billno, "settle");
                                    } else {
                                        Toast.makeText(PaymentActivity.this, "Printer connection Error", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (printer.equalsIgnoreCase("Bluetooth")) {
                                    BluetoothPrint bluetoothPrint = new BluetoothPrint(PaymentActivity.this);
                                    bluetoothPrint.bt_bill(billno, "settle");
                                } else {
                                    Print_paper_bill print_paper_bill = new Print_paper_bill();
                                    Boolean printSuccess = print_paper_bill.print_bill(this, billno, "settle");
                                    if (printSuccess)
                                        Toast.makeText(PaymentActivity.this, "Bill Printed", Toast.LENGTH_SHORT).show();
                                    else Toast.makeText(PaymentActivity.this, R.string.bill_print_error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    // Runs after every bill has been written. An exception on any bill skips the
                    // remaining bills and this navigation, and is only logged.
                    Go_to_Next();

                } catch (Exception e) {
                    Log.e("msg4", e.getMessage());
                }
            } catch (Exception e) {
                Log.e("msg5", e.getMessage());
            }

            // The upload starts whether or not printing succeeded, provided any network is active.
            if (isNetworkConnected()) {
                new Data_Upload(PaymentActivity.this).Send_data(PaymentActivity.this);
            }

        } else {
            Toast.makeText(PaymentActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For each settled bill that has a customer phone, it sends the bill SMS when after-settle SMS
     * is enabled and adds loyalty points from the discounted subtotal. It then opens
     * SuccessActivity with the last bill number.
     */
    private void Go_to_Next() {
        for (int i = 0; i < bill_list.size(); i++) {
            sqliteClass.open();
            double netamt = 0, sub_final = 0;
            String QRY = "select tab_c_no,tab_netamt,tab_subtotal_final from tbl_billmaster where tab_billno='" + bill_list.get(i) + "'";
            Cursor cursor = sqliteClass.getterClass(QRY);
            String c_no = "";
            if (cursor.getCount() > 0) {
                c_no = cursor.getString(cursor.getColumnIndex("tab_c_no"));
                sub_final = cursor.getDouble(cursor.getColumnIndex("tab_subtotal_final"));
                netamt = cursor.getDouble(cursor.getColumnIndex("tab_netamt"));
            }
            if (!TextUtils.isEmpty(c_no)) {
                if (SettingsFragment.s_sms_after_settle.equals("Y"))
                    new SMS(PaymentActivity.this).sms_bill(PaymentActivity.this, bill_list.get(i));
                AddToLoyalty(c_no, netamt, sub_final);
            }
        }
        Intent i = new Intent(PaymentActivity.this, SuccessActivity.class);
        i.putExtra("bill_no", billno);
        startActivity(i);
    }

    /**
     * Updates an existing loyalty registration after a sale. For example, 1000 spent plus a
     * subtotal of 250 gives 1250, and the bill count rises by one. With ls_amount 100 the sale
     * earns 2 points, so 50 points become 52, and with 10 redeemed the redeemable count becomes
     * 42.0. Phones without a registration are left alone.
     */
    private void AddToLoyalty(String c_no, double netamt, double subTotal) {
        String query = "select * from tbl_loyalty_reg where l_phone='" + c_no + "'";
        Cursor cursor = sqliteClass.getterClass(query);
        if (cursor.getCount() > 0) {
            double total_amount = cursor.getDouble(cursor.getColumnIndex("l_total_amount"));
            int total_bill_count = cursor.getInt(cursor.getColumnIndex("l_total_bill_count"));
            int l_total_points = cursor.getInt(cursor.getColumnIndex("l_total_points"));
            int l_total_redeemed_points = cursor.getInt(cursor.getColumnIndex("l_total_redeemed_points"));

            total_amount = total_amount + subTotal;
            total_bill_count++;
            if (ls_amount > 0.0)
                new_point = (int) (subTotal / ls_amount);
            l_total_points = l_total_points + new_point;
            // This local double hides the int field of the same name and is written to the table
            // as text such as "42.0".
            double l_total_redeemable = l_total_points - l_total_redeemed_points;

            String r_loyalty_reg = "update tbl_loyalty_reg set l_total_amount='" + total_amount + "',l_total_bill_count='" + total_bill_count +
                    "',l_total_points='" + l_total_points + "',l_total_redeemable='" + l_total_redeemable + "',sync='N'" +
                    " where l_phone='" + c_no + "'";
            sqliteClass.setterValues(r_loyalty_reg);
        }
    }

    /**
     * Records each card split with a positive amount. String.valueOf turns a null value into
     * "null", which the checks skip.
     */
    private void send_multicard_details(List<Multicard_Model> multilist) {

        for (int i = 0; i < multilist.size(); i++) {
            String amount = String.valueOf(multilist.get(i).getAmount());
            String cardtype = String.valueOf(multilist.get(i).getCardtype());
            String fourdigit = String.valueOf(multilist.get(i).getFourdigit());
            if (!amount.equals("") && !amount.equals("null") && !amount.equals(null) && (Double.parseDouble(amount) > 0)) {
                send(fourdigit, amount, cardtype);
            }
        }

    }

    /**
     * Inserts one split under the current billno field. Errors are only logged, so one failed
     * split does not stop the others.
     */
    private void send(String fourdigit, String amount, String cardtype) {
        try {
            String q = "INSERT INTO tbl_bill_card_payments" +
                    "(mc_billno,mc_cardtype,mc_cardamount,mc_cardnumber" +
                    ") VALUES " +
                    "('" + billno + "','" + cardtype + "','" + amount + "','" + fourdigit + "')";
            sqliteClass.open();
            sqliteClass.setterValues(q);
        } catch (Exception e) {
            Log.e("msg7", e.getMessage());
        }
    }

    /**
     * Lists the card splits. It is built over the activity's own multilist, so removing an item
     * here changes the splits that are summed and later saved.
     */
    public class Multicard_Adapter extends RecyclerView.Adapter<Multicard_Adapter.MyViewHolder> {
        Context mcontex;
        int flag;


        List<Multicard_Model> list = new ArrayList<>();

        public Multicard_Adapter(Context mcontex, List<Multicard_Model> list) {
            this.list = list;
            this.mcontex = mcontex;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_child, viewGroup, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            // Amount and last digits are shown read-only. A split can be removed but not edited.
            holder.ed_card_amount.setText(String.valueOf(list.get(position).getAmount()));
            holder.ed_card_digit.setText(String.valueOf(list.get(position).getFourdigit()));
            holder.spinner_card_type.setText(String.valueOf(list.get(position).getCardtype()));
            holder.ed_card_amount.setEnabled(false);
            holder.ed_card_digit.setEnabled(false);

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After a removal the card total, due and extra amount are recomputed from
                    // what remains. For example, splits of 200 and 100 on a total of 500 become
                    // 200 and a due of 300, with the extra amount and change cleared.
                    list.remove(position);
                    notifyItemRemoved(position);
                    notifyDataSetChanged();
                    String g_t = String.valueOf(grandTotal(multilist));
                    ed_transaction.setText(String.format(SecondLoginActivity.decimal, grandTotal(multilist)));
                    Double b = total - grandTotal(multilist);
                    ed_card_bal.setText(String.format(SecondLoginActivity.decimal, b));
                    ed_amnt_paid.setText("");
                    ed_card_balance.setText("");
                    if (grandTotal(multilist) == total) {
                        ed_amnt_paid.setText(String.format(SecondLoginActivity.decimal, 0.0));
                        ed_amnt_paid.setEnabled(false);
                    } else {
                        ed_amnt_paid.setEnabled(true);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            EditText ed_card_amount, ed_card_digit;
            EditText spinner_card_type;
            LinearLayout delete;


            public MyViewHolder(View view) {
                super(view);
                ed_card_amount = (EditText) view.findViewById(R.id.ed_card_amount);
                spinner_card_type = (EditText) view.findViewById(R.id.spinner_card_type);
                ed_card_digit = (EditText) view.findViewById(R.id.ed_card_digit);
                delete = (LinearLayout) view.findViewById(R.id.delete);

            }
        }

    }

    /**
     * Sums the amounts of all splits, 0.0 for an empty list. The local total hides the bill total
     * field.
     */
    private Double grandTotal(List<Multicard_Model> list) {
        Double total = 0.00;
        for (int i = 0; i < list.size(); i++) {
            total = total + list.get(i).getAmount();
        }
        return total;
    }

    /**
     * Makes visible the mode buttons whose names appear in tbl_payment_modes. Matching is exact
     * and case-sensitive on "Cash", "Credit", "Card" and "Complimentary". Other values are
     * ignored, and Credit stays hidden in multi-settle.
     */
    private void GetTopDetails() {
        pDialog.show();
        try {
            String QRY = "select * from tbl_payment_modes";
            Cursor cursor = sqliteClass.getterClass(QRY);
            int k = cursor.getCount();
            if (cursor.getCount() > 0) {
                drop_id = new String[k];
                drop_value = new String[k];
                for (int i = 0; i < k; i++) {
                    drop_id[i] = cursor.getString(cursor.getColumnIndex("id"));
                    drop_value[i] = cursor.getString(cursor.getColumnIndex("payment_mode"));
                    cursor.moveToNext();
                }
                for (int i = 0; i < drop_id.length; i++) {
                    switch (drop_value[i]) {
                        case "Cash":
                            cardview_cash.setVisibility(View.VISIBLE);
                            break;
                        case "Credit":
                            if (!multi_settle)
                                cardview_credit.setVisibility(View.VISIBLE);
                            break;
                        case "Card":
                            cardview_card.setVisibility(View.VISIBLE);
                            break;
                        case "Complimentary":
                            cardview_comp.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }

            }
            pDialog.dismiss();
        } catch (Exception e) {
            // On failure the error is logged and the dialog is still dismissed so the screen is
            // not blocked.
            Log.e("msg1", e.getMessage());
            pDialog.dismiss();
        }
    }

    public void setupBadge() {

        if (textCartItemCount != null) {
            // A zero count hides the badge. Larger counts are shown capped at 99, so 150 shows as
            // 99.
            if (mCartItemCount == 0) {
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                textCartItemCount.setText(String.valueOf(Math.min(mCartItemCount, 99)));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    private void getCartCount() {

        // Replaces the shared sqliteClass with a new instance, then counts cart orders with status
        // Added and flag N and closes it. Methods that run later reopen the connection through
        // open().
        sqliteClass = new SqliteClass(this);
        try {
            sqliteClass.open();
            String addcartcntQuery = "select count(*) as counts from tbl_counter_order where  ter_status = 'Added' and ter_flag='N'";
            Cursor c = sqliteClass.getterClass(addcartcntQuery);
            if (c.getCount() > 0) {
                int addedcnt = c.getInt(c.getColumnIndex("counts"));
                mCartItemCount = addedcnt;
            } else mCartItemCount = 0;
            setupBadge();
            sqliteClass.close();
        } catch (Exception e) {

        }
    }

    /**
     * Counts the device as online whenever any active network exists, without checking whether it
     * can reach the internet.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(PaymentActivity.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    public void onNetworkResponse(Request request) {

    }

    @Override
    public void onNetworkError(Request request, Throwable t) {

    }

    /**
     * Limits how many integer and decimal digits can be typed. The check runs against the text
     * already in the field (dest) rather than the result of the edit. Returning "" replaces the
     * incoming text with nothing, and returning null accepts it.
     */
    public static class DecimalDigitsInputFilter implements InputFilter {

        Pattern mPattern;

        public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
            // For (12, 2) the pattern allows up to 11 digits, then optionally a point and at most
            // 1 decimal, or an empty text, or a lone point. Because the existing text is checked,
            // "12.3" still accepts one more digit to give "12.34", after which further typing is
            // rejected. A deletion passes an empty source, so it is not blocked.
            mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0," + (digitsAfterZero - 1) + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            Matcher matcher = mPattern.matcher(dest);
            if (!matcher.matches())
                return "";
            return null;
        }

    }

    /**
     * Shows a progress dialog while the online loyalty fetch runs and waits for loyalty_sync to
     * become true. Once it is true, it reloads the settings and runs OfflineLoyalty against the
     * freshly fetched tables.
     */
    private class FetchLoyaltyTables extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = progressShow.progressDialogSync(PaymentActivity.this);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(Integer aBoolean) {
            super.onPostExecute(aBoolean);
            // When the flag is not true at this point, the dialog is not dismissed and the loyalty
            // step is skipped.
            if (loyalty_sync) {
                progressDialog.dismiss();
                getLoyaltySettings();
                OfflineLoyalty();
            }
        }

        @Override
        protected Integer doInBackground(String... strings) {
            // Spins until another component sets the static loyalty_sync flag. This class never
            // sets it to true.
            while (!loyalty_sync) {
                progressDialog.show();
            }
            return 0;
        }
    }
}

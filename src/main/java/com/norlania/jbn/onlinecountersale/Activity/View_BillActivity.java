/*
 * Shows one bill from the local SQLite tables and lets staff act on it. Staff can lower item
 * quantities to cancel KOT lines behind a four-digit PIN, reprint the bill behind a PIN, open
 * settlement, and send the bill by SMS, email or WhatsApp. onCreate reads the bill number and
 * source screen from the intent, then prepares the configured printer. Next, prepareBilldata fills
 * the item list through the inner ViewBill_Adapter, and getbilldetails fills totals, taxes and
 * loyalty rows from tbl_billmaster. The adapter records each row's edits in the position-indexed
 * arrays edt, old_qty, new_qty and sl_no, which the cancel button and Send_data_to_server read
 * back. Every print path branches on the printer preference, and the USB paths share the mUsb*
 * fields with mUsbReceiver.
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
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norlania.jbn.onlinecountersale.Adapter.Tax_Adapter;
import com.norlania.jbn.onlinecountersale.Bluetooth.BluetoothPrint;
import com.norlania.jbn.onlinecountersale.ModelClass.ViewBill_Model;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.RetrofitModel.TaxMaster;
import com.norlania.jbn.onlinecountersale.SupportClasss.Popup;
import com.norlania.jbn.onlinecountersale.SupportClasss.ProgressShow;
import com.norlania.jbn.onlinecountersale.SupportClasss.SMS;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;
import com.norlania.jbn.onlinecountersale.Wifi.WifiConnection;
import com.sewoo.port.android.WiFiPort;
import com.squareup.picasso.Picasso;

import java.io.File;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launching intent must carry the extras bill_no, date, amount and from, because onCreate
 * reads them through getExtras() with no null check. The value of from decides whether the screen
 * is read-only ("Bill History") or allows KOT cancellation.
 */
public class View_BillActivity extends AppCompatActivity {

    /**
     * Several click handlers replace this with a new SqliteClass, and every query opens it first,
     * so no method relies on an instance left open by another.
     */
    SqliteClass sqliteClass;
    ImageView companyLogo,img_company_logo,exitpopup,bg_img1,bg_img2,bg_img3,bg_img4;
    TextView txt_billno,txt_billtime,Total, tablename,settlebill,cancel_kot,txtrefno,txt_steward,txt_earned_points,txt_total_points,txt_redeemed_amount,
            total_bf_discount,discountlabel,items,discount,total_af_ds,errormsg,billnumber,tax,txt_bill_distountname,txt_billdate;
    EditText prefeditText,et_digit1,et_digit2,et_digit3,et_digit4,noItems;
    ViewBill_Adapter billAdapter;
    /**
     * Cancel id for the current KOT cancellation, computed as the highest kc_cancel_id plus one.
     * It is passed to Send_data_to_server and to the cancel-slip printers, so all rows and slips
     * from one cancel share it.
     */
    int cid;
    /**
     * The d_* flags hold "Y" when a print step is enabled in tbl_device_settings. They start as
     * "", so equals("Y") is false until check_device_print_permisions loads them. printer selects
     * USB, Wifi or Bluetooth, and any other value takes the device-print branches.
     */
    String d_kotcancel_print ="", d_kot_print ="",d_bill_print ="",d_usb_print ="", printer,from,billno,date,bill_ip,kot_ip,tab_roundoff_value,
            tab_total,tab_loginid,tab_subtotal_final,tab_netamt,tab_subtotal,tab_bill_ref,tab_discount_label,tab_discountvalue,branch_logo,e1,e2,e3,e4,pin_code;
    LinearLayout lyt_home,lnr_tax,lnr_total_af_ds,lnr_bot,txt_0,txt_1,txt_2,txt_3,txt_4,txt_5,txt_6,
            txt_7,txt_8,txt_9,txt_back,lnr_bott,lnr_rd_amnt,lnr_total_pt,lnr_pt_earned,lnr_loyalty,lnr_msg,lnr_mail,lnr_whatsapp,txtV_c,lnr_settlebill;
    Button lnr_reprint;CardView card_popup;
    SharedPreferences sp;
    RecyclerView recycle_tax;
    ProgressDialog pd;
    ProgressShow ps = new ProgressShow();
    /**
     * Starts as the intent's amount and is replaced by tab_netamt in getbilldetails;
     * PaymentActivity receives this value when settling.
     */
    double amount;
    /**
     * Item rows of the bill in display order, and each list position is also the index into edt,
     * old_qty, new_qty and sl_no.
     */
    List<ViewBill_Model> billList = new ArrayList<>();
    /**
     * tab_status of the bill, set in getbilldetails; "Cancelled" blocks reprinting and hides the
     * bottom action bar.
     */
    String status = "";
    RecyclerView recyclerView_Bill;
    int taxlength = 0;
    final List<String> tax_label = new ArrayList<String>();
    final List<Double> tax_value = new ArrayList<Double>();
    /**
     * Cleared at the start of getbilldetails and refilled from the bill's tax JSON; it backs the
     * Tax_Adapter list.
     */
    final List<TaxMaster> tax_list_new = new ArrayList<TaxMaster>();
    WifiConnection wifiPrintPaper;
    BluetoothPrint bluetoothPrint;
    /**
     * Set to 1 by the adapter when a row's quantity differs from the saved one, and recomputed
     * from edt when the cancel button is pressed.
     */
    int cancel_kot_flag = 0;
    String items_qty = "";
    List<String> ed = new ArrayList<String>();
    List<String> items_no = new ArrayList<String>();
    List<String>  reason_name = new ArrayList<String>();
    String selected_reason_id = "";
    String staffId_selected = "";
    String username_selected = "";
    Dialog dialog;
    Bitmap bmp;
    final List<String> menulist = new ArrayList<>();
    final List<String> menuqty = new ArrayList<>();
    final List<Double> menuSrate = new ArrayList<>();
    final List<String> menuAmount = new ArrayList<>();
    /**
     * Last typed quantity per row, written by the adapter callback; the fixed size limits it to
     * 1000 rows.
     */
    int enteredQty[] =new int[1000];
    Boolean done=false;
    /**
     * Original quantity, edited quantity and serial number per row position; a slot is filled only
     * when that row's plus, minus or quantity field is used. Capacity is 1000 rows.
     */
    Integer[] old_qty = new Integer[1000];
    Integer[] new_qty = new Integer[1000];
    String[] sl_no = new String[1000];
    Spinner reason_spinner;
    /**
     * 1 where the row's quantity was changed, 0 otherwise. As an Integer array it starts with null
     * slots, so it is zero-filled in onCreate and prepareBilldata before any unboxing comparison.
     */
    Integer[] edt = new Integer[1000];
    /**
     * PIN pad cursor. "1" to "4" name the next digit slot to fill, and "5" means all four are
     * filled. Only string literals are ever assigned, so the == tests in the keypad compare
     * interned constants.
     */
    String evalue = "0";
    Vibrator vibe;
    Iterator<UsbDevice> mDeviceIterator;
    private UsbManager mUsbManager;
    private PendingIntent mPermissionIntent;
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    private static Boolean forceCLaim = true;
    private UsbInterface mInterface;
    private UsbEndpoint mEndPoint;
    private UsbDevice mDevice;
    private UsbDeviceConnection mConnection;
    HashMap<String, UsbDevice> mDeviceList;
    String[] orderno = new String[1000];

    /**
     * Receives the reply to UsbManager.requestPermission. On a grant it opens interface 0 and the
     * configured endpoint of the device and stores them in the shared USB fields that later prints
     * read; on a refusal it only shows a toast. The print that triggered the request is not
     * retried here.
     */
    final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                UsbDevice usbDevice;
                // Locks on this receiver instance so two permission replies do not interleave
                // their writes to mInterface, mEndPoint and mConnection.
                synchronized (this) {
                    usbDevice = intent.getParcelableExtra("device");

                    if (intent.getBooleanExtra("permission", false)) {
                        if (usbDevice != null) {
                            // Endpoint index from the "info" preferences, with 1 used when the key
                            // was never stored; getEndpoint throws if the interface has fewer
                            // endpoints.
                            int endpoint= sp.getInt("usb_endpoint", 1);
                            mInterface = usbDevice.getInterface(0);
                            mEndPoint = mInterface.getEndpoint(endpoint);
                            mConnection = mUsbManager.openDevice(usbDevice);
                        }
                    } else {
                        Toast.makeText(context, "PERMISSION DENIED FOR THIS DEVICE", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, so the full-screen flags and the
        // no-title request come ahead of the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view__bill);
        // Resets the static Bluetooth stream. check_printer_ready and check_reprint_printer_ready
        // treat a non-null outputStream as a ready Bluetooth printer.
        BluetoothPrint.outputStream = null;

        // Fills every slot with 0 so the cancel button's edt[x]==1 check never unboxes a null.
        for (int k=0;k<edt.length;k++){
            edt[k]=0;
        }
        pd = ps.progressDialog(View_BillActivity.this);
        sqliteClass = new SqliteClass(View_BillActivity.this);
        vibe = (Vibrator) View_BillActivity.this.getSystemService(VIBRATOR_SERVICE);
        // All printer settings come from the private "info" preferences: the two printer IPs, the
        // printer type and, later, the USB endpoint.
        sp = this.getSharedPreferences("info", MODE_PRIVATE);
        bill_ip = sp.getString("bill_ip", null);
        kot_ip = sp.getString("kot_ip", null);
        // The "" default means an unset preference falls into the device-print branches, just like
        // any value other than USB, Wifi or Bluetooth.
        printer = sp.getString("printer", "");
        if (printer==null){
            printer = "Device print";
        }

        lnr_msg = (LinearLayout)findViewById(R.id.lnr_msg);
        lnr_mail = (LinearLayout)findViewById(R.id.lnr_mail);
        lnr_whatsapp = (LinearLayout) findViewById(R.id.lnr_whatsapp);
        // companyLogo and img_company_logo refer to the same ImageView.
        companyLogo = (ImageView) findViewById(R.id.img_company_logo);
        img_company_logo = (ImageView) findViewById(R.id.img_company_logo);
        recyclerView_Bill = (RecyclerView)findViewById(R.id.recycler_view_bill);
        Total = (TextView) findViewById(R.id.txtv_total);
        txt_billtime = (TextView) findViewById(R.id.txt_billtime);
        txt_billno = (TextView) findViewById(R.id.txt_billno);
        settlebill =(TextView) findViewById(R.id.settlebill);
        cancel_kot =(TextView) findViewById(R.id.cancel_kot);
        txtrefno =(TextView) findViewById(R.id.txtrefno);
        txt_steward =(TextView) findViewById(R.id.txt_steward);
        total_bf_discount =(TextView) findViewById(R.id.total_bf_discount);
        discountlabel =(TextView) findViewById(R.id.discountlabel);
        items =(TextView) findViewById(R.id.items);
        discount =(TextView) findViewById(R.id.discount);
        total_af_ds =(TextView) findViewById(R.id.total_af_ds);
        lnr_total_af_ds =(LinearLayout) findViewById(R.id.lnr_total_af_ds);
        lnr_bot =(LinearLayout) findViewById(R.id.lnr_bot);
        recycle_tax = (RecyclerView) findViewById(R.id.recycle_tax);
        lnr_tax = (LinearLayout)findViewById(R.id.lnr_tax);
        lnr_reprint = (Button)findViewById(R.id.lnr_reprint);
        lnr_settlebill = (LinearLayout)findViewById(R.id.lnr_settlebill);
        lyt_home = (LinearLayout) findViewById(R.id.lyt_home);
        lnr_bott = (LinearLayout)findViewById(R.id.lnr_bott);
        lnr_rd_amnt = (LinearLayout)findViewById(R.id.lnr_rd_amnt);
        lnr_total_pt = (LinearLayout)findViewById(R.id.lnr_total_pt);
        lnr_pt_earned = (LinearLayout)findViewById(R.id.lnr_pt_earned);
        lnr_loyalty = (LinearLayout)findViewById(R.id.lnr_loyalty);
        txt_redeemed_amount =(TextView) findViewById(R.id.txt_redeemed_amount);
        txt_earned_points =(TextView) findViewById(R.id.txt_earned_points);
        txt_total_points =(TextView) findViewById(R.id.txt_total_points);

        Intent in = getIntent();
        // A missing extras bundle throws a NullPointerException here, before any view is filled.
        billno = in.getExtras().getString("bill_no");
        date = in.getExtras().getString("date");
        amount = in.getExtras().getDouble("amount");
        from = in.getExtras().getString("from");
        // The Wifi helper is built for this bill number, so every Wifi print from this screen
        // works on billno.
        wifiPrintPaper = new WifiConnection(View_BillActivity.this,billno);
        // Loads the print flags and pre-connects the printer. It must run after from is read,
        // because the Wifi branch chooses between bill_ip and kot_ip based on from.
        check_device_print_permisions();

        lyt_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(View_BillActivity.this, Home.class);
                intent.putExtra("from", "");
                startActivity(intent);

            }
        });

        // WhatsApp sharing is gated by d_whatsapp_bill in tbl_device_settings. If the table has no
        // row, the status stays "N" and only a toast appears.
        lnr_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sqliteClass = new SqliteClass(View_BillActivity.this);
                sqliteClass.open();
                String whatsapp_perms = "select d_whatsapp_bill from tbl_device_settings ";
                Cursor permission=sqliteClass.getterClass(whatsapp_perms);
                String whatsapp_status = "N";
                if (permission.getCount()>0){
                    // Reads the value from the row the returned cursor is positioned on; no
                    // moveToFirst is done here.
                    whatsapp_status = permission.getString(permission.getColumnIndex("d_whatsapp_bill"));
                }
                if (whatsapp_status.equals("Y")) {
                    SMS sms = new SMS(View_BillActivity.this);
                    sms.whatsapp_bill(View_BillActivity.this,billno);
                } else {
                    Toast.makeText(View_BillActivity.this, "Enable Whatsapp Bill permission", Toast.LENGTH_SHORT).show();
                }
            }
        });

        txt_billno.setText("Bill.No: "+billno);
        txt_billtime.setText("Date: "+date);
        try {
            // The pattern comes from SecondLoginActivity.decimal. Any exception from formatting is
            // only logged, and the layout's default text stays.
            Total.setText(SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, amount));
        } catch (Exception e){
            Log.e("msg",e.getMessage());
        }
        // "Bill History" shows the reprint button and hides settle. Every other source,
        // "Paymentactivity" included, does the reverse, though getbilldetails can show reprint
        // again later.
        if (from.equals("Bill History")) {
            lnr_reprint.setVisibility(View.VISIBLE);
            lnr_settlebill.setVisibility(View.GONE);
        } else if (from.equals("Paymentactivity")){
            lnr_reprint.setVisibility(View.GONE);
            lnr_settlebill.setVisibility(View.VISIBLE);
        } else {
            lnr_reprint.setVisibility(View.GONE);
            lnr_settlebill.setVisibility(View.VISIBLE);
        }

        // prepareBilldata loads the items and, through getbilldetails, the totals and status.
        // getReason fills reason_name, which ShowPopup needs before its keypad is wired.
        prepareBilldata();
        getReason();

        // SMS resend is gated by d_sms_bill in the same way as WhatsApp, with "N" when no settings
        // row exists.
        lnr_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sqliteClass = new SqliteClass(View_BillActivity.this);
                sqliteClass.open();
                String msg_perms = "select d_sms_bill from tbl_device_settings ";
                Cursor permission=sqliteClass.getterClass(msg_perms);
                String msg_status="N";
                if (permission.getCount()>0){
                    msg_status = permission.getString(permission.getColumnIndex("d_sms_bill"));
                }
                if (msg_status.equals("Y")) {
                    Resend_sms();
                } else {
                    Toast.makeText(View_BillActivity.this,"Enable Bill Sms Option",Toast.LENGTH_SHORT).show();
                }
            }

        });
        // Scans only positions 0 to billList.size()-1 of edt; any changed row makes the cancel
        // proceed. Otherwise it asks the user to change a quantity first.
        cancel_kot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_kot_flag=0;
                for (int x=0; x<billList.size();x++){
                    if (edt[x]==1){
                        cancel_kot_flag=1;
                    }
                }
                if (cancel_kot_flag==0){
                    Toast.makeText(View_BillActivity.this, "Change Quantity", Toast.LENGTH_LONG).show();
                } else {
                    // When KOT or bill printing is enabled, the printer is checked or connected
                    // before the PIN popup opens. Otherwise the PIN popup opens at once.
                    if (d_kot_print.equalsIgnoreCase("Y") || d_bill_print.equalsIgnoreCase("Y")){
                        check_printer_ready();
                    } else {
                        ShowPopup();
                    }
                }
            }
        });
        lnr_reprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // status is set by getbilldetails; a cancelled bill cannot be reprinted.
                if (status.equals("Cancelled")){
                    Toast.makeText(View_BillActivity.this,"Reprint not possible", Toast.LENGTH_SHORT).show();
                } else {
                    check_reprint_printer_ready();
                }
            }
        });

        lnr_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send_email();
            }
        });

        settlebill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sqliteClass = new SqliteClass(View_BillActivity.this);
                sqliteClass.open();
                // Reads the settle right of the logged-in staff member for the device branch and
                // stores it in the static SecondLoginActivity.settle_permission. If no login row
                // matches, it stores "N".
                String sql="select c.settle from tbl_login_details c where c.cld_id='"+ SecondLoginActivity.staffid+"' and c.cld_branchid='"+ SecondLoginActivity.device_branch+"'";
                Cursor c = sqliteClass.getterClass(sql);
                SecondLoginActivity.settle_permission=c.getCount()>0?c.getString(c.getColumnIndex("settle")):"N";
                if(SecondLoginActivity.settle_permission.equals("Y")) {
                    // PaymentActivity gets the bill number, the net amount held in amount, and
                    // back="viewbill".
                    Intent in = new Intent(View_BillActivity.this,PaymentActivity.class);
                    in.putExtra("bill_no",billno);
                    in.putExtra("amount",amount);
                    in.putExtra("back","viewbill");
                    startActivity(in);
                }else{
                    Toast.makeText(View_BillActivity.this,"No Permission",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Readies the printer before the KOT-cancel PIN popup. Wifi reconnects and then opens it.
     * Bluetooth opens it only if a BluetoothPrint left a non-null stream, and otherwise shows the
     * connect error. USB and device print open it directly.
     */
    private void check_printer_ready() {
        if (printer.equalsIgnoreCase("Wifi")) {
            check_device_print_permisions();
            ShowPopup();
        } else if (printer.equalsIgnoreCase("Bluetooth")) {
            bluetoothPrint = new BluetoothPrint(View_BillActivity.this);
            if (BluetoothPrint.outputStream != null) {
                ShowPopup();
            } else {
                Toast.makeText(this, getString(R.string.bt_connect_er), Toast.LENGTH_SHORT).show();
            }
        } else {
            ShowPopup();
        }
    }

    /**
     * Same gate as check_printer_ready, but it opens the reprint PIN dialog instead of the
     * KOT-cancel keypad.
     */
    private void check_reprint_printer_ready() {
        if (printer.equalsIgnoreCase("Wifi")) {
            check_device_print_permisions();
            ShowAuthorizationPopup();
        } else if (printer.equalsIgnoreCase("Bluetooth")) {
            bluetoothPrint = new BluetoothPrint(View_BillActivity.this);
            if (BluetoothPrint.outputStream != null) {
                ShowAuthorizationPopup();
            } else {
                Toast.makeText(this, getString(R.string.bt_connect_er), Toast.LENGTH_SHORT).show();
            }
        } else {
            ShowAuthorizationPopup();
        }
    }
    /**
     * Delegates the email to SMS.email_bill for the current bill number.
     */
    private void send_email(){
        SMS sms = new SMS(View_BillActivity.this);
        sms.email_bill(View_BillActivity.this,billno);
    }

    /**
     * Delegates the text message to SMS.sms_bill for the current bill number.
     */
    private void Resend_sms(){
        SMS sms = new SMS(View_BillActivity.this);
        sms.sms_bill(View_BillActivity.this,billno);
    }

    /**
     * Shows a non-cancelable dialog with a bouncing PRINT BILL button. With Wifi connected, a tap
     * prints through wifi_bill in "cart" mode and closes only on success. When Wifi is not
     * connected, a tap only reconnects to bill_ip, so a second tap is needed to print. The other
     * printer types hand the work to print_bill.
     */
    private void show_print_popup() {
        // Clears the Bluetooth stream before the dialog, so the Bluetooth branch starts from a new
        // BluetoothPrint created on the tap.
        BluetoothPrint.outputStream = null;
        Popup pop = new Popup();
        View layout = getLayoutInflater().inflate(R.layout.print_bill_popup, null);
        dialog = pop.dialog(View_BillActivity.this, layout);
        dialog.setCancelable(false);
        final Button button = (Button) layout.findViewById(R.id.print_btn);
        button.setText("PRINT BILL");
        dialog.show();
        // The same animation object is restarted on every tap, so each press bounces the button
        // again.
        final Animation myAnim = AnimationUtils.loadAnimation(View_BillActivity.this, R.anim.bounce);
        // Use bounce interpolator with amplitude 0.2 and frequency 20
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        button.startAnimation(myAnim);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                button.startAnimation(myAnim);
                if (printer.equalsIgnoreCase("Wifi")) {
                    Boolean connection = false;
                    if (WiFiPort.getInstance().isConnected()) {
                        try {
                            connection = wifiPrintPaper.wifi_bill(billno, "cart");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // print_bill's Wifi branch only marks success, so here it adds no second
                        // print before the dialog closes.
                        if (connection){
                            print_bill();
                            dialog.dismiss();
                        }
                    } else {
                        try {
                            wifiPrintPaper.wifiConn(bill_ip);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (printer.equalsIgnoreCase("Bluetooth")) {
                    bluetoothPrint = new BluetoothPrint(View_BillActivity.this);
                    // print_bill closes the dialog itself, and only when the Bluetooth print
                    // succeeds; otherwise the dialog stays open for another try.
                    print_bill();
                } else {
                    button.startAnimation(myAnim);
                    print_bill();
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Shows the same bouncing-button dialog labelled PRINT KOT. Its Wifi branch calls wifi_bill in
     * "cart" mode and print_bill, as in show_print_popup. Bluetooth and device print go to
     * print_kot_new.
     */
    private void show_print__kotpopup() {
        BluetoothPrint.outputStream = null;
        Popup pop = new Popup();
        View layout = getLayoutInflater().inflate(R.layout.print_bill_popup, null);
        dialog = pop.dialog(View_BillActivity.this, layout);
        dialog.setCancelable(false);
        final Button button = (Button) layout.findViewById(R.id.print_btn);
        button.setText("PRINT KOT");
        dialog.show();
        final Animation myAnim = AnimationUtils.loadAnimation(View_BillActivity.this, R.anim.bounce);
        // Use bounce interpolator with amplitude 0.2 and frequency 20
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        button.startAnimation(myAnim);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                button.startAnimation(myAnim);
                if (printer.equalsIgnoreCase("Wifi")) {
                    Boolean kot_printed = false;
                    if (WiFiPort.getInstance().isConnected()) {
                        try {
                            // With a connected port, a true result closes the dialog; if the port
                            // is not connected, the tap only reconnects to bill_ip.
                            kot_printed = wifiPrintPaper.wifi_bill(billno, "cart");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (kot_printed){
                            print_bill();
                            dialog.dismiss();
                        }
                    } else {
                        try {
                            wifiPrintPaper.wifiConn(bill_ip);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (printer.equalsIgnoreCase("Bluetooth")) {
                    bluetoothPrint = new BluetoothPrint(View_BillActivity.this);
                    print_kot_new();
                } else {
                    button.startAnimation(myAnim);
                    print_kot_new();
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Shows a PRINT KOT dialog without clearing the Bluetooth stream. A tap runs print_kot for the
     * current bill, and each branch there decides whether the dialog closes.
     */
    private void show_kot_popup() {
        Popup pop = new Popup();
        View layout = getLayoutInflater().inflate(R.layout.print_bill_popup, null);
        dialog = pop.dialog(View_BillActivity.this, layout);
        dialog.setCancelable(false);
        final Button button = (Button) layout.findViewById(R.id.print_btn);
        button.setText("PRINT KOT");
        dialog.show();
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        // Use bounce interpolator with amplitude 0.2 and frequency 20
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        button.startAnimation(myAnim);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                print_kot(billno);
            }
        });
    }

    /**
     * Prints the bill in "bill" mode on the configured printer. For USB it walks every attached
     * device: each permitted device is opened and printed to, and each device without permission
     * gets a permission request. The print is not repeated when permission arrives, so the user
     * taps again. USB never closes the print dialog itself.
     */
    private void print_bill(){
        Boolean bill_printed = false;
        Print_paper_bill printPaperBill = new Print_paper_bill();
        if (printer.equalsIgnoreCase("USB")) {
            // Endpoint index from preferences, defaulting to 1, the same value the permission
            // receiver uses.
            int endpoint = sp.getInt("usb_endpoint",1);
            mUsbManager = (UsbManager)getSystemService(Context.USB_SERVICE);
            mDeviceList = mUsbManager.getDeviceList();
            if (mDeviceList.size()>0) {
                mDeviceIterator = mDeviceList.values().iterator();
                while (mDeviceIterator.hasNext()) {
                    mDevice = mDeviceIterator.next();
                    if (Boolean.valueOf(mUsbManager.hasPermission(mDevice))) {
                        mInterface = mDevice.getInterface(0);
                        mEndPoint = mInterface.getEndpoint(endpoint);
                        mConnection = mUsbManager.openDevice(mDevice);
                        bill_printed = printPaperBill.usb_bill(View_BillActivity.this, billno, "bill",mConnection,mInterface,mEndPoint);
                        if (Boolean.valueOf(bill_printed)) {
                            Toast.makeText(View_BillActivity.this, "Bill Printed", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(View_BillActivity.this, R.string.bill_print_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Registers mUsbReceiver again on every request, then asks the user for
                        // permission on this device.
                        mPermissionIntent = PendingIntent.getBroadcast(View_BillActivity.this, 0, new Intent(ACTION_USB_PERMISSION), 0);
                        IntentFilter filter1 = new IntentFilter(ACTION_USB_PERMISSION);
                        registerReceiver(mUsbReceiver, filter1);
                        mUsbManager.requestPermission(mDevice, mPermissionIntent);
                    }
                }
            } else {
                // With no USB device attached, a confirm popup appears. Its positive button closes
                // both that popup and the print dialog, so the flow continues without printing.
                Toast.makeText(this,"Please attach printer via USB",Toast.LENGTH_SHORT).show();
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View alert_print = layoutInflater.inflate(R.layout.layout_log_pop, null);
                final Dialog logout_popup =new Popup().dialoglog(View_BillActivity.this,alert_print);
                logout_popup.setCancelable(true);
                logout_popup.show();
                TextView alert_text = (TextView)alert_print.findViewById(R.id.heading_txt);
                Button logout = (Button)alert_print.findViewById(R.id.positive);
                Button cancel = (Button)alert_print.findViewById(R.id.negative);
                alert_text.setText("No Printers Attached. Do you want to continue without print?");
                logout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logout_popup.dismiss();
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logout_popup.dismiss();
                    }
                });
            }
        } else if (printer.equalsIgnoreCase("Wifi")) {
            // On Wifi the caller has already printed through wifi_bill, so this branch only
            // records success.
            bill_printed = true;
        } else if (printer.equalsIgnoreCase("Bluetooth")) {
            bluetoothPrint = new BluetoothPrint(View_BillActivity.this);
            bill_printed = bluetoothPrint.bt_bill(billno, "bill");
            if (Boolean.valueOf(bill_printed)) {
                dialog.dismiss();
            } else {
                Toast.makeText(View_BillActivity.this, getString(R.string.bt_connect_er), Toast.LENGTH_SHORT).show();
            }
        } else {
            // The device-print path closes the dialog whatever the result, then reports success or
            // failure in a toast.
            bill_printed = printPaperBill.print_bill(View_BillActivity.this, billno, "bill");
            dialog.dismiss();
            if (Boolean.valueOf(bill_printed)) {
                Toast.makeText(this, "Bill Printed", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.bill_print_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Same printer walk as print_bill, but the USB and Bluetooth branches print the KOT (usb_kot,
     * bt_kot). A successful Bluetooth KOT chains to the bill dialog when d_bill_print is "Y". The
     * last branch prints the bill in "bill" mode.
     */
    private void print_kot_new(){

        Boolean bill_printed = false;
        Print_paper_bill printPaperBill = new Print_paper_bill();
        if (printer.equalsIgnoreCase("USB")) {
            int endpoint = sp.getInt("usb_endpoint",1);
            mUsbManager = (UsbManager)getSystemService(Context.USB_SERVICE);
            mDeviceList = mUsbManager.getDeviceList();
            if (mDeviceList.size()>0) {
                mDeviceIterator = mDeviceList.values().iterator();
                while (mDeviceIterator.hasNext()) {
                    mDevice = mDeviceIterator.next();
                    if (Boolean.valueOf(mUsbManager.hasPermission(mDevice))) {
                        mInterface = mDevice.getInterface(0);
                        mEndPoint = mInterface.getEndpoint(endpoint);
                        mConnection = mUsbManager.openDevice(mDevice);
                        // Each permitted device is sent the KOT, and the toast reports each
                        // device's result separately.
                        bill_printed = printPaperBill.usb_kot(View_BillActivity.this, billno,mConnection,mInterface,mEndPoint);
                        if (Boolean.valueOf(bill_printed)) {
                            Toast.makeText(View_BillActivity.this, "KOT Printed", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(View_BillActivity.this, "KOT print error", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        mPermissionIntent = PendingIntent.getBroadcast(View_BillActivity.this, 0, new Intent(ACTION_USB_PERMISSION), 0);
                        IntentFilter filter1 = new IntentFilter(ACTION_USB_PERMISSION);
                        registerReceiver(mUsbReceiver, filter1);
                        mUsbManager.requestPermission(mDevice, mPermissionIntent);
                    }
                }
            } else {
                Toast.makeText(this,"Please attach printer via USB",Toast.LENGTH_SHORT).show();
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View alert_print = layoutInflater.inflate(R.layout.layout_log_pop, null);
                final Dialog logout_popup =new Popup().dialoglog(View_BillActivity.this,alert_print);
                logout_popup.setCancelable(true);
                logout_popup.show();
                TextView alert_text = (TextView)alert_print.findViewById(R.id.heading_txt);
                Button logout = (Button)alert_print.findViewById(R.id.positive);
                Button cancel = (Button)alert_print.findViewById(R.id.negative);
                alert_text.setText("No Printers Attached. Do you want to continue without print?");
                logout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logout_popup.dismiss();
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logout_popup.dismiss();
                    }
                });
            }
        } else if (printer.equalsIgnoreCase("Wifi")) {
            // Wifi only records success here; show_print__kotpopup already sent the Wifi job
            // before calling print_bill rather than this method.
            bill_printed = true;
        } else if (printer.equalsIgnoreCase("Bluetooth")) {
            bluetoothPrint = new BluetoothPrint(View_BillActivity.this);
            bill_printed = bluetoothPrint.bt_kot(billno);
            if (Boolean.valueOf(bill_printed)) {
                dialog.dismiss();
                if (d_bill_print.equals("Y")){
                    show_print_popup();
                }
            } else {
                Toast.makeText(View_BillActivity.this, getString(R.string.bt_connect_er), Toast.LENGTH_SHORT).show();
            }
        } else {
            bill_printed = printPaperBill.print_bill(View_BillActivity.this, billno, "bill");
            dialog.dismiss();
            if (Boolean.valueOf(bill_printed)) {
                Toast.makeText(this, "Bill Printed", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.bill_print_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Prints the KOT for the given bill. On success it offers the bill dialog when d_bill_print is
     * "Y". USB closes the dialog after each permitted device, and Wifi and Bluetooth close it only
     * on success. Device print always closes it.
     */
    private void print_kot(String billno) {
        Boolean kot_printed = false;
        // Default message used when the USB walk ends without printing. A device lacking
        // permission replaces it with the permission message.
        String usb_error = "Print Errror";
        Print_paper_bill printPaperBill = new Print_paper_bill();
        if (printer.equalsIgnoreCase("USB")) {
            int endpoint = sp.getInt("usb_endpoint",1);
            mUsbManager = (UsbManager)getSystemService(Context.USB_SERVICE);
            mDeviceList = mUsbManager.getDeviceList();
            if (mDeviceList.size()>0) {
                mDeviceIterator = mDeviceList.values().iterator();
                while (mDeviceIterator.hasNext()) {
                    mDevice = mDeviceIterator.next();
                    if (Boolean.valueOf(mUsbManager.hasPermission(mDevice))) {
                        mInterface = mDevice.getInterface(0);
                        mEndPoint = mInterface.getEndpoint(endpoint);
                        mConnection = mUsbManager.openDevice(mDevice);
                        kot_printed = printPaperBill.usb_kot(View_BillActivity.this, billno,mConnection,mInterface,mEndPoint);
                        if (Boolean.valueOf(kot_printed)) {
                            Toast.makeText(View_BillActivity.this, "KOT Printed", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(View_BillActivity.this, "KOT print error", Toast.LENGTH_SHORT).show();
                        }
                        // The dialog closes after each permitted device, whether or not that
                        // device printed.
                        dialog.dismiss();
                    } else {
                        usb_error = "USB Permission Denied";
                        mPermissionIntent = PendingIntent.getBroadcast(View_BillActivity.this, 0, new Intent(ACTION_USB_PERMISSION), 0);
                        IntentFilter filter1 = new IntentFilter(ACTION_USB_PERMISSION);
                        registerReceiver(mUsbReceiver, filter1);
                        mUsbManager.requestPermission(mDevice, mPermissionIntent);
                    }
                }
                // Checked after the loop, so the outcome of the last permitted device decides
                // whether the bill dialog follows.
                if (kot_printed){
                    Toast.makeText(this,"KOT Printed",Toast.LENGTH_SHORT).show();
                    if (d_bill_print.equals("Y")){
                        show_print_popup();
                    }
                } else {
                    if (!usb_error.equals("")) {
                        Toast.makeText(this, usb_error, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // With no USB device attached, the confirm popup's positive button closes the
                // print dialog without printing, and its negative button asks the user to attach a
                // printer.
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View alert_print = layoutInflater.inflate(R.layout.layout_log_pop, null);
                final Dialog logout_popup =new Popup().dialoglog(View_BillActivity.this,alert_print);
                logout_popup.setCancelable(true);
                logout_popup.show();
                TextView alert_text = (TextView)alert_print.findViewById(R.id.heading_txt);
                Button logout = (Button)alert_print.findViewById(R.id.positive);
                Button cancel = (Button)alert_print.findViewById(R.id.negative);
                alert_text.setText("No Printers Attached. Do you want to continue without print?");
                logout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logout_popup.dismiss();
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logout_popup.dismiss();
                        Toast.makeText(View_BillActivity.this,"Please attach printer via USB",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (printer.equalsIgnoreCase("Wifi")) {
            // KOTs go to kot_ip, so the port is pointed there first; wifi_kot runs only if that
            // connection is up.
            try {
                wifiPrintPaper.wifiConn(kot_ip);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (WiFiPort.getInstance().isConnected()) {
                kot_printed = wifiPrintPaper.wifi_kot(billno);
            }
            if (Boolean.valueOf(kot_printed)) {
                Toast.makeText(View_BillActivity.this, "KOT Printed", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            } else {
                Toast.makeText(View_BillActivity.this, "KOT print error", Toast.LENGTH_SHORT).show();
            }
            // After a successful KOT, the bill dialog follows when bill printing is on.
            if (kot_printed){
                Toast.makeText(this,"KOT Printed",Toast.LENGTH_SHORT).show();
                if (d_bill_print.equals("Y")){
                    try {
                        // The bill popup prints on whatever port is connected, so it is switched
                        // from the KOT printer to bill_ip first.
                        wifiPrintPaper.wifiConn(bill_ip);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    show_print_popup();
                }
            }
        } else if (printer.equalsIgnoreCase("Bluetooth")) {
            bluetoothPrint = new BluetoothPrint(View_BillActivity.this);
            kot_printed = bluetoothPrint.bt_kot(billno);
            if (Boolean.valueOf(kot_printed)) {
                // The stream is cleared after each attempt and a new BluetoothPrint is created, so
                // the next Bluetooth print does not reuse the stream the KOT used.
                BluetoothPrint.outputStream = null;
                bluetoothPrint  =new BluetoothPrint(View_BillActivity.this);
                dialog.dismiss();
                Toast.makeText(this,"KOT Printed",Toast.LENGTH_SHORT).show();
                if (d_bill_print.equals("Y")){
                    show_print_popup();
                }
            } else {
                BluetoothPrint.outputStream = null;
                Toast.makeText(this, "Printer error", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Device print closes the dialog first, then chains the bill dialog on success when
            // d_bill_print is "Y".
            kot_printed = printPaperBill.print_kot(View_BillActivity.this, billno);
            dialog.dismiss();
            if (Boolean.valueOf(kot_printed)) {
                Toast.makeText(this, "KOT Printed", Toast.LENGTH_SHORT).show();
                if (d_bill_print.equals("Y")){
                    show_print_popup();
                }
            } else {
                Toast.makeText(this, "Printer error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Confirm popup asking whether to go on without a printer; both of its buttons only close it.
     */
    private void without_print_popup() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View alert_print = layoutInflater.inflate(R.layout.layout_log_pop, null);
        final Dialog logout_popup =new Popup().dialoglog(View_BillActivity.this,alert_print);

        logout_popup.setCancelable(true);
        logout_popup.show();
        TextView alert_text = (TextView)alert_print.findViewById(R.id.heading_txt);
        Button logout = (Button)alert_print.findViewById(R.id.positive);
        Button cancel = (Button)alert_print.findViewById(R.id.negative);
        alert_text.setText("No Printers Attached. Do you want to continue without print?");
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout_popup.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout_popup.dismiss();
            }
        });
    }

    /**
     * Opens the KOT-cancel authorization dialog: a reason spinner plus a four-slot PIN keypad. The
     * fourth digit triggers lastdigitconfirm, which checks the PIN and applies the cancel. If
     * cs_cancel_reason returned no rows, nothing inside the dialog gets a listener, so no PIN can
     * be entered.
     */
    private void ShowPopup(){
        if (printer.equalsIgnoreCase("Wifi")) {
            check_device_print_permisions();
        }
        Popup pop = new Popup();
        View layout = getLayoutInflater().inflate(R.layout.authorization_digits, null);
        dialog = pop.dialog_authorization(View_BillActivity.this,layout);
        dialog.show();
        dialog.setCancelable(true);

        reason_spinner = (Spinner) layout.findViewById(R.id.reason_spinner);
        if (reason_name.size()>0) {
            ArrayAdapter<String> reason_adp = new ArrayAdapter<String>(View_BillActivity.this,
                    R.layout.center_spinner_background, reason_name);
            reason_adp.setDropDownViewResource(R.layout.center_spinner);
            reason_spinner.setAdapter(reason_adp);
            reason_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                    // Stores the reason text itself. Send_data_to_server binds it as the kc_reason
                    // parameter and passes it to update_bill_detals.
                    selected_reason_id = reason_name.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Falls back to the first reason when the spinner reports no selection.
                    selected_reason_id = reason_name.get(0);
                }
            });
            et_digit1 = (EditText) layout.findViewById(R.id.edt_pin1);
            et_digit2 = (EditText) layout.findViewById(R.id.edt_pin2);
            et_digit3 = (EditText) layout.findViewById(R.id.edt_pin3);
            et_digit4 = (EditText) layout.findViewById(R.id.edt_pin4);

            bg_img1 = (ImageView) layout.findViewById(R.id.img_pin1);
            bg_img2 = (ImageView) layout.findViewById(R.id.img_pin2);
            bg_img3 = (ImageView) layout.findViewById(R.id.img_pin3);
            bg_img4 = (ImageView) layout.findViewById(R.id.img_pin4);

            errormsg = (TextView) layout.findViewById(R.id.txt_login_error);

            txt_1 = (LinearLayout) layout.findViewById(R.id.txtV_1);
            txt_2 = (LinearLayout) layout.findViewById(R.id.txtV_2);
            txt_3 = (LinearLayout) layout.findViewById(R.id.txtV_3);
            txt_4 = (LinearLayout) layout.findViewById(R.id.txtV_4);
            txt_5 = (LinearLayout) layout.findViewById(R.id.txtV_5);
            txt_6 = (LinearLayout) layout.findViewById(R.id.txtV_6);
            txt_7 = (LinearLayout) layout.findViewById(R.id.txtV_7);
            txt_8 = (LinearLayout) layout.findViewById(R.id.txtV_8);
            txt_9 = (LinearLayout) layout.findViewById(R.id.txtV_9);
            txt_0 = (LinearLayout) layout.findViewById(R.id.txtV_0);
            txt_back = (LinearLayout) layout.findViewById(R.id.txtV_clear);
            txtV_c = (LinearLayout) layout.findViewById(R.id.txtV_c);
            card_popup = (CardView) layout.findViewById(R.id.card_popup);
            // Starts the keypad at slot 1 each time the dialog opens.
            evalue = "1";

            // Each digit key follows the same cursor steps. "1" or "5" fills slot 1, "2" fills
            // slot 2, "3" fills slot 3, and "4" fills slot 4, validates through lastdigitconfirm,
            // then sets "5". Because "5" acts like "1", the next key after a full PIN starts a new
            // one. That holds even when validation has already reset the cursor, since the "5"
            // written afterwards wins.
            txt_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vibe.vibrate(100);
                    if (evalue == "1" || evalue == "5") {
                        et_digit1.setText("1");
                        bg_img1.setImageResource(R.drawable.circle_full);
                        evalue = "2";
                    } else if (evalue == "2") {
                        et_digit2.setText("1");
                        bg_img2.setImageResource(R.drawable.circle_full);
                        evalue = "3";
                    } else if (evalue == "3") {
                        et_digit3.setText("1");
                        bg_img3.setImageResource(R.drawable.circle_full);
                        evalue = "4";
                    } else if (evalue == "4") {

                        et_digit4.setText("1");
                        bg_img4.setImageResource(R.drawable.circle_full);
                        lastdigitconfirm();
                        evalue = "5";
                    }
                }
            });
            // Key 2 uses the same slot steps as key 1, with a shorter 80 ms vibration.
            txt_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vibe.vibrate(80);
                    if (evalue == "1" || evalue == "5") {
                        et_digit1.setText("2");
                        bg_img1.setImageResource(R.drawable.circle_full);
                        evalue = "2";
                    } else if (evalue == "2") {
                        et_digit2.setText("2");
                        bg_img2.setImageResource(R.drawable.circle_full);
                        evalue = "3";
                    } else if (evalue == "3") {
                        et_digit3.setText("2");
                        bg_img3.setImageResource(R.drawable.circle_full);
                        evalue = "4";
                    } else if (evalue == "4") {

                        et_digit4.setText("2");
                        bg_img4.setImageResource(R.drawable.circle_full);
                        lastdigitconfirm();
                        evalue = "5";
                    }
                }
            });
            // Key 3 uses the same slot steps as key 1.
            txt_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vibe.vibrate(80);
                    if (evalue == "1" || evalue == "5") {
                        et_digit1.setText("3");
                        bg_img1.setImageResource(R.drawable.circle_full);
                        evalue = "2";
                    } else if (evalue == "2") {
                        et_digit2.setText("3");
                        bg_img2.setImageResource(R.drawable.circle_full);
                        evalue = "3";
                    } else if (evalue == "3") {
                        et_digit3.setText("3");
                        bg_img3.setImageResource(R.drawable.circle_full);
                        evalue = "4";
                    } else if (evalue == "4") {

                        et_digit4.setText("3");
                        bg_img4.setImageResource(R.drawable.circle_full);
                        lastdigitconfirm();
                        evalue = "5";
                    }
                }
            });
            // Key 4 uses the same slot steps as key 1.
            txt_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vibe.vibrate(80);
                    if (evalue == "1" || evalue == "5") {
                        et_digit1.setText("4");
                        bg_img1.setImageResource(R.drawable.circle_full);
                        evalue = "2";
                    } else if (evalue == "2") {
                        et_digit2.setText("4");
                        bg_img2.setImageResource(R.drawable.circle_full);
                        evalue = "3";
                    } else if (evalue == "3") {
                        et_digit3.setText("4");
                        bg_img3.setImageResource(R.drawable.circle_full);
                        evalue = "4";
                    } else if (evalue == "4") {

                        et_digit4.setText("4");
                        bg_img4.setImageResource(R.drawable.circle_full);
                        lastdigitconfirm();
                        evalue = "5";
                    }
                }
            });
            // Key 5 uses the same slot steps as key 1.
            txt_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vibe.vibrate(80);
                    if (evalue == "1" || evalue == "5") {
                        et_digit1.setText("5");
                        bg_img1.setImageResource(R.drawable.circle_full);
                        evalue = "2";
                    } else if (evalue == "2") {
                        et_digit2.setText("5");
                        bg_img2.setImageResource(R.drawable.circle_full);
                        evalue = "3";
                    } else if (evalue == "3") {
                        et_digit3.setText("5");
                        bg_img3.setImageResource(R.drawable.circle_full);
                        evalue = "4";
                    } else if (evalue == "4") {

                        et_digit4.setText("5");
                        bg_img4.setImageResource(R.drawable.circle_full);
                        lastdigitconfirm();
                        evalue = "5";
                    }
                }
            });
            // Key 6 uses the same slot steps as key 1.
            txt_6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vibe.vibrate(80);
                    if (evalue == "1" || evalue == "5") {
                        et_digit1.setText("6");
                        bg_img1.setImageResource(R.drawable.circle_full);
                        evalue = "2";
                    } else if (evalue == "2") {
                        et_digit2.setText("6");
                        bg_img2.setImageResource(R.drawable.circle_full);
                        evalue = "3";
                    } else if (evalue == "3") {
                        et_digit3.setText("6");
                        bg_img3.setImageResource(R.drawable.circle_full);
                        evalue = "4";
                    } else if (evalue == "4") {

                        et_digit4.setText("6");
                        bg_img4.setImageResource(R.drawable.circle_full);
                        lastdigitconfirm();
                        evalue = "5";
                    }
                }
            });
            // Key 7 uses the same slot steps as key 1.
            txt_7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vibe.vibrate(80);
                    if (evalue == "1" || evalue == "5") {
                        et_digit1.setText("7");
                        bg_img1.setImageResource(R.drawable.circle_full);
                        evalue = "2";
                    } else if (evalue == "2") {
                        et_digit2.setText("7");
                        bg_img2.setImageResource(R.drawable.circle_full);
                        evalue = "3";
                    } else if (evalue == "3") {
                        et_digit3.setText("7");
                        bg_img3.setImageResource(R.drawable.circle_full);
                        evalue = "4";
                    } else if (evalue == "4") {

                        et_digit4.setText("7");
                        bg_img4.setImageResource(R.drawable.circle_full);
                        lastdigitconfirm();
                        evalue = "5";
                    }
                }
            });
            // Key 8 uses the same slot steps as key 1.
            txt_8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vibe.vibrate(80);
                    if (evalue == "1" || evalue == "5") {
                        et_digit1.setText("8");
                        bg_img1.setImageResource(R.drawable.circle_full);
                        evalue = "2";
                    } else if (evalue == "2") {
                        et_digit2.setText("8");
                        bg_img2.setImageResource(R.drawable.circle_full);
                        evalue = "3";
                    } else if (evalue == "3") {
                        et_digit3.setText("8");
                        bg_img3.setImageResource(R.drawable.circle_full);
                        evalue = "4";
                    } else if (evalue == "4") {

                        et_digit4.setText("8");
                        bg_img4.setImageResource(R.drawable.circle_full);
                        lastdigitconfirm();
                        evalue = "5";
                    }
                }
            });
            // Key 9 uses the same slot steps as key 1.
            txt_9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vibe.vibrate(80);
                    if (evalue == "1" || evalue == "5") {
                        et_digit1.setText("9");
                        bg_img1.setImageResource(R.drawable.circle_full);
                        evalue = "2";
                    } else if (evalue == "2") {
                        et_digit2.setText("9");
                        bg_img2.setImageResource(R.drawable.circle_full);
                        evalue = "3";
                    } else if (evalue == "3") {
                        et_digit3.setText("9");
                        bg_img3.setImageResource(R.drawable.circle_full);
                        evalue = "4";
                    } else if (evalue == "4") {

                        et_digit4.setText("9");
                        bg_img4.setImageResource(R.drawable.circle_full);
                        lastdigitconfirm();
                        evalue = "5";
                    }
                }
            });
            // Key 0 uses the same slot steps as key 1.
            txt_0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vibe.vibrate(80);
                    if (evalue == "1" || evalue == "5") {
                        et_digit1.setText("0");
                        bg_img1.setImageResource(R.drawable.circle_full);
                        evalue = "2";
                    } else if (evalue == "2") {
                        et_digit2.setText("0");
                        bg_img2.setImageResource(R.drawable.circle_full);
                        evalue = "3";
                    } else if (evalue == "3") {
                        et_digit3.setText("0");
                        bg_img3.setImageResource(R.drawable.circle_full);
                        evalue = "4";
                    } else if (evalue == "4") {

                        et_digit4.setText("0");
                        bg_img4.setImageResource(R.drawable.circle_full);
                        lastdigitconfirm();
                        evalue = "5";
                    }
                }
            });
            // Backspace clears the most recently filled slot and moves the cursor back one step.
            // For example, "5" clears slot 4 and gives "4". At "1" it does nothing.
            txt_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vibe.vibrate(40);
                    if (evalue == "5") {
                        et_digit4.setText("");
                        bg_img4.setImageResource(R.drawable.circle_blank);
                        evalue = "4";
                    } else if (evalue == "4") {
                        et_digit3.setText("");
                        bg_img3.setImageResource(R.drawable.circle_blank);
                        evalue = "3";
                    } else if (evalue == "3") {
                        et_digit2.setText("");
                        bg_img2.setImageResource(R.drawable.circle_blank);
                        evalue = "2";
                    } else if (evalue == "2") {
                        et_digit1.setText("");
                        bg_img1.setImageResource(R.drawable.circle_blank);
                        evalue = "1";
                    }
                }
            });
            // Clear empties all four slots and returns the cursor to "1".
            txtV_c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_digit1.setText("");
                    et_digit2.setText("");
                    et_digit3.setText("");
                    et_digit4.setText("");
                    bg_img1.setImageResource(R.drawable.circle_blank);
                    bg_img2.setImageResource(R.drawable.circle_blank);
                    bg_img3.setImageResource(R.drawable.circle_blank);
                    bg_img4.setImageResource(R.drawable.circle_blank);
                    evalue = "1";
                }
            });
            // A tap on the card closes the keypad dialog.
            card_popup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Joins the four slot texts in order, so digits 1, 2, 3, 4 give "1234". A cleared slot
     * contributes "", which yields a shorter code.
     */
    public void lastdigitconfirm() {
        bg_img4.setImageResource(R.drawable.circle_full);
        e1 = et_digit1.getText().toString();
        e2 = et_digit2.getText().toString();
        e3 = et_digit3.getText().toString();
        e4 = et_digit4.getText().toString();
        pin_code = e1 + e2 + e3 + e4;
        // checkKotcancelValidation is marked for API 19 and above, so on older versions the fourth
        // digit is accepted but nothing is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            checkKotcancelValidation(pin_code);
        }
    }
    /**
     * Reprint authorization dialog: a free-text PIN field with the reason spinner hidden. An empty
     * PIN shows a field error; any other PIN goes to checkReprint_Validations.
     */
    private void ShowAuthorizationPopup(){
        Popup pop = new Popup();
        View layout = getLayoutInflater().inflate(R.layout.authorization_popup, null);
        dialog = pop.dialog_customer(View_BillActivity.this,layout);
        dialog.show();
        final Button negativeBtn = (Button) layout.findViewById(R.id.negative);
        final Button positiveBtn = (Button) layout.findViewById(R.id.positive);
        final EditText ed_pin = (EditText) layout.findViewById(R.id.pin);
        reason_spinner = (Spinner)layout.findViewById(R.id.reason_spinner);
        reason_spinner.setVisibility(View.GONE);

        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                String pin = ed_pin.getText().toString();
                if (TextUtils.isEmpty(pin)){
                    ed_pin.setError("Enter Pin");
                } else {
                    checkReprint_Validations(pin);
                }
            }
        });
    }

    /**
     * Checks the keypad PIN against tbl_login_details and, if the user holds kot_cancel, saves the
     * quantity changes and prints according to the print flags. Every exception is caught and
     * logged, so a failure anywhere leaves the screen as it was at that point.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void checkKotcancelValidation(String pin_code) {
        try {
            // Login codes are stored Base64-encoded. A four-digit PIN is four UTF-8 bytes, which
            // encode to eight characters. Base64.DEFAULT appends a line break, which trim()
            // removes before the comparison.
            byte[] ba = pin_code.getBytes(StandardCharsets.UTF_8);
            String pin_destination = android.util.Base64.encodeToString(ba, android.util.Base64.DEFAULT);
            String sql = "select kot_cancel,cld_name,cld_id" + " from tbl_login_details where cld_login_code='" + pin_destination.trim() + "'";
            sqliteClass.open();
            Cursor c = sqliteClass.getterClass(sql);
            if (c.getCount() > 0) {
                String kot_cancel = c.getString(c.getColumnIndex("kot_cancel"));
                // A matching user without the right ends in the "No permission" branch, which
                // resets the keypad but keeps the dialog open.
                if (kot_cancel.equalsIgnoreCase("Y")) {

                    dialog.dismiss();
                    if (printer.equalsIgnoreCase("Wifi")) {
                        check_device_print_permisions();
                    }

                    Boolean update = false;
                    String staff_name = c.getString(c.getColumnIndex("cld_name"));
                    String staff_id = c.getString(c.getColumnIndex("cld_id"));
                    // Takes the highest existing cancel id and adds one, so a last id of 41 gives
                    // 42. An empty tbl_kot_cancel gives 1.
                    String id_count="select kc_cancel_id from tbl_kot_cancel order by kc_cancel_id desc limit 1";
                    Cursor cc = sqliteClass.getterClass(id_count);
                    if (cc.getCount()>0){
                        cid =cc.getInt(cc.getColumnIndex("kc_cancel_id"))+1;
                    } else {
                        cid =1;
                    }

                    Boolean kot_printed = false;
                    Print_paper_bill printPaperBill = new Print_paper_bill();
                    String usb_error = "";
                    // USB walk: for each permitted device, the changes are saved and the cancel
                    // slip printed, so with two permitted devices Send_data_to_server runs twice
                    // with the same cid. A device without permission only gets a permission
                    // request, and nothing is saved for it.
                    if (printer.equalsIgnoreCase("USB")) {
                        int endpoint = sp.getInt("usb_endpoint",1);
                        mUsbManager = (UsbManager)getSystemService(Context.USB_SERVICE);
                        mDeviceList = mUsbManager.getDeviceList();
                        if (mDeviceList.size()>0) {
                            mDeviceIterator = mDeviceList.values().iterator();
                            while (mDeviceIterator.hasNext()) {
                                mDevice = mDeviceIterator.next();
                                if (Boolean.valueOf(mUsbManager.hasPermission(mDevice))) {
                                    mInterface = mDevice.getInterface(0);
                                    mEndPoint = mInterface.getEndpoint(endpoint);
                                    mConnection = mUsbManager.openDevice(mDevice);
                                    // Send_data_to_server always returns true, so whether a slip
                                    // prints depends only on this device being permitted.
                                    update =Boolean.valueOf(Send_data_to_server(staff_name, staff_id, cid));
                                    if (update) {
                                        dialog.dismiss();
                                        kot_printed = printPaperBill.usb_kot_cancel(View_BillActivity.this, cid,mConnection,mInterface,mEndPoint);
                                    }
                                    if (kot_printed) {
                                        Toast.makeText(View_BillActivity.this, "KOT Printed", Toast.LENGTH_SHORT).show();
                                        // After the cancel slip, a KOT dialog takes priority over
                                        // a bill dialog; at most one of them opens.
                                        if (d_kot_print.equals("Y")) {
                                            show_kot_popup();
                                        } else if (d_bill_print.equals("Y")) {
                                            show_print_popup();
                                        }
                                    } else {
                                        if (!usb_error.equals("")) {
                                            Toast.makeText(this, usb_error, Toast.LENGTH_SHORT).show();
                                        }
                                        dialog.dismiss();
                                    }
                                } else {
                                    usb_error = "Permission Denied";
                                    Toast.makeText(View_BillActivity.this,"Permission Denied", Toast.LENGTH_SHORT).show();
                                    mPermissionIntent = PendingIntent.getBroadcast(View_BillActivity.this, 0, new Intent(ACTION_USB_PERMISSION), 0);
                                    IntentFilter filter1 = new IntentFilter(ACTION_USB_PERMISSION);
                                    registerReceiver(mUsbReceiver, filter1);
                                    mUsbManager.requestPermission(mDevice, mPermissionIntent);
                                }
                            }
                        } else {
                            // With no USB device attached, nothing is saved until the confirm
                            // popup's positive button is pressed; that button saves the cancel
                            // without printing.
                            Toast.makeText(this,"Please attach printer via USB",Toast.LENGTH_SHORT).show();
                            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            View alert_print = layoutInflater.inflate(R.layout.layout_log_pop, null);
                            final Dialog logout_popup =new Popup().dialoglog(View_BillActivity.this,alert_print);
                            logout_popup.setCancelable(true);
                            logout_popup.show();
                            TextView alert_text = (TextView)alert_print.findViewById(R.id.heading_txt);
                            Button logout = (Button)alert_print.findViewById(R.id.positive);
                            Button cancel = (Button)alert_print.findViewById(R.id.negative);
                            alert_text.setText("No Printers Attached. Do you want to continue without print?");

                            logout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    logout_popup.dismiss();
                                    // staff_name and staff_id are effectively final locals, which
                                    // lets this listener capture them.
                                    Boolean update = Send_data_to_server(staff_name, staff_id, cid);
                                    if (update) {
                                        Toast.makeText(View_BillActivity.this, "KOT CANCELLED", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    logout_popup.dismiss();
                                    Toast.makeText(View_BillActivity.this,"Please attach printer via USB",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else if (printer.equalsIgnoreCase("Wifi")) {
                        // The cancel is saved only when the port to kot_ip is connected. Otherwise
                        // nothing is written and only a connection error toast appears.
                        try {
                            wifiPrintPaper.wifiConn(kot_ip);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (WiFiPort.getInstance().isConnected()) {
                            update = Send_data_to_server(staff_name, staff_id, cid);
                            if (update) {
                                dialog.dismiss();
                                if (d_kotcancel_print.equals("Y")) {
                                    // The cancel slip prints only when d_kotcancel_print is "Y".
                                    // Success is recorded either way, so the follow-up dialogs
                                    // still open.
                                    wifiPrintPaper.wifi_kot_cancel(cid);
                                }
                                kot_printed=true;
                            }
                            if (Boolean.valueOf(kot_printed)) {
                                if (d_kot_print.equals("Y")) {
                                    show_kot_popup();
                                } else if (d_bill_print.equals("Y")) {
                                    // The port is switched to bill_ip before the bill dialog,
                                    // because show_print_popup prints on whatever port is
                                    // connected.
                                    try {
                                        wifiPrintPaper.wifiConn(bill_ip);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    show_print_popup();
                                }
                            } else {
                                if (!usb_error.equals("")) {
                                    Toast.makeText(this, usb_error, Toast.LENGTH_SHORT).show();
                                }
                                dialog.dismiss();
                            }
                        } else {
                            Toast.makeText(this, "Printer connection Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if (printer.equalsIgnoreCase("Bluetooth")) {
                        // Bluetooth saves the cancel first, then prints at most one slip by
                        // priority: cancel slip (followed by PrinterLoop), else KOT, else bill in
                        // "cart" mode.
                        update = Send_data_to_server(staff_name, staff_id, cid);
                        bluetoothPrint = new BluetoothPrint(View_BillActivity.this);
                        if (update) {
                            dialog.dismiss();
                            if (d_kotcancel_print.equals("Y")) {
                                bluetoothPrint.bt_kot_cancel(cid);
                                PrinterLoop(cid);
                            } else if (d_kot_print.equals("Y")) {
                                bluetoothPrint = new BluetoothPrint(View_BillActivity.this);
                                kot_printed = bluetoothPrint.bt_kot(billno);
                                if (d_bill_print.equals("Y")) {
                                    bluetoothPrint = new BluetoothPrint(View_BillActivity.this);
                                    show_print_popup();
                                }
                            } else if (d_bill_print.equals("Y")) {
                                bluetoothPrint = new BluetoothPrint(View_BillActivity.this);
                                kot_printed = bluetoothPrint.bt_bill(billno, "cart");
                            }

                        }
                    }
                    else {
                        // Device print saves, prints the cancel slip, then offers the KOT dialog
                        // or the bill dialog on success.
                        update = Send_data_to_server(staff_name, staff_id, cid);
                        if (update) {
                            dialog.dismiss();
                            kot_printed = printPaperBill.print_kot_cancel(View_BillActivity.this, cid);
                        }
                        if (kot_printed) {
                            Toast.makeText(this, "KOT Printed", Toast.LENGTH_SHORT).show();
                            if (d_kot_print.equals("Y")){
                                show_kot_popup();
                            } else if (d_bill_print.equals("Y")){
                                show_print_popup();
                            }
                        } else {
                            if (!usb_error.equals("")) {
                                Toast.makeText(this, usb_error, Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        }
                    }
                } else {
                    // Known PIN without the kot_cancel right: shows the error, clears every slot
                    // and resets the cursor so a different PIN can be typed.
                    vibe.vibrate(40);
                    errormsg.setText("No permission");
                    errormsg.setVisibility(View.VISIBLE);
                    et_digit1.setText("");
                    et_digit2.setText("");
                    et_digit3.setText("");
                    et_digit4.setText("");
                    bg_img1.setImageResource(R.drawable.circle_blank);
                    bg_img2.setImageResource(R.drawable.circle_blank);
                    bg_img3.setImageResource(R.drawable.circle_blank);
                    bg_img4.setImageResource(R.drawable.circle_blank);
                    evalue = "1";
                    Toast.makeText(View_BillActivity.this,"No permission",Toast.LENGTH_SHORT).show();
                }
            } else {
                // No user matches the encoded PIN: the same reset as for a missing right, without
                // the toast.
                errormsg.setText("INVALID PIN");
                errormsg.setVisibility(View.VISIBLE);
                vibe.vibrate(40);
                et_digit1.setText("");
                et_digit2.setText("");
                et_digit3.setText("");
                et_digit4.setText("");
                bg_img1.setImageResource(R.drawable.circle_blank);
                bg_img2.setImageResource(R.drawable.circle_blank);
                bg_img3.setImageResource(R.drawable.circle_blank);
                bg_img4.setImageResource(R.drawable.circle_blank);
                evalue = "1";
            }
        } catch (Exception e) {
            Log.e("er_per",e.getMessage());
        }
    }

    /**
     * After a Bluetooth cancel slip, opens the KOT print dialog if KOT printing is on, else the
     * bill dialog if bill printing is on.
     */
    private void PrinterLoop(int cid) {
        if (d_kot_print.equals("Y")){
            show_print__kotpopup();
        } else if (d_bill_print.equals("Y")){
            show_print_popup();
        }

    }

    /**
     * Reloads the print flags, then prints the cancel slip for the current cid if that is enabled.
     * Otherwise it opens the KOT dialog or the bill dialog, by the same priority as elsewhere.
     */
    private void check_device_print_permsn() {
        sqliteClass.open();
        String per_sql = "select d_kotcancel_print,d_kot_print,d_bill_print,d_usb_print from tbl_device_settings";
        Cursor p=sqliteClass.getterClass(per_sql);
        if (p.getCount()>0){
            d_kotcancel_print = p.getString(p.getColumnIndex("d_kotcancel_print"));
            d_kot_print = p.getString(p.getColumnIndex("d_kot_print"));
            d_bill_print = p.getString(p.getColumnIndex("d_bill_print"));
            d_usb_print = p.getString(p.getColumnIndex("d_usb_print"));
            if (d_kotcancel_print.equals("Y")){
                print_kot_cancel(cid);
            } else if (d_kot_print.equals("Y")){
                show_kot_popup();
            } else if (d_bill_print.equals("Y")){
                show_print_popup();
            }
        }
    }

    /**
     * Loads the four print flags from the device settings row and, if any of three is "Y",
     * prepares the printer. For USB that means a permission request, for Wifi a connection to
     * bill_ip or kot_ip, and for Bluetooth a new BluetoothPrint. With no settings row the flags
     * keep their earlier values and nothing is prepared.
     */
    private void check_device_print_permisions() {
        sqliteClass.open();
        String per_sql = "select d_kotcancel_print,d_kot_print,d_bill_print,d_usb_print from tbl_device_settings";
        Cursor p=sqliteClass.getterClass(per_sql);
        if (p.getCount()>0){
            d_kotcancel_print = p.getString(p.getColumnIndex("d_kotcancel_print"));
            d_kot_print = p.getString(p.getColumnIndex("d_kot_print"));
            d_bill_print = p.getString(p.getColumnIndex("d_bill_print"));
            d_usb_print = p.getString(p.getColumnIndex("d_usb_print"));
            if (d_bill_print.equals("Y")  || d_kotcancel_print.equals("Y")  || d_kot_print.equals("Y")){

                if (printer.equalsIgnoreCase("USB")) {
                    findDevices();
                } else if (printer.equalsIgnoreCase("Wifi")) {
                    // Bill History only reprints bills, so it connects to the bill printer. Other
                    // sources connect to the KOT printer when KOT or cancel slips are enabled,
                    // else to the bill printer.
                    if (from.equals("Bill History")) {
                        if (d_bill_print.equals("Y")) {
                            try {
                                wifiPrintPaper.wifiConn(bill_ip);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (d_kotcancel_print.equals("Y") || d_kot_print.equals("Y")) {
                            try {
                                wifiPrintPaper.wifiConn(kot_ip);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else if (d_bill_print.equals("Y")) {
                            try {
                                wifiPrintPaper.wifiConn(bill_ip);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (printer.equalsIgnoreCase("Bluetooth")) {
                    bluetoothPrint = new BluetoothPrint(View_BillActivity.this);
                }

            }
        }
    }

    /**
     * Counts the attached USB devices in a toast and walks them, so mDevice ends as the last
     * device returned. Permission is then requested for that one device only, and mUsbReceiver
     * opens it if the user grants.
     */
    private void findDevices() {
        mUsbManager = (UsbManager)getSystemService(Context.USB_SERVICE);
        mDeviceList = mUsbManager.getDeviceList();
        if (mDeviceList.size()>0) {
            mDeviceIterator = mDeviceList.values().iterator();
            Toast.makeText(View_BillActivity.this, "Device List Size: " + String.valueOf(mDeviceList.size()), Toast.LENGTH_SHORT).show();
            while (mDeviceIterator.hasNext()) {
                mDevice = mDeviceIterator.next();
                Toast.makeText(View_BillActivity.this, "Device is attached", Toast.LENGTH_SHORT).show();
            }
            mPermissionIntent = PendingIntent.getBroadcast(View_BillActivity.this, 0, new Intent(ACTION_USB_PERMISSION), 0);
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            registerReceiver(mUsbReceiver, filter);
            mUsbManager.requestPermission(mDevice, mPermissionIntent);
        }  else {
            Toast.makeText(View_BillActivity.this,"Please attach printer via USB",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the reprint PIN the same way as the KOT PIN, then reprints in "settle" mode on the
     * configured printer. The dialog closes on every permitted path. An unknown PIN only shows a
     * toast and leaves the dialog open for another try.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void checkReprint_Validations(String code){
        try {
            byte[] ba = code.getBytes(StandardCharsets.UTF_8);
            String codeDestination = android.util.Base64.encodeToString(ba, android.util.Base64.DEFAULT);
            // Only the bill_reprint column decides the right; the staff member behind the PIN is
            // not recorded.
            String sql = "select bill_reprint from tbl_login_details where cld_login_code='"+codeDestination.trim()+"'";
            sqliteClass.open();
            Cursor c = sqliteClass.getterClass(sql);
            if (c.getCount()>0){
                String permission = c.getString(c.getColumnIndex("bill_reprint"));
                if (permission.equalsIgnoreCase("Y")){
                    Boolean bill_printed = false;
                    Print_paper_bill printPaperBill = new Print_paper_bill();
                    if (printer.equalsIgnoreCase("USB")) {
                        int endpoint = sp.getInt("usb_endpoint",1);
                        mUsbManager = (UsbManager)getSystemService(Context.USB_SERVICE);
                        mDeviceList = mUsbManager.getDeviceList();
                        if (mDeviceList.size()>0) {
                            mDeviceIterator = mDeviceList.values().iterator();
                            while (mDeviceIterator.hasNext()) {
                                mDevice = mDeviceIterator.next();
                                if (Boolean.valueOf(mUsbManager.hasPermission(mDevice))) {
                                    mInterface = mDevice.getInterface(0);
                                    mEndPoint = mInterface.getEndpoint(endpoint);
                                    mConnection = mUsbManager.openDevice(mDevice);
                                    bill_printed = printPaperBill.usb_bill(View_BillActivity.this, billno, "settle",mConnection,mInterface,mEndPoint);
                                    if (Boolean.valueOf(bill_printed)) {
                                        Toast.makeText(View_BillActivity.this, "Bill Printed", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(View_BillActivity.this, R.string.bill_print_error, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    mPermissionIntent = PendingIntent.getBroadcast(View_BillActivity.this, 0, new Intent(ACTION_USB_PERMISSION), 0);
                                    IntentFilter filter1 = new IntentFilter(ACTION_USB_PERMISSION);
                                    registerReceiver(mUsbReceiver, filter1);
                                    mUsbManager.requestPermission(mDevice, mPermissionIntent);
                                }
                            }
                        } else {
                            Toast.makeText(this,"Please attach printer via USB",Toast.LENGTH_SHORT).show();
                        }
                        // Closes the dialog after the USB walk whether or not any device printed.
                        dialog.dismiss();
                    } else if (printer.equalsIgnoreCase("Wifi")) {
                        try {
                            wifiPrintPaper.wifiConn(bill_ip);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Reprinting over Wifi always targets bill_ip, whatever port was open
                        // before.
                        if (WiFiPort.getInstance().isConnected()) {
                            try {
                                wifiPrintPaper.wifi_reprint_bill(billno, "settle");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(View_BillActivity.this,"Printer connection Error",Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    } else if (printer.equalsIgnoreCase("Bluetooth")) {
                        bluetoothPrint = new BluetoothPrint(View_BillActivity.this);
                        bluetoothPrint.bt_bill(billno, "settle");
                        // The Bluetooth result is not checked; the stream is cleared so the next
                        // print starts a new connection.
                        BluetoothPrint.outputStream = null;
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        bill_printed = printPaperBill.print_bill(View_BillActivity.this, billno, "settle");
                        if (Boolean.valueOf(bill_printed)) {
                            Toast.makeText(this, "Bill Printed", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, R.string.bill_print_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    dialog.dismiss();
                    Toast.makeText(View_BillActivity.this,"No permission",Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(View_BillActivity.this,"INVALID PIN",Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("er_per",e.getMessage());
        }
    }

    /**
     * For each list position, finds the bill row whose serial is in sl_no and, when the edited
     * quantity differs, writes the new quantity and amount and records the difference in
     * tbl_kot_cancel. A quantity of 0 also marks the line cancelled. update_bill_detals then
     * recomputes the bill, and the screen is redrawn or left according to its result. The method
     * always returns true.
     */
    private boolean Send_data_to_server(String staff_name,String staff_id,int cancel_id) {
        sqliteClass.open();
        String slno, return_datetime = "";
        for (int i = 0; i < billList.size(); i++) {

            slno =  sl_no[i];
            // billno is quoted through sqlEscapeString, while slno is placed between literal
            // quotes.
            String get_bilcount="SELECT * from tbl_bill_details where ter_orderno = " + DatabaseUtils.sqlEscapeString(billno) + " and ter_slno = '"+slno+"' order by ter_slno asc";
            Cursor cu = sqliteClass.getterClass(get_bilcount);
            if (cu.getCount()>0){
                // This local old_qty is the quantity saved in the database and hides the old_qty
                // array field inside this block.
                int old_qty = cu.getInt(cu.getColumnIndex("ter_qty"));
                double rate = cu.getDouble(cu.getColumnIndex("ter_rate"));
                String kotno = cu.getString(cu.getColumnIndex("ter_kotno"));
                String discount = cu.getString(cu.getColumnIndex("discount"));
                String item_tax = cu.getString(cu.getColumnIndex("ter_itemtax"));

                //new qty and amount
                int new_quantity = new_qty[i];
                // Amount is recomputed from the saved unit rate: 1 left of rate 50 gives 50.0.
                // This local hides the amount field.
                double amount = new_quantity * rate;
                // A row whose saved quantity is already 0 gets no update and no cancel record.
                if (old_qty!=new_quantity && old_qty>0) {
                    //update tbl_bill_details
                    String update_qty ="update tbl_bill_details set ter_qty = '"+new_quantity+"',ter_amount = '"+amount+"'"+
                            "where ter_orderno = " + DatabaseUtils.sqlEscapeString(billno) + " and ter_slno = '"+slno+"'";
                    sqliteClass.setterValues(update_qty);

                    // insert into tbl_kot_cancel
                    String cancelled_id = staff_id;
                    // Date part in yyyy-MM-dd, joined below with the time as "yyyy-MM-dd
                    // HH:mm:ss".
                    String format = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    Calendar c = Calendar.getInstance();
                    // Zero-padded ("09:05:03"), as the bill cancel report sorts on it as text.
                    // return_datetime stays empty when no row changed.
                    String a = new SimpleDateFormat("HH:mm:ss").format(c.getTime());
                    return_datetime =format+" "+a;
                    // Day-close date kept in the static Home.dc_day; each cancel row is filed
                    // under it.
                    String day_closedate = Home.dc_day;

                    // Cancel quantity is old minus new, so 3 reduced to 1 records 2.
                    String kot_cancel_detials="insert into tbl_kot_cancel(kc_billno,kc_bill_slno,kc_cancel_qty,kc_cancelled_by,kc_cancelled_time,"+
                            "kc_reason,kc_cancel_kotno,kc_dayclosedate,kc_cancel_id) values("+DatabaseUtils.sqlEscapeString(billno)+",'"+slno+"','"+(old_qty-new_quantity)+"','"+cancelled_id+
                            "','"+return_datetime+"',?,'"+kotno+"','"+day_closedate+"','"+cancel_id+"')";
                    // The reason text is bound as a parameter rather than joined into the SQL.
                    sqliteClass.setterValues(kot_cancel_detials, new Object[]{selected_reason_id});
                }
                // Quantity 0 keeps the row but flags it Cancelled; prepareBilldata then skips it
                // outside Bill History because it filters on ter_cancel='N'.
                if (new_quantity==0) {
                    String cancel_item ="update tbl_bill_details set ter_status='Cancelled',ter_cancel='Y' where ter_orderno = " + DatabaseUtils.sqlEscapeString(billno) + " and ter_slno ='" + slno + "'";
                    sqliteClass.setterValues(cancel_item);
                }
            }
        }

        // Result codes: 1 means the bill changed and is redrawn; 0 means the cancel failed and
        // only the totals are reloaded. Any other value means the whole order was cancelled, and
        // the flow returns to Home.
        double done = sqliteClass.update_bill_detals(billno,return_datetime,staff_id,staff_name,selected_reason_id,true);

        if (done==1) {
            Toast.makeText(View_BillActivity.this,"KOT CANCELLED",Toast.LENGTH_SHORT).show();
            prepareBilldata();
            getbilldetails();
        } else if (done==0) {
            Toast.makeText(this, "Kot cancel failed", Toast.LENGTH_SHORT).show();
            getbilldetails();
        } else {
            Toast.makeText(View_BillActivity.this,"ORDER CANCELLED",Toast.LENGTH_LONG).show();
            // The caller prints the cancel slip for this printer type once true is returned.
            Intent in = new Intent(View_BillActivity.this,Home.class);
            in.putExtra("from","payment");
            startActivity(in);
        }
        // Clears the change flag. edt is cleared only when prepareBilldata runs, which happens on
        // the done==1 path.
        cancel_kot_flag =0;
        return true;
    }

    /**
     * Prints the cancel slip for the given id. USB walks the attached devices; every other printer
     * type, Wifi and Bluetooth included, uses Print_paper_bill.print_kot_cancel. On success it
     * offers the KOT dialog or else the bill dialog.
     */
    private void print_kot_cancel(int cancel_id) {
        Boolean kot_printed = false;
        Print_paper_bill printPaperBill = new Print_paper_bill();
        if (printer.equalsIgnoreCase("USB")) {
            // Re-reads the "info" preferences here instead of relying on the field set in
            // onCreate.
            sp = this.getSharedPreferences("info", MODE_PRIVATE);
            int endpoint = sp.getInt("usb_endpoint",1);
            mUsbManager = (UsbManager)getSystemService(Context.USB_SERVICE);
            mDeviceList = mUsbManager.getDeviceList();
            if (mDeviceList.size()>0) {
                mDeviceIterator = mDeviceList.values().iterator();
                while (mDeviceIterator.hasNext()) {
                    mDevice = mDeviceIterator.next();
                    if (Boolean.valueOf(mUsbManager.hasPermission(mDevice))) {
                        mInterface = mDevice.getInterface(0);
                        mEndPoint = mInterface.getEndpoint(endpoint);
                        mConnection = mUsbManager.openDevice(mDevice);
                        kot_printed = printPaperBill.usb_kot_cancel(View_BillActivity.this, cancel_id,mConnection,mInterface,mEndPoint);
                    } else {
                        mPermissionIntent = PendingIntent.getBroadcast(View_BillActivity.this, 0, new Intent(ACTION_USB_PERMISSION), 0);
                        IntentFilter filter1 = new IntentFilter(ACTION_USB_PERMISSION);
                        registerReceiver(mUsbReceiver, filter1);
                        mUsbManager.requestPermission(mDevice, mPermissionIntent);
                    }
                }
            } else {
                Toast.makeText(this,"Please attach printer via USB",Toast.LENGTH_SHORT).show();
            }
        } else {
            kot_printed = printPaperBill.print_kot_cancel(View_BillActivity.this, cancel_id);
        }
        if (kot_printed){
            Toast.makeText(this,"KOT Printed",Toast.LENGTH_SHORT).show();
            if (d_kot_print.equals("Y")){
                show_kot_popup();
            } else if (d_bill_print.equals("Y")){
                show_print_popup();
            }
        } else {
            Toast.makeText(this, "Printer error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Always returns to Home, passing "Bill History" back to that source and "payment" to any
     * other. super is not called, so this activity is not finished here.
     */
    @Override
    public void onBackPressed() {
        Intent in = new Intent(View_BillActivity.this, Home.class);
        if (from.equals("Bill History")) {
            in.putExtra("from","Bill History");
        } else {
            in.putExtra("from", "payment");
        }
        startActivity(in);
    }

    private void getReason() {
        // load the cancel reasons from cs_cancel_reason for the reason spinner
        try {
            // Clears reason_name first, so a reload does not duplicate reasons.
            reason_name.clear();
            sqliteClass.open();
            String get_steward="select * from cs_cancel_reason";
            Cursor reason_details = sqliteClass.getterClass(get_steward);
            int items_count = reason_details.getCount();
            if (items_count > 0) {
                for (int i = 0; i< items_count; i++){
                    // Reads the reason at the cursor's current position, then advances. An
                    // exception is only logged and leaves the list holding the reasons read so
                    // far.
                    reason_name.add(reason_details.getString(reason_details.getColumnIndex("reason")));
                    reason_details.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.e("msg",e.getMessage());
        }
    }

    /**
     * Shows zero for count and totals, and hides the tax and discount rows; it also resets amount
     * to 0.
     */
    private void Reset_bottom_data() {

        items.setText("0");
        total_bf_discount.setText("0");
        Total.setText("0");
        amount = 0;

        lnr_tax.setVisibility(View.GONE);
        lnr_total_af_ds.setVisibility(View.GONE);
    }

    /**
     * Reloads the bill items into billList and rebinds the adapter, then loads totals through
     * getbilldetails. When the query returns no rows, the order counts as fully cancelled and Home
     * is opened. The progress dialog is closed on both success and exception.
     */
    private void prepareBilldata() {
        // Edit state is reset before reloading, because the new rows may sit at different
        // positions.
        ed.clear();
        for (int k=0;k<edt.length;k++){
            edt[k]=0;
        }
        try {
            pd.show();
            billList.clear();
            sqliteClass.open();
            String sql;
            // Bill History lists every line, cancelled ones included. Other sources list only
            // active lines (ter_cancel='N'), so a line reduced to 0 disappears after the cancel.
            if (from.equals("Bill History")) {
                sql = "SELECT * from tbl_bill_details WHERE ter_orderno="+DatabaseUtils.sqlEscapeString(billno);
            } else {
                sql = "SELECT * from tbl_bill_details WHERE ter_orderno="+DatabaseUtils.sqlEscapeString(billno)+" and ter_cancel='N'";
            }
            Cursor bill_details = sqliteClass.getterClass(sql);
            int items_count = bill_details.getCount();
            if (items_count > 0) {
                for (int i = 0; i < items_count; i++) {
                    String menu_name = bill_details.getString(bill_details.getColumnIndex("ter_menuname"));
                    String portion = bill_details.getString(bill_details.getColumnIndex("ter_portion"));
                    String qty = bill_details.getString(bill_details.getColumnIndex("ter_qty"));
                    String slno = bill_details.getString(bill_details.getColumnIndex("ter_slno"));
                    String unit_name = bill_details.getString(bill_details.getColumnIndex("ter_unit_name"));
                    String is_itemdiscount = bill_details.getString(bill_details.getColumnIndex("is_itemdiscount"));
                    String is_itemtax = bill_details.getString(bill_details.getColumnIndex("is_itemtax"));
                    String discount_details = bill_details.getString(bill_details.getColumnIndex("discount"));
                    String tax_details = bill_details.getString(bill_details.getColumnIndex("ter_itemtax"));
                    double rate = bill_details.getDouble(bill_details.getColumnIndex("ter_rate"));
                    double rate_with_tax = bill_details.getDouble(bill_details.getColumnIndex("ter_rate_with_tax"));
                    String discount_value = bill_details.getString(bill_details.getColumnIndex("ter_discount_value"));
                    String item_tax_value = bill_details.getString(bill_details.getColumnIndex("ter_tax_value"));
                    // ter_discount_value and ter_tax_value are parsed as doubles. A null or
                    // non-numeric value throws, the catch logs it, and the list is not bound.
                    ViewBill_Model model = new ViewBill_Model(menu_name, qty, rate, rate_with_tax, slno,
                            Double.parseDouble(discount_value), Double.parseDouble(item_tax_value), unit_name, is_itemtax, is_itemdiscount,
                            discount_details, tax_details);
                    billList.add(model);
                    bill_details.moveToNext();
                }
                billAdapter = new ViewBill_Adapter(View_BillActivity.this, billList, from, new OnEditTextChanged() {
                    @Override
                    public void onTextChanged(int position, String text) {
                        // Receives each row's typed quantity; a non-numeric text would throw here.
                        enteredQty[position] = Integer.parseInt(text);
                    }
                });
                recyclerView_Bill.setHasFixedSize(true);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                recyclerView_Bill.setLayoutManager(mLayoutManager);
                recyclerView_Bill.setItemAnimator(new DefaultItemAnimator());
                recyclerView_Bill.setAdapter(billAdapter);
                // Shows the number of bill lines, not the sum of quantities.
                items.setText(String.valueOf(items_count));
                getbilldetails();
            } else {
                recyclerView_Bill.setAdapter(null);
                Reset_bottom_data();
                Toast.makeText(View_BillActivity.this, "Order Cancelled", Toast.LENGTH_SHORT).show();
                Intent in = new Intent(View_BillActivity.this, Home.class);
                in.putExtra("from", "payment");
                startActivity(in);
            }
            pd.dismiss();
        } catch (Exception e) {
            Log.e("msg",e.getMessage());
            pd.dismiss();
        }
    }

    /**
     * Binds bill lines to rows. In Bill History a row shows a fixed quantity label; otherwise it
     * shows an editable quantity with plus and minus. Every edit writes the activity's
     * position-indexed arrays that the cancel flow reads. Quantities can only move between 0 and
     * the saved quantity.
     */
    public class ViewBill_Adapter extends RecyclerView.Adapter<ViewBill_Adapter.MyViewHolder> {

        private Context mContext;
        /**
         * The same list object the activity holds, so activity reloads are seen here.
         */
        private List<ViewBill_Model> billList;
        private String from;

        private OnEditTextChanged onEditTextChanged;


        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView menu,slno,rate,amount,txt_unit,discountname,txt_qty,txt_discount,txt_tax;
            EditText qty;
            LinearLayout kot_btn_minus,lnr_qty_txt,lnr_ed_txt,kot_btn_plus,lyt_discount;
            /**
             * Kept on the holder so it can be removed before the holder is rebound to another row.
             */
            private TextWatcher watcher;

            public MyViewHolder(View view) {
                super(view);
                menu = (TextView) view.findViewById(R.id.txtv_menu);
                qty = (EditText) view.findViewById(R.id.ed_qty);
                txt_qty =(TextView) view.findViewById(R.id.txt_qty);
                rate = (TextView) view.findViewById(R.id.txtv_rate);
                amount = (TextView) view.findViewById(R.id.txtv_amount);
                txt_unit =(TextView)view.findViewById(R.id.txt_unit);
                kot_btn_minus =(LinearLayout)view.findViewById(R.id.kot_btn_minus);
                kot_btn_plus =(LinearLayout)view.findViewById(R.id.kot_btn_plus);
                lnr_ed_txt =(LinearLayout) view.findViewById(R.id.lnr_ed_txt);
                lnr_qty_txt =(LinearLayout) view.findViewById(R.id.lnr_qty_txt);
                txt_discount =(TextView) view.findViewById(R.id.txt_discount);
                txt_tax =(TextView) view.findViewById(R.id.txt_tax);
            }
        }

        public ViewBill_Adapter(Context mContext, List<ViewBill_Model> billList,String from,OnEditTextChanged onEditTextChanged) {
            this.mContext = mContext;
            this.billList = billList;
            this.from = from;
            this.onEditTextChanged = onEditTextChanged;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_bill_items, parent, false);
            return new MyViewHolder(itemView);
        }

        /**
         * The listeners capture position as it was at bind time, and it indexes both billList and
         * the activity's arrays.
         */
        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            holder.menu.setText(billList.get(position).getName());
            // Bill History is read-only: only the fixed quantity label shows.
            if (from.equals("Bill History")) {
                holder.lnr_qty_txt.setVisibility(View.VISIBLE);
                holder.lnr_ed_txt.setVisibility(View.GONE);
            } else {
                holder.lnr_qty_txt.setVisibility(View.GONE);
                holder.lnr_ed_txt.setVisibility(View.VISIBLE);
            }
            holder.txt_unit.setText(billList.get(position).getUnit_name());
            // The watcher of the row this holder showed before is removed first, so this setText
            // does not count as an edit of that row.
            if (holder.watcher != null) {
                holder.qty.removeTextChangedListener(holder.watcher);
            }
            // Shows the saved quantity, not any earlier edit of this row.
            holder.qty.setText(billList.get(position).getQty());
            holder.txt_qty.setText(billList.get(position).getQty()+" "+billList.get(position).getUnit_name());
            Double single_rate = billList.get(position).getSingle_rate();
            // Row rate and total use the shared decimal pattern from SecondLoginActivity.
            holder.rate.setText(String.format("Rate: "+SecondLoginActivity.decimal,single_rate));
            Double total = billList.get(position).getTotal_rate();
            holder.amount.setText(String.format(SecondLoginActivity.decimal,total));

            // The discount and tax labels appear only when the saved per-line value is positive.
            if (billList.get(position).getDiscount()>0.00) {
                holder.txt_discount.setText("Discount " + SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, billList.get(position).getDiscount()));
                holder.txt_discount.setVisibility(View.VISIBLE);
            } else {
                holder.txt_discount.setVisibility(View.GONE);
            }
            if (billList.get(position).getTax()>0.00) {
                holder.txt_tax.setText("Tax " + SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, billList.get(position).getTax()));
                holder.txt_tax.setVisibility(View.VISIBLE);
            } else {
                holder.txt_tax.setVisibility(View.GONE);
            }

            // Plus raises the quantity by one up to the saved quantity, then recomputes the row.
            // Each discount is flat for mode "V" and otherwise a percentage of the amount. Tax is
            // a percentage of the amount after discount. For example, rate 100 at quantity 2 gives
            // 200; a 10 percent discount removes 20; 5 percent tax on 180 adds 9, for a shown
            // total of 189.
            holder.kot_btn_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sl_no[position]=billList.get(position).getSlno();
                    old_qty[position]=Integer.parseInt(billList.get(position).getQty());
                    // Starts from the field's current text, so earlier typed edits are kept; the
                    // setText below also triggers the row's watcher.
                    int qty = Integer.parseInt(holder.qty.getText().toString());
                    new_qty[position]=qty;
                    double t_rate = billList.get(position).getSingle_rate();
                    if (new_qty[position]<old_qty[position]) {
                        int q = new_qty[position] + 1;
                        new_qty[position]=q;
                        holder.qty.setText(String.valueOf(q));
                        double amount = t_rate * q;
                        String discount_details = billList.get(position).getDiscount_details();
                        String tax_details = billList.get(position).getTax_details();

                        double  discount_value_total=0,discount_value,tax_value_total=0,tax_value;
                        double discount_amount=0, tax_amount;
                        try {
                            // Malformed discount JSON is only logged, and the row then shows no
                            // discount.
                            JSONArray discount_array = new JSONArray(discount_details);
                            for(int i=0;i<discount_array.length();i++){
                                JSONObject jobj = discount_array.getJSONObject(i);
                                String dis_mode=jobj.getString("dis_mode");
                                discount_value=jobj.getDouble("dis_value");
                                if (dis_mode.equalsIgnoreCase("V")) {
                                    discount_amount=discount_value ;
                                } else {
                                    discount_amount=(discount_value * amount / 100);
                                }
                                discount_value_total +=discount_amount;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        double tax_applied = amount - discount_value_total;
                        try {
                            JSONArray tax_array = new JSONArray(tax_details);
                            for(int i=0;i<tax_array.length();i++){
                                JSONObject tobj = tax_array.getJSONObject(i);
                                tax_value=tobj.getDouble("tax_value");
                                tax_amount=(tax_value * tax_applied / 100);
                                tax_value_total +=tax_amount;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        double t_amt =tax_applied+tax_value_total;
                        holder.txt_tax.setText("Tax "+String.format(SecondLoginActivity.decimal, tax_value_total));
                        holder.txt_discount.setText("Discount "+String.format(SecondLoginActivity.decimal, discount_value_total));
                        holder.amount.setText(String.format(SecondLoginActivity.decimal, t_amt));

                        // Back at the saved quantity, the row is marked unchanged; any other value
                        // marks it changed.
                        if (q == old_qty[position]) {
                            cancel_kot_flag = 0;
                            edt[position]=0;
                        } else {
                            cancel_kot_flag = 1;
                            edt[position]=1;
                        }
                    }
                }
            });

            // Minus lowers the quantity by one, down to 0, and recomputes the row the same way as
            // plus.
            holder.kot_btn_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sl_no[position]=billList.get(position).getSlno();
                    old_qty[position]=Integer.parseInt(billList.get(position).getQty());
                    int qty =Integer.parseInt(holder.qty.getText().toString());
                    new_qty[position]=qty;
                    double t_rate = billList.get(position).getSingle_rate();
                    if (new_qty[position]>0) {
                        int q = new_qty[position] - 1;
                        new_qty[position]=q;
                        holder.qty.setText(String.valueOf(q));
                        double amount = t_rate * q;

                        String discount_details = billList.get(position).getDiscount_details();
                        String tax_details = billList.get(position).getTax_details();
                        double  discount_value_total=0,discount_value,tax_value_total=0,tax_value;
                        double discount_amount=0, tax_amount;

                        try {
                            JSONArray discount_array = new JSONArray(discount_details);
                            for(int i=0;i<discount_array.length();i++){
                                JSONObject jobj = discount_array.getJSONObject(i);
                                String dis_mode=jobj.getString("dis_mode");
                                discount_value=jobj.getDouble("dis_value");
                                if (dis_mode.equalsIgnoreCase("V")) {
                                    discount_amount=discount_value ;
                                } else {
                                    discount_amount=(discount_value * amount / 100);
                                }
                                discount_value_total +=discount_amount;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Floors the taxed base at zero: a flat discount of 50 on an amount of 30
                        // gives 0, so tax and total also show 0.
                        double tax_applied = amount - discount_value_total;
                        if (tax_applied<0) {
                            tax_applied=0.0;
                        }

                        try {
                            JSONArray tax_array = new JSONArray(tax_details);
                            for(int i=0;i<tax_array.length();i++){
                                JSONObject tobj = tax_array.getJSONObject(i);
                                tax_value=tobj.getDouble("tax_value");
                                tax_amount=(tax_value * tax_applied / 100);
                                tax_value_total +=tax_amount;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        double t_amt =tax_applied+tax_value_total;
                        holder.txt_tax.setText("Tax "+String.format(SecondLoginActivity.decimal, tax_value_total));
                        holder.txt_discount.setText("Discount "+String.format(SecondLoginActivity.decimal, discount_value_total));
                        holder.amount.setText(String.format(SecondLoginActivity.decimal, t_amt));

                        if (q == old_qty[position]) {
                            cancel_kot_flag = 0;
                            edt[position]=0;
                        } else {
                            cancel_kot_flag = 1;
                            edt[position]=1;
                        }
                    }
                }
            });

            // Typed edits: an empty field becomes "0", and a value above the saved quantity snaps
            // back to it; for example, a saved 3 typed as 5 shows 3. The row amount shown is rate
            // times quantity, without discount or tax. The result is then passed to the activity
            // callback.
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (s.toString().equalsIgnoreCase("")) {
                        s = "0";
                        edt[position]=0;
                        // This setText runs the watcher again with "0" before the outer call
                        // continues with s already set to "0".
                        holder.qty.setText("0");
                        holder.qty.selectAll();
                    }
                    int edit_val = Integer.parseInt(s.toString());
                    sl_no[position] = billList.get(position).getSlno();
                    old_qty[position] = Integer.parseInt(billList.get(position).getQty());
                    if (edit_val > old_qty[position]) {
                        s=billList.get(position).getQty();
                        holder.qty.setText(billList.get(position).getQty());
                        holder.qty.selectAll();
                    }
                    // Text with no digits, such as "-", throws NumberFormatException here.
                    int q = Integer.parseInt(s.toString());
                    new_qty[position]=q;
                    double rate = billList.get(position).getSingle_rate();
                    double amount = rate * q;
                    holder.amount.setText(String.format(SecondLoginActivity.decimal,amount));
                    if (q == old_qty[position] ) {
                        cancel_kot_flag = 0;
                        edt[position]=0;
                    } else {
                        cancel_kot_flag = 1;
                        edt[position]=1;
                    }
                    onEditTextChanged.onTextChanged(position, s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            holder.qty.addTextChangedListener(holder.watcher);
        }

        @Override
        public int getItemCount() {
            return billList.size();
        }
    }

    /**
     * Callback from the adapter to the activity with a row position and its new quantity text.
     */
    public interface OnEditTextChanged {
        void onTextChanged(int position, String text);
    }

    /**
     * Shows the raw request code, result code and intent in a toast; request code 1 sends the
     * WhatsApp bill again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Toast.makeText(this,"arg0-"+requestCode+"arg1-"+resultCode+"arg2-"+data,Toast.LENGTH_LONG).show();
        if (requestCode == 1) {
            SMS sms = new SMS(View_BillActivity.this);
            sms.whatsapp_bill(View_BillActivity.this,billno);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fills totals, discount, tax breakdown, loyalty rows, reference number and status from
     * tbl_billmaster for this bill. It also sets amount to the net amount and status for the
     * reprint check. The database is closed at the end of the loop body.
     */
    private void getbilldetails() {
        tax_list_new.clear();
        sqliteClass.open();
        String sql = "select * from tbl_billmaster where tab_billno="+DatabaseUtils.sqlEscapeString(billno);
        Cursor tab_details = sqliteClass.getterClass(sql);
        for (int i=0; i<tab_details.getCount(); i++){
            double redeem_amount = tab_details.getDouble(tab_details.getColumnIndex("tab_redeem_amount"));
            int amount_points = tab_details.getInt(tab_details.getColumnIndex("tab_pts_earned"));
            int total_points = tab_details.getInt(tab_details.getColumnIndex("tab_total_pts"));
            Double tab_discount = tab_details.getDouble(tab_details.getColumnIndex("tab_discountvalue"));
            Double tab_subtotal = tab_details.getDouble(tab_details.getColumnIndex("tab_subtotal"));
            Double tab_subtotal_final = tab_details.getDouble(tab_details.getColumnIndex("tab_subtotal_final"));
            Double tab_total = tab_details.getDouble(tab_details.getColumnIndex("tab_total"));
            status = tab_details.getString(tab_details.getColumnIndex("tab_status"));
            txt_earned_points.setText(String.valueOf(amount_points));
            txt_total_points.setText(String.valueOf(total_points));
            // The redeemed-amount row shows only when something was redeemed.
            if (redeem_amount>0) {
                txt_redeemed_amount.setText(SecondLoginActivity.currency+String.format(SecondLoginActivity.decimal,redeem_amount));
                lnr_rd_amnt.setVisibility(View.VISIBLE);
            } else {
                lnr_rd_amnt.setVisibility(View.GONE);
            }

            // Cancelled hides the whole bottom bar. Settled shows reprint, share buttons and
            // positive loyalty rows. Any other status shows reprint only.
            if (status.equals("Cancelled")){
                lnr_bott.setVisibility(View.GONE);
            } else  {
                lnr_bott.setVisibility(View.VISIBLE);
                if (status.equals("Settled")){
                    if(amount_points>0) {
                        lnr_pt_earned.setVisibility(View.VISIBLE);
                    } else {
                        lnr_pt_earned.setVisibility(View.GONE);
                    }
                    if (total_points>0){
                        lnr_total_pt.setVisibility(View.VISIBLE);
                    } else {
                        lnr_total_pt.setVisibility(View.GONE);
                    }
                    lnr_reprint.setVisibility(View.VISIBLE);
                    lnr_mail.setVisibility(View.VISIBLE);
                    lnr_msg.setVisibility(View.VISIBLE);
                    lnr_whatsapp.setVisibility(View.VISIBLE);
                } else {
                    lnr_reprint.setVisibility(View.VISIBLE);
                    lnr_mail.setVisibility(View.GONE);
                    lnr_msg.setVisibility(View.GONE);
                    lnr_whatsapp.setVisibility(View.GONE);
                }
            }

            Double tab_roundoff = tab_details.getDouble(tab_details.getColumnIndex("tab_roundoff_value"));
            Double tab_netamt = tab_details.getDouble(tab_details.getColumnIndex("tab_netamt"));
            String tab_bill_ref = tab_details.getString(tab_details.getColumnIndex("tab_bill_ref"));
            // Net amount replaces the intent amount, so settlement uses the stored figure.
            amount = tab_netamt;
            txtrefno.setText("Ref:"+tab_bill_ref);
            Total.setText(SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal,tab_netamt));

            String tax_details = tab_details.getString(tab_details.getColumnIndex("tab_tax_details"));
            String discound_name = tab_details.getString(tab_details.getColumnIndex("tab_discount_label"));
            // "Manual" gives a plain "Discount " label, and a real label gives "Discount <label>".
            // A null label, or one containing "null", gives "null", which hides the discount rows.
            if ("Manual".equals(discound_name)) {
                discound_name = "Discount ";
            } else if (discound_name!=null && !discound_name.contains("null") && !discound_name.equals("NULL")) {
                discound_name = "Discount "+discound_name;
            } else {
                discound_name = "null";
            }
            if (discound_name.equals("null") || discound_name.equals(null)){
                discount.setVisibility(View.GONE);
                discountlabel.setVisibility(View.GONE);
                lnr_total_af_ds.setVisibility(View.GONE);
            } else {
                discountlabel.setVisibility(View.VISIBLE);
                discountlabel.setText(discound_name);
                discount.setText(SecondLoginActivity.currency+" "+String.format(SecondLoginActivity.decimal,tab_discount));
                total_af_ds.setText(SecondLoginActivity.currency+" "+String.format(SecondLoginActivity.decimal,tab_subtotal_final));
            }
            // The pre-discount total always shows, even with no discount.
            total_bf_discount.setText(SecondLoginActivity.currency+" "+String.format(SecondLoginActivity.decimal,tab_subtotal));

            try {
                // Each tax object needs name, value and tax_value. An entry with name "Tax A" and
                // value "12.5" becomes TaxMaster("Tax A", 12.5), and a missing key jumps to the
                // catch.
                JSONArray tax_array = new JSONArray(tax_details);
                taxlength = tax_array.length();

                if (taxlength>0){
                    for (int k = 0; k < taxlength; k++) {
                        JSONObject tax_obj = tax_array.getJSONObject(k);
                        String tax_name = tax_obj.getString("name");
                        String value_tax = tax_obj.getString("value");
                        String tax_val = tax_obj.getString("tax_value");
                        Double taxvalue = Double.parseDouble(value_tax);
                        tax_value.add(taxvalue);
                        tax_label.add(tax_name);
                        TaxMaster tm = new TaxMaster(tax_name,taxvalue);
                        tax_list_new.add(tm);
                    }

                    recycle_tax.setHasFixedSize(true);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    recycle_tax.setLayoutManager(mLayoutManager);
                    recycle_tax.setItemAnimator(new DefaultItemAnimator());
                    Tax_Adapter mAdapter = new Tax_Adapter(this,tax_list_new);
                    recycle_tax.setAdapter(mAdapter);
                }

                // branch_logo is read from tbl_branch, but the image shown is the fixed
                // print_logo.png file under external storage.
                String branchselect = "select branch_logo from tbl_branch where branch_id='"+ SecondLoginActivity.device_branch+"'";
                Cursor dd_branch = sqliteClass.getterClass(branchselect);
                if (dd_branch.getCount()>0) {
                    branch_logo = dd_branch.getString(dd_branch.getColumnIndex("branch_logo"));
                    String fdir = Environment.getExternalStorageDirectory().toString();
                    String fname = "print_logo.png";
                    File file = new File(fdir+"/Ugopos", fname);
                    Picasso.with(View_BillActivity.this)
                            .load(file)
                            .into(img_company_logo);
                }

                sqliteClass.close();
            }catch (Exception e){
                Log.e("err",e.getMessage());
            }
        }
    }

    /**
     * Damped-cosine timing curve f(t) = 1 - e^(-t/amplitude)·cos(frequency·t). With amplitude 0.2
     * and frequency 20, t=0 gives 0, t=0.1 gives about 1.25 (overshoot), and t=1 gives about
     * 0.997, so the button settles near its end state.
     */
    class MyBounceInterpolator implements Interpolator {
        private double mAmplitude = 1;
        private double mFrequency = 10;
        MyBounceInterpolator(double amplitude, double frequency) {
            mAmplitude = amplitude;
            mFrequency = frequency;
        }
        /**
         * Smaller amplitude makes the bounce die out faster, and higher frequency makes it
         * oscillate more within the same time.
         */
        public float getInterpolation(float time) {
            return (float) (-1 * Math.pow(Math.E, -time/ mAmplitude) *
                    Math.cos(mFrequency * time) + 1);
        }
    }

}

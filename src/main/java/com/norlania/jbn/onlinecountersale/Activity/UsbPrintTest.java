/*
 * Finds attached USB devices, asks the user for permission to use one, and writes text to it as a
 * receipt printer over a bulk endpoint. onCreate lists the devices and requests permission. The
 * broadcast receiver then, on a grant, fills the interface, endpoint and connection fields that
 * printText needs, so nothing can print until that grant arrives. print_bill reads an order's
 * detail rows, the branch header and the bill totals from local SQLite tables and turns them into
 * many printText calls, each sending one piece of the receipt. Columns are lined up by putting
 * tabs in front of values until each value reaches a fixed character width.
 */
package com.norlania.jbn.onlinecountersale.Activity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity whose screen lists the detected USB devices and has a button that prints a fixed test
 * line. Bill printing goes through the same connection fields that the permission grant fills in
 * on this instance.
 */
public class UsbPrintTest extends AppCompatActivity {
    //connection variables
    private static Boolean forceCLaim = true;

    /**
     * Set in findDevices and used again by the receiver to open the device, so the receiver
     * depends on findDevices having run first.
     */
    private UsbManager mUsbManager;
    /**
     * Holds whichever device the loop in findDevices visits last. HashMap order is not defined, so
     * with several devices attached, the device picked for permission is not fixed.
     */
    private UsbDevice mDevice;
    /**
     * Stays null until permission is granted and openDevice succeeds. printText refuses to send
     * anything while it is null.
     */
    private UsbDeviceConnection mConnection;
    /**
     * Always interface 0 of the device named in the granted broadcast.
     */
    private UsbInterface mInterface;
    /**
     * Chosen on interface 0 by the index stored under usb_endpoint in the info preferences. Index
     * 1 is used when no value is stored.
     */
    private UsbEndpoint mEndPoint;
    /**
     * Built once in findDevices and handed to requestPermission, so the system can send its answer
     * back as a broadcast.
     */
    private PendingIntent mPermissionIntent;
    /**
     * Action of the broadcast that carries the user's answer. The same string builds both the
     * PendingIntent and the receiver's filter, so the two must stay equal.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    EditText ed_txt;
    Button print;
    TextView textView;
    /**
     * Last text given to printText. The transfer reads testBytes, not this field.
     */
    String text_to_be_printed;
    /**
     * Bytes of the last text. They are shared with the transfer Runnable, so each printText call
     * overwrites them.
     */
    byte[] testBytes;
    Context context;
    /**
     * Preferences file info, read by the receiver for the endpoint index.
     */
    SharedPreferences sp;
    /**
     * Snapshot of attached devices, keyed by device name, taken when findDevices runs.
     */
    HashMap<String, UsbDevice> mDeviceList;
    Iterator<UsbDevice> mDeviceIterator;
    /**
     * Result of the most recent print_bill call, also returned by it.
     */
    boolean done = false;


    /**
     * Binds the views, opens the preferences and looks for devices straight away. A printer must
     * therefore be plugged in before this screen opens, or no permission request is made.
     */
    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.activity_usb_print_test );
        ed_txt = (EditText) findViewById ( R.id.ed_txt );
        print = (Button) findViewById ( R.id.print );
        textView = (TextView) findViewById ( R.id.usbDevice );
        //setting up the shared preferences
        context = UsbPrintTest.this;
        // Must be set before a permission broadcast can arrive, because the receiver reads the
        // endpoint index from it.
        sp = getSharedPreferences ( "info" , 0 );
        // Runs after context and textView are assigned, because findDevices shows toasts with
        // context and writes the device list into textView.
        findDevices ();
        //when print button is pressed, print a fixed test text
        print.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                // Goes through the same null checks as bill printing, so before a grant this only
                // shows a toast.
                printText ( "Test print" );
            }
        } );
    }


    /**
     * Returns true when at least one device is attached and permission was requested for the
     * chosen one, and false with a toast when the list is empty. A true result does not mean the
     * device is ready: the connection fields are filled only later, by the receiver.
     */
    private Boolean findDevices () {
        //setting up the usb manager to take the usb devices list
        mUsbManager = (UsbManager) getSystemService ( USB_SERVICE );
        //create a list of usb device
        mDeviceList = mUsbManager.getDeviceList ();
        //if found atleast one usb device
        if ( mDeviceList.size () > 0 ) {
            //set up the device iterator for the devices
            mDeviceIterator = mDeviceList.values ().iterator ();
            Toast.makeText ( context , "Device List Size: " + String.valueOf ( mDeviceList.size () ) , Toast.LENGTH_SHORT ).show ();
            // Grows by one text block per device. It stays empty below Lollipop, because only that
            // branch adds to it.
            String usbDeviceList = "";

            //Looping through the devices present and add the device info into the string
            while ( mDeviceIterator.hasNext () ) {
                UsbDevice usbDevice = mDeviceIterator.next ();
                // getProductName and getManufacturerName exist only from Lollipop on, so older
                // systems still see the toasts but get no listing text.
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
                    usbDeviceList +=
                            "\nDeviceID: " + usbDevice.getDeviceId () +
                                    "\nDeviceName: " + usbDevice.getDeviceName () +
                                    "\nProtocol: " + usbDevice.getDeviceProtocol () +
                                    "\nProduct Name: " + usbDevice.getProductName () +
                                    "\nManufacturer Name: " + usbDevice.getManufacturerName () +
                                    "\nDeviceClass: " + usbDevice.getDeviceClass () + " - "
                                    + translateDeviceClass ( usbDevice.getDeviceClass () ) +
                                    "\nDeviceSubClass: " + usbDevice.getDeviceSubclass () +
                                    "\nVendorID: " + usbDevice.getVendorId () +
                                    "\nProductID: " + usbDevice.getProductId () + "\n";
                }
                //If the device has more than one interface, also find the total interface supported
                int intf_count_ = usbDevice.getInterfaceCount ();
                // One toast per device, showing how many interfaces it reports. Only interface 0
                // is used later.
                Toast.makeText ( context , "INTERFACE COUNT: " + String.valueOf ( intf_count_ ) , Toast.LENGTH_SHORT ).show ();

                //TODO check for the printer that if it is from the required class or not (Not Implemented)
                this.mDevice = usbDevice; //Also using class object to store the value
                // Shown for every device in the loop, so three attached devices give three of
                // these toasts.
                Toast.makeText ( context , "Device is attached" , Toast.LENGTH_SHORT ).show ();
                //show the usb device list in the text view
                textView.setText ( usbDeviceList );
            }
            //Setting up the permission intent
            mPermissionIntent = PendingIntent.getBroadcast ( this , 0 , new Intent ( ACTION_USB_PERMISSION ) , 0 );
            // The receiver is registered only on this path. With no device attached, no permission
            // answer is ever listened for.
            IntentFilter filter = new IntentFilter ( ACTION_USB_PERMISSION );
            registerReceiver ( mUsbReceiver , filter );
            // We need to ask the user for the USB permission
            // before communicating with the device,
            // usb permission is must
            mUsbManager.requestPermission ( mDevice , mPermissionIntent );
            // True only means permission was asked for. The user's answer arrives asynchronously
            // through mUsbReceiver.
            return true;
        } else {
            //If no device is attached return false.
            Toast.makeText ( UsbPrintTest.this , "Please attach printer via USB" , Toast.LENGTH_SHORT ).show ();
            return false;
        }
    }


    /**
     * Handles the system's answer to requestPermission. On a grant it opens the device named in
     * the broadcast, which is not checked against mDevice. On a refusal it only shows a toast and
     * leaves the connection fields null, so every later print attempt stops at the first null
     * check.
     */
    final BroadcastReceiver mUsbReceiver = new BroadcastReceiver () {
        @Override
        public void onReceive ( Context context , Intent intent ) {

            String action = intent.getAction ();
            if ( ACTION_USB_PERMISSION.equals ( action ) ) {
                // Locks on the receiver object itself while the shared fields are assigned.
                synchronized ( this ) {
                    UsbDevice device = (UsbDevice) intent.getParcelableExtra ( UsbManager.EXTRA_DEVICE );

                    // A missing EXTRA_PERMISSION_GRANTED extra counts as a refusal through the
                    // false default.
                    if ( intent.getBooleanExtra ( UsbManager.EXTRA_PERMISSION_GRANTED , false ) ) {

                        // A grant without a device extra leaves all three fields unchanged.
                        if ( device != null ) {
                            // Getting the usb endpoint from the shared preferences
                            int usbEndPoint = sp.getInt ( "usb_endpoint" , 1 );
                            // Interface 0 is taken as the printer's data interface, whatever other
                            // interfaces the device reports.
                            mInterface = device.getInterface ( 0 );
                            mEndPoint = mInterface.getEndpoint ( usbEndPoint );
                            // openDevice gives null when the device cannot be opened, and
                            // printText then reports CONNECTION IS NULL.
                            mConnection = mUsbManager.openDevice ( device );
                        }
                    } else {
                        Toast.makeText ( context , "PERMISSION DENIED FOR THIS DEVICE" , Toast.LENGTH_SHORT ).show ();
                    }
                }
            }
        }
    };

    /**
     * Checks three preconditions in order and shows a toast for the first one that fails, without
     * throwing. Callers such as print_bill therefore carry on and are not told that nothing was
     * sent. When all checks pass, it converts the text with the platform default charset, claims
     * interface 0 with force, and sends all the bytes in one bulk transfer to the stored endpoint.
     */
    private void printText ( final String text_to_be_printed ) {
        if ( mInterface == null ) {/* if interface (usb interface is null*/
            // This check comes first, so when permission was never granted the user sees this
            // message rather than the connection one.
            Toast.makeText ( UsbPrintTest.this , "INTERFACE IS NULL" , Toast.LENGTH_SHORT ).show ();
            return;
        } else if ( mConnection == null ) {
            //if connection is null return the appropriate statement
            Toast.makeText ( UsbPrintTest.this , "CONNECTION IS NULL" , Toast.LENGTH_SHORT ).show ();
            return;
        } else if ( forceCLaim == null ) {/*if force claim is null return the appropriate message */
            Toast.makeText ( UsbPrintTest.this , "FORCE CLAIM IS NULL" , Toast.LENGTH_SHORT ).show ();
            return;
        }

        // Kept in fields because the Runnable below reads testBytes rather than the parameter.
        this.text_to_be_printed = text_to_be_printed;
        //Getting text in the byte array format to transfer
        testBytes = this.text_to_be_printed.getBytes ();
        //get usb access or ownership from android
        mConnection.claimInterface ( mInterface , forceCLaim );
        new Thread ( new Runnable () {
            @Override
            public void run () {
                //ESC/POS paper cut command, not sent
                byte[] cut = new byte[]{0x1D , 0x56 , 0x41 , 0x10};
                // The transfer gives up after 5 seconds, so a printer that stops answering does not
                // hold the screen.
                mConnection.bulkTransfer ( mEndPoint , testBytes , testBytes.length , 5000 );
            }
        } ).run ();
    }

    /**
     * Prints one bill for order_no and returns whether the whole sequence ran without an
     * exception. Detail rows are taken only when ter_qty is above '0' and the status is not
     * Cancelled. status affects only the payment block, which appears when status is settle. The
     * Context argument is used only to open the database.
     */
    public boolean print_bill ( Context context , String order_no , String status ) {
        boolean isPrint = true;
        if ( isPrint = true ) {
            try {
                SqliteClass sqliteClass = new SqliteClass ( context );
                // order_no goes through sqlEscape, so a quote in it stays inside the string
                // literal.
                String query = "select * from tbl_bill_details where ter_orderno='" + sqlEscape ( order_no ) + "' and ter_qty>'0' and ter_status!='Cancelled'";
                sqliteClass.open ();
                Cursor cursor = sqliteClass.getterClass ( query );
                // With no matching detail rows, nothing at all is printed, yet done still becomes
                // true below.
                if ( cursor.getCount () > 0 ) {
                    String imageUrl = Environment.getExternalStorageDirectory ().toString () + "/Ugopos/print_logo.png";
                    //get bitmap -image url
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options ();
                    bmOptions.inTargetDensity = 160;
                    bmOptions.inDensity = 160;
                    // decodeFile gives null when the logo file cannot be read, and then there is
                    // nothing to resize.
                    Bitmap bMap = BitmapFactory.decodeFile ( imageUrl );
                    // Scaled to fit within 200 by 300 pixels while keeping its shape; resize shows
                    // the arithmetic.
                    Bitmap bMapScaled = bMap == null ? null : resize ( bMap , 200 , 300 );

                    // The branch header comes from the row whose id is
                    // SecondLoginActivity.device_branch. When no such row exists, the header lines
                    // are left out.
                    String query_assign = "select * from tbl_branch where branch_id='" + SecondLoginActivity.device_branch + "'";
                    Cursor waiter = sqliteClass.getterClass ( query_assign );
                    if ( waiter.getCount () > 0 ) {
                        String contact_name = waiter.getString ( waiter.getColumnIndex ( "contact_name" ) );
                        String address = waiter.getString ( waiter.getColumnIndex ( "address" ) );
                        String phone_number = waiter.getString ( waiter.getColumnIndex ( "phone_number" ) );
                        String contact_email = waiter.getString ( waiter.getColumnIndex ( "contact_email" ) );
                        // Address, email and phone are trimmed. A NULL in any of them makes trim
                        // throw, so the bill stops here and the method returns false.
                        printText ( "\n\t" + address.trim () );
                        printText ( "\n\t\t" + contact_email.trim () );
                        printText ( "\n\t\t" + phone_number.trim () );
                    }

                    // SQLite's datetime with localtime gives the device's local time as text in
                    // the form YYYY-MM-DD HH:MM:SS.
                    String date_v = "select (datetime('now','localtime')) as date_v";
                    Cursor date = sqliteClass.getterClass ( date_v );
                    String datetime = date.getString ( date.getColumnIndex ( "date_v" ) );

                    printText ( "\n" );
                    // A null username throws here, which ends the bill and returns false after the
                    // header lines have already printed.
                    printText ( "\nSteward: " + SecondLoginActivity.username.toUpperCase () );
                    printText ( "\nDate   : " + datetime );
                    printText ( "\nBill no: " + order_no + "       " );
                    printText ( "\n--------------------------------------------" );
                    printText ( "\n" + "PRODUCT\t" + "QTY\t" + "RATE\t" + "AMOUNT" );
                    printText ( "\n--------------------------------------------" );

                    // One pass per detail row. The cursor moves forward at the end of each pass,
                    // so the row count bounds the loop.
                    for ( int i = 0; i < cursor.getCount (); i++ ) {
                        String productName = "";
                        String qty = "", rate = "", portion = "";
                        String portionNames = "";
                        String menuName = cursor.getString ( cursor.getColumnIndex ( "ter_menuname" ) );
                        productName = menuName;
                        qty = cursor.getString ( cursor.getColumnIndex ( "ter_qty" ) );
                        portion = cursor.getString ( cursor.getColumnIndex ( "ter_portion" ) );
                        rate = cursor.getString ( cursor.getColumnIndex ( "ter_rate" ) );
                        // Rate and amount are stored as text, parsed as doubles and reformatted
                        // with the shared decimal pattern. Text that does not parse throws
                        // NumberFormatException and aborts the whole bill.
                        rate = String.valueOf ( String.format ( SecondLoginActivity.decimal , Double.parseDouble ( rate ) ) );
                        String total = cursor.getString ( cursor.getColumnIndex ( "ter_amount" ) );
                        total = String.valueOf ( String.format ( SecondLoginActivity.decimal , Double.parseDouble ( total ) ) );
                        // The rate type picks the unit label. Portion looks up a short code;
                        // Packet uses the unit weight and unit name; any other type uses the unit
                        // weight and the base unit name.
                        String rateType = cursor.getString ( cursor.getColumnIndex ( "ter_rate_type" ) );
                        if ( rateType.equals ( "Portion" ) ) {
                            // The portion name is escaped the same way as the order number.
                            String shortCodeQuery = "select short_code from cs_portionmater where portion_name='" + sqlEscape ( portion ) + "'";
                            Cursor shortCodeCursor = sqliteClass.getterClass ( shortCodeQuery );
                            // When no short code is found, both productName and portionNames stay
                            // unchanged.
                            if ( shortCodeCursor.getCount () > 0 ) {
                                String shortCode = shortCodeCursor.getString ( shortCodeCursor.getColumnIndex ( "short_code" ) );
                                productName = productName + " " + shortCode + ")";
                                portionNames = "(" + shortCode + ")";
                            }
                        } else {
                            String baseUnitValue = cursor.getString ( cursor.getColumnIndex ( "ter_unit_weight" ) );
                            if ( rateType.equals ( "Packet" ) ) {
                                String unitValue = cursor.getString ( cursor.getColumnIndex ( "ter_unit_name" ) );
                                // For example, a weight of 500 and a unit of g give (500 g), which
                                // is added straight after the menu name.
                                portionNames = "(" + baseUnitValue + " " + unitValue + ")";
                                productName = productName + portionNames;
                            } else {
                                portionNames = "(" + baseUnitValue + " " + cursor.getString ( cursor.getColumnIndex ( "ter_base_unit_name" ) ) + ")";
                                productName = productName + portionNames;
                            }
                        }
                        // Names shorter than 11 characters, unit label included, are padded with
                        // spaces to 11 and printed on one line. For example, Tea(1 Kg) has 9
                        // characters and gets 2 spaces. Longer names take the else branch.
                        if ( productName.length () < 11 ) {
                            int length = 11 - productName.length ();
                            for ( int j = 0; j < length; j++ ) {
                                productName = productName.concat ( " " );
                            }
                            // The quantity is tab-padded to three characters: 5 becomes two tabs
                            // and 5, and 12 becomes one tab and 12. Three or more characters are
                            // left as they are.
                            if ( qty.length () == 1 ) {
                                qty = "\t\t" + qty;
                            }
                            if ( qty.length () == 2 ) {
                                qty = "\t" + qty;
                            }
                            // The rate is tab-padded to seven characters, one tab for each missing
                            // character. A five-character value such as 25.00 gets two tabs. Seven
                            // or more characters are left unchanged.
                            if ( rate.length () == 1 ) {
                                rate = "\t\t\t\t\t\t" + rate;
                            }
                            if ( rate.length () == 2 ) {
                                rate = "\t\t\t\t\t" + rate;
                            }
                            if ( rate.length () == 3 ) {
                                rate = "\t\t\t\t" + rate;
                            }
                            if ( rate.length () == 4 ) {
                                rate = "\t\t\t" + rate;
                            }
                            if ( rate.length () == 5 ) {
                                rate = "\t\t" + rate;
                            }
                            if ( rate.length () == 6 ) {
                                rate = "\t" + rate;
                            }
                            // The amount follows the same seven-character rule as the rate, so a
                            // four-character 9.50 gets three tabs.
                            if ( total.length () == 1 ) {
                                total = "\t\t\t\t\t\t" + total;
                            }
                            if ( total.length () == 2 ) {
                                total = "\t\t\t\t\t" + total;
                            }
                            if ( total.length () == 3 ) {
                                total = "\t\t\t\t" + total;
                            }
                            if ( total.length () == 4 ) {
                                total = "\t\t\t" + total;
                            }
                            if ( total.length () == 5 ) {
                                total = "\t\t" + total;
                            }
                            if ( total.length () == 6 ) {
                                total = "\t" + total;
                            }
                            // Name, quantity, rate and amount are joined with one more tab between
                            // each column.
                            String info = productName + "\t";
                            info = info + qty + "\t" + rate + "\t" + total;
                            printText ( "\n" + info );
                        } else {
                            // non-portion items print their unit on a separate line, so only the menu name goes in the column
                            if ( !rateType.equals ( "Portion" ) ) {
                                productName = menuName;
                            }
                            // Names over 11 characters are cut to 11, so Chicken Biryani prints as
                            // Chicken Bir. A portion name keeps its short code only if the code
                            // falls within those 11 characters.
                            if ( productName.length () > 11 ) {
                                productName = productName.substring ( 0 , 11 );
                            } else {
                                int length = 11 - productName.length ();
                                for ( int j = 0; j < length; j++ ) {
                                    productName = productName.concat ( " " );
                                }
                            }
                            // Same quantity, rate and amount padding as in the one-line branch
                            // above.
                            if ( qty.length () == 1 ) {
                                qty = "\t\t" + qty;
                            }
                            if ( qty.length () == 2 ) {
                                qty = "\t" + qty;
                            }
                            if ( rate.length () == 1 ) {
                                rate = "\t\t\t\t\t\t" + rate;
                            }
                            if ( rate.length () == 2 ) {
                                rate = "\t\t\t\t\t" + rate;
                            }
                            if ( rate.length () == 3 ) {
                                rate = "\t\t\t\t" + rate;
                            }
                            if ( rate.length () == 4 ) {
                                rate = "\t\t\t" + rate;
                            }
                            if ( rate.length () == 5 ) {
                                rate = "\t\t" + rate;
                            }
                            if ( rate.length () == 6 ) {
                                rate = "\t" + rate;
                            }
                            if ( total.length () == 1 ) {
                                total = "\t\t\t\t\t\t" + total;
                            }
                            if ( total.length () == 2 ) {
                                total = "\t\t\t\t\t" + total;
                            }
                            if ( total.length () == 3 ) {
                                total = "\t\t\t\t" + total;
                            }
                            if ( total.length () == 4 ) {
                                total = "\t\t\t" + total;
                            }
                            if ( total.length () == 5 ) {
                                total = "\t\t" + total;
                            }
                            if ( total.length () == 6 ) {
                                total = "\t" + total;
                            }

                            String info = productName + "\t";
                            info = info + qty + "\t" + rate + "\t" + total;
                            printText ( "\n" + info );
                            // Portion rows print nothing more. Every other rate type prints its
                            // unit label, such as (500 g), on the line below, because the label
                            // was removed from the name column.
                            if ( rateType.equals ( "Portion" ) ) {

                            } else {
                                String portion_name = "";
                                portion_name = portionNames;
                                printText ( "\n" + portion_name );
                            }
                        }
                        // Without this step, every pass would read the same row.
                        cursor.moveToNext ();
                    }
                    printText ( "\n--------------------------------------------" );
                    // The item count is the number of detail rows, not the sum of their
                    // quantities.
                    printText ( "\nItems" + "\t\t" + ":" + String.valueOf ( cursor.getCount () ) );
                    sqliteClass.open ();
                    // Totals come from the bill master row with the same bill number, escaped as
                    // before.
                    String master_query = "select * from tbl_billmaster where tab_billno='" + sqlEscape ( order_no ) + "'";
                    Cursor master_cursor = sqliteClass.getterClass ( master_query );
                    for ( int i = 0; i < master_cursor.getCount (); i++ ) {
                        Double tab_discountvalue = master_cursor.getDouble ( master_cursor.getColumnIndex ( "tab_discountvalue" ) );
                        Double tab_subtotal = master_cursor.getDouble ( master_cursor.getColumnIndex ( "tab_subtotal" ) );
                        Double tab_subtotal_final = master_cursor.getDouble ( master_cursor.getColumnIndex ( "tab_subtotal_final" ) );
                        Double tab_total = master_cursor.getDouble ( master_cursor.getColumnIndex ( "tab_total" ) );
                        Double tab_roundoff_value = master_cursor.getDouble ( master_cursor.getColumnIndex ( "tab_roundoff_value" ) );
                        Double tab_netamt = master_cursor.getDouble ( master_cursor.getColumnIndex ( "tab_netamt" ) );
                        String tab_tax_details = master_cursor.getString ( master_cursor.getColumnIndex ( "tab_tax_details" ) );
                        String tab_discount_label = master_cursor.getString ( master_cursor.getColumnIndex ( "tab_discount_label" ) );
                        String tab_discount_mode = master_cursor.getString ( master_cursor.getColumnIndex ( "tab_discount_mode" ) );
                        // A customer field stored as NULL is read as empty.
                        String c_name = master_cursor.isNull ( master_cursor.getColumnIndex ( "tab_c_name" ) ) ? "" : master_cursor.getString ( master_cursor.getColumnIndex ( "tab_c_name" ) );
                        String c_no = master_cursor.isNull ( master_cursor.getColumnIndex ( "tab_c_no" ) ) ? "" : master_cursor.getString ( master_cursor.getColumnIndex ( "tab_c_no" ) );
                        String c_veh_no = master_cursor.isNull ( master_cursor.getColumnIndex ( "tab_c_veh_no" ) ) ? "" : master_cursor.getString ( master_cursor.getColumnIndex ( "tab_c_veh_no" ) );

                        Double tab_amountpaid = master_cursor.getDouble ( master_cursor.getColumnIndex ( "tab_amountpaid" ) );
                        Double tab_amountbalace = master_cursor.getDouble ( master_cursor.getColumnIndex ( "tab_amountbalace" ) );
                        Double tab_transactionamount = master_cursor.getDouble ( master_cursor.getColumnIndex ( "tab_transactionamount" ) );
                        String tab_complimentary = master_cursor.getString ( master_cursor.getColumnIndex ( "tab_complimentary" ) );
                        String tab_status = master_cursor.getString ( master_cursor.getColumnIndex ( "tab_status" ) );

                        // A Manual discount is shown under the label Discount. A missing label or
                        // the text null becomes null, which later skips the whole discount block.
                        String discount_label = tab_discount_label;
                        if ( "Manual".equals ( tab_discount_label ) ) {
                            discount_label = "Discount";
                            if ( tab_discount_mode.equals ( "P" ) ) {
                                String discount_of = master_cursor.getString ( master_cursor.getColumnIndex ( "tab_discount_of" ) );
                            }
                        } else if ( tab_discount_label == null || tab_discount_label.equals ( "null" ) ) {
                            discount_label = "null";
                        }
                        String info = "";
                        String total_text = String.valueOf ( String.format ( SecondLoginActivity.decimal , tab_subtotal ) );
                        // The subtotal is tab-padded to eight characters: 120.00 has six
                        // characters and gets two tabs, and 5.00 has four and gets four.
                        if ( total_text.length () == 7 ) {
                            total_text = "\t" + total_text;
                        } else if ( total_text.length () == 6 ) {
                            total_text = "\t\t" + total_text;
                        } else if ( total_text.length () == 5 ) {
                            total_text = "\t\t\t" + total_text;
                        } else if ( total_text.length () == 4 ) {
                            total_text = "\t\t\t\t" + total_text;
                        } else if ( total_text.length () == 3 ) {
                            total_text = "\t\t\t\t\t" + total_text;
                        } else if ( total_text.length () == 2 ) {
                            total_text = "\t\t\t\t\t\t" + total_text;
                        } else if ( total_text.length () == 1 ) {
                            total_text = "\t\t\t\t\t\t\t" + total_text;
                        }

                        info = "Total" + "\t" + ":" + total_text;
                        printText ( "\n" + info );

                        // When there is no discount label, the discount line and the
                        // after-discount total are left out, and only the first Total shows.
                        if ( discount_label.equals ( "null" ) || discount_label == null || discount_label.equals ( "NULL" ) || discount_label.equals ( "NULL" ) ) {

                        } else {
                            //discount label
                            if ( discount_label.length () < 26 ) {
                                int length = 26 - discount_label.length ();
                                for ( int j = 0; j < length; j++ ) {
                                    discount_label = discount_label.concat ( "\t" );
                                }

                                String mode = "v";
                                if ( tab_discount_mode.equals ( "P" ) ) {
                                    mode = "%";
                                } else {
                                    if ( tab_discount_mode.equals ( "v" ) ) {
                                        mode = "";
                                    }
                                }
                            }

                            // The discount value gets a single leading tab for any length from one
                            // to seven; longer values get none.
                            String discount_value = String.valueOf ( String.format ( SecondLoginActivity.decimal , tab_discountvalue ) );
                            if ( discount_value.length () == 7 ) {
                                discount_value = "\t" + discount_value;
                            } else if ( discount_value.length () == 6 ) {
                                discount_value = "\t" + discount_value;
                            } else if ( discount_value.length () == 5 ) {
                                discount_value = "\t" + discount_value;
                            } else if ( discount_value.length () == 4 ) {
                                discount_value = "\t" + discount_value;
                            } else if ( discount_value.length () == 3 ) {
                                discount_value = "\t" + discount_value;
                            } else if ( discount_value.length () == 2 ) {
                                discount_value = "\t" + discount_value;
                            } else if ( discount_value.length () == 1 ) {
                                discount_value = "\t" + discount_value;
                            }

                            info = discount_label + discount_value;
                            printText ( "\n" + info );

                            // The after-discount subtotal uses the same single-tab rule as the
                            // discount value.
                            String subtotal_final_value = String.valueOf ( String.format ( SecondLoginActivity.decimal , tab_subtotal_final ) );
                            if ( subtotal_final_value.length () == 7 ) {
                                subtotal_final_value = "\t" + subtotal_final_value;
                            } else if ( subtotal_final_value.length () == 6 ) {
                                subtotal_final_value = "\t" + subtotal_final_value;
                            } else if ( subtotal_final_value.length () == 5 ) {
                                subtotal_final_value = "\t" + subtotal_final_value;
                            } else if ( subtotal_final_value.length () == 4 ) {
                                subtotal_final_value = "\t" + subtotal_final_value;
                            } else if ( subtotal_final_value.length () == 3 ) {
                                subtotal_final_value = "\t" + subtotal_final_value;
                            } else if ( subtotal_final_value.length () == 2 ) {
                                subtotal_final_value = "\t" + subtotal_final_value;
                            } else if ( subtotal_final_value.length () == 1 ) {
                                subtotal_final_value = "\t" + subtotal_final_value;
                            }

                            // Printed under the same Total label as the subtotal before the
                            // discount.
                            info = "Total" + "\t" + ":" + subtotal_final_value;
                            printText ( "\n" + info );

                        }

                        try {
                            // tab_tax_details must be a JSON array of objects with name, value and
                            // tax_value keys. A missing key, invalid JSON or a value that is not a
                            // number stops the tax lines at that point through the catch below,
                            // but the rest of the bill still prints.
                            JSONArray jsonArray = new JSONArray ( tab_tax_details );
                            int len = jsonArray.length ();
                            if ( len > 0 ) {
                                for ( int l = 0; l < len; l++ ) {
                                    JSONObject jsonObject = jsonArray.getJSONObject ( l );

                                    String tax_name = jsonObject.getString ( "name" );

                                    String tax_value = jsonObject.getString ( "value" );
                                    String tax_value_ = jsonObject.getString ( "tax_value" );
                                    // value is the amount printed for each tax.
                                    Double tax_value_1 = Double.parseDouble ( tax_value );

                                    String subTotal_value_ = String.valueOf ( String.format ( SecondLoginActivity.decimal , tax_value_1 ) );

                                    // tax names are cut to at most 20 characters
                                    String name1 = tax_name.substring ( 0 , Math.min ( 20 , tax_name.length () ) );

                                    // The tax amount is tab-padded to eight characters, the same
                                    // way as the subtotal.
                                    if ( subTotal_value_.length () == 7 ) {
                                        subTotal_value_ = "\t" + subTotal_value_;
                                    } else if ( subTotal_value_.length () == 6 ) {
                                        subTotal_value_ = "\t\t" + subTotal_value_;
                                    } else if ( subTotal_value_.length () == 5 ) {
                                        subTotal_value_ = "\t\t\t" + subTotal_value_;
                                    } else if ( subTotal_value_.length () == 4 ) {
                                        subTotal_value_ = "\t\t\t\t" + subTotal_value_;
                                    } else if ( subTotal_value_.length () == 3 ) {
                                        subTotal_value_ = "\t\t\t\t\t" + subTotal_value_;
                                    } else if ( subTotal_value_.length () == 2 ) {
                                        subTotal_value_ = "\t\t\t\t\t\t" + subTotal_value_;
                                    } else if ( subTotal_value_.length () == 1 ) {
                                        subTotal_value_ = "\t\t\t\t\t\t\t" + subTotal_value_;
                                    }

                                    info = name1 + "\t" + subTotal_value_;
                                    printText ( "\n" + info );
                                }

                            }
                        } catch ( Exception e ) {
                            // Only logged. done is not changed by a tax failure.
                            Log.e ( "msg" , e.getMessage () );

                        }

                        // The round-off line prints only when the value is above zero; zero or
                        // negative values print no line.
                        if ( tab_roundoff_value > 0.00 ) {
                            String round_off_info = "Round Off" + "\t" + ":" + String.format ( SecondLoginActivity.decimal , tab_roundoff_value );
                            printText ( "\n" + round_off_info );
                        }
                        // The currency symbol, a tab and the formatted net amount form one string,
                        // so the padding below counts the symbol and its tab. A one-character
                        // symbol with 100.00 makes eight characters and gets no padding.
                        String net_amt_value = SecondLoginActivity.currency + "\t" + String.format ( SecondLoginActivity.decimal , tab_netamt );
                        if ( net_amt_value.length () == 7 ) {
                            net_amt_value = "\t" + net_amt_value;
                        } else if ( net_amt_value.length () == 6 ) {
                            net_amt_value = "\t\t" + net_amt_value;
                        } else if ( net_amt_value.length () == 5 ) {
                            net_amt_value = "\t\t\t" + net_amt_value;
                        } else if ( net_amt_value.length () == 4 ) {
                            net_amt_value = "\t\t\t\t" + net_amt_value;
                        } else if ( net_amt_value.length () == 3 ) {
                            net_amt_value = "\t\t\t\t\t" + net_amt_value;
                        } else if ( net_amt_value.length () == 2 ) {
                            net_amt_value = "\t\t\t\t\t\t" + net_amt_value;
                        }
                        info = "TOTAL PAYABLE" + "\t" + net_amt_value;
                        printText ( "\n----------------------------------" );
                        printText ( "\n" + info );
                        printText ( "\n----------------------------------" );
                        // The conditions are checked left to right, so tab_status and
                        // tab_complimentary are only read when status is settle. A NULL in either
                        // of them then throws and ends the bill.
                        if ( status.equals ( "settle" ) && tab_status.equals ( "Settled" ) && tab_complimentary.equals ( "N" ) ) {
                            // Each payment line shows only when its amount is above zero.
                            if ( tab_transactionamount > 0.00 ) {
                                info = "Card Amount" + "  " + ":" + String.format ( SecondLoginActivity.decimal , tab_transactionamount );
                                printText ( "\n" + info );
                            }

                            if ( tab_amountpaid > 0.00 ) {
                                info = "Paid Amount" + "  " + ":" + String.format ( SecondLoginActivity.decimal , tab_amountpaid );
                                printText ( "\n" + info );
                            }
                            if ( tab_amountbalace > 0.00 ) {
                                info = "Balance Paid" + " " + ":" + String.format ( SecondLoginActivity.decimal , tab_amountbalace );
                                printText ( "\n" + info );
                            }
                            printText ( "\n----------------------------------" );
                        }

                        // Customer fields print only when they are non-empty and are not the text
                        // null in any letter case.
                        if ( ( !c_name.equalsIgnoreCase ( "" ) ) && ( !c_name.equalsIgnoreCase ( "null" ) ) && ( !c_name.equalsIgnoreCase ( null ) ) && ( c_name.length () >= 1 ) ) {
                            info = "Name" + "      " + ":" + c_name;
                            printText ( "\n" + info );
                        }
                        if ( ( !c_no.equalsIgnoreCase ( "" ) ) && ( !c_no.equalsIgnoreCase ( "null" ) ) && ( !c_no.equalsIgnoreCase ( null ) ) && ( c_no.length () >= 1 ) ) {
                            info = "Phone" + "     " + ":" + c_no;
                            printText ( "\n" + info );
                        }
                        if ( ( !c_veh_no.equalsIgnoreCase ( "" ) ) && ( !c_veh_no.equalsIgnoreCase ( "null" ) ) && ( !c_veh_no.equalsIgnoreCase ( null ) ) && ( c_veh_no.length () >= 1 ) ) {
                            info = "Vehicle No" + ":" + c_veh_no;
                            printText ( "\n" + info );
                        }


                        // A separator follows the customer block when any of its fields holds
                        // text.
                        if ( c_name.length () > 0 || c_no.length () > 0 || c_veh_no.length () > 0 ) {
                            printText ( "\n--------------------------------------------" );
                        }

                        printText ( "\n\t" + "THANK YOU" );
                        printText ( "\n\t" + "VISIT AGAIN" );
                        printText ( "\n--------------------------------------------" );
                        printText ( "\n" );
                        printText ( "\tPOWERED BY - UGOPOS" );
                        printText ( "\n" );
                        printText ( "\n" );
                    }
                }

                // Also reached when no detail rows matched. A true result therefore does not prove
                // that anything was printed, since printText failures show only as toasts and
                // never reach this method.
                done = true;
            } catch ( Exception e ) {
                // A failed print reports false, whatever an earlier call left in done.
                done = false;
                Log.e ( "print err" , e.getMessage () );
            }
        } else {
            done = false;
        }
        return done;
    }

    // doubles single quotes so a value can be placed inside a quoted SQL literal
    private static String sqlEscape ( String value ) {
        // For example, O'Brien becomes O''Brien. A null value is returned as null.
        return value == null ? null : value.replace ( "'" , "''" );
    }


    /**
     * Fits the image inside maxWidth by maxHeight while keeping its aspect ratio. Smaller images
     * are scaled up: a 100x50 image with 200 and 300 becomes 200x100. Bounds of zero or less
     * return the bitmap unchanged.
     */
    private static Bitmap resize ( Bitmap image , int maxWidth , int maxHeight ) {
        if ( maxHeight > 0 && maxWidth > 0 ) {
            int width = image.getWidth ();
            int height = image.getHeight ();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            // When the box is wider for its height than the image, the height is fixed and the
            // width follows. Otherwise the width is fixed and the height follows. With 200 and 300,
            // a 400x200 image becomes 200x100, and a 100x400 image becomes 75x300.
            if ( ratioMax > ratioBitmap ) {
                finalWidth = (int) ( (float) maxHeight * ratioBitmap );
            } else {
                finalHeight = (int) ( (float) maxWidth / ratioBitmap );
            }
            // Filtering is on, so the scaled logo is smoothed rather than sampled pixel by pixel.
            image = Bitmap.createScaledBitmap ( image , finalWidth , finalHeight , true );

            return image;
        } else {
            return image;
        }
    }

    // Method for translate USB DeviceClass Codes
    private String translateDeviceClass ( int deviceClass ) {
        // Maps the class codes from UsbConstants to readable labels for the device listing. Any
        // other code gives Unknown USB class!.
        switch ( deviceClass ) {

            case UsbConstants.USB_CLASS_APP_SPEC:
                return "Application specific USB class";

            case UsbConstants.USB_CLASS_AUDIO:
                return "USB class for audio devices";

            case UsbConstants.USB_CLASS_CDC_DATA:
                return "USB class for CDC devices (communications device class)";

            case UsbConstants.USB_CLASS_COMM:
                return "USB class for communication devices";

            case UsbConstants.USB_CLASS_CONTENT_SEC:
                return "USB class for content security devices";

            case UsbConstants.USB_CLASS_CSCID:
                return "USB class for content smart card devices";

            case UsbConstants.USB_CLASS_HID:
                return "USB class for human interface devices (for example, mice and keyboards)";

            case UsbConstants.USB_CLASS_HUB:
                return "USB class for USB hubs";

            case UsbConstants.USB_CLASS_MASS_STORAGE:
                return "USB class for mass storage devices";

            case UsbConstants.USB_CLASS_MISC:
                return "USB class for wireless miscellaneous devices";

            case UsbConstants.USB_CLASS_PER_INTERFACE:
                return "USB class indicating that the class is determined on a per-interface basis";

            case UsbConstants.USB_CLASS_PHYSICA:
                return "USB class for physical devices";

            case UsbConstants.USB_CLASS_PRINTER:
                return "USB class for printers";

            case UsbConstants.USB_CLASS_STILL_IMAGE:
                return "USB class for still image devices (digital cameras)";

            case UsbConstants.USB_CLASS_VENDOR_SPEC:
                return "Vendor specific USB class";

            case UsbConstants.USB_CLASS_VIDEO:
                return "USB class for video devices";

            case UsbConstants.USB_CLASS_WIRELESS_CONTROLLER:
                return "USB class for wireless controller devices";

            default:
                return "Unknown USB class!";
        }
    }
}

/*
 * Prints receipts, kitchen slips and reports on a paired Bluetooth thermal printer by writing raw
 * command bytes and text, in strict call order on the caller's thread, to one static output
 * stream. The layout methods read their data from the local SQLite database through SqliteClass,
 * line up fixed-width columns with the padding helpers, and may send a logo bitmap as stripes of
 * bit-image data. When a job finishes they close the stream and the socket and set the stream to
 * null. InitPrinter opens the connection when it is needed: it finds the paired device whose name
 * matches the saved printer, opens an RFCOMM socket and starts a background reader thread. The
 * stream is cleared after every finished job and on any Bluetooth disconnect broadcast, so the
 * next call reconnects; when bt_kot and bt_bill find no stream, they only connect and return false
 * without printing.
 */
package com.norlania.jbn.onlinecountersale.Bluetooth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.Reports.ItemOrderModel;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the socket, the input stream and the reader-thread state for one connection. Only the
 * output stream is static, so every instance writes to the same stream and clears the same stream.
 */
public class BluetoothPrint {

    /**
     * Collects error text from failed writes and failed connection attempts. It is only ever
     * appended to, so text from earlier failures stays in it and appears again in the "No Devices
     * found" toast.
     */
    String value = "";
    /**
     * Result flag shared by btItemwiseReport, bt_bill and bt_print_report. bt_print_report does
     * not reset it first, so if it throws before setting the flag it returns whatever the previous
     * job left here.
     */
    boolean done = false;
    String mob = "Mob: ";
    /**
     * Sent as it is at the end of bt_bill, and through cutpaper() at the end of kitchen slips and
     * the day-close report.
     */
    byte[] cut_paper = {0x1d,0x56,0x41,0x10};
    /**
     * Prefix of the bit-image command. printImage appends a mode byte and then the image width as
     * a low byte followed by a high byte.
     */
    private final byte[] SELECT_BIT_IMAGE_MODE = {0x1B, 0x2A};
    private final byte[] PRINT_AND_FEED_PAPER = new byte[]{0x0A};
    /**
     * printImage appends 24, the same number of dot rows that each image stripe carries, so the
     * stripes line up one under another.
     */
    private final byte[] SET_LINE_SPACING = new byte[]{0x1B, 0x33};
    private final byte[] SET_ALIGN_CENTRE = new byte[]{0x1B,0x61,0x01};
    private final byte[] SET_SELECTION = new byte[]{0x1B, 0x3D,0x01};
    byte[] left = new byte[]{0x1B,0x61,0x00};
    byte[] right_align =new byte[]{0x1B,0x61,0x02};
    /**
     * Built by a field initialiser that calls buildCommand with no extra bytes, so it is a copy of
     * right_align. This depends on right_align being declared, and therefore initialised, above
     * it.
     */
    byte[] right=buildCommand(right_align);
    BluetoothAdapter bluetoothAdapter;
    BluetoothSocket socket;
    BluetoothDevice bluetoothDevice;
    /**
     * Name of the SharedPreferences file. InitPrinter reads the saved printer name from its key
     * bt_printer.
     */
    public static final String Mypref = "info";
    SharedPreferences sp;
    SqliteClass dbClass;
    SharedPreferences.Editor ed;
    /**
     * Static, so it is shared by every BluetoothPrint instance. The second constructor,
     * InitPrinter, the print methods and the disconnect receiver all assign it, and a null value
     * is what makes the next print call reconnect.
     */
    public static OutputStream outputStream;
    InputStream inputStream;
    Thread workerThread;
    private Thread hThread;
    /**
     * Line buffer of the reader thread. It is filled up to its 1024-byte size and emptied at each
     * newline.
     */
    byte[] readBuffer;
    /**
     * Next free slot in readBuffer, and also the length of the line copied out when a newline
     * arrives.
     */
    int readBufferPosition;
    /**
     * Declared volatile so the reader thread sees the flag when another thread sets it. The reader
     * thread also sets it itself when a read fails.
     */
    volatile boolean stopWorker;
    Button mainBtn;
    Context context;

    /**
     * Text size and weight switches, sent through runPoscommand. The layouts send normalSize or
     * smallSize again after each header block to go back to body text.
     */
    byte[] normalSize = new byte[]{0x1B,0x21,0x04};
    byte[] smallSize = new byte[]{0x1B,0x21,0x01};
    byte[] bold = new byte[]{0x1B,0x21,0x08};
    byte[] boldMedium = new byte[]{0x1B,0x21,0x20};
    byte[] boldLarge = new byte[]{0x1B,0x21,0x10};
    byte[] format = new byte[]{0x1B ,0x21,0x00};
    public static byte[] FEED_PAPER_AND_CUT = { 0x1D, 0x56, 0x42, 0x00 };
    public final static byte[] ESC_ALIGN_CENTER = { 0x1B, 'a', 0x01 };



    /**
     * Connects to the printer in the background and listens for Bluetooth link changes for the
     * lifetime of the context.
     */
    public BluetoothPrint(Context context){
        this.context = context;
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter1.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // mReceiver is already assigned at this point even though it is declared at the end of the
        // class, because instance field initialisers run before the constructor body.
        context.registerReceiver(mReceiver, filter1);
        // connTask creates its ProgressDialog from context when the task object is built, so this
        // call has to come after context is assigned above.
        new connTask().execute();

    }

    /**
     * Uses a stream supplied by the caller instead of connecting. No receiver is registered, no
     * socket is opened, and the static stream is replaced for every instance. socket stays null on
     * this path.
     */
    public BluetoothPrint(Context context, OutputStream out){
        this.context = context;
        outputStream = out;
    }

    /**
     * Connects first if no stream is open, then writes the string's bytes in the platform default
     * charset. Any failure is caught, appended to value and logged, including a stream that is
     * still null after a failed connect. The caller therefore goes on to its next line.
     */
    public void printText(String ptrMsg) {
        // Length-prefixed header is prepared but not sent
        byte[] bb = new byte[]{(byte) 0xAA, (byte) 0x55, 2, 0};

        bb[3] = (byte) ptrMsg.getBytes().length;
        try {
            if(outputStream==null){
                InitPrinter();
            }
            outputStream.write(ptrMsg.getBytes());
        } catch (Exception e) {
            value += e.toString() + "\n" + "Excep " + "IntentPrint " + "\n";

            Log.e("errror",value);
        }

    }

    /**
     * Writes the fixed text straight to the stream without connecting first. If no stream is open,
     * the write throws and the error is only appended to value.
     */
    public void TestPrint() {
        byte[] bb = new byte[]{(byte) 0xAA, (byte) 0x55, 2, 0};
        byte[] msg = "Test Print".getBytes();
        bb[3] = (byte) msg.length;
        try {
            outputStream.write(msg, 0, msg.length);
        } catch (Exception e) {
            value += e.toString() + "\n" + "Excep " + "IntentPrint " + "\n";
        }
    }

    /**
     * Concatenates a command prefix and any trailing argument bytes into a new array. For example,
     * SET_LINE_SPACING followed by 24 gives a three-byte command. Neither input array is modified.
     */
    public byte[] buildCommand(byte[] init, byte... bytes) {
        byte[] buffer = new byte[init.length + bytes.length];
        System.arraycopy(init, 0, buffer, 0, init.length);
        System.arraycopy(bytes, 0, buffer, init.length, bytes.length);
        return buffer;
    }
    /**
     * Sends a raw command, connecting first if needed. Only IOException is caught here. If the
     * connect fails and the stream is still null, the NullPointerException reaches the catch block
     * of the calling print method and ends that job.
     */
    public void runPoscommand(byte[] command){
        try {
            if(outputStream==null){
                InitPrinter();
            }
            outputStream.write(command);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Prints the item-wise order report from the list the caller has already built; only the
     * branch header comes from the database. Returns true once the stream and socket are closed,
     * and false if any step inside the try throws, for example a total_amount that
     * Double.parseDouble cannot read.
     */
    public boolean btItemwiseReport(final Context context, String frmdte, String todte, String categoryName, List<ItemOrderModel> mItemOrderData){
        done=false;
        dbClass = new SqliteClass(context);
        dbClass.open();

        // An empty category name is printed as ALL. A null name throws out of the method, because
        // this check runs before the try block.
        if(categoryName.equals(""))
            categoryName="ALL";

        try {
            runPoscommand(SET_ALIGN_CENTRE);

            // The logo is optional. decodeFile returns null when the file is missing or
            // unreadable, and the header then goes straight to the branch details.
            String file_path= Environment.getExternalStorageDirectory().toString()+"/Ugopos/print_logo.png";
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();

            bmOptions.inTargetDensity=160;
            bmOptions.inDensity=160;
            Bitmap print_logo = BitmapFactory.decodeFile(file_path);
            if(print_logo!=null){
                // Scaled to fit inside 200 by 300 pixels while keeping its aspect ratio; resize
                // holds the arithmetic.
                Bitmap resized = resize(print_logo,200,300);
                printImage(resized);
            }

            // Branch details for the device's branch. When no row matches, the address, phone and
            // tax code lines are all skipped.
            String testQuery="select * from tbl_branch where branch_id='"+SecondLoginActivity.device_branch+"'";
            Cursor cur_test=dbClass.getterClass(testQuery);
            if(cur_test.getCount()>0) {
                String company = cur_test.getString(cur_test.getColumnIndex("contact_name"));
                String address = cur_test.getString(cur_test.getColumnIndex("address"));
                String phn = cur_test.getString(cur_test.getColumnIndex("phone_number"));
                String mail = cur_test.getString(cur_test.getColumnIndex("contact_email"));
                String gst = cur_test.getString(cur_test.getColumnIndex("tax_code"));
                runPoscommand(normalSize);
                printText("\n"+address.trim());
                printText("\n"+mob+phn);
                // The tax code line is printed only when the column is neither null nor empty.
                if(!TextUtils.isEmpty(gst)){
                    printText("\n"+gst);
                }
            }

            printText("\n");
            printText("\nITEM ORDERED REPORT");
            printText("\n");

            // Left-aligned small text for the parameter lines; the table below returns to normal
            // size.
            runPoscommand(left);


            runPoscommand(smallSize);

            printText("\nFROM DATE :"+frmdte.trim());
            printText("\nTO DATE   :"+ todte);
            printText("\nCATEGORY  :"+categoryName.toUpperCase());
            // The count is the list size, so it matches the number of rows printed below.
            printText("\nITEM COUNT:"+mItemOrderData.size());
            runPoscommand(normalSize);
            printText("\n--------------------------------");
            printText("\n"+"PRODUCT            QTY   AMOUNT");
            printText("\n--------------------------------");
            // Each row goes through threeValueAlign, which pads the name to 24 columns, the
            // quantity to 4 and the amount to 10. The amount is parsed first and then formatted
            // again with the app's decimal pattern.
            for(int i=0;i<mItemOrderData.size();i++){
                double dcmamt = Double.parseDouble(mItemOrderData.get(i).getTotal_amount());
                threeValueAlign(mItemOrderData.get(i).getMenuname(),mItemOrderData.get(i).getTotal_qty(),
                        String.format(SecondLoginActivity.decimal, dcmamt));
            }
            printText("\n------------------------------------------");
            printText("\n\n\n\n");


            // Closing the stream and setting the static field to null ends this job's connection,
            // so the next print call reconnects through InitPrinter. The socket is closed last.
            outputStream.close();
            outputStream=null;
            socket.close();
            done=true;
        }
        catch (Exception e){
            Log.e("exc",String.valueOf(e.getMessage()));
            done=false;
        }
        return done;

    }

    /**
     * Prints a kitchen order slip for one bill. If no stream is open, it only connects and returns
     * false without printing. With a stream open, it returns true whether it printed, found no
     * rows or failed partway, so false only ever follows a connect.
     */
    public boolean bt_kot(String tab_id){
        boolean result=false;
        try {
            if (outputStream == null) {
                InitPrinter();
            } else {
                SqliteClass dbcls = new SqliteClass(context);
                dbcls.open();
                dbcls.open();

                // Only rows with a quantity above zero are selected. The left join copies the
                // customer name, phone and vehicle number from the bill master onto every detail
                // row.
                String kotqry="select bd.*,bm.tab_c_no,bm.tab_c_name,bm.tab_c_veh_no from tbl_bill_details bd left join tbl_billmaster bm on bm.tab_billno=bd.ter_orderno where bd.ter_orderno='"+tab_id+"'" +
                        " and bd.ter_qty>0";
                Cursor cur_kot=dbcls.getterClass(kotqry);

                if(cur_kot.getCount()>0) {
                    // The KOT number is read from the first row and printed as the slip heading.
                    String kotno = cur_kot.getString(cur_kot.getColumnIndex("ter_kotno"));
                    // The timestamp comes from SQLite's datetime('now','localtime'), which is
                    // local time as YYYY-MM-DD HH:MM:SS text.
                    String datequery = "select (datetime('now','localtime')) as date_v";
                    Cursor dateretreive = dbcls.getterClass(datequery);
                    String dt = dateretreive.getString(dateretreive.getColumnIndex("date_v"));

                    // Slip heading: a paper feed, the bold and large styles, then the KOT number
                    // centred.
                    runPoscommand(PRINT_AND_FEED_PAPER);
                    runPoscommand(bold);
                    runPoscommand(boldLarge);
                    runPoscommand(SET_ALIGN_CENTRE);
                    printText(kotno);
                    runPoscommand(PRINT_AND_FEED_PAPER);
                    printText("\n"+"COUNTER SALE");
                    printText("\n");
                    String steward=SecondLoginActivity.username;
                    // Switches to left-aligned small text for the steward, date and bill number
                    // lines.
                    runPoscommand(left);
                    runPoscommand(smallSize);
                    printText("\nSteward: "+steward.toUpperCase());
                    printText("\nDate   : "+dt);
                    printText("\nBill no: "+tab_id+"       ");
                    runPoscommand(normalSize);

                    printText("\n-------------------------------");
                    int iline = 0;
                    double total = 0.0;
                    String cus_name="",cus_no="",vehicle_no="";
                    // The cursor moves forward in the loop header, so the body always reads the
                    // current row and the loop runs exactly getCount() times.
                    for (int i = 0; i < cur_kot.getCount(); i++, cur_kot.moveToNext()) {

                        String menuname = cur_kot.getString(cur_kot.getColumnIndex("ter_menuname"));
                        String qty = cur_kot.getString(cur_kot.getColumnIndex("ter_qty"));
                        String portion = cur_kot.getString(cur_kot.getColumnIndex("ter_portion"));
                        String rate = cur_kot.getString(cur_kot.getColumnIndex("ter_rate"));
                        String amount = cur_kot.getString(cur_kot.getColumnIndex("ter_amount"));
                        String preference=cur_kot.getString(cur_kot.getColumnIndex("ter_preferencetext"));
                        String rateType=cur_kot.getString(cur_kot.getColumnIndex("ter_rate_type"));

                        // These are overwritten on every row, so the values printed after the
                        // items come from the last row; every row carries the same bill master
                        // through the join.
                        cus_name=cur_kot.getString(cur_kot.getColumnIndex("tab_c_name"));
                        cus_no=cur_kot.getString(cur_kot.getColumnIndex("tab_c_no"));
                        vehicle_no=cur_kot.getString(cur_kot.getColumnIndex("tab_c_veh_no"));

                        // For rate types other than Portion, only the text before the first dash
                        // is kept, so a portion of A-B prints as A. A portion without a dash is
                        // kept whole, because split then returns a single element.
                        if(!rateType.equals("Portion")) {
                            String[] portn = portion.split("-");
                            portion = portn[0];
                        }



                        // Running total of the row amounts. It is printed with String.valueOf, so
                        // a total of 150 prints as 150.0 instead of using the decimal pattern the
                        // bill uses.
                        double dam = Double.parseDouble(amount);
                        total += dam;
                        menuname = menuname.toUpperCase();
                        iline++;
                        String iskot = iline + ") ";

                        // Each item takes two lines. For example, a second row with qty 2, item
                        // TEA, portion CUP, rate 15 and amount 30 prints "2) 2- TEA" and then "
                        // CUP * 15 = 30".
                        String line1 = iskot + qty + "- " + menuname;
                        String line2 = " " + portion + " * " + rate + " = " + amount;
                        printText("\n" + line1);
                        printText("\n" + line2);
                        // Preference text of one character or less is not printed.
                        if(preference.length()>1) {
                            printText("\n"+"PREF: "+preference);
                        }

                    }
                    printText("\n-------------------------------");
                    printText("\nItems :"+String.valueOf(cur_kot.getCount()));
                    printText("\nTotal :"+ String.valueOf(total));
                    printText("\n-------------------------------");
                    // Each customer line is printed only when its value is not empty.
                    if(cus_name.length()>0) {
                        printText("\nName :"+ cus_name);
                    }
                    if(cus_no.length()>0) {
                        printText("\nPhone :"+ cus_no);
                    }
                    if(vehicle_no.length()>0) {
                        printText("\nVehicle No :"+ vehicle_no);
                    }

                    printText("\n");
                    printText("\n");
                    runPoscommand(PRINT_AND_FEED_PAPER);

                    // The cut is sent after the final feed. cutpaper writes synchronously, so the
                    // cut has been written before the stream is closed below.
                    cutpaper();

                    outputStream.close();
                    outputStream=null;
                    socket.close();
                    result=true;
                }
                else {
                    // No order rows: nothing is printed, the connection stays open and the slip
                    // still counts as done.
                    result=true;
                }

            }
        }
        catch(Exception e)
        {
            Log.e("kot_print err",String.valueOf(e.getMessage()));
            // Errors are logged, yet the method still returns true.
            result=true;
        }
        return result;
    }
    /**
     * Sends cut_paper. The Runnable is invoked with run() rather than start(), so the write
     * happens on the calling thread and finishes before the caller closes the stream.
     */
    private void cutpaper() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    outputStream.write(cut_paper);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).run();
    }

    /**
     * Prints the customer bill for an order. A bill_mode of "settle" adds the points and payment
     * block when the bill is also marked Settled. A missing stream only triggers a connect and
     * returns false. Otherwise the result is true after printing, after an exception, and when
     * there are no rows; the no-rows case also shows a toast.
     */
    public  boolean bt_bill(String orderno,String bill_mode){

        String cus_name="";
        String cus_no="";
        String vehicle_no="";
        double balance=0.0;
        double transaction_value=0.0;
        double net_amt=0.0;

        done=false;

        try {
            if(outputStream==null){
                InitPrinter();
            }
            else {
                SqliteClass dbcls=new SqliteClass(context);
                dbcls.open();
                String tab_id=orderno;
                // Selects rows with a quantity above zero that are not cancelled. Each row is
                // joined to the menu master on both name and portion to pick up an optional bill
                // name and a second-language name. Rows without a menu match still print, with
                // those two fields null.
                String billprntqry = "select b.*,m.multi_lang_name,m.bill_name from tbl_bill_details b LEFT JOIN cs_menumaster m on b.ter_menuname=m.menu_name and b.ter_portion=m.portion_name where ter_orderno='" + tab_id + "' and b.ter_qty>'0' and b.ter_status!='Cancelled'";
                Cursor cur_bill = dbcls.getterClass(billprntqry);
                if(cur_bill.getCount()>0) {

                    String file_path= Environment.getExternalStorageDirectory().toString()+"/Ugopos/print_logo.png";

                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    bmOptions.inTargetDensity=160;
                    bmOptions.inDensity=160;
                    Bitmap print_logo = BitmapFactory.decodeFile(file_path);
                    if(print_logo!=null){
                        // The bill logo is fitted into 250 by 300 pixels, wider than the 200-pixel
                        // box used by the item-wise report.
                        Bitmap resized = resize(print_logo,250,300);
                        printImage(resized);
                    }

                    runPoscommand(normalSize);

                    String testQuery="select * from tbl_branch where branch_id='"+SecondLoginActivity.device_branch+"'";
                    Cursor cur_test=dbcls.getterClass(testQuery);
                    if(cur_test.getCount()>0) {

                        String address = cur_test.getString(cur_test.getColumnIndex("address"));
                        String company = cur_test.getString(cur_test.getColumnIndex("contact_name"));
                        String phn = cur_test.getString(cur_test.getColumnIndex("phone_number"));
                        String mail = cur_test.getString(cur_test.getColumnIndex("contact_email"));
                        String gst = cur_test.getString(cur_test.getColumnIndex("tax_code"));
                        // Address and phone go out in one write, with mob in front of the phone
                        // number.
                        printText(address.trim()+"\n"+mob+phn.trim());
                        if(!TextUtils.isEmpty(gst)){
                            printText("\n"+gst);
                        }


                    }
                    // Feeds and switches to left alignment before the steward, date and bill
                    // number block.
                    runPoscommand(PRINT_AND_FEED_PAPER);
                    runPoscommand(left);

                    String datequery = "select (datetime('now','localtime')) as date_v";
                    Cursor dateretreive = dbcls.getterClass(datequery);
                    String dt = dateretreive.getString(dateretreive.getColumnIndex("date_v"));
                    String steward=SecondLoginActivity.username;
                    runPoscommand(smallSize);
                    printText("\nSteward:"+steward.toUpperCase());
                    printText("\nDate   :"+dt);
                    printText("\nBill no:"+tab_id);

                    runPoscommand(normalSize);
                    printText("\n-------------------------------");
                    // Column heading for the fourValueAlign rows: product 15, quantity 4, base
                    // rate 9 and tax-inclusive rate 9 characters wide, separated by one, one and
                    // two spaces.
                    printText("\n"+"PRODUCT     QTY   RATE  AMOUNT");
                    printText("\n-------------------------------");
                    runPoscommand(smallSize);

                    for(int i=0;i<cur_bill.getCount();cur_bill.moveToNext(),i++){

                        String bill_name= cur_bill.getString(cur_bill.getColumnIndex("bill_name"));
                        String multi_lang_name= cur_bill.getString(cur_bill.getColumnIndex("multi_lang_name"));
                        String menuname=cur_bill.getString(cur_bill.getColumnIndex("ter_menuname"));
                        // A non-empty bill name from the menu master replaces the stored menu name
                        // on the printout.
                        if(!TextUtils.isEmpty(bill_name)){
                            menuname=bill_name;
                        }
                        String qty=cur_bill.getString(cur_bill.getColumnIndex("ter_qty"));
                        String portion=cur_bill.getString(cur_bill.getColumnIndex("ter_portion"));
                        String rate=cur_bill.getString(cur_bill.getColumnIndex("ter_rate"));
                        // Both prices are parsed and formatted again with the app's decimal
                        // pattern. A non-numeric rate throws, and the outer catch ends the bill.
                        String base_price=String.format(SecondLoginActivity.decimal,Double.parseDouble(rate));
                        String rate_with_tax=cur_bill.getString(cur_bill.getColumnIndex("ter_rate_with_tax"));
                        String tax_incl_price=String.format(SecondLoginActivity.decimal,Double.parseDouble(rate_with_tax));

                        String rate_type=cur_bill.getString(cur_bill.getColumnIndex("ter_rate_type"));
                        String ter_discount_value=cur_bill.getString(cur_bill.getColumnIndex("ter_discount_value"));
                        String ter_tax_value=cur_bill.getString(cur_bill.getColumnIndex("ter_tax_value"));


                        // Name and portion on one line. For example, "TEA (CUP )" is 10 characters
                        // long and stays on a single line.
                        String fourlinemenu = menuname + " ("+portion+" )";

                        String fourlinetaxment=" ";
                        // Long names print the portion on its own line
                        boolean portionLine = fourlinemenu.length() >= 15;
                        if (portionLine) {
                            fourlinemenu = menuname;
                        }


                        // Names longer than 15 characters are cut to their first 15 in either
                        // case. For such names the combined text is also 15 or more, so the
                        // portion prints on its own line.
                        if (menuname.length() > 15) {

                            fourlinemenu= menuname.substring(0, 15);
                        }

                        fourValueAlign(fourlinemenu, qty, base_price,tax_incl_price);
                        if (portionLine) {
                            printText("\n" + " (" + portion + " )");
                        }

                        // Discount and tax parts are added only for values above zero, giving for
                        // example " Dis-5 Tax-2.5" or " Tax-2.5".
                        if(Double.parseDouble(ter_discount_value)>0.0){
                            fourlinetaxment=" Dis-"+ter_discount_value+" ";
                        }
                        if(Double.parseDouble(ter_tax_value)>0.0){
                            fourlinetaxment+= "Tax-"+ter_tax_value;
                        }

                        if(!TextUtils.isEmpty(multi_lang_name)){
                            printText("\n"+ multi_lang_name);
                        }

                        // fourlinetaxment starts as a single space, so it is never empty. This
                        // line is therefore written for every item, and it is blank when there is
                        // neither a discount nor a tax.
                        if(!TextUtils.isEmpty(fourlinetaxment)){

                            printText("\n" + fourlinetaxment);
                        }



                    }
                    printText("\n------------------------------------------");
                    printText("\nItems : "+String.valueOf(cur_bill.getCount()));

                    dbcls.open();
                    // The bill master row supplies all the totals, payment details and customer
                    // fields for the summary. If the row is missing, only the final feed and cut
                    // follow.
                    String query ="select * from tbl_billmaster where tab_billno='"+tab_id+"'";
                    Cursor cursor = dbcls.getterClass(query);

                    if(cursor.getCount()>0)
                    {
                        Double discountvalue =cursor.getDouble(cursor.getColumnIndex("tab_discountvalue"));
                        Double subtotal =cursor.getDouble(cursor.getColumnIndex("tab_subtotal"));
                        Double subtotal_final =cursor.getDouble(cursor.getColumnIndex("tab_subtotal_final"));
                        Double totamt =cursor.getDouble(cursor.getColumnIndex("tab_total"));
                        Double round_off =cursor.getDouble(cursor.getColumnIndex("tab_roundoff_value"));
                        // net_amt, balance and transaction_value are the method-level variables
                        // declared at the top; the other values read here exist only inside this
                        // block.
                        net_amt =cursor.getDouble(cursor.getColumnIndex("tab_netamt"));
                        String tax_det =cursor.getString(cursor.getColumnIndex("tab_tax_details"));
                        String discp_lbl =cursor.getString(cursor.getColumnIndex("tab_discount_label"));
                        String disc_mode=cursor.getString(cursor.getColumnIndex("tab_discount_mode"));

                        cus_name=cursor.getString(cursor.getColumnIndex("tab_c_name"));
                        cus_no=cursor.getString(cursor.getColumnIndex("tab_c_no"));
                        vehicle_no=cursor.getString(cursor.getColumnIndex("tab_c_veh_no"));

                        Double amountpaid=cursor.getDouble(cursor.getColumnIndex("tab_amountpaid"));
                        balance=cursor.getDouble(cursor.getColumnIndex("tab_amountbalace"));
                        transaction_value=cursor.getDouble(cursor.getColumnIndex("tab_transactionamount"));
                        String comp =cursor.getString(cursor.getColumnIndex("tab_complimentary"));
                        String status=cursor.getString(cursor.getColumnIndex("tab_status"));
                        String paymode=cursor.getString(cursor.getColumnIndex("tab_paymode"));
                        String tax_exempt=cursor.getString(cursor.getColumnIndex("tab_tax_exempt"));
                        String taxable_amt=cursor.getString(cursor.getColumnIndex("tab_taxable_amount"));
                        double redeem_amount=cursor.getDouble(cursor.getColumnIndex("tab_redeem_amount"));
                        int earned_pts=cursor.getInt(cursor.getColumnIndex("tab_pts_earned"));
                        int total_pts=cursor.getInt(cursor.getColumnIndex("tab_total_pts"));


                        // A Manual label is printed as Discount. A null label, or the text null,
                        // becomes the string "null", which the check below uses to skip the
                        // discount lines.
                        if("Manual".equals(discp_lbl)){
                            discp_lbl="Discount";
                            if(disc_mode.equals("P")){
                                String percentage=cursor.getString(cursor.getColumnIndex("tab_discount_of"));
                            }
                        }
                        else if(discp_lbl==null || discp_lbl.equals("null")){
                            discp_lbl="null";
                        }

                        String subtotal_label="\nTotal";
                        // Subtotal before discount. When a discount line is printed, it is
                        // followed by the discounted total.
                        String subtotal_value=String.format(SecondLoginActivity.decimal,subtotal);

                        leftRightAlign(subtotal_label,subtotal_value);

                        // discp_lbl cannot be null here, because the branch above turned a null
                        // label into "null".
                        if(!discp_lbl.equals("null") && discp_lbl!=null && !discp_lbl.equals("NULL")){
                            String disc_amt="";

                            if(discp_lbl.length()<26 && !disc_mode.equals("P") && !disc_mode.equals("v")){

                            }

                            disc_amt=String.format(SecondLoginActivity.decimal, discountvalue);
                            leftRightAlign("\n"+discp_lbl,disc_amt);

                            leftRightAlign("\nTotal",String.format(SecondLoginActivity.decimal,subtotal_final));

                        }

                        try {
                            // tab_tax_details holds a JSON array of objects with name, value and
                            // tax_value. Each entry prints its name, cut to 20 characters, against
                            // its formatted value; a 25-character name prints only its first 20. A
                            // parse error is logged and skips the remaining entries, but the bill
                            // goes on.
                            JSONArray jsonArray = new JSONArray(tax_det);
                            int count=jsonArray.length();
                            if(count>0) {
                                for (int index = 0; index < count; index++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(index);
                                    String name=jsonObject.getString("name");
                                    String val=jsonObject.getString("value");
                                    String containAmt=jsonObject.getString("tax_value");
                                    Double value=Double.parseDouble(val);

                                    String tax_value=String.format(SecondLoginActivity.decimal, value);

                                    int length = name.length()>20 ? 20 : name.length();

                                    leftRightAlign("\n"+name.substring(0,length),tax_value);
                                }
                            }
                        }
                        catch(Exception e){
                            Log.e("msg",String.valueOf(e.getMessage()));
                        }

                        // Only positive round-off and redeemed amounts get a line; zero and
                        // negative values are left out.
                        if(round_off>0){//round off calculation

                            String roundoff_value=String.format(SecondLoginActivity.decimal, round_off);
                            leftRightAlign("\nRound Off",roundoff_value);

                        }
                        if(redeem_amount>0){
                            String redeem_amt=String.format(SecondLoginActivity.decimal, redeem_amount);
                            leftRightAlign(context.getString(R.string.redeemed_amount),redeem_amt);

                        }

                        // Printed at normal size with the 32-column helper and the currency
                        // prefix, after which the size drops back to small.
                        String label_payable="\nTOTAL PAYABLE";
                        String total_payable_value=SecondLoginActivity.currency +String.format(SecondLoginActivity.decimal,net_amt);


                        printText("\n------------------------------------------");
                        runPoscommand(normalSize);
                        leftRightAlignLarge(label_payable,total_payable_value);
                        runPoscommand(smallSize);
                        printText("\n------------------------------------------");
                        // Points and payment lines appear only when a settle print is made for a
                        // bill whose status is Settled. The card, paid and balance lines are
                        // further limited to non-complimentary bills and to positive amounts.
                        if(bill_mode.equals("settle") && status.equals("Settled")) {
                            if (earned_pts > 0) {
                                printText("\n" + context.getString(R.string.earned_points) + ":" + String.valueOf(earned_pts));
                            }
                            if (total_pts > 0) {
                                printText("\n" + context.getString(R.string.total_points) + " :" + String.valueOf(total_pts));
                            }


                            printText("\nPayment mode :" + paymode);
                            if (comp.equals("N")) {
                                if (transaction_value > 0) {
                                    printText("\nCard Amount  :" + String.format(SecondLoginActivity.decimal, transaction_value));
                                }
                                if (amountpaid > 0) {
                                    printText("\nPaid Amount  :" + String.format(SecondLoginActivity.decimal, amountpaid));
                                }
                                if (balance > 0) {
                                    printText("\nBalance Paid :" + String.format(SecondLoginActivity.decimal, balance));
                                    printText("\n------------------------------------------");
                                }
                            }
                        }

                        // The tax-exempt and taxable amounts are printed on every bill, as the
                        // stored text.
                        printText("\n* TAX EXEMPTED AMOUNT - "+tax_exempt);
                        printText("\n  TAXABLE AMOUNT - "+taxable_amt);
                        printText("\n------------------------------------------");

                        // A customer field prints only when it is not empty and is not the text
                        // null in any letter case.
                        if(!cus_name.equalsIgnoreCase("") && !cus_name.equalsIgnoreCase("null") && !cus_name.equalsIgnoreCase(null) && cus_name.length()>=1) {
                            printText("\nName      :" + cus_name);
                        }
                        if(!cus_no.equalsIgnoreCase("")&& !cus_no.equalsIgnoreCase("null") && !cus_no.equalsIgnoreCase(null) && cus_no.length()>=1) {
                            printText("\nPhone     :" + cus_no);
                        }
                        if(!vehicle_no.equalsIgnoreCase("")&& !vehicle_no.equalsIgnoreCase("null") && !vehicle_no.equalsIgnoreCase(null) && vehicle_no.length()>=1) {
                            printText("\nVehicle No:" + vehicle_no);
                        }
                        // The separator follows whenever any of the three values contains
                        // characters.
                        if(cus_name.length()>0 || cus_no.length()>0 || vehicle_no.length()>0){
                            printText("\n------------------------------------------");
                        }


                        runPoscommand(PRINT_AND_FEED_PAPER);

                        runPoscommand(SET_ALIGN_CENTRE);
                        printText("Thank you");
                        printText("\nPlease visit again");
                        printText("\n------------------------------------------");
                        printText("\nPOWERED BY - UGOPOS");


                        printText("\n");
                        printText("\n");
                        runPoscommand(PRINT_AND_FEED_PAPER);

                    }
                    // Runs whether or not the bill master row was found. Every printed bill
                    // therefore ends with blank lines, a feed and a cut before the connection is
                    // closed.
                    printText("\n\n\n");
                    runPoscommand(PRINT_AND_FEED_PAPER);
                    runPoscommand(cut_paper);

                    outputStream.close();
                    outputStream=null;
                    socket.close();
                    done=true;
                }
                else {
                    // Reached when the bill has no printable rows; the connection is kept open.
                    done=true;
                    Toast.makeText(context, "Bill print Not Possible", Toast.LENGTH_SHORT).show();
                }
            }
        }
        catch(Exception ex)
        {
            // An exception still returns true, after the message is logged.
            done=true;
            Log.e("print err",ex.getMessage());
        }
        return done;
    }
    /**
     * Scales an image to fit inside maxWidth by maxHeight while keeping its aspect ratio. The
     * limiting side takes the full size, and the other side is derived from the ratio and
     * truncated. Example: 400x200 into 200x300 gives ratios 2.0 and 0.67, so the height is 200 / 2
     * = 100 and the result is 200x100. 100x400 into 250x300 gives 0.25 and 0.83, so the width is
     * 300 * 0.25 = 75 and the result is 75x300. Smaller images are scaled up.
     */
    private static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            if (ratioMax > ratioBitmap) {
                finalWidth = (int) ((float)maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float)maxWidth / ratioBitmap);
            }
            image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
            return image;
        } else {
            return image;
        }
    }
    /**
     * Builds one bill item line. column1 is padded on the right to 15, column2 on the left to 4,
     * and column3 and column4 on the left to 9, joined by one, one and two spaces; longer values
     * are not cut. Example: TEA, 2, 15.00 and 17.50 become TEA plus 12 spaces, three spaces plus
     * 2, four spaces plus 15.00, and four spaces plus 17.50.
     */
    private void fourValueAlign(String column1, String column2, String column3 , String column4)
    {
        if(column1.length()<15)
        {
            String empty="";
            for (int i=0;i<15-column1.length();i++)
            {
                empty+=" ";
            }
            column1=column1+empty;
        }
        if(column2.length()<4)
        {
            String empty="";
            for (int i=0;i<4-column2.length();i++)
            {
                empty+=" ";
            }
            column2=empty+column2;
        }

        if(column3.length()<8)
        {
            String empty=" ";
            for (int i=0;i<8-column3.length();i++)
            {
                empty+=" ";
            }
            column3=empty+column3;
        }

        // The test is below 9, but the loop counts to 8, so an 8-character value still gets one
        // leading space and ends 9 wide. In column3, an 8-character value stays 8 wide.
        if(column4.length()<9)
        {
            String empty=" ";
            for (int i=0;i<8-column4.length();i++)
            {
                empty+=" ";
            }
            column4=empty+column4;
        }
        printText("\n"+column1+" " +column2+" "+column3  +"  "+column4);
    }

    /**
     * Pads between a label and a value so the value ends at column 42. The loop starts at
     * lAlign.length()-1, which adds one space; that leaves exactly 42 visible columns when the
     * label begins with a newline. Example: "\nTotal" (6 characters) and 120.00 (6) get 42-6-6+1 =
     * 31 spaces, giving 5+31+6 = 42 columns. Lines that are already 42 or longer are sent without
     * padding.
     */
    private void leftRightAlign(String lAlign,String rAlign){

        String line=lAlign+rAlign;
        if(line.length()<42){
            String empty="";

            for(int i=lAlign.length()-1;i<42-rAlign.length();i++){
                empty+=" ";
            }
            line=lAlign+empty+rAlign;
        }
        printText(line);
    }
    /**
     * Same padding as leftRightAlign, but for a 32-column line in the larger text. For example,
     * "\nCash" (5 characters) and 500.00 (6) get 32-6-5+1 = 22 spaces, giving 4+22+6 = 32 columns.
     */
    private void leftRightAlignLarge(String lAlign,String rAlign){

        String line=lAlign+rAlign;
        if(line.length()<32){
            String empty="";

            for(int i=lAlign.length()-1;i<32-rAlign.length();i++){
                empty+=" ";
            }
            line=lAlign+empty+rAlign;
        }
        printText(line);
    }

    /**
     * Builds one item-wise report row. The name is padded or cut to exactly 24, the quantity
     * padded on the left to 4 and the amount on the left to 10, joined by one and two spaces, so a
     * row with a short quantity and amount is 41 columns wide. smallSize is sent again before
     * every row.
     */
    private void threeValueAlign(String column1, String column2, String column3)
    {
        if(column1.length()<24)
        {
            String empty="";
            for (int i=0;i<24-column1.length();i++)
            {
                empty+=" ";
            }
            column1=column1+empty;
        }
        else {
            column1=column1.substring(0,24);
        }
        if(column2.length()<4)
        {
            String empty="";
            for (int i=0;i<4-column2.length();i++)
            {
                empty+=" ";
            }
            column2=empty+column2;
        }
        if(column3.length()<9)
        {
            String empty=" ";
            for (int i=0;i<9-column3.length();i++)
            {
                empty+=" ";
            }
            column3=empty+column3;
        }
        runPoscommand(smallSize);
        printText("\n"+column1+" " +column2  +"  "+column3);
    }

    /**
     * Prints a slip listing the quantities cancelled under one cancel id. Unlike bt_kot, it
     * connects and prints in the same call. It returns true after printing or after any exception.
     * When no rows match, it prints nothing, leaves the connection open and returns false.
     */
    public boolean bt_kot_cancel(int id) {
        boolean result = false;
        try {

            if (outputStream == null) {
                InitPrinter();
            }
            dbClass=new SqliteClass(context);
            dbClass.open();
            // Cancel rows are joined to bill details by bill number. The where clause narrows the
            // match to the detail row whose serial number equals the cancelled row's kc_bill_slno,
            // which supplies that item's name and portion.
            String kotqry="select ter_unit_name,ter_rate_type,kc.kc_cancel_kotno,bd.ter_menuname,bd.ter_portion,kc.kc_cancel_qty,kc.kc_billno,kc.kc_bill_slno as sl_no from tbl_kot_cancel kc " +
                    "left join tbl_bill_details bd on kc.kc_billno=bd.ter_orderno " +
                    " where kc.kc_cancel_id='"+id+"' and bd.ter_slno=sl_no";
            Cursor cur_kot = dbClass.getterClass(kotqry);
            if(cur_kot.getCount()>0){
                String kotno = cur_kot.getString(cur_kot.getColumnIndex("kc_cancel_kotno"));
                String billno = cur_kot.getString(cur_kot.getColumnIndex("kc_billno"));

                String datequery = "select (datetime('now','localtime')) as date_v";
                Cursor dateretreive = dbClass.getterClass(datequery);
                String dt = dateretreive.getString(dateretreive.getColumnIndex("date_v"));

                runPoscommand(PRINT_AND_FEED_PAPER);
                runPoscommand(SET_ALIGN_CENTRE);
                runPoscommand(bold);
                runPoscommand(boldLarge);
                printText(kotno);
                runPoscommand(PRINT_AND_FEED_PAPER);
                printText("\n"+"COUNTER SALE");
                runPoscommand(PRINT_AND_FEED_PAPER);
                printText("\nCANCELLED ITEMS");
                printText("\n");
                runPoscommand(smallSize);
                String steward=SecondLoginActivity.username;
                runPoscommand(PRINT_AND_FEED_PAPER);
                runPoscommand(left);
                printText("\nSteward: "+steward.toUpperCase());
                printText("\nDate   : "+dt);
                printText("\nBill no: "+billno+"       ");
                runPoscommand(normalSize);
                int iline=0;
                printText("\n--------------------------------");
                // Here the cursor moves forward at the end of the body, so each pass reads the
                // next row in order.
                for(int i=0;i<cur_kot.getCount();i++){
                    String menuName=cur_kot.getString(cur_kot.getColumnIndex("ter_menuname"));
                    String qty=cur_kot.getString(cur_kot.getColumnIndex("kc_cancel_qty"));
                    String portion=cur_kot.getString(cur_kot.getColumnIndex("ter_portion"));
                    // A portion of NOS, in any letter case, is not printed. Any other portion
                    // prints on its own indented line in parentheses, such as "   (Half)", so the
                    // length check below is true for every portion other than NOS.
                    if(portion.equalsIgnoreCase("NOS")){
                        portion="";
                    }
                    else {
                        portion = "   (" + portion + ")";
                    }
                    menuName = menuName.toUpperCase();

                    iline++;
                    String iskot = iline + " ) ";
                    String line1 = iskot + qty + "- " + menuName;

                    printText("\n"+line1);
                    if(portion.length()>1) {
                        printText("\n" + portion);
                    }
                    cur_kot.moveToNext();
                }
                printText("\n--------------------------------");
                printText("\nItems :"+ String.valueOf(cur_kot.getCount()));
                printText("\n");
                printText("\n--------------------------------\n");

                printText("\n\n\n");


                // This slip sends no cut command; the stream and socket are closed right after the
                // trailing blank lines.
                result=true;
                outputStream.close();
                outputStream=null;
                socket.close();
            }

        }
        catch(Exception e){
            Log.e("kot_print err",String.valueOf(e.getMessage()));
            result=true;
        }

        return result;
    }

    /**
     * Prints the day-close report for a date given as day/month/year text. It connects in the same
     * call if needed, collects totals from several aggregate queries over bills closed on that
     * day, then prints a header, a consolidated summary and a per-tax summary. A day without a row
     * that has a non-empty close date only shows a toast, and the connection stays open.
     */
    public boolean bt_print_report(String close_date) {
        try {

            if (outputStream == null) {
                InitPrinter();
            }

            dbClass = new SqliteClass(context);
            dbClass.open();
            // Both patterns use mm, which SimpleDateFormat reads as minutes. The middle field is
            // parsed and written back through that same field, so day/middle/year text becomes
            // year-middle-day. Text that fails to parse is used as it is.
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd/mm/yyyy");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-mm-dd");
            String frm_date = close_date;
            try {
                frm_date = sdf2.format(sdf1.parse(close_date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // SQLite's is compares like = here and also matches when both sides are null. Only
            // days that have a close date are selected.
            String query = "select * from tbl_dayclose where dc_day is'" + frm_date + "' and dc_dayclose_date!=''";

            Cursor cur = dbClass.getterClass(query);

            if (cur.getCount() > 0) {
                String day = cur.getString(cur.getColumnIndex("dc_day"));
                String dayopendate = cur.getString(cur.getColumnIndex("dc_dayopen_date"));
                String dayopentime = cur.getString(cur.getColumnIndex("dc_dayopen_time"));
                String dayclosetime = cur.getString(cur.getColumnIndex("dc_dayclose_time"));
                String dayclosedate = cur.getString(cur.getColumnIndex("dc_dayclose_date"));
                String dayopenstaff = cur.getString(cur.getColumnIndex("dc_dayopen_staff"));
                String dcloseofstaff = cur.getString(cur.getColumnIndex("dc_dayclose_staff"));

                double totalsale_s = 0.0, cash_amount = 0.0, sale_discount = 0.0, sale_roundoff = 0.0, bill_cancelamt = 0.0, ex_amount = 0.0, tax_amt = 0.0;
                double card_amount = 0.0, treat_amount = 0.0, total_sales = 0.0;
                double grand_amt = 0.0;
                String cancel_count = "0", item_cancel;

                // Settled bills that are not complimentary give card (the transaction amount) and
                // cash (amount paid minus balance). Complimentary settled bills give only the
                // complimentary amount. The outer query sums both parts into a single row.
                String sale_calc_qry = "select sum(card) as card_amnt,sum(cash) as cash_amnt ,sum(comp) as comp_amnt from (select sum(tab_transactionamount) as card,sum(tab_amountpaid-tab_amountbalace) as cash, 0 as comp from tbl_billmaster where tab_dayclosedate ='" + frm_date + "' and  tab_complimentary='N' and tab_status='Settled'" +
                        "union all select 0 as card,0 as cash, (tab_amountpaid-tab_amountbalace) as comp from tbl_billmaster where tab_dayclosedate ='" + frm_date + "' and  tab_complimentary='Y' and tab_status='Settled' ) ";

                Cursor cur_saleqry = dbClass.getterClass(sale_calc_qry);
                if (cur_saleqry.getCount() > 0) {
                    cash_amount = cur_saleqry.getDouble(cur_saleqry.getColumnIndex("cash_amnt"));
                    card_amount = cur_saleqry.getDouble(cur_saleqry.getColumnIndex("card_amnt"));
                    treat_amount = cur_saleqry.getDouble(cur_saleqry.getColumnIndex("comp_amnt"));

                    // Example: cash 500, card 300 and complimentary 50 give a total of 850
                    // including complimentary and 800 excluding it.
                    total_sales = cash_amount + card_amount + treat_amount;
                    totalsale_s = total_sales - treat_amount;
                }

                String s_cash_amt = "" + String.format(SecondLoginActivity.decimal, cash_amount);
                String s_card_amt = "" + String.format(SecondLoginActivity.decimal, card_amount);
                String s_treat_amt = "" + String.format(SecondLoginActivity.decimal, treat_amount);
                String s_total_amt = "" + String.format(SecondLoginActivity.decimal, total_sales);
                String s_total_sale = "" + String.format(SecondLoginActivity.decimal, totalsale_s);


                // Discount, round-off, tax-excluded subtotal, tax and net totals over the day's
                // settled bills.
                String other_qry = "select sum(tab_discount_total) as tab_discount_total,sum(tab_roundoff_value) as tab_roundoff_value, sum(tab_subtotal_final) as tax_excluded,sum(tab_taxtotal) as tab_taxtotal,sum(tab_netamt) as total_sale from tbl_billmaster where tab_dayclosedate ='" + frm_date + "' and tab_status='Settled'";
                Cursor cur_discountqry = dbClass.getterClass(other_qry);
                if (cur_discountqry.getCount() > 0) {
                    sale_discount = cur_discountqry.getDouble(cur_discountqry.getColumnIndex("tab_discount_total"));
                    sale_roundoff = cur_discountqry.getDouble(cur_discountqry.getColumnIndex("tab_roundoff_value"));
                    tax_amt = cur_discountqry.getDouble(cur_discountqry.getColumnIndex("tab_taxtotal"));
                    ex_amount = cur_discountqry.getDouble(cur_discountqry.getColumnIndex("tax_excluded"));
                    grand_amt = cur_discountqry.getDouble(cur_discountqry.getColumnIndex("total_sale"));

                }

                String s_total_sales = "" + String.format(SecondLoginActivity.decimal, grand_amt);
                String s_discount_amount = "" + String.format(SecondLoginActivity.decimal, sale_discount);
                String s_roundoff_amount = "" + String.format(SecondLoginActivity.decimal, sale_roundoff);
                String s_tax_amount = "" + String.format(SecondLoginActivity.decimal, tax_amt);
                String s_excluded_amount = "" + String.format(SecondLoginActivity.decimal, ex_amount);

                // Count and summed net amount of the day's cancelled bills.
                String bill_cancel_qry = "select count(*) as bill_cancel_count,sum(tab_netamt) as bill_cancel_amount from tbl_billmaster where  tab_status='Cancelled' and tab_dayclosedate ='" + frm_date + "'";

                Cursor cur_cancelqry = dbClass.getterClass(bill_cancel_qry);
                if (cur_cancelqry.getCount() > 0) {
                    bill_cancelamt = cur_cancelqry.getDouble(cur_cancelqry.getColumnIndex("bill_cancel_amount"));
                    cancel_count = cur_cancelqry.getString(cur_cancelqry.getColumnIndex("bill_cancel_count"));
                }

                String s_bill_cancelamt = "" + String.format(SecondLoginActivity.decimal, bill_cancelamt);

                String item_cancel_qry = "select sum(kc.kc_cancel_qty) as item_cancel_count from tbl_kot_cancel kc  where kc.kc_dayclosedate ='" + frm_date + "'";
                Cursor cur_cancel_item = dbClass.getterClass(item_cancel_qry);
                if (cur_cancel_item.getCount() > 0) {
                    item_cancel = cur_cancel_item.getString(cur_cancel_item.getColumnIndex("item_cancel_count"));
                }
                else {
                    item_cancel = "0";
                }

                // sum() over no cancel rows yields SQL null, which Cursor.getString returns as
                // null, so 0 is printed instead.
                if (item_cancel == null) {
                    item_cancel = "0";
                }

                // Voucher payments booked against the same day-close date, printed as Expense.
                String expense_query = "select sum(vp_amount) as expense from tbl_voucher_payment where vp_dayclose='" + frm_date + "'";
                Cursor cur_expense = dbClass.getterClass(expense_query);
                Double expense = 0.0;
                if (cur_expense.getCount() > 0) {
                    expense = cur_expense.getDouble(cur_expense.getColumnIndex("expense"));
                }

                String s_expense_amount = "" + String.format(SecondLoginActivity.decimal, expense);
                // The open and close stamps are date and time text joined with no separator, and
                // trimmed when printed.
                String opentime = dayopendate + dayopentime;
                String closetime = dayclosedate + dayclosetime;


                String file_path= Environment.getExternalStorageDirectory().toString()+"/Ugopos/print_logo.png";
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inTargetDensity=160;
                bmOptions.inDensity=160;
                Bitmap print_logo = BitmapFactory.decodeFile(file_path);
                if(print_logo!=null){
                    Bitmap resized = resize(print_logo,250,300);
                    printImage(resized);
                }

                String testQuery="select * from tbl_branch where branch_id='"+SecondLoginActivity.device_branch+"'";
                Cursor cur_test=dbClass.getterClass(testQuery);
                if(cur_test.getCount()>0) {
                    String company = cur_test.getString(cur_test.getColumnIndex("contact_name"));
                    String address = cur_test.getString(cur_test.getColumnIndex("address"));
                    String phn = cur_test.getString(cur_test.getColumnIndex("phone_number"));
                    String mail = cur_test.getString(cur_test.getColumnIndex("contact_email"));
                    String gst = cur_test.getString(cur_test.getColumnIndex("tax_code"));

                    runPoscommand(SET_ALIGN_CENTRE);
                    printText("\n"+address.trim());
                    printText("\n"+mob+phn.trim());
                    if(!TextUtils.isEmpty(gst)){
                        printText("\n"+gst);
                    }
                }


                // Report title in the boldMedium style, followed by left-aligned small text for
                // the day details.
                runPoscommand(boldMedium);
                printText("\nDAY CLOSE REPORT");
                printText("\n");
                runPoscommand(left);
                runPoscommand(smallSize);
                printText("\nDay open date  :" + opentime.trim());
                printText("\nDay close date :" + closetime.trim());
                printText("\nDay open staff :" + dayopenstaff);
                printText("\nDay close staff:" + dcloseofstaff);
                runPoscommand(normalSize);

                printText("\n-------------------------------");


                runPoscommand(PRINT_AND_FEED_PAPER);
                runPoscommand(SET_ALIGN_CENTRE);
                printText("CONSOLIDATED SUMMARY REPORT");
                printText("\n-------------------------------");
                leftRightAlignLarge("\nCash", s_cash_amt);
                leftRightAlignLarge("\nCard", s_card_amt);
                leftRightAlignLarge("\n" + "Complimentary", s_treat_amt);
                leftRightAlignLarge("\n" + "Total sale(Inc.Comp", s_total_amt);
                leftRightAlignLarge("\n" + "Total sale(Excl.Comp)", s_total_sale);
                printText("\n-------------------------------");
                leftRightAlignLarge("\n" + "Total sale", s_total_sales);
                leftRightAlignLarge("\n" + "Total Discount", s_discount_amount);
                leftRightAlignLarge("\n" + "Total Round off", s_roundoff_amount);

                leftRightAlignLarge("\n" + "Bill Cancel Count", cancel_count);
                leftRightAlignLarge("\n" + "Bill Cancel Amount", s_bill_cancelamt);
                leftRightAlignLarge("\n" + "Expense", s_expense_amount);
                leftRightAlignLarge("\n" + "Item Cancel Count", item_cancel);

                printText("\n-------------------------------");
                runPoscommand(PRINT_AND_FEED_PAPER);
                runPoscommand(SET_ALIGN_CENTRE);
                printText("TAX SUMMARY");
                printText("\n-------------------------------");
                leftRightAlignLarge("\n" + "Tax Excluded", s_excluded_amount);

                double tax_total_amount=0.00;

                // Each tax in the tax master gets its own total. Bills are first narrowed with a
                // LIKE on the JSON text for "name":"<tax>". Each matching array is then parsed,
                // and only entries whose name equals the tax exactly are added; two bills carrying
                // 9.0 and 4.5 for one tax print 13.5 in the decimal pattern. The running total is
                // reset after each tax.
                String tax_cl_qry="select tax_name,tax_value from tbl_taxmaster";
                Cursor cur_taxcl=dbClass.getterClass(tax_cl_qry);
                int count_tax=cur_taxcl.getCount();
                if(count_tax>0){


                        for(int j=0;j<count_tax;j++) {

                            String tax_name=cur_taxcl.getString(cur_taxcl.getColumnIndex("tax_name"));
                            String tax_det_qry="select tab_tax_details  from tbl_billmaster where tab_dayclosedate='"+frm_date+"' and tab_status='Settled' and tab_tax_details like '%\"name\":\""+tax_name+"\"%'";

                            Cursor cur_taxdet=dbClass.getterClass(tax_det_qry);
                            int count_taxdet=cur_taxdet.getCount();
                            if(count_taxdet>0){

                                // Sum this tax's value over all settled bills of the day
                                for(int i=0;i<count_taxdet;i++){
                                    String tax_details=cur_taxdet.getString(cur_taxdet.getColumnIndex("tab_tax_details"));
                                    try {
                                        JSONArray jsonArray = new JSONArray(tax_details);
                                        int SIZE = jsonArray.length();
                                        for (int index = 0; index < SIZE; index++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(index);
                                            String name = jsonObject.getString("name");
                                            Double value = jsonObject.getDouble("value");
                                            String valu=jsonObject.getString("tax_value");

                                            if (name.equals(tax_name)) {
                                                Log.e("name", name);
                                                tax_total_amount += value;
                                            }
                                        }
                                    } catch (JSONException e) {
                                        // A bill whose tax details fail to parse is skipped, and
                                        // the cursor still moves forward below.
                                        e.printStackTrace();
                                    }

                                    cur_taxdet.moveToNext();
                                }

                            }
                            String string_taxcl=""+String.format(SecondLoginActivity.decimal,tax_total_amount);
                            leftRightAlignLarge("\n"+tax_name,string_taxcl);
                            // The day's total sale line is repeated under every tax name.
                            leftRightAlignLarge("\n" + "Total sale", s_total_sales);
                            printText("\n-------------------------------");

                            tax_total_amount=0.0;

                            cur_taxcl.moveToNext();
                        }
                }

                runPoscommand(PRINT_AND_FEED_PAPER);
                cutpaper();

                outputStream.close();
                outputStream=null;
                socket.close();
                done = true;
            } else {
                Toast.makeText(context, "Day Is Not Closed", Toast.LENGTH_SHORT).show();
            }
            // Set on both branches, so the method returns true whenever nothing threw, even when
            // the day was not closed and nothing was printed.
            done = true;
        } catch (Exception e) {
            Log.e("print err", String.valueOf(e.getMessage()));
        }
        return done;
    }

    /**
     * Opens the connection that every print path relies on. If the context is an Activity, it asks
     * the user to turn Bluetooth on, but carries on at once without waiting for the answer. It
     * then picks the paired device whose name equals the saved printer name, opens and connects a
     * socket, takes both streams and starts the reader thread. Every failure is caught and added
     * to value, and outputStream keeps its earlier value.
     */
    private void InitPrinter() {

        // getDefaultAdapter returns null on a device without Bluetooth; isEnabled then throws, and
        // the catch below handles it.
        bluetoothAdapter =BluetoothAdapter.getDefaultAdapter();

        try {
            if(!bluetoothAdapter.isEnabled())
            {
                Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Only an Activity can start the enable request. With any other context, the
                // request is only logged and the connection attempt goes on with the adapter still
                // off.
                if(context instanceof Activity) {
                    ((Activity) context).startActivityForResult(enableBluetooth, 0);
                }
                else{
                    Log.e("error","mContext should be an instanceof Activity.");
                }
            }

            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

            // If there are paired devices but no name matches, bluetoothDevice keeps whatever an
            // earlier call set. When that is null, the reflective call below throws and is caught.
            if(pairedDevices.size()>0)
            {
                // Pick the paired device whose name matches the saved printer
                for(BluetoothDevice device:pairedDevices)
                {
                    Log.e("device",device.getName());
                    // The saved name is read again for each device and compared exactly, including
                    // letter case. A missing preference gives null, which matches no device name.
                    sp = context.getSharedPreferences(Mypref,0);
                    String printer_name=sp.getString("bt_printer",null);

                    if(device.getName().equals(printer_name)){

                        bluetoothDevice=device;
                        break;
                    }

                }

                UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
                // createRfcommSocket is not part of the public BluetoothDevice API, so it is
                // looked up by reflection and called with channel 1.
                socket = (BluetoothSocket) bluetoothDevice.getClass().getMethod("createRfcommSocket", new Class[] { Integer.TYPE }).invoke(bluetoothDevice, Integer.valueOf(1));

                // connect() blocks until the link is up or has failed; connTask runs this method
                // off the main thread.
                socket.connect();

                outputStream=socket.getOutputStream();
                inputStream=socket.getInputStream();

                // Each successful connect starts a new reader thread over the new input stream.
                beginListenForData();
            }
            else
            {
                value += "No Devices found";
                // A duration of 1 is Toast.LENGTH_LONG. The text also includes any earlier errors
                // already held in value.
                Toast.makeText(context, value,1).show();
            }
        }
        catch(Exception e)
        {
            value += e.toString() + "\n" + " InitPrinter " + "\n";
            Log.e("robin",e.toString());
        }


    }

    /**
     * Starts a thread that polls the printer's input stream and splits the incoming bytes into
     * lines at byte 10, the newline. Each line is decoded as US-ASCII and logged on the main
     * thread through a Handler. Bytes beyond the 1024-byte buffer are dropped until the next
     * newline. The loop ends when the thread is interrupted, when stopWorker is set, or when a
     * read throws IOException.
     */
    private void beginListenForData() {
        try {
            final Handler handler = new Handler(Looper.getMainLooper());
            final byte delimiter = 10;

            stopWorker = false;
            readBufferPosition = 0;
            readBuffer = new byte[1024];

            workerThread = new Thread(new Runnable() {
                public void run() {

                    while(!Thread.currentThread().isInterrupted() && !stopWorker) {
                        try {
                            // available() lets the loop skip read() while nothing has arrived, so
                            // read() is only called for bytes that are already buffered.
                            int bytesAvailable = inputStream.available();
                            if(bytesAvailable > 0) {
                                byte[] packetBytes = new byte[bytesAvailable];
                                inputStream.read(packetBytes);

                                for(int i=0;i<bytesAvailable;i++) {
                                    byte b = packetBytes[i];
                                    if(b == delimiter) {
                                        byte[] encodedBytes = new byte[readBufferPosition];
                                        System.arraycopy(
                                                readBuffer, 0,
                                                encodedBytes, 0,
                                                encodedBytes.length
                                        );
                                        // Copying into an array of exactly the line's length means
                                        // the logged string holds only this line, not bytes left
                                        // over from an earlier, longer line.
                                        final String data = new String(encodedBytes, "US-ASCII");
                                        readBufferPosition = 0;

                                        handler.post(new Runnable() {
                                            public void run() {
                                                Log.d("e",data);
                                            }
                                        });
                                    }
                                    else if (readBufferPosition < readBuffer.length) {
                                        readBuffer[readBufferPosition++] = b;
                                    }
                                }
                            }
                        }
                        catch (IOException ex) {
                            stopWorker = true;
                        }
                    }
                }
            });
            workerThread.start();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends a bitmap as a raster of stripes 24 dots high. The image is converted to a
     * black-and-white bit set, then a line feed, an alignment command and a line spacing of 24 are
     * sent. For each stripe, the bit-image command is followed by three bytes per pixel column.
     */
    public void printImage(Bitmap bitmap) {
        if(outputStream==null){
            InitPrinter();
        }
        Utils.decodeBitmap(bitmap);
        BitSet bits = getBitsImageData(bitmap);
        // The width goes out as a low byte and then a high byte: a 200-pixel width gives 200 and
        // 0, and a 300-pixel width gives 44 and 1.
        byte[] command = buildCommand(SELECT_BIT_IMAGE_MODE, (byte)0x21 , (byte) (bitmap.getWidth() & 0xFF), (byte) ((bitmap.getWidth() >> 8) & 0xFF));
        byte[] lineSpace = buildCommand(SET_LINE_SPACING, (byte) 24);
        byte[] alignCommand=buildCommand(SET_ALIGN_CENTRE,(byte) 30);

        try {
            outputStream.write(PRINT_AND_FEED_PAPER);
            outputStream.write(alignCommand, 0, alignCommand.length);
            outputStream.write(lineSpace, 0, lineSpace.length);
            int offset = 0;
            // Each pass sends a 24-dot-high stripe, three bytes per column
            while (offset < bitmap.getHeight()) {
                outputStream.write(command, 0, command.length);
                // Three bytes per column carry that column's 24 vertical dots.
                byte[] line = new byte[(3 * bitmap.getWidth())];

                int x = 0;
                for (int i = 0; i < bitmap.getWidth(); i++) {
                    for (int k = 0; k < 3; k++) {
                        byte slice = 0;
                        for (int b = 0; b < 8; b++) {
                            int truebit=0;
                            // Bit b of byte k, in a stripe that starts at row offset, is row
                            // ((offset/8)+k)*8+b, with the top row in the most significant bit;
                            // offset 24, k 1 and b 0 give row 32. offset is always a multiple of
                            // 24, so offset/8 divides exactly.
                            int y = (((offset / 8) + k) * 8) + b;
                            int i2 = (y * bitmap.getWidth()) + i;
                            boolean v = false;
                            // BitSet.length() is one past the highest set bit, so indexes beyond
                            // it read as unset. These include trailing white pixels and rows below
                            // the image.
                            if (i2 < bits.length()) {
                                v = bits.get(i2);
                            }

                            if(v){
                                truebit=1;
                            }
                            else {
                                truebit=0;
                            }

                            slice = (byte) (slice | (truebit << (7 - b)));
                        }
                        line[(x + k)] = slice;
                    }
                    x += 3;
                }
                outputStream.write(line, 0, line.length);

                // The next stripe starts 24 rows lower, and the loop stops once offset reaches the
                // image height. A 100-row image therefore takes 5 stripes, the last covering rows
                // 96 to 119.
                offset += 24;
                outputStream.write(PRINT_AND_FEED_PAPER);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the bitmap to one bit per pixel in row-major order, at index y*width+x, which
     * matches the lookup in printImage. A pixel is set when 0.3 red + 0.59 green + 0.11 blue is
     * below 127: pure red gives 76 and prints, while mid grey 128 gives 128 and stays blank. Alpha
     * is ignored, so a fully transparent pixel counts as dark.
     */
    private BitSet getBitsImageData(Bitmap image) {
        int threshold = 127;
        int index = 0;
        int dimensions = image.getWidth() * image.getHeight();
        BitSet bits = new BitSet(dimensions);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int color = image.getPixel(x, y);
                int sum = (int) ((((16711680 & color) >> 16) * 0.3) + (((65280 & color) >> 8) * 0.59) + ((color & 255) * 0.11));
                boolean v = false;
                if (sum < threshold) {
                    v = true;
                }
                bits.set(index, v);
                index++;
            }
        }
        return bits;
    }

    /**
     * Connects in the background behind a progress dialog. doInBackground returns 1 when a stream
     * was already open, and 0 after a connect attempt. Both results dismiss the dialog; in the 0
     * case a disconnected message is set just before.
     */
    class connTask extends AsyncTask<String, Void, Integer> {
        /**
         * Created from the outer context when the task object is built, on the thread that runs
         * the constructor.
         */
        private final ProgressDialog dialog = new ProgressDialog(context);

        @Override
        protected void onPreExecute() {
            dialog.setTitle(context.getResources().getString(R.string.bt_tab));
            dialog.setMessage(context.getResources().getString(R.string.bt_connecting_msg));
            this.dialog.show();
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {
            Integer retVal;
            if(outputStream==null){
                // InitPrinter catches its own failures, so this path returns 0 whether or not the
                // connection came up.
                InitPrinter();
                retVal = new Integer(0);
            }
            else {
                retVal = new Integer(1);
            }
            return retVal;

        }

        @Override
        protected void onPostExecute(Integer result) {


            if(result==1) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
            else {
                if (dialog.isShowing()) {
                    dialog.setMessage(context.getResources().getString(R.string.bt_disconn_msg));
                    dialog.dismiss();
                }
            }


            super.onPostExecute(result);
        }
    }

    /**
     * A disconnect of any device's ACL link clears the shared stream, not only a disconnect of the
     * printer's link, so the next print call reconnects. Connect events are received but change
     * nothing.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override

        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            BluetoothDevice device = intent

                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            }

            else if (BluetoothDevice.ACTION_ACL_DISCONNECTED

                    .equals(action)) {

                // The socket is not closed here; only the static stream reference is dropped.
                outputStream=null;
            }

        }

    };

}

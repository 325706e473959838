/*
 * Reads every row still flagged sync='N' from twenty local SQLite tables. For each table it wraps
 * the rows, together with the group, branch and machine ids, into an upload object and posts it
 * through NetworkService, while Fetch_data instead starts a download. Just before each request,
 * noteSent stores the highest pending rowid for that table in sentUpTo. When a success reply
 * arrives, onNetworkResponse passes the reply's table name to Update_status, which flips rows up
 * to that rowid to 'Y'. The two progress dialogs are created only by Send_data and
 * Send_Loyalty_tables, so one of those must start any upload run.
 */
package com.norlania.jbn.onlinecountersale.SupportClasss;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity;
import com.norlania.jbn.onlinecountersale.Retrofit.NetworkResponse;
import com.norlania.jbn.onlinecountersale.Retrofit.NetworkService;
import com.norlania.jbn.onlinecountersale.Retrofit.Request;
import com.norlania.jbn.onlinecountersale.Retrofit.ResponseCallback;
import com.norlania.jbn.onlinecountersale.Retrofit.UploadResponseCallback;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Loyalty_reg_model;
import com.norlania.jbn.onlinecountersale.RetrofitModel.UploadResult;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Upload_Discount;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Upload_Tax;
import com.norlania.jbn.onlinecountersale.Upload_Model.Bill_Number_data;
import com.norlania.jbn.onlinecountersale.Upload_Model.Bill_Number_response;
import com.norlania.jbn.onlinecountersale.Upload_Model.Billdetails_data;
import com.norlania.jbn.onlinecountersale.Upload_Model.Billdetails_response;
import com.norlania.jbn.onlinecountersale.Upload_Model.Billmaster_data;
import com.norlania.jbn.onlinecountersale.Upload_Model.Billmaster_response;
import com.norlania.jbn.onlinecountersale.Upload_Model.CardPayment_data;
import com.norlania.jbn.onlinecountersale.Upload_Model.CardPayment_response;
import com.norlania.jbn.onlinecountersale.Upload_Model.CreditMaster;
import com.norlania.jbn.onlinecountersale.Upload_Model.CreditMasterUpload;
import com.norlania.jbn.onlinecountersale.Upload_Model.CreditSettle;
import com.norlania.jbn.onlinecountersale.Upload_Model.CreditSettleUpload;
import com.norlania.jbn.onlinecountersale.Upload_Model.Dayclose_data;
import com.norlania.jbn.onlinecountersale.Upload_Model.Dayclose_response;
import com.norlania.jbn.onlinecountersale.Upload_Model.Devicesettings_data;
import com.norlania.jbn.onlinecountersale.Upload_Model.Devicesettings_response;
import com.norlania.jbn.onlinecountersale.Upload_Model.FeedbackRating;
import com.norlania.jbn.onlinecountersale.Upload_Model.FeedbackratingUpload;
import com.norlania.jbn.onlinecountersale.Upload_Model.KOTCancel_data;
import com.norlania.jbn.onlinecountersale.Upload_Model.KOTCancel_response;
import com.norlania.jbn.onlinecountersale.Upload_Model.Login_data;
import com.norlania.jbn.onlinecountersale.Upload_Model.Login_response;
import com.norlania.jbn.onlinecountersale.Upload_Model.Loyatly_regUploadModel;
import com.norlania.jbn.onlinecountersale.Upload_Model.RedeemDetails;
import com.norlania.jbn.onlinecountersale.Upload_Model.RedeemDetailsUpload;
import com.norlania.jbn.onlinecountersale.Upload_Model.Shift_Card_Close_data;
import com.norlania.jbn.onlinecountersale.Upload_Model.Shift_Card_Close_response;
import com.norlania.jbn.onlinecountersale.Upload_Model.Shift_Card_Open_data;
import com.norlania.jbn.onlinecountersale.Upload_Model.Shift_Card_Open_response;
import com.norlania.jbn.onlinecountersale.Upload_Model.Shift_Close_Denomination_data;
import com.norlania.jbn.onlinecountersale.Upload_Model.Shift_Close_Denomination_response;
import com.norlania.jbn.onlinecountersale.Upload_Model.Shift_Details_data;
import com.norlania.jbn.onlinecountersale.Upload_Model.Shift_Details_response;
import com.norlania.jbn.onlinecountersale.Upload_Model.Shift_Open_Denomination_data;
import com.norlania.jbn.onlinecountersale.Upload_Model.Shift_Open_Denomination_response;
import com.norlania.jbn.onlinecountersale.Upload_Model.Voucher_Account_Head_response;
import com.norlania.jbn.onlinecountersale.Upload_Model.Voucher_Account_Headmaster_data;
import com.norlania.jbn.onlinecountersale.Upload_Model.Voucher_Expense_data;
import com.norlania.jbn.onlinecountersale.Upload_Model.Voucher_Expense_response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Passed as the NetworkResponse listener on every NetworkService call, so both upload and download
 * replies come back here, though only upload replies change anything.
 */
public class Data_Upload implements NetworkResponse{
    /**
     * Opened once in the constructor and shared by every query, the rowid lookups in noteSent and
     * the sync flag updates in Update_status.
     */
    SqliteClass sqliteClass;
    /**
     * Replaced by a fresh ProgressShow at the start of Send_data and Send_Loyalty_tables, and used
     * in this class only to build the two dialogs.
     */
    ProgressShow ps=new ProgressShow();
    /**
     * Used for every toast and for the dialogs in Send_Loyalty_tables; Send_data builds its
     * dialogs from its own argument instead.
     */
    Context mcontext;
    /**
     * pd_upload spans a whole run and is dismissed only in get_tbl_loyalty_reg; pd is shown and
     * dismissed around each single table. Both stay null until Send_data or Send_Loyalty_tables
     * assigns them, and every get_tbl_ method starts with pd.show(), so one of those two must run
     * first.
     */
    ProgressDialog pd_upload, pd;
    /**
     * Each list below collects one table's pending rows and is handed whole to that table's upload
     * object as its table data.
     */
    List<Dayclose_data> daycloseData=new ArrayList<>();
    /**
     * Filled by get_tbl_loyalty_reg, which both Send_data and Send_Loyalty_tables call.
     */
    List<Loyalty_reg_model> loyalty_regData=new ArrayList<>();
    List<Login_data> loginData=new ArrayList<>();
    List<CardPayment_data> cardPaymentData=new ArrayList<>();
    List<Billdetails_data> billdetailsData=new ArrayList<>();
    List<Billmaster_data> billmasterData=new ArrayList<>();
    List<Devicesettings_data> devicesettingsData=new ArrayList<>();
    List<KOTCancel_data> kotCancelData=new ArrayList<>();
    List<Shift_Card_Close_data> shift_card_close_data=new ArrayList<>();
    List<Shift_Card_Open_data> shift_card_open_data=new ArrayList<>();
    List<Shift_Close_Denomination_data> shiftCloseDenominationData=new ArrayList<>();
    List<Shift_Details_data> shiftDetailsData=new ArrayList<>();
    List<Shift_Open_Denomination_data> shiftOpenDenominationData=new ArrayList<>();
    List<Bill_Number_data> billNumberData=new ArrayList<>();
    List<Voucher_Expense_data> voucherExpenseData=new ArrayList<>();
    List<Voucher_Account_Headmaster_data> voucherAccountHeadmasterData=new ArrayList<>();
    List<FeedbackRating> feedbackratingData=new ArrayList<>();
    List<CreditMaster> creditmasterData=new ArrayList<>();
    List<CreditSettle> creditSettleData=new ArrayList<>();
    /**
     * Filled by get_tbl_redeem_details, which both upload entry points call.
     */
    List<RedeemDetails> redeemDetails=new ArrayList<>();
    /**
     * Opens the database straight away, so any method can query it without opening it again; the
     * context is kept for toasts and for the loyalty-only dialogs.
     */
    public Data_Upload(Context context) {
        mcontext=context;
        sqliteClass=new SqliteClass(context);
        sqliteClass.open();
    }



    /**
     * Uploads only loyalty registrations and redemptions. Here get_tbl_loyalty_reg runs first, so
     * it dismisses pd_upload and shows the sync toast before get_tbl_redeem_details starts; the
     * redeem step then shows and hides only pd.
     */
    public void Send_Loyalty_tables()
    {
        ps=new ProgressShow();
        // Both dialogs must exist before either get_tbl_ call, because each of those starts with
        // pd.show() and the loyalty step dismisses pd_upload.
        pd_upload=ps.progressDialog(mcontext);
        pd=ps.progressDialog(mcontext);
        pd_upload.show();

        get_tbl_loyalty_reg();
        get_tbl_redeem_details();

    }


    /**
     * Queues one upload for each of the twenty tables in turn, each get_tbl_ call returning once
     * its request is handed to NetworkService. Sync flags change only as each table's success
     * reply reaches onNetworkResponse, one table at a time, so a failed table stays pending
     * without holding back the others.
     */
    public void Send_data(Context context) {
        ps=new ProgressShow();
        // The dialogs are built from the argument, not from mcontext, while the toasts in this
        // class still use mcontext.
        pd_upload=ps.progressDialog(context);
        pd=ps.progressDialog(context);
        pd_upload.show();
        get_tbl_bill_card_payments();
        get_tbl_bill_details();
        get_tbl_billmaster();
        get_tbl_billnumber();
        get_tbl_dayclose();
        get_tbl_device_settings();
        get_tbl_kot_cancel();
        get_tbl_Login();
        get_tbl_shift_card_details_close();
        get_tbl_shift_card_details_open();
        get_tbl_shift_close_denomination();
        get_tbl_shift_details();
        get_tbl_shift_open_denomination();
        get_tbl_voucher_expense();
        get_tbl_voucher_account_head();
        get_tbl_feedback_rating();
        get_tbl_credit_master();
        get_tbl_credit_settle();
        get_tbl_redeem_details();
        // Must stay last: get_tbl_loyalty_reg dismisses pd_upload and shows the sync toast, so
        // calling it earlier would close the run dialog while later tables are still being read.
        get_tbl_loyalty_reg();

    }

    /**
     * Lists every table that a get_tbl_ method reads, twenty in all. Update_status accepts only
     * these names because the name comes from the server's reply and is concatenated into SQL. A
     * new upload table must be added here as well, or its success replies will leave its rows at
     * 'N'.
     */
    private static final List<String> UPLOAD_TABLES = Arrays.asList(
            "tbl_loyalty_reg", "tbl_login_details", "tbl_dayclose", "tbl_bill_card_payments",
            "tbl_bill_details", "tbl_billmaster", "tbl_device_settings", "tbl_kot_cancel",
            "tbl_shift_card_details_close", "tbl_shift_card_details_open", "tbl_shift_close_denomination",
            "tbl_shift_details", "tbl_shift_open_denomination", "tbl_billnumber", "tbl_voucher_payment",
            "tbl_voucher_account_head_master", "tbl_feedback_rating", "tbl_credit_master",
            "tbl_credit_settle", "tbl_redeem_details");

    /**
     * Highest pending rowid of each table at the moment its request was sent.
     */
    private final Map<String, Long> sentUpTo = new HashMap<>();

    /**
     * Stores the largest rowid still at 'N' for the table; callers run it right before sending.
     * Example: pending rowids 7, 8 and 9 store 9. When no row is pending, max() gives NULL,
     * nothing is stored, and any earlier mark for the table stays in sentUpTo.
     */
    private void noteSent(String table_name) {
        Cursor m=sqliteClass.getterClass("select max(rowid) from "+table_name+" where sync='N'");
        // moveToFirst positions the one-row result before column 0 is read, and isNull catches the
        // NULL that max() returns over no rows.
        if (m.moveToFirst() && !m.isNull(0)) {
            sentUpTo.put(table_name, m.getLong(0));
        }
        m.close();
    }

    /**
     * Called from onNetworkResponse with the table name taken from the server's reply. A null or
     * unlisted name returns at once and touches nothing.
     */
    private void Update_status(String table_name) {
        if (table_name == null || !UPLOAD_TABLES.contains(table_name)) {
            return;
        }
        // Only rows at 'N' up to the highest rowid pending when the request was sent become 'Y';
        // rows saved later stay at 'N'. Rows already at 'Y' are left alone, so running it twice
        // changes nothing more.
        Long upTo=sentUpTo.get(table_name);
        String sql="update "+table_name+" set sync='Y' where sync='N'";
        // Example: noteSent stored 9 and rowid 10 was saved before the reply came back; this sets
        // rows 7 to 9 to 'Y' and leaves 10 at 'N' for the next run. With no stored mark, every 'N'
        // row in the table becomes 'Y'.
        if (upTo != null) {
            // The rowid mark is bound as a parameter; only the table name is spliced into the SQL,
            // and the list check above limits it to known tables.
            sqliteClass.setterValues(sql+" and rowid<=?", new Object[]{upTo});
        } else {
            sqliteClass.setterValues(sql);
        }
    }

    /**
     * Runs deleteBeforeFetch and, only if that returns true, starts the download with a
     * ResponseCallback and this object as listener. The result says whether the request was
     * started, not whether any data arrived. Any exception from the delete or the call yields
     * false. The reply is not an UploadResponseCallback, so onNetworkResponse leaves the sync
     * flags alone for it.
     */
    public boolean Fetch_data()
    {
        Boolean flag= false;
        try {
               // A false return skips the download entirely and the method returns false.
               if(sqliteClass.deleteBeforeFetch())
               {
                   flag=true;
                   ResponseCallback responseCallback=new ResponseCallback();
                   NetworkService.getMinstance().getData(responseCallback,this,mcontext);
               }

        }
        catch (Exception ex)
        {
            flag=false;
        }

        return flag;
    }

    /**
     * Uploads pending loyalty registrations and also ends the visible run by dismissing both
     * dialogs and showing the sync toast. That toast does not depend on any reply: it appears even
     * when no row was pending or when the server later reports an error.
     */
    private void get_tbl_loyalty_reg() {
        // pd is shown for this table alone and dismissed at the end whether or not any row was
        // pending.
        pd.show();
        // Only rows still at 'N' are read. After a success reply, Update_status turns them to 'Y';
        // a failed or missing reply leaves them to be read and sent again on the next run.
        Cursor c=sqliteClass.getterClass("select * from tbl_loyalty_reg where sync='N'");
        if (c.getCount()>0){
            // The loop runs getCount() times and advances the cursor with moveToNext after each
            // row; every column is taken as a string whatever its stored type, and NULL columns
            // come through as null.
            for (int i=0;i<c.getCount();i++){
                String b_no=c.getString(c.getColumnIndex("l_branch_id"));
                String l_phone =c.getString(c.getColumnIndex("l_phone"));
                String l_name  =c.getString(c.getColumnIndex("l_name"));
                String l_email   =c.getString(c.getColumnIndex("l_email"));
                String l_remarks   =c.getString(c.getColumnIndex("l_remarks"));
                String l_total_bill_count  =c.getString(c.getColumnIndex("l_total_bill_count"));
                String l_total_amount  =c.getString(c.getColumnIndex("l_total_amount"));
                String l_total_points  =c.getString(c.getColumnIndex("l_total_points"));
                String l_total_redeemed_points  =c.getString(c.getColumnIndex("l_total_redeemed_points"));
                String l_total_redeemable   =c.getString(c.getColumnIndex("l_total_redeemable"));

                // Arguments follow the read order, with the l_branch_id value going first.
                Loyalty_reg_model loyalty_reg_model=new Loyalty_reg_model(b_no,l_phone,l_name,
                        l_email,l_remarks,l_total_bill_count,l_total_amount,l_total_points,l_total_redeemed_points,l_total_redeemable);
                loyalty_regData.add(loyalty_reg_model);
                c.moveToNext();
            }

            Loyatly_regUploadModel lregUpload=new Loyatly_regUploadModel();
            // group_id, device_branch and macid are static fields of SecondLoginActivity, read at
            // the moment each upload object is built; every table's upload uses the same three
            // values.
            lregUpload.setGroupid(SecondLoginActivity.group_id);
            lregUpload.setTabledata(loyalty_regData);
            lregUpload.setBranch_id(SecondLoginActivity.device_branch);
            lregUpload.setMachine(SecondLoginActivity.macid);
            // The table name set here has to match both the table queried above and its
            // UPLOAD_TABLES entry, because the reply's table name is what Update_status flags.
            lregUpload.setTablename("tbl_loyalty_reg");

            String json=new Gson().toJson(lregUpload);
            UploadResponseCallback uploadResponseCallback=new UploadResponseCallback();
            // noteSent runs after the rows are read and right before the request, fixing the rowid
            // limit that a success reply for this table will mark.
            noteSent("tbl_loyalty_reg");
            // Passing this object as listener routes the reply to onNetworkResponse or
            // onNetworkError.
            NetworkService.getMinstance().UploadLoyalty_reg_data_server(uploadResponseCallback,this,lregUpload);

        }
        c.close();
        // Dismissing pd_upload here closes the run dialog for both entry points, which is why this
        // method's position in each caller matters.
        pd.dismiss();
        pd_upload.dismiss();
        Toast.makeText(mcontext, "Cloud Sync Success", Toast.LENGTH_SHORT).show();

    }

    /**
     * Uploads pending rows of tbl_login_details, sixteen columns per row taken as stored strings.
     */
    private void get_tbl_Login() {
        pd.show();
        Cursor c=sqliteClass.getterClass("select * from tbl_login_details where sync='N'");
        // With no pending rows nothing is built or sent and noteSent is not called, so any earlier
        // rowid mark for the table stays in sentUpTo.
        if (c.getCount()>0){
            for (int i=0;i<c.getCount();i++){
                String cld_id=c.getString(c.getColumnIndex("cld_id"));
                String branchid=c.getString(c.getColumnIndex("cld_branchid"));
                String cld_name=c.getString(c.getColumnIndex("cld_name"));
                String cld_login_code=c.getString(c.getColumnIndex("cld_login_code"));
                String kot_cancel=c.getString(c.getColumnIndex("kot_cancel"));
                String discount=c.getString(c.getColumnIndex("discount"));
                String settle=c.getString(c.getColumnIndex("settle"));
                String bill_cancel=c.getString(c.getColumnIndex("bill_cancel"));
                String manual_discount=c.getString(c.getColumnIndex("manual_discount"));
                String shift_open=c.getString(c.getColumnIndex("shift_open"));
                String dayclose=c.getString(c.getColumnIndex("dayclose"));
                String userpermission=c.getString(c.getColumnIndex("userpermission"));
                String app_settings=c.getString(c.getColumnIndex("app_settings"));
                String cld_active=c.getString(c.getColumnIndex("cld_active"));
                String reports=c.getString(c.getColumnIndex("reports"));
                String bill_reprint=c.getString(c.getColumnIndex("bill_reprint"));
                // Arguments follow Login_data's constructor, not the read order: cld_login_code
                // comes before cld_name, and cld_active moves up to fifth place. Check that
                // constructor before adding a column.
                Login_data login_data=new Login_data(cld_id,branchid,cld_login_code,cld_name,cld_active,kot_cancel,discount,
                        settle,bill_cancel,manual_discount,shift_open,dayclose,userpermission,
                        app_settings,reports,bill_reprint);
                loginData.add(login_data);
                c.moveToNext();
            }
            Login_response login_response=new Login_response();
            login_response.setGroupid(SecondLoginActivity.group_id);
            login_response.setTabledata(loginData);
            login_response.setBranch_id(SecondLoginActivity.device_branch);
            login_response.setMachine(SecondLoginActivity.macid);
            login_response.setTablename("tbl_login_details");

            String json=new Gson().toJson(login_response);
            UploadResponseCallback uploadResponseCallback=new UploadResponseCallback();
            noteSent("tbl_login_details");
            NetworkService.getMinstance().uploadLogindata_server(uploadResponseCallback,this,login_response);

        }
        c.close();
        pd.dismiss();

    }

    /**
     * Uploads pending day open and close records, one per tbl_dayclose row.
     */
    private void get_tbl_dayclose() {
        pd.show();
        Cursor c=sqliteClass.getterClass("select * from tbl_dayclose where sync='N'");
        if (c.getCount()>0){
            for (int i=0;i<c.getCount();i++){
                String dc_id =c.getString(c.getColumnIndex("dc_id"));
                String dc_day =c.getString(c.getColumnIndex("dc_day"));
                String dc_dayopen_date  =c.getString(c.getColumnIndex("dc_dayopen_date"));
                String dc_dayopen_time  =c.getString(c.getColumnIndex("dc_dayopen_time"));
                String dc_dayclose_date  =c.getString(c.getColumnIndex("dc_dayclose_date"));
                String dc_dayclose_time  =c.getString(c.getColumnIndex("dc_dayclose_time"));

                // Only the close date gets a default: a NULL dc_dayclose_date goes up as an empty
                // string, while a NULL close time or other column stays null.
                if(dc_dayclose_date== null) {
                    dc_dayclose_date = "";
                }

                // Arguments follow the read order, id first.
                Dayclose_data dayclose_data=new Dayclose_data(dc_id,dc_day,dc_dayopen_date,dc_dayopen_time,dc_dayclose_date,dc_dayclose_time);
                daycloseData.add(dayclose_data);
                c.moveToNext();
            }

            Dayclose_response dayclose_response=new Dayclose_response();
            dayclose_response.setGroupid(SecondLoginActivity.group_id);
            dayclose_response.setTabledata(daycloseData);
            dayclose_response.setBranch_id(SecondLoginActivity.device_branch);
            dayclose_response.setMachine(SecondLoginActivity.macid);
            dayclose_response.setTablename("tbl_dayclose");

            String json=new Gson().toJson(dayclose_response);
            UploadResponseCallback uploadResponseCallback=new UploadResponseCallback();
            noteSent("tbl_dayclose");
            NetworkService.getMinstance().uploaddata_server(uploadResponseCallback,this,dayclose_response);
        }
        c.close();
        pd.dismiss();


    }

    /**
     * Uploads pending card payment lines, each with its id, bill number, card type, amount and
     * card number as stored.
     */
    private void get_tbl_bill_card_payments() {
        pd.show();
        Cursor c=sqliteClass.getterClass("select * from tbl_bill_card_payments where sync='N'");
        if (c.getCount()>0){
            for (int i=0;i<c.getCount();i++){
                String id=c.getString(c.getColumnIndex("id"));
                String mc_billno=c.getString(c.getColumnIndex("mc_billno"));
                String mc_cardtype=c.getString(c.getColumnIndex("mc_cardtype"));
                String mc_cardamount =c.getString(c.getColumnIndex("mc_cardamount"));
                String mc_cardnumber =c.getString(c.getColumnIndex("mc_cardnumber"));
                // Arguments follow the read order.
                CardPayment_data cardPayment_data=new CardPayment_data(id,mc_billno,mc_cardtype,mc_cardamount,mc_cardnumber);
                cardPaymentData.add(cardPayment_data);
                c.moveToNext();
            }

            CardPayment_response cardPayment_response=new CardPayment_response();
            cardPayment_response.setGroupid(SecondLoginActivity.group_id);
            cardPayment_response.setTabledata(cardPaymentData);
            cardPayment_response.setBranch_id(SecondLoginActivity.device_branch);
            cardPayment_response.setMachine(SecondLoginActivity.macid);
            cardPayment_response.setTablename("tbl_bill_card_payments");

            String json=new Gson().toJson(cardPayment_response);
            UploadResponseCallback uploadResponseCallback=new UploadResponseCallback();
            noteSent("tbl_bill_card_payments");
            NetworkService.getMinstance().uploadCardpaymebtdata_server(uploadResponseCallback,this,cardPayment_response);
        }
        c.close();
        pd.dismiss();

    }

    /**
     * Uploads pending bill line items. Apart from the plain columns, each row's discount and
     * ter_itemtax JSON text is turned into Upload_Discount and Upload_Tax lists, so those go up as
     * structured objects rather than strings.
     */
    private void get_tbl_bill_details() {
        pd.show();
        Cursor c=sqliteClass.getterClass("select * from tbl_bill_details where sync='N'");
        if (c.getCount()>0){
            for (int i=0;i<c.getCount();i++){
                String id=c.getString(c.getColumnIndex("id"));
                String ter_orderno=c.getString(c.getColumnIndex("ter_orderno"));
                String ter_branchid  =c.getString(c.getColumnIndex("ter_branchid"));
                String ter_slno  =c.getString(c.getColumnIndex("ter_slno"));
                String ter_menuname  =c.getString(c.getColumnIndex("ter_menuname"));
                String ter_portion  =c.getString(c.getColumnIndex("ter_portion"));
                String ter_rate  =c.getString(c.getColumnIndex("ter_rate"));
                String ter_qty  =c.getString(c.getColumnIndex("ter_qty"));
                String ter_amount =c.getString(c.getColumnIndex("ter_amount"));
                String discount =c.getString(c.getColumnIndex("discount"));
                String ter_discount_value  =c.getString(c.getColumnIndex("ter_discount_value"));
                String ter_rate_with_dis  =c.getString(c.getColumnIndex("ter_rate_with_dis"));
                String ter_itemtax =c.getString(c.getColumnIndex("ter_itemtax"));
                String ter_tax_exflag  =c.getString(c.getColumnIndex("ter_tax_exflag"));
                String ter_tax_value  =c.getString(c.getColumnIndex("ter_tax_value"));
                String ter_rate_with_tax  =c.getString(c.getColumnIndex("ter_rate_with_tax"));
                String ter_status  =c.getString(c.getColumnIndex("ter_status"));
                String ter_preferencetext =c.getString(c.getColumnIndex("ter_preferencetext"));
                String ter_kotno  =c.getString(c.getColumnIndex("ter_kotno"));
                String ter_cancel  =c.getString(c.getColumnIndex("ter_cancel"));
                String ter_rate_type =c.getString(c.getColumnIndex("ter_rate_type"));
                String ter_flag  =c.getString(c.getColumnIndex("ter_flag"));
                String ter_unit_weight  =c.getString(c.getColumnIndex("ter_unit_weight"));
                String ter_unit_name =c.getString(c.getColumnIndex("ter_unit_name"));
                String ter_base_unit_name  =c.getString(c.getColumnIndex("ter_base_unit_name"));
                String ter_base_rate  =c.getString(c.getColumnIndex("ter_base_rate"));
                String ter_item_points  =c.getString(c.getColumnIndex("ter_item_points"));
                String is_itemdiscount  =c.getString(c.getColumnIndex("is_itemdiscount"));
                String is_itemtax =c.getString(c.getColumnIndex("is_itemtax"));
                String ter_redeem  =c.getString(c.getColumnIndex("ter_redeem"));
                String ter_common_discount_split =c.getString(c.getColumnIndex("ter_common_discount_split"));

                // Both lists start empty before the try, so a failed parse still leaves a valid
                // list for the model, empty or partial.
                JSONArray dis_jarray = new JSONArray();
                JSONArray tax_jarray = new JSONArray();
                List<Upload_Discount> uploadDiscounts = new ArrayList<Upload_Discount>();
                List<Upload_Tax> uploadTaxes = new ArrayList<Upload_Tax>();
                // One try block covers both arrays. The text 'null' that the table stores by
                // default means no discounts. If the discount text is otherwise not an array, or
                // any element lacks a key or holds a non-number, parsing stops there. Discounts
                // added so far stay, and the taxes are not read at all. The row is still uploaded
                // with those partial or empty lists after the error is logged.
                try {
                    dis_jarray = new JSONArray("null".equals(discount) ? "[]" : discount);
                    // The tax text is parsed before either loop runs, and unlike the discount text
                    // a 'null' value is not mapped to an empty array here. If this parse fails,
                    // the catch skips both loops, and the row goes up with empty discount and tax
                    // lists.
                    tax_jarray = new JSONArray(ter_itemtax);

                    for (int j = 0; j < dis_jarray.length(); j++) {
                        // An element that is not a JSON object fails this cast, and the same catch
                        // handles it. Example:
                        // [{"name":"A","value":10,"dis_mode":"x","dis_value":2.5}] yields one
                        // Upload_Discount with name A, value 10.0, mode x and dis value 2.5.
                        JSONObject item = (JSONObject) dis_jarray.get(j);
                        String name = item.getString("name");
                        double value = item.getDouble("value");

                        String dis_mode = item.getString("dis_mode");
                        double dis_value = item.getDouble("dis_value");
                        Upload_Discount uploadDiscount = new Upload_Discount();
                        uploadDiscount.setName(name);
                        uploadDiscount.setValue(value);
                        uploadDiscount.setDisMode(dis_mode);
                        uploadDiscount.setDisValue(dis_value);
                        uploadDiscounts.add(uploadDiscount);
                    }

                    // Each tax element must carry name, value and tax_value; getDouble also
                    // accepts a number stored as a string, so a value of "5" reads as 5.0.
                    for (int j = 0; j < tax_jarray.length(); j++) {
                        JSONObject item = (JSONObject) tax_jarray.get(j);
                        String name = item.getString("name");
                        double value = item.getDouble("value");
                        double tax_value = item.getDouble("tax_value");
                        Upload_Tax uploadTax = new Upload_Tax();
                        uploadTax.setName(name);
                        uploadTax.setValue(value);
                        uploadTax.setTaxValue(tax_value);

                        uploadTaxes.add(uploadTax);
                    }



                } catch (Exception e) {
                    Log.e("msgtax", e.getMessage());
                }

                // Arguments follow the read order, except that the parsed discount and tax lists
                // take the places of the raw discount and ter_itemtax strings.
                Billdetails_data billdetails_data=new Billdetails_data(id,ter_orderno,ter_branchid,ter_slno,ter_menuname,
                        ter_portion,ter_rate,ter_qty,ter_amount,uploadDiscounts,ter_discount_value,ter_rate_with_dis,uploadTaxes,ter_tax_exflag,
                        ter_tax_value,ter_rate_with_tax,ter_status,ter_preferencetext,ter_kotno,ter_cancel,ter_rate_type,
                        ter_flag,ter_unit_weight,ter_unit_name,ter_base_unit_name,ter_base_rate,ter_item_points,is_itemdiscount,
                        is_itemtax,ter_redeem,ter_common_discount_split);
                billdetailsData.add(billdetails_data);
                c.moveToNext();
            }

            Billdetails_response billdetails_response=new Billdetails_response();
            billdetails_response.setGroupid(SecondLoginActivity.group_id);
            billdetails_response.setTabledata(billdetailsData);
            billdetails_response.setBranch_id(SecondLoginActivity.device_branch);
            billdetails_response.setMachine(SecondLoginActivity.macid);
            billdetails_response.setTablename("tbl_bill_details");

            String json=new Gson().toJson(billdetails_response);
            UploadResponseCallback uploadResponseCallback=new UploadResponseCallback();
            noteSent("tbl_bill_details");
            NetworkService.getMinstance().uploadBilldetailsdata_server(uploadResponseCallback,this,billdetails_response);
        }
        c.close();
        pd.dismiss();


    }

    /**
     * Uploads pending bill headers with their total, payment, credit, cancellation, customer and
     * loyalty columns. Only tab_tax_details is parsed; every other column goes up as the stored
     * string.
     */
    private void get_tbl_billmaster() {
        pd.show();
        Cursor c=sqliteClass.getterClass("select * from tbl_billmaster where sync='N'");
        if (c.getCount()>0){
            for (int i=0;i<c.getCount();i++){
                 String tab_billno=c.getString(c.getColumnIndex("tab_billno"));
                 String tab_date=c.getString(c.getColumnIndex("tab_date"));
                 String tab_time=c.getString(c.getColumnIndex("tab_time"));
                 String tab_branchid=c.getString(c.getColumnIndex("tab_branchid"));
                 String tab_loginid=c.getString(c.getColumnIndex("tab_loginid"));
                 String tab_subtotal=c.getString(c.getColumnIndex("tab_subtotal"));
                 String tab_discount_label=c.getString(c.getColumnIndex("tab_discount_label"));
                 String tab_discount_mode=c.getString(c.getColumnIndex("tab_discount_mode"));
                 String tab_discount_of=c.getString(c.getColumnIndex("tab_discount_of"));
                 String tab_discountvalue=c.getString(c.getColumnIndex("tab_discountvalue"));
                 String tab_discount_total=c.getString(c.getColumnIndex("tab_discount_total"));
                 String tab_subtotal_final=c.getString(c.getColumnIndex("tab_subtotal_final"));
                 String tab_tax_exempt=c.getString(c.getColumnIndex("tab_tax_exempt"));
                 String tab_taxable_amount=c.getString(c.getColumnIndex("tab_taxable_amount"));
                 String tab_tax_details=c.getString(c.getColumnIndex("tab_tax_details"));
                 String tab_taxtotal=c.getString(c.getColumnIndex("tab_taxtotal"));
                 String tab_total=c.getString(c.getColumnIndex("tab_total"));
                 String tab_roundoff_value=c.getString(c.getColumnIndex("tab_roundoff_value"));
                 String tab_netamt=c.getString(c.getColumnIndex("tab_netamt"));
                 String tab_payment_settled=c.getString(c.getColumnIndex("tab_payment_settled"));
                 String tab_kotno=c.getString(c.getColumnIndex("tab_kotno"));
                 String tab_status=c.getString(c.getColumnIndex("tab_status"));
                 String tab_dayclosedate=c.getString(c.getColumnIndex("tab_dayclosedate"));
                 String tab_settlement_time=c.getString(c.getColumnIndex("tab_settlement_time"));
                 String tab_paymode=c.getString(c.getColumnIndex("tab_paymode"));
                 String tab_complimentary=c.getString(c.getColumnIndex("tab_complimentary"));
                 String tab_complimentaryremark=c.getString(c.getColumnIndex("tab_complimentaryremark"));
                 String tab_amountpaid=c.getString(c.getColumnIndex("tab_amountpaid"));
                 String tab_upi_amount=c.getString(c.getColumnIndex("tab_upi_amount"));
                 String tab_upi_txn_id=c.getString(c.getColumnIndex("tab_upi_txn_id"));
                 String tab_amountbalace=c.getString(c.getColumnIndex("tab_amountbalace"));
                 String tab_transcbank=c.getString(c.getColumnIndex("tab_transcbank"));
                 String tab_transactionamount=c.getString(c.getColumnIndex("tab_transactionamount"));
                 String tab_bill_print=c.getString(c.getColumnIndex("tab_bill_print"));
                 String tab_bill_print_time=c.getString(c.getColumnIndex("tab_bill_print_time"));
                 String tab_credit=c.getString(c.getColumnIndex("tab_credit"));
                 String tab_creditmasterid=c.getString(c.getColumnIndex("tab_creditmasterid"));
                 String tab_cancelled_staffid=c.getString(c.getColumnIndex("tab_cancelled_staffid"));
                 String tab_cancelledreason=c.getString(c.getColumnIndex("tab_cancelledreason"));
                 String tab_cancelledstaffname=c.getString(c.getColumnIndex("tab_cancelledstaffname"));
                 String tab_cancelled=c.getString(c.getColumnIndex("tab_cancelled"));
                 String tab_cancelledtime=c.getString(c.getColumnIndex("tab_cancelledtime"));
                 String tab_bill_ref=c.getString(c.getColumnIndex("tab_bill_ref"));
                 String tab_bill_gen_login=c.getString(c.getColumnIndex("tab_bill_gen_login"));
                 String tab_settlement_login=c.getString(c.getColumnIndex("tab_settlement_login"));
                 String tab_creditremark=c.getString(c.getColumnIndex("tab_creditremark"));
                 String tab_upi_requestid=c.getString(c.getColumnIndex("tab_upi_requestid"));
                 String tab_c_name=c.getString(c.getColumnIndex("tab_c_name"));
                 String tab_c_no=c.getString(c.getColumnIndex("tab_c_no"));
                 String tab_c_veh_no=c.getString(c.getColumnIndex("tab_c_veh_no"));
                 String tab_c_email=c.getString(c.getColumnIndex("tab_c_email"));
                 String tab_credit_settle=c.getString(c.getColumnIndex("tab_credit_settle"));
                 String tab_creditamount=c.getString(c.getColumnIndex("tab_creditamount"));
                 String tab_creditsettle_date=c.getString(c.getColumnIndex("tab_creditsettle_date"));
                 String tab_redeem_amount=c.getString(c.getColumnIndex("tab_redeem_amount"));
                 String tab_pts_earned=c.getString(c.getColumnIndex("tab_pts_earned"));
                 String tab_total_pts=c.getString(c.getColumnIndex("tab_total_pts"));
                 String tab_redeemed_pts=c.getString(c.getColumnIndex("tab_redeemed_pts"));

                JSONArray tax_jarray = new JSONArray();
                List<Upload_Tax> uploadTaxes = new ArrayList<Upload_Tax>();
                // Any failure is caught and logged, including a NULL or non-array tab_tax_details.
                // The bill then goes up with the taxes read before the failure, or with none if
                // the text itself did not parse.
                try {

                    tax_jarray = new JSONArray(tab_tax_details);
                    for (int j = 0; j < tax_jarray.length(); j++) {
                        JSONObject item = (JSONObject) tax_jarray.get(j);
                        String name = item.getString("name");
                        double value = item.getDouble("value");
                        double tax_value = item.getDouble("tax_value");
                        Upload_Tax uploadTax = new Upload_Tax();
                        uploadTax.setName(name);
                        uploadTax.setValue(value);
                        uploadTax.setTaxValue(tax_value);

                        uploadTaxes.add(uploadTax);
                    }

                } catch (Exception e) {
                    Log.e("msg", e.getMessage());
                }

                // The argument order differs from the read order: tab_c_email comes after
                // tab_creditsettle_date, and tab_redeemed_pts comes before tab_pts_earned. Match
                // changes to Billmaster_data's constructor, not to the list of reads above.
                Billmaster_data billmaster_data=new Billmaster_data(tab_billno,tab_date,tab_time,tab_branchid,tab_loginid,
                        tab_subtotal,tab_discount_label,tab_discount_mode,tab_discount_of,tab_discountvalue,tab_discount_total,
                        tab_subtotal_final,tab_tax_exempt,tab_taxable_amount,uploadTaxes,tab_taxtotal,tab_total,tab_roundoff_value,
                        tab_netamt,tab_payment_settled,tab_kotno,tab_status,tab_dayclosedate,tab_settlement_time,tab_paymode,
                        tab_complimentary,tab_complimentaryremark,tab_amountpaid,tab_upi_amount,tab_upi_txn_id,tab_amountbalace,
                        tab_transcbank,tab_transactionamount,tab_bill_print,tab_bill_print_time,tab_credit,tab_creditmasterid,
                        tab_cancelled_staffid,tab_cancelledreason,tab_cancelledstaffname,tab_cancelled,tab_cancelledtime,tab_bill_ref,
                        tab_bill_gen_login,tab_settlement_login,tab_creditremark,tab_upi_requestid,tab_c_name,tab_c_no,
                        tab_c_veh_no,tab_credit_settle,tab_creditamount,tab_creditsettle_date,tab_c_email,
                        tab_redeem_amount,tab_redeemed_pts,tab_pts_earned,tab_total_pts);
                 billmasterData.add(billmaster_data);
                 c.moveToNext();
            }

            Billmaster_response billmaster_response=new Billmaster_response();
            billmaster_response.setGroupid(SecondLoginActivity.group_id);
            billmaster_response.setTabledata(billmasterData);
            billmaster_response.setBranch_id(SecondLoginActivity.device_branch);
            billmaster_response.setMachine(SecondLoginActivity.macid);
            billmaster_response.setTablename("tbl_billmaster");

            String json=new Gson().toJson(billmaster_response);
            UploadResponseCallback uploadResponseCallback=new UploadResponseCallback();
            noteSent("tbl_billmaster");
            NetworkService.getMinstance().uploadBillmasterdata_server(uploadResponseCallback,this,billmaster_response);
        }
        c.close();
        pd.dismiss();

    }

    /**
     * Uploads pending device settings rows, nineteen columns each, all as stored strings.
     */
    private void get_tbl_device_settings() {
        pd.show();
        Cursor c=sqliteClass.getterClass("select * from tbl_device_settings where sync='N'");
        if (c.getCount()>0){
            for (int i=0;i<c.getCount();i++){
                  String id=c.getString(c.getColumnIndex("id"));
                  String branch_id=c.getString(c.getColumnIndex("branch_id"));
                  String d_kot_print=c.getString(c.getColumnIndex("d_kot_print"));
                  String d_bill_print=c.getString(c.getColumnIndex("d_bill_print"));
                  String d_shift=c.getString(c.getColumnIndex("d_shift"));
                  String d_bfr_settle=c.getString(c.getColumnIndex("d_bfr_settle"));
                  String d_aftr_settle=c.getString(c.getColumnIndex("d_aftr_settle"));
                  String d_print_in_arabic=c.getString(c.getColumnIndex("d_print_in_arabic"));
                  String d_kotcancel_print=c.getString(c.getColumnIndex("d_kotcancel_print"));
                  String d_cust_details_popup=c.getString(c.getColumnIndex("d_cust_details_popup"));
                  String d_discount_popup=c.getString(c.getColumnIndex("d_discount_popup"));
                  String d_sms_bill=c.getString(c.getColumnIndex("d_sms_bill"));
                  String d_email_bill=c.getString(c.getColumnIndex("d_email_bill"));
                  String d_sms_bfr_settle=c.getString(c.getColumnIndex("d_sms_bfr_settle"));
                  String d_sms_aftr_settle=c.getString(c.getColumnIndex("d_sms_aftr_settle"));
                  String d_email_bfr_settle=c.getString(c.getColumnIndex("d_email_bfr_settle"));
                  String d_email_aftr_settle=c.getString(c.getColumnIndex("d_email_aftr_settle"));
                  String d_redeemable_lmt=c.getString(c.getColumnIndex("d_redeemable_lmt"));
                  String d_whatsapp_bill=c.getString(c.getColumnIndex("d_whatsapp_bill"));

                // The order differs from the reads: d_sms_bill and the two SMS settle columns come
                // first, then d_email_bill and the two email settle columns.
                Devicesettings_data devicesettings_data=new Devicesettings_data(id,branch_id,d_kot_print,d_bill_print,d_shift,d_bfr_settle,
                        d_aftr_settle,d_print_in_arabic,d_kotcancel_print,d_cust_details_popup,d_discount_popup,d_sms_bill,
                        d_sms_bfr_settle,d_sms_aftr_settle,d_email_bill,d_email_bfr_settle,d_email_aftr_settle,d_redeemable_lmt,d_whatsapp_bill);
                devicesettingsData.add(devicesettings_data);
                c.moveToNext();
             }

            Devicesettings_response devicesettings_response=new Devicesettings_response();
            devicesettings_response.setGroupid(SecondLoginActivity.group_id);
            devicesettings_response.setTabledata(devicesettingsData);
            devicesettings_response.setBranch_id(SecondLoginActivity.device_branch);
            devicesettings_response.setMachine(SecondLoginActivity.macid);
            devicesettings_response.setTablename("tbl_device_settings");

            String json=new Gson().toJson(devicesettings_response);
            UploadResponseCallback uploadResponseCallback=new UploadResponseCallback();
            noteSent("tbl_device_settings");
            NetworkService.getMinstance().uploadDevicesettings_server(uploadResponseCallback,this,devicesettings_response);
        }
        c.close();
        pd.dismiss();


    }

    /**
     * Uploads pending KOT cancellation records, each carrying its bill number, line serial,
     * quantity, staff, time, reason, cancel KOT number and day close date.
     */
    private void get_tbl_kot_cancel() {
        pd.show();
        Cursor c=sqliteClass.getterClass("select * from tbl_kot_cancel where sync='N'");
        if (c.getCount()>0){
            for (int i=0;i<c.getCount();i++){
               String id=c.getString(c.getColumnIndex("id"));
               String kc_billno=c.getString(c.getColumnIndex("kc_billno"));
               String kc_bill_slno=c.getString(c.getColumnIndex("kc_bill_slno"));
               String kc_cancel_qty=c.getString(c.getColumnIndex("kc_cancel_qty"));
               String kc_cancelled_by=c.getString(c.getColumnIndex("kc_cancelled_by"));
               String kc_cancelled_time=c.getString(c.getColumnIndex("kc_cancelled_time"));
               String kc_reason=c.getString(c.getColumnIndex("kc_reason"));
               String kc_cancel_kotno=c.getString(c.getColumnIndex("kc_cancel_kotno"));
               String kc_dayclosedate=c.getString(c.getColumnIndex("kc_dayclosedate"));

                // Arguments follow the read order.
                KOTCancel_data kotCancel_data=new KOTCancel_data(id,kc_billno,kc_bill_slno,kc_cancel_qty,kc_cancelled_by,kc_cancelled_time,
                        kc_reason,kc_cancel_kotno,kc_dayclosedate);
                kotCancelData.add(kotCancel_data);
                c.moveToNext();
            }

            KOTCancel_response kotCancel_response=new KOTCancel_response();
            kotCancel_response.setGroupid(SecondLoginActivity.group_id);
            kotCancel_response.setTabledata(kotCancelData);
            kotCancel_response.setBranch_id(SecondLoginActivity.device_branch);
            kotCancel_response.setMachine(SecondLoginActivity.macid);
            kotCancel_response.setTablename("tbl_kot_cancel");

            String json=new Gson().toJson(kotCancel_response);
            UploadResponseCallback uploadResponseCallback=new UploadResponseCallback();
            noteSent("tbl_kot_cancel");
            NetworkService.getMinstance().uploadKOTCancel_server(uploadResponseCallback,this,kotCancel_response);
        }
        c.close();
        pd.dismiss();

    }

    /**
     * Uploads pending rows of tbl_shift_card_details_close, each with its shift id, shift date,
     * bank id and card amount.
     */
    private void get_tbl_shift_card_details_close() {
        pd.show();
        Cursor c=sqliteClass.getterClass("select * from tbl_shift_card_details_close where sync='N'");
        if (c.getCount()>0){
            for (int i=0;i<c.getCount();i++){
                String id =c.getString(c.getColumnIndex("id"));
                String sb_shiftdate =c.getString(c.getColumnIndex("sb_shiftdate"));
                String sb_shiftid  =c.getString(c.getColumnIndex("sb_shiftid"));
                String sb_bankid  =c.getString(c.getColumnIndex("sb_bankid"));
                String sb_card_amount  =c.getString(c.getColumnIndex("sb_card_amount"));


                // The id is passed last even though it is read first, and the date goes before the
                // shift id; the open-side method uses the same order.
                Shift_Card_Close_data shift_card_close_data1=new Shift_Card_Close_data(sb_shiftdate,
                        sb_shiftid,sb_bankid,sb_card_amount,id);
                shift_card_close_data.add(shift_card_close_data1);
                c.moveToNext();
            }

            Shift_Card_Close_response shift_card_close_response=new Shift_Card_Close_response();
            shift_card_close_response.setGroupid(SecondLoginActivity.group_id);
            shift_card_close_response.setTabledata(shift_card_close_data);
            shift_card_close_response.setBranch_id(SecondLoginActivity.device_branch);
            shift_card_close_response.setMachine(SecondLoginActivity.macid);
            shift_card_close_response.setTablename("tbl_shift_card_details_close");

            String json=new Gson().toJson(shift_card_close_response);
            UploadResponseCallback uploadResponseCallback=new UploadResponseCallback();
            noteSent("tbl_shift_card_details_close");
            NetworkService.getMinstance().uploadshiftcardclose_server(uploadResponseCallback,this,shift_card_close_response);
        }
        c.close();
        pd.dismiss();


    }

    /**
     * Uploads pending rows of tbl_shift_card_details_open, carrying the same columns as the
     * close-side method.
     */
    private void get_tbl_shift_card_details_open() {
        pd.show();
        Cursor c=sqliteClass.getterClass("select * from tbl_shift_card_details_open where sync='N'");
        if (c.getCount()>0){
            for (int i=0;i<c.getCount();i++){
                String id =c.getString(c.getColumnIndex("id"));
                String sb_shiftid =c.getString(c.getColumnIndex("sb_shiftid"));
                String sb_shiftdate  =c.getString(c.getColumnIndex("sb_shiftdate"));
                String sb_bankid  =c.getString(c.getColumnIndex("sb_bankid"));
                String sb_card_amount  =c.getString(c.getColumnIndex("sb_card_amount"));


                // The constructor takes the date before the shift id, the reverse of the read
                // order above, with the id last.
                Shift_Card_Open_data shift_card_open = new Shift_Card_Open_data(sb_shiftdate,
                        sb_shiftid,sb_bankid,sb_card_amount,id);
                shift_card_open_data.add(shift_card_open);
                c.moveToNext();
            }

            Shift_Card_Open_response shift_card_open_response=new Shift_Card_Open_response();
            shift_card_open_response.setGroupid(SecondLoginActivity.group_id);
            shift_card_open_response.setTabledata(shift_card_open_data);
            shift_card_open_response.setBranch_id(SecondLoginActivity.device_branch);
            shift_card_open_response.setMachine(SecondLoginActivity.macid);
            shift_card_open_response.setTablename("tbl_shift_card_details_open");

            String json=new Gson().toJson(shift_card_open_response);
            UploadResponseCallback uploadResponseCallback=new UploadResponseCallback();
            noteSent("tbl_shift_card_details_open");
            NetworkService.getMinstance().uploadshiftcardopen_server(uploadResponseCallback,this,shift_card_open_response);
        }
        c.close();
        pd.dismiss();
    }

    /**
     * Uploads pending shift-close denomination counts, each row holding a day, shift detail id,
     * denomination id, count and value.
     */
    private void get_tbl_shift_close_denomination() {
        pd.show();
        Cursor c=sqliteClass.getterClass("select * from tbl_shift_close_denomination where sync='N'");
        if (c.getCount()>0){
            for (int i=0;i<c.getCount();i++){
                String id=c.getString(c.getColumnIndex("id"));
                String dod_day =c.getString(c.getColumnIndex("dod_day"));
                String dod_shiftdtl_id  =c.getString(c.getColumnIndex("dod_shiftdtl_id"));
                String dod_deno_id  =c.getString(c.getColumnIndex("dod_deno_id"));
                String dod_count  =c.getString(c.getColumnIndex("dod_count"));
                String dod_value  =c.getString(c.getColumnIndex("dod_value"));

                // The id goes last, after the other five columns in their read order.
                Shift_Close_Denomination_data shift_close_denomination=new Shift_Close_Denomination_data(dod_day,dod_shiftdtl_id,
                        dod_deno_id,dod_count,dod_value,id);
                shiftCloseDenominationData.add(shift_close_denomination);
                c.moveToNext();
            }

            Shift_Close_Denomination_response shift_close_denomination_response=new Shift_Close_Denomination_response();
            shift_close_denomination_response.setGroupid(SecondLoginActivity.group_id);
            shift_close_denomination_response.setTabledata(shiftCloseDenominationData);
            shift_close_denomination_response.setBranch_id(SecondLoginActivity.device_branch);
            shift_close_denomination_response.setMachine(SecondLoginActivity.macid);
            shift_close_denomination_response.setTablename("tbl_shift_close_denomination");

            String json=new Gson().toJson(shift_close_denomination_response);
            UploadResponseCallback uploadResponseCallback=new UploadResponseCallback();
            noteSent("tbl_shift_close_denomination");
            NetworkService.getMinstance().uploadshiftclosedeno_server(uploadResponseCallback,this,shift_close_denomination_response);
        }
        c.close();
        pd.dismiss();

    }

    /**
     * Uploads pending shift records that hold both the opening and closing figures for each shift.
     */
    private void get_tbl_shift_details() {
        pd.show();
        Cursor c=sqliteClass.getterClass("select * from tbl_shift_details where sync='N'");
        if (c.getCount()>0){
            for (int i=0;i<c.getCount();i++){
                // Here the id comes from column sd_id rather than id.
                String id=c.getString(c.getColumnIndex("sd_id"));
                String sd_day  =c.getString(c.getColumnIndex("sd_day"));
                String sd_open  =c.getString(c.getColumnIndex("sd_open"));
                String sd_open_time  =c.getString(c.getColumnIndex("sd_open_time"));
                String sd_open_staff =c.getString(c.getColumnIndex("sd_open_staff"));
                String sd_open_balance =c.getString(c.getColumnIndex("sd_open_balance"));
                String sd_open_petty =c.getString(c.getColumnIndex("sd_open_petty"));
                String sd_total_value  =c.getString(c.getColumnIndex("sd_total_value"));
                String sd_total_deno_value =c.getString(c.getColumnIndex("sd_total_deno_value"));
                String sd_open_mac_id =c.getString(c.getColumnIndex("sd_open_mac_id"));
                String sd_close =c.getString(c.getColumnIndex("sd_close"));
                String sd_close_balance =c.getString(c.getColumnIndex("sd_close_balance"));
                String sd_close_petty =c.getString(c.getColumnIndex("sd_close_petty"));
                String sd_total_value_close =c.getString(c.getColumnIndex("sd_total_value_close"));
                String sd_total_deno_value_close =c.getString(c.getColumnIndex("sd_total_deno_value_close"));
                String sd_close_mac_id =c.getString(c.getColumnIndex("sd_close_mac_id"));
                String sd_changein_open = c.getString(c.getColumnIndex("sd_changein_open"));
                String sd_changein_close = c.getString(c.getColumnIndex("sd_changein_close"));


                // Arguments follow the read order, with sd_id first as the id.
                Shift_Details_data shift_details_data=new Shift_Details_data(id,sd_day,sd_open,sd_open_time,sd_open_staff,
                        sd_open_balance,sd_open_petty,sd_total_value,sd_total_deno_value,sd_open_mac_id,sd_close,
                        sd_close_balance,sd_close_petty,sd_total_value_close,sd_total_deno_value_close,
                        sd_close_mac_id,sd_changein_open,sd_changein_close);
                shiftDetailsData.add(shift_details_data);
                c.moveToNext();
            }

            Shift_Details_response shift_details_response=new Shift_Details_response();
            shift_details_response.setGroupid(SecondLoginActivity.group_id);
            shift_details_response.setTabledata(shiftDetailsData);
            shift_details_response.setBranch_id(SecondLoginActivity.device_branch);
            shift_details_response.setMachine(SecondLoginActivity.macid);
            shift_details_response.setTablename("tbl_shift_details");

            String json=new Gson().toJson(shift_details_response);
            UploadResponseCallback uploadResponseCallback=new UploadResponseCallback();
            noteSent("tbl_shift_details");
            NetworkService.getMinstance().uploadshiftdetails_server(uploadResponseCallback,this,shift_details_response);
        }
        c.close();
        pd.dismiss();


    }

    /**
     * Works like get_tbl_shift_close_denomination, for the opening table, with the same columns
     * and constructor order.
     */
    private void get_tbl_shift_open_denomination() {
        pd.show();
        Cursor c=sqliteClass.getterClass("select * from tbl_shift_open_denomination where sync='N'");
        if (c.getCount()>0){
            for (int i=0;i<c.getCount();i++){
                String id=c.getString(c.getColumnIndex("id"));
                String dod_day =c.getString(c.getColumnIndex("dod_day"));
                String dod_shiftdtl_id  =c.getString(c.getColumnIndex("dod_shiftdtl_id"));
                String dod_deno_id  =c.getString(c.getColumnIndex("dod_deno_id"));
                String dod_count  =c.getString(c.getColumnIndex("dod_count"));
                String dod_value  =c.getString(c.getColumnIndex("dod_value"));

                // As on the close side, the id is passed last.
                Shift_Open_Denomination_data shift_open_denomination_data=new Shift_Open_Denomination_data(dod_day,dod_shiftdtl_id,
                        dod_deno_id,dod_count,dod_value,id);
                shiftOpenDenominationData.add(shift_open_denomination_data);
                c.moveToNext();
            }

            Shift_Open_Denomination_response shift_open_denomination_response=new Shift_Open_Denomination_response();
            shift_open_denomination_response.setGroupid(SecondLoginActivity.group_id);
            shift_open_denomination_response.setTabledata(shiftOpenDenominationData);
            shift_open_denomination_response.setBranch_id(SecondLoginActivity.device_branch);
            shift_open_denomination_response.setMachine(SecondLoginActivity.macid);
            shift_open_denomination_response.setTablename("tbl_shift_open_denomination");

            String json=new Gson().toJson(shift_open_denomination_response);
            UploadResponseCallback uploadResponseCallback=new UploadResponseCallback();
            noteSent("tbl_shift_open_denomination");
            NetworkService.getMinstance().uploadshiftopendeno_server(uploadResponseCallback,this,shift_open_denomination_response);
        }
        c.close();
        pd.dismiss();

    }

    /**
     * Uploads pending pairs of bill number and sequence number.
     */
    private void get_tbl_billnumber() {
        pd.show();
        Cursor c=sqliteClass.getterClass("select * from tbl_billnumber where sync='N'");
        if (c.getCount()>0){
            for (int i=0;i<c.getCount();i++){
                String tab_billno=c.getString(c.getColumnIndex("tab_billno"));
                String seq_no  =c.getString(c.getColumnIndex("seq_no"));

                // Only the two columns are read; any other columns of the row are not sent.
                Bill_Number_data bill_number_data=new Bill_Number_data(tab_billno,seq_no);
                billNumberData.add(bill_number_data);
                c.moveToNext();
            }

            Bill_Number_response bill_number_response=new Bill_Number_response();
            bill_number_response.setGroupid(SecondLoginActivity.group_id);
            bill_number_response.setTabledata(billNumberData);
            bill_number_response.setBranch_id(SecondLoginActivity.device_branch);
            bill_number_response.setMachine(SecondLoginActivity.macid);
            bill_number_response.setTablename("tbl_billnumber");

            String json=new Gson().toJson(bill_number_response);
            UploadResponseCallback uploadResponseCallback=new UploadResponseCallback();
            noteSent("tbl_billnumber");
            NetworkService.getMinstance().uploaBillNumber_server(uploadResponseCallback,this,bill_number_response);
        }
        c.close();
        pd.dismiss();
    }

    /**
     * Reads tbl_voucher_payment, and that table name, not the method's, is what UPLOAD_TABLES and
     * the reply must carry for rows to be flagged.
     */
    private void get_tbl_voucher_expense() {
        pd.show();
        Cursor c=sqliteClass.getterClass("select * from tbl_voucher_payment where sync='N'");
        if (c.getCount()>0){
            for (int i=0;i<c.getCount();i++){
                 String vp_id=c.getString(c.getColumnIndex("vp_id"));
                 String vp_entry_date  =c.getString(c.getColumnIndex("vp_entry_date"));
                 String vp_account_head =c.getString(c.getColumnIndex("vp_account_head"));
                 String vp_amount =c.getString(c.getColumnIndex("vp_amount"));
                 String vp_paymentmode  =c.getString(c.getColumnIndex("vp_paymentmode"));
                 String vp_paid_to  =c.getString(c.getColumnIndex("vp_paid_to"));
                 String vp_billno  =c.getString(c.getColumnIndex("vp_billno"));
                 String vp_remarks  =c.getString(c.getColumnIndex("vp_remarks"));
                 String vp_dayclose  =c.getString(c.getColumnIndex("vp_dayclose"));

                // vp_remarks is passed before vp_billno, the reverse of the read order.
                Voucher_Expense_data voucher_expense_data=new Voucher_Expense_data(vp_id,vp_entry_date,vp_account_head,vp_amount,
                        vp_paymentmode,vp_paid_to,vp_remarks,vp_billno,vp_dayclose);
                voucherExpenseData.add(voucher_expense_data);
                c.moveToNext();
            }

            Voucher_Expense_response voucher_expense_response=new Voucher_Expense_response();
            voucher_expense_response.setGroupid(SecondLoginActivity.group_id);
            voucher_expense_response.setTabledata(voucherExpenseData);
            voucher_expense_response.setBranch_id(SecondLoginActivity.device_branch);
            voucher_expense_response.setMachine(SecondLoginActivity.macid);
            voucher_expense_response.setTablename("tbl_voucher_payment");

            String json=new Gson().toJson(voucher_expense_response);
            UploadResponseCallback uploadResponseCallback=new UploadResponseCallback();
            noteSent("tbl_voucher_payment");
            NetworkService.getMinstance().uploaVoucherExpense_server(uploadResponseCallback,this,voucher_expense_response);
        }
        c.close();
        pd.dismiss();


    }

    /**
     * Uploads pending id and account_head pairs from tbl_voucher_account_head_master.
     */
    private void get_tbl_voucher_account_head() {
        pd.show();
        Cursor c=sqliteClass.getterClass("select * from tbl_voucher_account_head_master where sync='N'");
        if (c.getCount()>0){
            for (int i=0;i<c.getCount();i++){
                String id=c.getString(c.getColumnIndex("id"));
                String account_head  =c.getString(c.getColumnIndex("account_head"));

                // Arguments follow the read order.
                Voucher_Account_Headmaster_data voucher_account_headmaster_data=new Voucher_Account_Headmaster_data(id,account_head);
                voucherAccountHeadmasterData.add(voucher_account_headmaster_data);
                c.moveToNext();
            }

            Voucher_Account_Head_response voucher_account_head_response=new Voucher_Account_Head_response();
            voucher_account_head_response.setGroupid(SecondLoginActivity.group_id);
            voucher_account_head_response.setTabledata(voucherAccountHeadmasterData);
            voucher_account_head_response.setBranch_id(SecondLoginActivity.device_branch);
            voucher_account_head_response.setMachine(SecondLoginActivity.macid);
            voucher_account_head_response.setTablename("tbl_voucher_account_head_master");

            String json=new Gson().toJson(voucher_account_head_response);
            UploadResponseCallback uploadResponseCallback=new UploadResponseCallback();
            noteSent("tbl_voucher_account_head_master");
            NetworkService.getMinstance().uploaVoucherAccountHead_server(uploadResponseCallback,this,voucher_account_head_response);
        }
        c.close();
        pd.dismiss();



    }

    /**
     * Uploads pending customer feedback rows, seven columns each.
     */
    private void get_tbl_feedback_rating() {
        pd.show();
        Cursor c=sqliteClass.getterClass("select * from tbl_feedback_rating where sync='N'");
        if (c.getCount()>0){
            for (int i=0;i<c.getCount();i++){
                String fbr_id =c.getString(c.getColumnIndex("fbr_id"));
                String fbr_customer_name  =c.getString(c.getColumnIndex("fbr_customer_name"));
                String fbr_customer_mobile  =c.getString(c.getColumnIndex("fbr_customer_mobile"));
                String fbr_entry_time  =c.getString(c.getColumnIndex("fbr_entry_time"));
                String fbr_review_text  =c.getString(c.getColumnIndex("fbr_review_text"));
                String fbr_rating  =c.getString(c.getColumnIndex("fbr_rating"));
                String fbr_bill_no  =c.getString(c.getColumnIndex("fbr_bill_no"));

                // Arguments follow the read order.
                FeedbackRating feedbackRating=new FeedbackRating(fbr_id,fbr_customer_name,fbr_customer_mobile,fbr_entry_time,
                        fbr_review_text,fbr_rating,fbr_bill_no);
                feedbackratingData.add(feedbackRating);
                c.moveToNext();
            }

            FeedbackratingUpload feedbackratingUpload=new FeedbackratingUpload();
            feedbackratingUpload.setGroupid(SecondLoginActivity.group_id);
            feedbackratingUpload.setTabledata(feedbackratingData);
            feedbackratingUpload.setBranch_id(SecondLoginActivity.device_branch);
            feedbackratingUpload.setMachine(SecondLoginActivity.macid);
            feedbackratingUpload.setTablename("tbl_feedback_rating");

            String json=new Gson().toJson(feedbackratingUpload);
            UploadResponseCallback uploadResponseCallback=new UploadResponseCallback();
            noteSent("tbl_feedback_rating");
            NetworkService.getMinstance().uploadFeedback_server(uploadResponseCallback,this,feedbackratingUpload);
        }
        c.close();
        pd.dismiss();

    }

    /**
     * Uploads pending credit account rows from tbl_credit_master.
     */
    private void get_tbl_credit_master() {
        pd.show();
        Cursor c=sqliteClass.getterClass("select * from tbl_credit_master where sync='N'");
        if (c.getCount()>0){
            for (int i=0;i<c.getCount();i++){
                String crm_id=c.getString(c.getColumnIndex("crm_id"));
                String crm_type  =c.getString(c.getColumnIndex("crm_type"));
                String crm_name  =c.getString(c.getColumnIndex("crm_name"));
                String crm_phone  =c.getString(c.getColumnIndex("crm_phone"));
                String crm_total  =c.getString(c.getColumnIndex("crm_total"));
                String crm_active  =c.getString(c.getColumnIndex("crm_active"));

                // crm_phone is read fourth but passed last, after crm_total and crm_active.
                CreditMaster creditMaster=new CreditMaster(crm_id,crm_type,crm_name,crm_total,crm_active,crm_phone);
                creditmasterData.add(creditMaster);
                c.moveToNext();
            }

            CreditMasterUpload creditMasterUpload=new CreditMasterUpload();
            creditMasterUpload.setGroupid(SecondLoginActivity.group_id);
            creditMasterUpload.setTabledata(creditmasterData);
            creditMasterUpload.setBranch_id(SecondLoginActivity.device_branch);
            creditMasterUpload.setMachine(SecondLoginActivity.macid);
            creditMasterUpload.setTablename("tbl_credit_master");

            String json=new Gson().toJson(creditMasterUpload);
            UploadResponseCallback uploadResponseCallback=new UploadResponseCallback();
            noteSent("tbl_credit_master");
            NetworkService.getMinstance().uploadCreditMaster_server(uploadResponseCallback,this,creditMasterUpload);
        }
        c.close();
        pd.dismiss();



    }

    /**
     * Uploads pending credit settlement payments from tbl_credit_settle.
     */
    private void get_tbl_credit_settle() {
        pd.show();
        Cursor c=sqliteClass.getterClass("select * from tbl_credit_settle where sync='N'");
        if (c.getCount()>0){
            for (int i=0;i<c.getCount();i++){
                String crs_id=c.getString(c.getColumnIndex("crs_id"));
                String crs_creditmaster_id  =c.getString(c.getColumnIndex("crs_creditmaster_id"));
                String crs_paid_date  =c.getString(c.getColumnIndex("crs_paid_date"));
                String crs_payment_mode  =c.getString(c.getColumnIndex("crs_payment_mode"));
                String crs_paid_amount  =c.getString(c.getColumnIndex("crs_paid_amount"));
                String crs_cash_balance  =c.getString(c.getColumnIndex("crs_cash_balance"));
                String crs_card_amount  =c.getString(c.getColumnIndex("crs_card_amount"));

                // Arguments follow the read order.
                CreditSettle creditSettle=new CreditSettle(crs_id,crs_creditmaster_id,crs_paid_date,crs_payment_mode,
                        crs_paid_amount,crs_cash_balance,crs_card_amount);
                creditSettleData.add(creditSettle);
                c.moveToNext();
            }

            CreditSettleUpload creditSettleUpload=new CreditSettleUpload();
            creditSettleUpload.setGroupid(SecondLoginActivity.group_id);
            creditSettleUpload.setTabledata(creditSettleData);
            creditSettleUpload.setBranch_id(SecondLoginActivity.device_branch);
            creditSettleUpload.setMachine(SecondLoginActivity.macid);
            creditSettleUpload.setTablename("tbl_credit_settle");

            String json=new Gson().toJson(creditSettleUpload);
            UploadResponseCallback uploadResponseCallback=new UploadResponseCallback();
            noteSent("tbl_credit_settle");
            NetworkService.getMinstance().uploadCreditSettle_server(uploadResponseCallback,this,creditSettleUpload);
        }
        c.close();
        pd.dismiss();


    }

    /**
     * Called by both Send_data and Send_Loyalty_tables, and in either run its rows go into the
     * shared redeemDetails list.
     */
    private void get_tbl_redeem_details() {
        pd.show();
        Cursor c=sqliteClass.getterClass("select * from tbl_redeem_details where sync='N'");
        if (c.getCount()>0){
            for (int i=0;i<c.getCount();i++){
                String rd_id=c.getString(c.getColumnIndex("rd_id"));
                String rd_phone  =c.getString(c.getColumnIndex("rd_phone"));
                String rd_redeemed_points  =c.getString(c.getColumnIndex("rd_redeemed_points"));
                String rd_redeemed_amount  =c.getString(c.getColumnIndex("rd_redeemed_amount"));
                String rd_date  =c.getString(c.getColumnIndex("rd_date"));
                String rd_billno  =c.getString(c.getColumnIndex("rd_billno"));
                String rd_branch_id  =c.getString(c.getColumnIndex("rd_branch_id"));
                String rd_branch_name  =c.getString(c.getColumnIndex("rd_branch_name"));

                // Arguments follow the read order.
                RedeemDetails redeemDetails1=new RedeemDetails(rd_id,rd_phone,rd_redeemed_points,rd_redeemed_amount,
                        rd_date,rd_billno,rd_branch_id,rd_branch_name);
                redeemDetails.add(redeemDetails1);
                c.moveToNext();
            }

            RedeemDetailsUpload redeemDetailsUpload=new RedeemDetailsUpload();
            redeemDetailsUpload.setGroupid(SecondLoginActivity.group_id);
            redeemDetailsUpload.setTabledata(redeemDetails);
            redeemDetailsUpload.setBranch_id(SecondLoginActivity.device_branch);
            redeemDetailsUpload.setMachine(SecondLoginActivity.macid);
            redeemDetailsUpload.setTablename("tbl_redeem_details");

            String json=new Gson().toJson(redeemDetailsUpload);
            UploadResponseCallback uploadResponseCallback=new UploadResponseCallback();
            noteSent("tbl_redeem_details");
            NetworkService.getMinstance().uploadRedeemDetails_server(uploadResponseCallback,this,redeemDetailsUpload);
        }
        c.close();
        pd.dismiss();


    }

    /**
     * Only shows the error text. No sync flag changes, so every pending row of the failed table
     * stays at 'N' and is sent again on the next run.
     */
    @Override
    public void onNetworkError(Request request, Throwable error) {
        Toast.makeText(mcontext, error.getMessage(), Toast.LENGTH_SHORT).show();
    }



    /**
     * Acts only on upload replies. Download replies from Fetch_data arrive as ResponseCallback
     * objects and pass through without effect.
     */
    @Override
    public void onNetworkResponse(Request request) {
        if (request instanceof UploadResponseCallback) {
            UploadResult response = ((UploadResponseCallback) request).getResponse();
            // String.valueOf turns a null result into the text "null", so only an exact "success"
            // flags rows; any other result leaves them at 'N'.
            if(String.valueOf(response.getResult()).equals("success")) {
                // The reply's table name, not the request that was sent, selects the table, while
                // UPLOAD_TABLES and the stored rowid mark limit what the update may change.
                Update_status(response.getTablename());
            }

        }
    }








}

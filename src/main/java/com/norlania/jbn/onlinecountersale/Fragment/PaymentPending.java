/*
 * Lists bills in the local database that are billed but not yet payment-settled, and lets the user
 * settle a selected group. onCreateView updates the cart badge count, loads the pending bills into
 * PaymentPending_Adapter, and wires the select-all checkbox and settle button to that adapter.
 * Settling first reads the staff member's settle permission from tbl_login_details into a static
 * field. It then sums the checked bills and passes their numbers and total to PaymentActivity.
 */
package com.norlania.jbn.onlinecountersale.Fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlania.jbn.onlinecountersale.Activity.Home;
import com.norlania.jbn.onlinecountersale.Activity.PaymentActivity;
import com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity;
import com.norlania.jbn.onlinecountersale.Adapter.PaymentPending_Adapter;
import com.norlania.jbn.onlinecountersale.ModelClass.Bill_Model;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import java.util.ArrayList;
import java.util.List;

public class PaymentPending extends Fragment {

    View view;
    CheckBox ch_select_all;
    RecyclerView recyclerView;
    LinearLayout lyt_empty;
    RelativeLayout main_layout;
    PaymentPending_Adapter adapter;
    SqliteClass sqliteClass;
    TextView btn_settle;
    /**
     * Used only for a 50 ms buzz when no pending bills are found.
     */
    Vibrator vibe;

    /**
     * Cleared and refilled by payment_pending, then handed to a new adapter each time.
     */
    List<Bill_Model> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_payment_pending, null);

        getActivity().setTitle("Payment Pending");

        vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        recyclerView=view.findViewById(R.id.paymentpending_recycle);
        lyt_empty=view.findViewById(R.id.lyt_empty);
        btn_settle=view.findViewById(R.id.btn_settle);
        main_layout=view.findViewById(R.id.main_layout);
        ch_select_all=view.findViewById(R.id.ch_select_all);
        sqliteClass=new SqliteClass(getActivity());

        // Runs before payment_pending, so the badge reflects the current cart lines whenever this
        // screen opens.
        getCartCount();

        payment_pending();

        btn_settle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Settle();

            }
        });

        // Relies on payment_pending having already set adapter, which it does even when the list
        // is empty or the query failed.
        ch_select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked)
                {
                    adapter.selectAll(true);
                }
                else {
                    adapter.selectAll(false);
                }
            }
        });

        return view;
    }


    /**
     * Counts open cart lines (status 'Added', ter_flag 'N') and stores the number in
     * Home.mCartItemCount before calling Home.setupBadge. Any exception stops the remaining steps
     * silently.
     */
    private void getCartCount() {
        sqliteClass=new SqliteClass(getActivity());
        try {
            sqliteClass.open();

            Cursor cursor=sqliteClass.getterClass("select count(*) as counts from tbl_counter_order " +
                    "where  ter_status = 'Added' and ter_flag='N'");

            // count(*) with no group by returns one row, so the count, possibly 0, is read from
            // it.
            if (cursor.getCount() > 0) {

                int count=cursor.getInt(cursor.getColumnIndex("counts"));
                Home.mCartItemCount=count;

            } else {
                Home.mCartItemCount = 0;

            }

            Home.setupBadge();
            cursor.close();
            sqliteClass.close();
        }
        catch (Exception e){

        }
    }

    /*---------------Check if any Payment Pending-------------------*/
    private void payment_pending() {

        // Clearing first keeps repeated calls from appending duplicate bills.
        list.clear();

        try {
            sqliteClass.open();

            // Rows sort by date ascending and, within one date, by time descending; for example,
            // two bills on the same day at 09:00 and 14:00 list the 14:00 bill first. Amounts are
            // rounded to two decimals in SQL.
            String all_request = "select tbm.tab_billno as bill, tbm.tab_date as billdate, tbm.tab_time as billtime, " +
                    "tbm.tab_status as status,tbm.tab_bill_print as billprinted,round(tbm.tab_netamt,2) as amount " +
                    "FROM tbl_billmaster tbm " +
                    "where tbm.tab_payment_settled='N' and tbm.tab_status='Billed' " +
                    "order by tbm.tab_date,tbm.tab_time desc";

            Cursor cursor=sqliteClass.getterClass(all_request);

            if(cursor.getCount()>0){

                for(int i=0;i<cursor.getCount();i++){

                    String bill =cursor.getString(cursor.getColumnIndex("bill"));
                    String date =cursor.getString(cursor.getColumnIndex("billdate"));
                    String time =cursor.getString(cursor.getColumnIndex("billtime"));
                    String status =cursor.getString(cursor.getColumnIndex("status"));
                    double amount =cursor.getDouble(cursor.getColumnIndex("amount"));
                    // The final false argument makes each bill start unchecked.
                    Bill_Model model =new Bill_Model(bill,date,time," ",amount,status,false);
                    list.add(model);
                    cursor.moveToNext();
                }

                main_layout.setVisibility(View.VISIBLE);
                lyt_empty.setVisibility(View.GONE);
            }
            else {

                vibe.vibrate(50);
                lyt_empty.setVisibility(View.VISIBLE);
                main_layout.setVisibility(View.GONE);
            }
            cursor.close();

        }
        catch (Exception e){

            // The close and adapter setup below still run after a caught exception.
            Log.e("msg", e.getMessage());
        }

        sqliteClass.close();

        // The adapter is rebuilt even for an empty list, so the select-all and settle handlers
        // have an adapter to call.
        adapter=new PaymentPending_Adapter(getActivity(),list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Permission is looked up for the current staff id and device branch. A missing login row
     * counts as "N", and only the exact value "Y" proceeds to getBills.
     */
    private void Settle() {

        SqliteClass sc =new SqliteClass(getActivity());
        sc.open();

        Cursor cursor= sc.getterClass("select c.settle from tbl_login_details c " +
                "where c.cld_id='"+ SecondLoginActivity.staffid+"' " +
                "and c.cld_branchid='"+SecondLoginActivity.device_branch+"'");

        if(cursor.getCount()>0){

            SecondLoginActivity.settle_permission =cursor.getString(cursor.getColumnIndex("settle"));

        }
        else {
            SecondLoginActivity.settle_permission="N";
        }
        cursor.close();
        sc.close();

        // The result stays in the static SecondLoginActivity.settle_permission, so any other code
        // that reads it sees this latest value.
        if(SecondLoginActivity.settle_permission.equals("Y")){

            getBills();

        }
        else {

            Toast.makeText(getActivity().getApplicationContext(),"You dont have permission for settle",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Joins the checked bill numbers with commas and sums their amounts; for example, bills B1 at
     * 100.5 and B2 at 49.5 give "B1,B2" and 150.0. With nothing checked, bills stays null and only
     * a toast is shown.
     */
    private void getBills(){
        List<Bill_Model> selectedItems =adapter.getCheckedItems();
        double amount =0.0;
        String bills = null;
        /* logic for fetching checked items and multiple set as the bills */
        for(Bill_Model bill_model : selectedItems){
            double value =bill_model.getAmount();
            String bill_no = bill_model.getBillno();

            if (bills == null) {

                bills=bill_no;

            } else {
                bills=bills+","+bill_no;
            }

            amount+=value;
        }

        if(selectedItems.size()>0){

            Intent intent =new Intent(getActivity(), PaymentActivity.class);
            intent.putExtra("bill_no",bills);
            intent.putExtra("amount",amount);
            intent.putExtra("back","payment");
            getActivity().startActivity(intent);
        }
        else {
            Toast.makeText(getActivity(),"Please select a bill to settle",Toast.LENGTH_SHORT).show();
        }
    }
}

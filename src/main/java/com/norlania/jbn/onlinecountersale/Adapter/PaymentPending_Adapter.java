/*
 * Shows pending-payment bills as selectable rows and lets the user open a bill or collect the
 * selected ones. Selection lives in each model's select flag. Tapping a row flips that flag, and
 * every bind recolours the row from it, so the highlight stays right when holders are recycled.
 * getCheckedItems and selectAll read and write the same flags for the screen that owns the
 * adapter. GotoSettle checks the current staff member's settle permission in the local database
 * before it opens the payment screen for one bill.
 */
package com.norlania.jbn.onlinecountersale.Adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlania.jbn.onlinecountersale.Activity.PaymentActivity;
import com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity;
import com.norlania.jbn.onlinecountersale.Activity.View_BillActivity;
import com.norlania.jbn.onlinecountersale.ModelClass.Bill_Model;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import java.util.ArrayList;
import java.util.List;

public class PaymentPending_Adapter extends RecyclerView.Adapter<PaymentPending_Adapter.MyViewHolder> {
    List<Bill_Model> list;
    Context mcontex;
    /**
     * Reset to 0 at the start of every bind.
     */
    int flag;
/**
 * Arguments come context first, then list, the reverse order of the other adapters here.
 */
public PaymentPending_Adapter(Context mcontex, List<Bill_Model> list) {
       this.list=list;
       this.mcontex=mcontex;
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_payment_pending, parent, false);
       return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int html_pos) {
    flag=0;
        holder.bill_no.setText(list.get(html_pos).getBillno());
        // The rate text is the shared currency prefix, a space, then the amount formatted with the
        // shared decimal pattern.
        holder.rate.setText(SecondLoginActivity.currency + " " + String.format(SecondLoginActivity.decimal, list.get(html_pos).getAmount()));


        String date=list.get(html_pos).getDate();
        String time=list.get(html_pos).getTime();
        String mode=list.get(html_pos).getPayment_mode();

        // Date and time are joined with " | " for display; the view screen below gets them joined
        // by a single space instead.
        String intime=date+" | "+time;
        holder.text_bill.setText(intime);


        // The colour is re-applied from the model on every bind because a recycled holder keeps
        // the previous row's background: #fff2f2 when selected, white otherwise.
        if (list.get(html_pos).getSelect()){

            holder.arrow_bill.setBackgroundColor(Color.parseColor("#fff2f2"));

        }else{

            holder.arrow_bill.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        holder.arrow_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Flip the stored flag and recolour this row at once; notifyDataSetChanged then
                // rebinds all rows from their models.
                if (list.get(html_pos).getSelect()){

                    list.get(html_pos).setSelect(false);
                    holder.arrow_bill.setBackgroundColor(Color.parseColor("#ffffff"));
                }else{
                    list.get(html_pos).setSelect(true);
                    holder.arrow_bill.setBackgroundColor(Color.parseColor("#fff2f2"));
                }
                notifyDataSetChanged();

            }
        });



        holder.btn_view_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the amount as a double extra, along with the bill number, a "date time"
                // string and "Payment Pending" as the source screen.
                Intent intent=new Intent(mcontex, View_BillActivity.class);
                double amount=list.get(html_pos).getAmount();
                String bill_no=list.get(html_pos).getBillno();
                String date=list.get(html_pos).getDate()+" "+list.get(html_pos).getTime();
                intent.putExtra("amount",amount);
                intent.putExtra("bill_no",bill_no);
                intent.putExtra("date",date);
                intent.putExtra("from","Payment Pending");
                mcontex.startActivity(intent);

            }
        });




    }

        /**
         * Reads the settle column for the signed-in staff id and device branch from
         * tbl_login_details. It caches the value in the static
         * SecondLoginActivity.settle_permission, overwriting any earlier value, and uses "N" when
         * no row matches. Only an exact "Y" opens PaymentActivity with the bill number, the amount
         * and a back value of "payment"; any other value shows a toast.
         */
        private void GotoSettle(double amount,String bill_no) {
            SqliteClass sc=new SqliteClass(mcontex);
            sc.open();
            Cursor cur_settle = sc.getterClass("select c.settle from tbl_login_details c where c.cld_id='" + SecondLoginActivity.staffid + "' and c.cld_branchid='" + SecondLoginActivity.device_branch + "'");
            if (cur_settle.getCount()>0){
                SecondLoginActivity.settle_permission =  cur_settle.getString(cur_settle.getColumnIndex("settle"));
            }
            else{
                SecondLoginActivity.settle_permission="N";
            }
            cur_settle.close();
            // The cursor and database are closed before any navigation, after the permission
            // string has already been copied out.
            sc.close();
            if (SecondLoginActivity.settle_permission.equals("Y")) {

                Intent intent = null;
                intent = new Intent(mcontex, PaymentActivity.class);
                intent.putExtra("bill_no", bill_no);
                intent.putExtra("amount", amount);
                intent.putExtra("back", "payment");
                mcontex.startActivity(intent);

            }else {
                Toast.makeText(mcontex.getApplicationContext(), "You dont have permission for settle", Toast.LENGTH_SHORT).show();
            }

        }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView bill_no, text_bill, rate;
        private LinearLayout bill_bot, arrow_bill;
    private Button btn_view_edit;
        public MyViewHolder(View view) {
            super(view);

            bill_no =(TextView) view.findViewById(R.id.bill_no);
            text_bill =(TextView) view.findViewById(R.id.text_bill);
            rate =(TextView) view.findViewById(R.id.rate);
            bill_bot =(LinearLayout) view.findViewById(R.id.bill_bot);
            arrow_bill =(LinearLayout) view.findViewById(R.id.arrow_bill);
            btn_view_edit=(Button)view.findViewById(R.id.btn_view_edit);

        }
    }

    /**
     * Returns a new list of the models whose flag is set, in display order, or an empty list if
     * none are set. The entries are the adapter's own objects, so changing them changes the rows.
     */
    public List<Bill_Model> getCheckedItems() {

        List<Bill_Model> check = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            if (list.get(i).getSelect()){
                check.add(list.get(i));
            }
        }

        return check;
    }

    /**
     * Sets every model's flag to the given value, then rebinds all rows so each one picks up the
     * matching colour.
     */
    public void selectAll(Boolean select) {
        List<Bill_Model> models = list;

        for (int i = 0; i < getItemCount(); i++) {

            list.get(i).setSelect(select);
        }
        list = models;
        notifyDataSetChanged();

    }
}

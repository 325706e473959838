/*
 * Read-only list of bills for a credit report, one row per bill showing number, date, amount,
 * status and settle date. Rows have no listeners. Binding only copies model fields into text
 * views, formatting the amount through the shared SecondLoginActivity.decimal pattern.
 */
package com.norlania.jbn.onlinecountersale.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity;
import com.norlania.jbn.onlinecountersale.ModelClass.Bill_Model;
import com.norlania.jbn.onlinecountersale.R;

import java.util.List;

public class CreditReportAdapter extends RecyclerView.Adapter<CreditReportAdapter.MyViewHolder> {
    List<Bill_Model> list;
    Context mcontext;
public CreditReportAdapter(List<Bill_Model> list, Context mcontext) {
       this.list=list;
       this.mcontext=mcontext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.credit_report_child, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        holder.txt_billno.setText(list.get(position).getBillno());
        holder.txt_date.setText(list.get(position).getDate());
        // Only the amount is formatted; status and settle date are shown exactly as the model
        // holds them, so an empty settle date leaves that view blank.
        holder.txt_amount.setText(String.format(SecondLoginActivity.decimal,list.get(position).getAmount()));
        holder.status.setText(list.get(position).getStatus());
        holder.settle_date.setText(list.get(position).getSettledate());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the five text views of one row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_billno,txt_date,txt_amount,status,settle_date;
        public MyViewHolder(@NonNull View view) {
            super(view);

            txt_billno = (TextView) view.findViewById(R.id.txt_billno);
            txt_date = (TextView) view.findViewById(R.id.txt_date);
            txt_amount = (TextView) view.findViewById(R.id.txt_amount);
            status = (TextView) view.findViewById(R.id.status);
            settle_date = (TextView) view.findViewById(R.id.settle_date);

        }
    }
}

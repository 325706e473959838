/*
 * Shows cancelled bills in a RecyclerView: each row inflates bill_cancel_items and is filled from
 * the BillCancelModel at the same position. The adapter keeps the caller's list by reference, so
 * any change the caller makes to that list is what the rows show the next time they are bound.
 */
package com.norlania.jbn.onlinecountersale.Reports;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlania.jbn.onlinecountersale.R;

import java.util.List;

public class BillCancelAdapter extends RecyclerView.Adapter<BillCancelAdapter.MyViewHolder> {
    private Context mContext;
    private List<BillCancelModel> list;

    public BillCancelAdapter(Context mContext, List<BillCancelModel>list) {
        this.mContext = mContext;
        this.list = list;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_cancel_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Date, bill number, canceller and reason are shown as stored. Only the amount gets a
        // prefix, so a net amount of 250.00 reads "Amount 250.00".
        holder.date.setText(list.get(position).getDate());
        holder.billno.setText(list.get(position).getBilno());
        holder.cancel_by.setText(list.get(position).getCancel_by());
        holder.reason.setText(list.get(position).getReason());
        holder.bill_amount.setText("Amount "+list.get(position).getTab_netamt());
    }


    @Override
    public int getItemCount() {
        // The row count follows the shared list, so clearing that list in the fragment leaves
        // nothing to bind.
        return list.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView date,billno,bill_amount,cancel_by,reason;

        public MyViewHolder(View view) {
            super(view);

            date=(TextView)view.findViewById(R.id.date);
            billno=(TextView)view.findViewById(R.id.billno);
            cancel_by=(TextView)view.findViewById(R.id.cancel_by);
            reason=(TextView)view.findViewById(R.id.txt_cancelreason);
            bill_amount=(TextView)view.findViewById(R.id.bill_amount);
        }
    }


}

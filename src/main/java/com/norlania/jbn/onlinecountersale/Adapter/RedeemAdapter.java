/*
 * Read-only list of redeemed loyalty points, each row showing the points, branch and date as the
 * model returns them. Rows have no click handling, and no formatting is applied.
 */
package com.norlania.jbn.onlinecountersale.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlania.jbn.onlinecountersale.ModelClass.Redeem_Model;
import com.norlania.jbn.onlinecountersale.R;

import java.util.List;

public class RedeemAdapter extends RecyclerView.Adapter<RedeemAdapter.MyViewHolder> {
    List<Redeem_Model> list;
    Context mcontext;
public RedeemAdapter(List<Redeem_Model> list, Context mcontext) {
       this.list=list;
       this.mcontext=mcontext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_redeem_details, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Binding only copies three strings, so a recycled holder has no per-row state to reset.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        holder.point.setText(list.get(position).getItem_point());
        holder.branch.setText(list.get(position).getBranch());
        holder.date.setText(list.get(position).getDate());


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three text views once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
    TextView point;
    TextView branch;
    TextView date;
    LinearLayout lnr;
    public MyViewHolder(@NonNull View view) {
        super(view);
        point=(TextView)view.findViewById(R.id.point);
        branch=(TextView)view.findViewById(R.id.branch);
        date=(TextView)view.findViewById(R.id.date);

    }
}
}

/*
 * Lists loyalty entries with amount, date, points and bill number, and opens the bill's details on
 * tap. A tap starts Loyalty_BillDetails with the row's bill number, amount and date as extras,
 * plus an empty "from" extra. Values go into the views as the model returns them, without
 * formatting.
 */
package com.norlania.jbn.onlinecountersale.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlania.jbn.onlinecountersale.Activity.Loyalty_BillDetails;
import com.norlania.jbn.onlinecountersale.ModelClass.Loyalty_Model;
import com.norlania.jbn.onlinecountersale.R;

import java.util.List;

public class LoyaltyAdapter extends RecyclerView.Adapter<LoyaltyAdapter.MyViewHolder> {
    List<Loyalty_Model> list;
    Context mcontext;
public LoyaltyAdapter(List<Loyalty_Model> list, Context mcontext) {
       this.list=list;
       this.mcontext=mcontext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.loyalty_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {


        // Text is set exactly as the model returns it; unlike the credit adapters, no number
        // pattern is applied.
        holder.txt_amount.setText(list.get(position).getAmount());
        holder.txt_date.setText(list.get(position).getDate());
        holder.txt_points.setText(list.get(position).getItem_point());
        holder.txt_billno.setText(list.get(position).getBillno());
        // The listener is rebuilt on every bind, so a recycled row opens the bill for the position
        // it was last bound to.
        holder.lnr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String date = list.get(position).getDate();
                Intent intent = new Intent(mcontext, Loyalty_BillDetails.class);
                intent.putExtra("bill_no", list.get(position).getBillno());
                intent.putExtra("amount", list.get(position).getAmount());
                intent.putExtra("date", date);
                // Sent as an empty string rather than left out, so reading "from" on the details
                // side gives "" instead of null.
                intent.putExtra("from", "");
                mcontext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
    TextView txt_date,txt_points,txt_amount,txt_billno;
    LinearLayout lnr;
    public MyViewHolder(@NonNull View view) {
        super(view);

        txt_date=(TextView)view.findViewById(R.id.txt_date);
        txt_points=(TextView)view.findViewById(R.id.txt_points);
        txt_amount=(TextView)view.findViewById(R.id.txt_amount);
        txt_billno=(TextView)view.findViewById(R.id.txt_billno);
        lnr=(LinearLayout)view.findViewById(R.id.lnr);

    }
}
}

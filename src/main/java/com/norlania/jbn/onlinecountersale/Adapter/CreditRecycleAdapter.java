/*
 * Lists credit accounts with a serial number, name, type and total, and opens an account's bills
 * on tap. A tap starts CreditBills with the row's id as "credit_id". It also stores the row's name
 * in the static credit_persn, so other classes can read the chosen name without an intent extra.
 * Each total arrives as text and is parsed before it is formatted.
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

import com.norlania.jbn.onlinecountersale.Activity.CreditBills;
import com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity;
import com.norlania.jbn.onlinecountersale.ModelClass.CreditModel;
import com.norlania.jbn.onlinecountersale.R;

import java.util.List;

public class CreditRecycleAdapter extends RecyclerView.Adapter<CreditRecycleAdapter.MyViewHolder> {
    List<CreditModel> list;
    Context mcontext;
        /**
         * Shared by every instance: it holds the name of the last tapped account and stays empty
         * until a row is tapped.
         */
        public static String credit_persn="";
public CreditRecycleAdapter(List<CreditModel> list, Context mcontext) {
       this.list=list;
       this.mcontext=mcontext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.credit_recycle_child, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {


        holder.name.setText(list.get(position).getCredit_name());
        holder.type.setText(list.get(position).getCredit_type());
        // The total is a string parsed to double; non-numeric text throws NumberFormatException
        // and null throws NullPointerException.
        holder.total.setText(String.format(SecondLoginActivity.decimal,Double.parseDouble(list.get(position).getCrm_total())));
        // One-based serial: position 0 shows "1", position 4 shows "5".
        holder.sl_no.setText(String.valueOf(position+1));

        holder.lnr_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mcontext, CreditBills.class);
                intent.putExtra("credit_id", list.get(position).getId());
                mcontext.startActivity(intent);
                // The new activity is created only after this handler returns, so the name is
                // already set when it starts.
                credit_persn = list.get(position).getCredit_name();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
    TextView type,name,sl_no,total;
    LinearLayout lnr_main;
    public MyViewHolder(@NonNull View view) {
        super(view);

       type=(TextView) view.findViewById(R.id.type);
       name=(TextView)view.findViewById(R.id.name);
       sl_no=(TextView)view.findViewById(R.id.sl_no);
       total=(TextView)view.findViewById(R.id.total);
        lnr_main=(LinearLayout)view.findViewById(R.id.lnr_main);
    }
}
}

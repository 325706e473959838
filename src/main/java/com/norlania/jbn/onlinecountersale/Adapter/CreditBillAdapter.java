/*
 * Binds a list of bill models into rows showing bill number, date and formatted amount, each with
 * an animated on/off switch. Amounts are formatted with the pattern held in
 * SecondLoginActivity.decimal, so the amount getter's type must suit that pattern's conversion.
 * Toggling a row's switch only shows a short toast of "1" or "0"; the choice is not written to the
 * model.
 */
package com.norlania.jbn.onlinecountersale.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.glomadrian.materialanimatedswitch.MaterialAnimatedSwitch;
import com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity;
import com.norlania.jbn.onlinecountersale.ModelClass.Bill_Model;
import com.norlania.jbn.onlinecountersale.R;

import java.util.List;

public class CreditBillAdapter extends RecyclerView.Adapter<CreditBillAdapter.MyViewHolder> {
    List<Bill_Model> list;
    Context mcontext;
public CreditBillAdapter(List<Bill_Model> list, Context mcontext) {
       this.list=list;
       this.mcontext=mcontext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.credit_bill_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {


        holder.txt_billno.setText(list.get(position).getBillno());
        holder.txt_date.setText(list.get(position).getDate());
        // String.format throws IllegalFormatConversionException if the amount's type does not
        // match the shared pattern.
        holder.txt_amount.setText(String.format(SecondLoginActivity.decimal,list.get(position).getAmount()));
        // Set again on every bind, which replaces the listener a recycled holder had for its
        // previous row.
        holder.select.setOnCheckedChangeListener(new MaterialAnimatedSwitch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean b) {
                // b is the switch's new state: on shows "1", off shows "0".
                if (b) {
                    Toast.makeText(mcontext, "1", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mcontext, "0", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps one row's views, looked up once when the item is inflated, so that rebinding needs no
     * new lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
    TextView txt_billno,txt_date,txt_amount;
    MaterialAnimatedSwitch select ;
    public MyViewHolder(@NonNull View view) {
        super(view);

        txt_billno=(TextView)view.findViewById(R.id.txt_billno);
        txt_date=(TextView)view.findViewById(R.id.txt_date);
        txt_amount=(TextView)view.findViewById(R.id.txt_amount);
        select = (MaterialAnimatedSwitch) view.findViewById(R.id.select);

    }
}
}

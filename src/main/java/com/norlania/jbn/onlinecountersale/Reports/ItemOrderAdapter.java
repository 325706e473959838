/*
 * Binds ItemOrderModel entries to rows of R.layout.item_ordered_items, one view holder per row
 * with name, quantity and total fields. The total is stored as text and is parsed as a double,
 * then formatted with the pattern held in SecondLoginActivity.decimal, so any entry whose amount
 * is not numeric makes Double.parseDouble throw while binding.
 */
package com.norlania.jbn.onlinecountersale.Reports;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity;
import com.norlania.jbn.onlinecountersale.R;

import java.util.List;

public class ItemOrderAdapter extends RecyclerView.Adapter<ItemOrderAdapter.MyViewHolder> {
    private List<ItemOrderModel> list;
    private Context mContext;
    /**
     * Only name, qty and total are looked up from the row layout.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{
        TextView qty,total,portion,name;
        public MyViewHolder(View view){
            super(view);
            name = view.findViewById(R.id.item_name);
            qty = view.findViewById(R.id.i_qty);
            total = view.findViewById(R.id.i_total);
        }
    }
    public ItemOrderAdapter(Context mContext, List<ItemOrderModel> list){
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ordered_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemOrderAdapter.MyViewHolder holder, int position) {
        String newstr = list.get(position).getMenuname().concat("S");
        holder.name.setText(list.get(position).getMenuname());
        holder.qty.setText(list.get(position).getTotal_qty());
        // A null or non-numeric total_amount makes Double.parseDouble throw here.
        double amount = Double.parseDouble(list.get(position).getTotal_amount());
        holder.total.setText(String.format(SecondLoginActivity.decimal,amount));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}

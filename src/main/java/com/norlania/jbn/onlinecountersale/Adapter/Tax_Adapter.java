/*
 * Binds a list of TaxMaster entries to rows of the tax_items layout, one row per entry. Each
 * amount is formatted through the static pattern SecondLoginActivity.decimal.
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
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.RetrofitModel.TaxMaster;

import java.util.List;

/**
 * Tax breakdown rows of a bill: tax name and its amount in the branch's decimal format.
 */
public class Tax_Adapter extends RecyclerView.Adapter<Tax_Adapter.MyViewHolder> {
    private Context mContext;
    /**
     * Held by reference, not copied. Changes to this list show only after the adapter is notified.
     */
    private List<TaxMaster> list;

    public Tax_Adapter(Context mContext, List<TaxMaster> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, the parent supplies layout params and RecyclerView attaches the
        // view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tax_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.txt_tax_name.setText(list.get(position).getTaxName());
        // The pattern is read at each bind and must suit the type getTax_value returns, or
        // String.format throws. With a pattern of %.2f, 12.5 would show as 12.50.
        holder.txt_tax_value.setText(String.format(SecondLoginActivity.decimal, list.get(position).getTax_value()));
    }

    @Override
    public int getItemCount() {
        // A null list throws here.
        return list.size();
    }

    /**
     * Finds the two TextViews once per row view, so rebinding reuses them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_tax_name, txt_tax_value;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_tax_name = (TextView) itemView.findViewById(R.id.txt_tax_name);
            txt_tax_value = (TextView) itemView.findViewById(R.id.txt_tax_value);
        }
    }
}

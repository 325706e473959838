/*
 * Lists CheckboxModel entries, each with a checkbox, and flips an entry's selection when its box
 * is clicked, writing the change back into the shared list. When an entry is selected and its
 * title check passes, the entry at index 0 is deselected. Callers read the result through
 * getChangedList, which returns the same list the adapter was built with.
 */
package com.norlania.jbn.onlinecountersale.Reports;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norlania.jbn.onlinecountersale.R;

import java.util.List;

public class CheckboxRecyclerAdapter extends RecyclerView.Adapter<CheckboxRecyclerAdapter.MyViewHolder> {
    private Context mContext;
    private List<CheckboxModel> list;
    private List<String> selected_list;
    private List<CheckboxModel> changedlist;

    public CheckboxRecyclerAdapter(Context mContext, List<CheckboxModel> list) {
        this.mContext = mContext;
        this.list = list;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkbox_spinneritem1, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.checkbox.setVisibility(View.VISIBLE);

        holder.text.setText(list.get(position).getTitle());
        holder.checkbox.setChecked(list.get(position).isSelected());
        // Captured at bind time; the click handler uses this reference to the first entry when
        // clearing it.
        CheckboxModel checkboxModel1 = list.get(0);
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckboxModel checkboxModelcube1 = list.get(position);
                CheckboxModel singleList = list.get(position);

                // The box is first reset to the model's stored state, so the isChecked test below
                // sees the state before this click rather than the one the click just toggled.
                holder.checkbox.setTag(singleList.isSelected());
                holder.checkbox.setChecked(singleList.isSelected());

                String temp =singleList.getTitle();

                Boolean bool = true;

                // Toggles the entry: false becomes true and the row shows checked, true becomes
                // false and the row shows unchecked.
                if (holder.checkbox.isChecked()) {
                    singleList.setSelected(false);
                    holder.checkbox.setChecked(singleList.isSelected());
                    checkboxModelcube1.setTitle(checkboxModelcube1.getTitle());
                    checkboxModelcube1.setSelected(false);
                    // checkboxModelcube1 and singleList are the same object, so removing and
                    // re-adding it at the same index leaves the list order unchanged.
                    list.remove(position);
                    list.add(position, checkboxModelcube1);
                } else {
                    singleList.setSelected(true);
                    holder.checkbox.setChecked(singleList.isSelected());
                    checkboxModelcube1.setTitle(singleList.getTitle());
                    checkboxModelcube1.setSelected(true);
                    list.remove(position);
                    list.add(position, checkboxModelcube1);
                    // The first entry is deselected and put back at index 0; its row shows the
                    // cleared flag the next time it is bound.
                    if (checkboxModelcube1.getTitle() != "All") {
                        checkboxModel1.setSelected(false);
                        list.remove(0);
                        list.add(0,checkboxModel1);
                    }
                }
            }
        });
    }

    public List<String> getList() {
        return this.selected_list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        CheckBox checkbox, checkbox_all;

        public MyViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.text);
            checkbox = (CheckBox) view.findViewById(R.id.checkbox);
            checkbox_all = (CheckBox) view.findViewById(R.id.checkbox);
        }
    }

    /**
     * Returns the adapter's own list, so it reflects every toggle made so far.
     */
    public List<CheckboxModel> getChangedList() {
        return list;
    }

}

/*
 * Backs a list of CheckBox_Combine rows; each row shows a label and a checkbox whose state lives
 * in the row's aBoolean flag. Clicking the box or the layout around it toggles that flag, and
 * getBox collects the flagged rows for the caller. When a click on a row's box checks it and the
 * label test passes, the flag of the row at index 1 is cleared and the box last bound with the
 * "All" label is unchecked.
 */
package com.norlania.jbn.onlinecountersale.Reports;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlania.jbn.onlinecountersale.R;

import java.util.ArrayList;
import java.util.List;

public class CombineAdapter extends BaseAdapter {
    Context context;
    LayoutInflater lInflater;
    List<CheckBox_Combine> mycombinedetails;
    List<String>list;
    CheckBox Checkbox_all;
    public CombineAdapter(FragmentActivity context,  List<String>list,List<CheckBox_Combine> mycombinedetails) {
        this.context = context;
        this.mycombinedetails = mycombinedetails;
        this.list=list;
        lInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // кол-во элементов
    @Override
    public int getCount() {
        return mycombinedetails.size();
    }

    // элемент по позиции
    @Override
    public Object getItem(int position) {
        return mycombinedetails.get(position);
    }

    // id по позиции
    @Override
    public long getItemId(int position) {
        return position;
    }

    // пункт списка
    @Override
    public View getView(final int position,  View convertView, ViewGroup parent) {
        // используем созданные, но не используемые view
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.checkbox_spinneritem1, parent, false);
        }
        final CheckBox_Combine p = getProduct(position);
        final CheckBox cbBuy = (CheckBox) view.findViewById(R.id.checkbox);

      TextView text = (TextView) view.findViewById(R.id.text);
      text.setText(p.table_number);
        // A "Select Day" row shows no checkbox, and its flag is cleared on every bind so getBox
        // never returns it.
        if(mycombinedetails.get(position).table_number=="Select Day"){
            view.findViewById(R.id.checkbox).setVisibility(View.GONE);


            p.aBoolean=false;
        }else {
            view.findViewById(R.id.checkbox).setVisibility(View.VISIBLE);

        }
        // Remembers the checkbox bound for the "All" row. The click handler below unchecks it, so
        // an "All" row must already have been bound before another row's box is clicked.
        if(mycombinedetails.get(position).table_number=="All") {
            Checkbox_all = (CheckBox)view. findViewById(R.id.checkbox);

        }



        // Convert views are reused, so the box is set from this row's flag on every bind instead
        // of keeping the previous row's state.
        cbBuy.setChecked(p.aBoolean);
        int i=0;
        if(list.size()>0) {
            for (i=0;i<list.size();i++) {
                String values = list.get(i);
                // Rows whose label appears in list get their box set from the item again here.
                if (mycombinedetails.get(position).table_number == values) {
                    cbBuy.setChecked(p.aBoolean);
                }
            }
        }

            // Needs at least two rows; this is the row whose flag a click on another row's box
            // clears.
            final  CheckBox_Combine holdercheckbox=mycombinedetails.get(1);
        cbBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cbBuy.setTag(position);

                    // Resets the box to the stored flag first, so the test sees the state before
                    // the click and the flag flips exactly once. For example, flag false sets the
                    // box false, the else branch runs, and the flag becomes true with the box
                    // checked.
                    cbBuy.setChecked(p.aBoolean);

                    if(cbBuy.isChecked()){

                        p.aBoolean=false;
                        cbBuy.setChecked(p.aBoolean);
                    }else {
                        p.aBoolean=true;
                        cbBuy.setChecked(p.aBoolean);
                        if(mycombinedetails.get(position).table_number!="All"){
                            holdercheckbox.aBoolean=false;

                            Checkbox_all.setChecked(false);
                        }
                    }

                }
            });

        RelativeLayout chexbox= (RelativeLayout) view.findViewById(R.id.check_linear);
        // A click on the whole row toggles the flag the same way, but does not touch the index 1
        // row or the "All" box.
        chexbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbBuy.setTag(position);

                cbBuy.setChecked(p.aBoolean);

                if(cbBuy.isChecked()){

                    p.aBoolean=false;
                    cbBuy.setChecked(p.aBoolean);
                }else {
                    p.aBoolean=true;
                    cbBuy.setChecked(p.aBoolean);
                }

            }
        });
        return view;
    }

    // товар по позиции
    CheckBox_Combine getProduct(int position) {
        return ((CheckBox_Combine) getItem(position));
    }

    // содержимое корзины
    public ArrayList<CheckBox_Combine> getBox() {
        // Builds a new list of the rows whose flag is true, in adapter order; it is empty if none
        // are set.
        ArrayList<CheckBox_Combine> box= new ArrayList<CheckBox_Combine>();
        for (CheckBox_Combine p : mycombinedetails) {
            // если в корзине
            if (p.aBoolean)
                box.add(p);
        }
        return box;
    }
   /**
    * Reads the row position from the button's tag, so it works only on a button whose tag holds an
    * Integer.
    */
   CompoundButton.OnCheckedChangeListener myCheckChangList= new CompoundButton.OnCheckedChangeListener(){
       @Override
       public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
           // меняем данные товара (в корзине или нет)
               getProduct((Integer) buttonView.getTag()).aBoolean = isChecked;
       }
   };
}

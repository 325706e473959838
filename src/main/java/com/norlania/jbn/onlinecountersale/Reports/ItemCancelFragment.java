/*
 * Lists cancelled order items between two chosen dates. The fragment starts with today as both
 * dates, and each date picker updates its field and reruns getItemCancel. That method joins the
 * cancel table with bill details, login users and portion names, wraps each row in an
 * Item_cancel_model and hands the list to the nested ItemCancelAdapter. The adapter builds a short
 * detail string per row from its rate type and fills one item view per cancellation.
 */
package com.norlania.jbn.onlinecountersale.Reports;

import android.app.DatePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ItemCancelFragment extends Fragment {
    SqliteClass sqliteClass;
    RecyclerView recycle_itemcancel;
    LinearLayout lnr_date1,lnr_date2;
    TextView txt_fromdate,txt_todate;
    /**
     * myCalendar backs the start date and myCalendar0 the end date, so each dialog reopens on its
     * own last choice.
     */
    Calendar myCalendar,myCalendar0;
    /**
     * Dates are kept as dd/MM/yyyy text; getItemCancel reads these fields when it builds the
     * query.
     */
    String fromdate = "", todate = "";
    private ItemCancelAdapter itemCancelAdapter;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place on each reload.
     */
    private List<Item_cancel_model> item_cancel_models = new ArrayList <>();

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        getActivity().setTitle("ITEM CANCEL REPORT");
        sqliteClass = new SqliteClass(getActivity());
        sqliteClass.open();
        View view = inflater.inflate(R.layout.fragment_item_cancel,null);

        txt_fromdate = view.findViewById(R.id.txt_fromdate);
        txt_todate = view.findViewById(R.id.txt_todate);
        lnr_date1 = view.findViewById(R.id.date1);
        lnr_date2 = view.findViewById(R.id.date2);
        recycle_itemcancel = view.findViewById(R.id.recycle_itemcancel);
        myCalendar = Calendar.getInstance();
        myCalendar0 = Calendar.getInstance();

        String dateonly = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        txt_fromdate.setText(dateonly);
        txt_todate.setText(dateonly);
        fromdate = dateonly;
        todate = dateonly;
        // Loads today's cancellations before any date is picked.
        getItemCancel(fromdate,todate);
        // Picking a start date stores it in fromdate, updates the label and reloads with the
        // current end date.
        lnr_date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View to) {
                DatePickerDialog d = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, month);
                        myCalendar.set(Calendar.DAY_OF_MONTH, day);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        fromdate = sdf.format(myCalendar.getTime());
                        txt_fromdate.setText(sdf.format(myCalendar.getTime()));
                        getItemCancel(fromdate,todate);
                    }
                }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                d.show();
            }
        });
        // Picking an end date stores it in todate and reloads with the current start date.
        lnr_date2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View tod) {
                DatePickerDialog d = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        myCalendar0.set(Calendar.YEAR, year);
                        myCalendar0.set(Calendar.MONTH, month);
                        myCalendar0.set(Calendar.DAY_OF_MONTH, day);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        todate = sdf.format(myCalendar0.getTime());
                        txt_todate.setText(sdf.format(myCalendar0.getTime()));
                        getItemCancel(fromdate,todate);
                    }
                }, myCalendar0.get(Calendar.YEAR), myCalendar0.get(Calendar.MONTH), myCalendar0.get(Calendar.DAY_OF_MONTH));
                d.show();
            }
        });

        return view;
    }

    /**
     * Runs the cancellation query for the date range and swaps the result into the list. The range
     * comes from the fromdate and todate fields, reformatted through two SimpleDateFormat
     * patterns; on a parse failure the bound stays empty and the query still runs. Both branches
     * close the cursor and the database before returning.
     */
    public void getItemCancel(String fromdate,String todate) {
        SimpleDateFormat from_dateformat = new SimpleDateFormat("dd/mm/yyyy");
        SimpleDateFormat to_dateformat = new SimpleDateFormat("yyyy-mm-dd");
        String FromDate = "";
        String ToDate = "";
        try {
            FromDate = to_dateformat.format(from_dateformat.parse(this.fromdate));
            ToDate = to_dateformat.format(from_dateformat.parse(this.todate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        item_cancel_models.clear();
        sqliteClass.open();
        // The left joins add bill detail, user name and portion short code. Because the where
        // clause compares kc_billno with bd.ter_orderno, a cancellation with no matching bill
        // detail row yields NULL there and is dropped.
        String item_cancel_query = "select kc.kc_billno,bd.ter_menuname,bd.ter_portion,pm.short_code,bd.ter_rate_type,kc.kc_cancel_qty,ld.cld_name,kc.kc_reason,kc.kc_cancelled_time,bd.ter_unit_weight,bd.ter_unit_name,bd.ter_rate,bd.ter_base_unit_name " +
                "from tbl_kot_cancel kc " +
                "left join tbl_bill_details bd on kc.kc_bill_slno=bd.ter_slno " +
                "left join tbl_login_details ld on kc.kc_cancelled_by=ld.cld_id " +
                "left join cs_portionmater pm on bd.ter_portion=pm.portion_name " +
                "where kc.kc_billno=bd.ter_orderno and kc.kc_dayclosedate between '" + FromDate + "' and '" + ToDate + "'";
        Cursor cursor = sqliteClass.getterClass(item_cancel_query);
        int rcount = cursor.getCount();
        if(rcount>0) {
            // Reads the row the cursor is on, then advances, once for each counted row.
            for (int i = 0; i < rcount; i++) {
                String tab_billno = cursor.getString(cursor.getColumnIndex("kc_billno"));
                String ter_item_name = cursor.getString(cursor.getColumnIndex("ter_menuname"));
                String ter_item_qty = cursor.getString(cursor.getColumnIndex("kc_cancel_qty"));
                String cld_name = cursor.getString(cursor.getColumnIndex("cld_name"));
                String ter_kotcancel_remark = cursor.getString(cursor.getColumnIndex("kc_reason"));
                String kc_cancelled_time = cursor.getString(cursor.getColumnIndex("kc_cancelled_time"));
                String ter_portion = cursor.getString(cursor.getColumnIndex("ter_portion"));
                String short_code = cursor.getString(cursor.getColumnIndex("short_code"));
                String ter_rate_type = cursor.getString(cursor.getColumnIndex("ter_rate_type"));
                String ter_unit_weight = cursor.getString(cursor.getColumnIndex("ter_unit_weight"));
                String ter_unit_name = cursor.getString(cursor.getColumnIndex("ter_unit_name"));
                String ter_rate = cursor.getString(cursor.getColumnIndex("ter_rate"));
                String ter_base_unit_name = cursor.getString(cursor.getColumnIndex("ter_base_unit_name"));
                // The unit and rate values are passed in base unit, rate, unit name, unit weight
                // order, the reverse of how they are read above.
                Item_cancel_model item_cancel_model = new Item_cancel_model(tab_billno,ter_item_name,ter_item_qty,cld_name,ter_kotcancel_remark,kc_cancelled_time,ter_portion,short_code,ter_rate_type,ter_base_unit_name,ter_rate,ter_unit_name,ter_unit_weight);
                this.item_cancel_models.add(item_cancel_model);
                cursor.moveToNext();
            }
            cursor.close();
            itemCancelAdapter = new ItemCancelAdapter(getActivity(),item_cancel_models);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
            recycle_itemcancel.setLayoutManager(linearLayoutManager);
            recycle_itemcancel.setAdapter(itemCancelAdapter);
            sqliteClass.close();
        }else{
            // With no rows, the adapter is removed so results from an earlier range disappear.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
            recycle_itemcancel.setLayoutManager(linearLayoutManager);
            recycle_itemcancel.setAdapter(null);
            cursor.close();
            sqliteClass.close();
        }
    }

    /**
     * Binds each Item_cancel_model to one row of R.layout.item_cancel_items.
     */
    public static class ItemCancelAdapter extends RecyclerView.Adapter <ItemCancelAdapter.MyViewHolder> {
        private List <Item_cancel_model> list;
        private Context mContext;

        public static class MyViewHolder extends RecyclerView.ViewHolder {
            TextView cancel_item_name,cancel_qty,cancel_by,billno,reason,txt_canceltime;
            public MyViewHolder(View view) {
                super(view);
                billno = view.findViewById(R.id.billno);
                cancel_item_name = view.findViewById(R.id.cancel_item_name);
                cancel_qty = view.findViewById(R.id.cancel_qty);
                cancel_by = view.findViewById(R.id.cancel_by);
                cancel_by = view.findViewById(R.id.cancel_by);
                this.reason = view.findViewById(R.id.txt_reason);
                this.txt_canceltime = view.findViewById(R.id.txt_canceltime);
            }
        }

        public ItemCancelAdapter(Context mContext,List <Item_cancel_model> list){
            this.mContext = mContext;
            this.list = list;
        }

        @Override
        public ItemCancelAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cancel_items,parent,false);
            return new ItemCancelAdapter.MyViewHolder(itemView);
        }

        /**
         * Builds the text shown in brackets after the item name. Portion uses the short code;
         * Packet joins unit weight, unit name and rate, so "500", "g" and "40" give "500g-40";
         * Loose uses the base unit name in place of the unit name. Any other rate type leaves the
         * detail empty, showing "Name()".
         */
        @Override
        public void onBindViewHolder(ItemCancelAdapter.MyViewHolder holder,int position) {
            String detail = "";
            String rate_type = list.get(position).getRate_type();
            if (rate_type.equals("Portion")) {
                detail = list.get(position).getShort_code();
            } else if (rate_type.equals("Packet")) {
                detail = list.get(position).getUnit_weight() + list.get(position).getUnit_name() + "-" + list.get(position).getRate();
            } else if (rate_type.equals("Loose")) {
                detail = list.get(position).getUnit_weight() + list.get(position).getBase_unit_name() + "-" + list.get(position).getRate();
            }
            holder.billno.setText(list.get(position).getBillno());
            holder.cancel_item_name.setText(list.get(position).getMenuname() + "(" + detail + ")");
            holder.cancel_qty.setText(list.get(position).getQty());
            holder.cancel_by.setText(list.get(position).getUser());
            holder.reason.setText(list.get(position).getReason());
            holder.txt_canceltime.setText(list.get(position).getTime());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

}

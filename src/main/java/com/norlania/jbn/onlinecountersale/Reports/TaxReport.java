/*
 * Shows per-day sales, tax and net totals for settled bills between two dates, read from the local
 * SQLite database. On creation it opens the database and sets both range ends to today in
 * dd/MM/yyyy. It then loads the report, and each date picked in either dialog updates fromdate or
 * todate and reloads. getTaxreport rewrites the dates year first, runs a grouped query, and fills
 * tax_report_models. It hands that list to a new TaxRportAdapter, or clears the list view when no
 * rows come back. Both pickers share myCalendar, so each dialog opens on the last date chosen in
 * either one.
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

public class TaxReport extends Fragment {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    LinearLayout lnr_date1, lnr_date2;
    TextView txt_fromdate, txt_todate;
    Calendar myCalendar;
    SqliteClass sqliteClass;

    /**
     * Both range ends are kept in display form dd/MM/yyyy and converted only inside getTaxreport.
     */
    String fromdate = "", todate = "";

    RecyclerView recycle_itemcancel;

    private List<Tax_report_model> tax_report_models = new ArrayList<>();

    private TaxRportAdapter taxRportAdapter;

    public TaxReport() {
        // Required empty public constructor

    }


    /**
     * Puts the two strings in the argument bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static TaxReport newInstance(String param1, String param2) {
        TaxReport fragment = new TaxReport();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_tax_report, null);
        getActivity().setTitle("Tax Report");


        sqliteClass = new SqliteClass(getActivity());
        sqliteClass.open();
        txt_fromdate = (TextView) v.findViewById(R.id.txt_fromdate);
        txt_todate = (TextView) v.findViewById(R.id.txt_todate);

        lnr_date1 = (LinearLayout) v.findViewById(R.id.date1);
        lnr_date2 = (LinearLayout) v.findViewById(R.id.date2);

        recycle_itemcancel = (RecyclerView) v.findViewById(R.id.recycle_itemcancel);
        myCalendar = Calendar.getInstance();

        // Today's date seeds both ends, so the first load covers a single day.
        String currentDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

        txt_fromdate.setText(currentDate);
        txt_todate.setText(currentDate);

        fromdate = currentDate;
        todate = currentDate;

        // Initial load, using the database opened just above.
        getTaxreport(fromdate, todate);

        lnr_date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts on myCalendar's date, which either picker may have changed
                // last.
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The choice is written into the shared calendar, so the next dialog of
                        // either kind opens on it.
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);


                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

                        // The report reloads with the new start date and the current end date.
                        fromdate = sdf.format(myCalendar.getTime());
                        txt_fromdate.setText(sdf.format(myCalendar.getTime()));
                        getTaxreport(fromdate, todate);

                    }
                }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();


            }
        });

        lnr_date2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);


                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

                        // Same as the start-date picker, but the end of the range is updated
                        // before reloading.
                        todate = sdf.format(myCalendar.getTime());

                        txt_todate.setText(sdf.format(myCalendar.getTime()));


                        getTaxreport(fromdate, todate);

                    }
                }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();


            }
        });


        return v;
    }


    /**
     * Rebuilds the list for a range. Each date is parsed and formatted again with the year first,
     * so DD/MM/YYYY text becomes YYYY-MM-DD. Text comparison in the query then orders dates
     * correctly.
     */
    public void getTaxreport(String fromdate, String todate) {

        SimpleDateFormat formatter = new SimpleDateFormat("dd/mm/yyyy");
        SimpleDateFormat right_format = new SimpleDateFormat("yyyy-mm-dd");

        String selected_fdate = "", selected_todate = "";

        try {
            selected_fdate = right_format.format(formatter.parse(fromdate));
            selected_todate = right_format.format(formatter.parse(this.todate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String fd = selected_fdate;
        String td = selected_todate;


        // The same list object is handed to every adapter built here, so it is emptied rather than
        // replaced. The database is reopened because an earlier load may have closed it.
        tax_report_models.clear();
        sqliteClass.open();

        // One row per tab_dayclosedate, summing subtotal, tax and net amount over bills with
        // tab_status 'Settled' whose date lies between fd and td inclusive. The comparison is on
        // text, so the year-first form is required.
        String tax_report_query = "select tab_dayclosedate as date,sum(tab_subtotal_final) as sales,sum(tab_taxtotal) as total_tax_amount,sum(tab_netamt) as total from tbl_billmaster where (tab_dayclosedate between '" + fd + "' and '" + td + "') and tab_status='Settled' group by tab_dayclosedate";


        Cursor cursor = sqliteClass.getterClass(tax_report_query);


        // Rows are read by count, advancing with moveToNext after each one.
        int online_count = cursor.getCount();
        if (online_count > 0) {

            for (int i = 0; i < online_count; i++) {


                // The sums are read as strings, so the database's own text form of each number is
                // what the row shows.
                String date = cursor.getString(cursor.getColumnIndex("date"));
                String sales = cursor.getString(cursor.getColumnIndex("sales"));
                String total_tax_amount = cursor.getString(cursor.getColumnIndex("total_tax_amount"));
                String total = cursor.getString(cursor.getColumnIndex("total"));

                Tax_report_model tax_report_model = new Tax_report_model(date, sales, total_tax_amount, total);

                tax_report_models.add(tax_report_model);

                cursor.moveToNext();


            }

            // A new adapter and layout manager are attached on every load that returns rows.
            taxRportAdapter = new TaxRportAdapter(getActivity(), tax_report_models);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recycle_itemcancel.setLayoutManager(mLayoutManager);
            recycle_itemcancel.setAdapter(taxRportAdapter);
            recycle_itemcancel.setHasFixedSize(true);
            // getTaxreport calls open at its start, so closing here does not block the next
            // reload.
            sqliteClass.close();
        } else {

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recycle_itemcancel.setLayoutManager(mLayoutManager);
            // With no rows the adapter is removed, which leaves the list blank.
            recycle_itemcancel.setAdapter(null);

        }
        // The cursor is closed on both branches.
        cursor.close();
    }


    /**
     * Binds each Tax_report_model's four strings into one tax_report_items row. The list it holds
     * is the fragment's own, so it changes when the fragment refills it.
     */
    public static class TaxRportAdapter extends RecyclerView.Adapter<TaxRportAdapter.MyViewHolder> {


        private Context mContext;
        private List<Tax_report_model> list;


        public TaxRportAdapter(Context mContext, List<Tax_report_model> list) {


            this.mContext = mContext;
            this.list = list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tax_report_items, parent, false);


            return new MyViewHolder(view);
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            holder.date.setText(list.get(position).getDate());
            holder.sales.setText(list.get(position).getSales());
            holder.total_tax_amount.setText(list.get(position).getTotal_tax_amount());
            holder.total.setText(list.get(position).getTotal());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * The date, sales, tax and total views are looked up by the layout ids billno,
         * cancel_item_name, cancel_qty and cancel_by, in that order.
         */
        public static class MyViewHolder extends RecyclerView.ViewHolder {


            TextView date, sales, total_tax_amount, total;

            public MyViewHolder(View view) {
                super(view);

                date = (TextView) view.findViewById(R.id.billno);
                sales = (TextView) view.findViewById(R.id.cancel_item_name);
                total_tax_amount = (TextView) view.findViewById(R.id.cancel_qty);
                total = (TextView) view.findViewById(R.id.cancel_by);
            }
        }

    }



}

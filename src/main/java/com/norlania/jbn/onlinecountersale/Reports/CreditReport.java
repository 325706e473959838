/*
 * Shows credit bills for one credit account over a chosen date range. The first spinner picks an
 * account type, which reloads the second spinner with matching names and ids from
 * tbl_credit_master. Picking a name or changing either date runs setRecycler, which reads matching
 * credit rows from tbl_billmaster into Bill_Model objects and shows them through
 * CreditReportAdapter. The selected type, the selected id and both date strings live in fields
 * that these callbacks share, so each query uses whatever the other controls last set.
 */
package com.norlania.jbn.onlinecountersale.Reports;

import android.app.DatePickerDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norlania.jbn.onlinecountersale.Adapter.CreditReportAdapter;
import com.norlania.jbn.onlinecountersale.ModelClass.Bill_Model;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CreditReport extends Fragment {
    View view;
    SqliteClass sqliteClass;
    Spinner spinner_credit_types,spinner_credit_name;
    RecyclerView recycle;
    LinearLayout lnr_date1,lnr_date2;
    TextView txt_fromdate,txt_todate;
    Calendar myCalendar,myCalendar0;
    /**
     * Rows for the current report; cleared and refilled on each setRecycler call, and passed to
     * the adapter directly.
     */
    List<Bill_Model> list = new ArrayList <>();
    List<String> credit_main_list = new ArrayList <>();
    /**
     * Both start as "Select type"; credit_persn_id_selected keeps this text until a name is
     * picked, so the first bill query filters tab_creditmasterid on that text.
     */
    String credit_mode_selected = "Select type",credit_persn_id_selected = "Select type";
    ArrayAdapter <String> adapter_credit,adapter_creditmain;
    /**
     * Parallel lists: the name at index i in credit_persn_list belongs to the id at index i in
     * credit_persn_ids, which is how a spinner position becomes an id.
     */
    List <String> credit_persn_list = new ArrayList <>();
    List <String> credit_persn_ids = new ArrayList <>();
    /**
     * Held as dd/MM/yyyy text, the same form shown in the date labels; setRecycler reformats them
     * before querying.
     */
    String fromdate = "", todate = "";
    CreditReportAdapter adapter;
    public CreditReport(){ }

    /**
     * Wires the views, sets both dates to today, fills the type spinner and attaches the
     * listeners, then runs the first bill load before returning the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        getActivity().setTitle("CREDIT REPORT");
        sqliteClass = new SqliteClass(getActivity());
        view = inflater.inflate(R.layout.fragment_credit_report, container, false);

        recycle = view.findViewById(R.id.recycle);
        spinner_credit_types = view.findViewById(R.id.spinner_credit_types);
        spinner_credit_name = view.findViewById(R.id.spinner_credit_name);

        lnr_date1 = view.findViewById(R.id.date1);
        lnr_date2 = view.findViewById(R.id.date2);

        txt_fromdate = view.findViewById(R.id.txt_fromdate);
        txt_todate = view.findViewById(R.id.txt_todate);

        myCalendar = Calendar.getInstance();
        myCalendar0 = Calendar.getInstance();

        // Uses the default locale, while the picker callbacks format with Locale.US; both write
        // the same dd/MM/yyyy pattern into fromdate and todate.
        String dateonly = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        txt_fromdate.setText(dateonly);
        txt_todate.setText(dateonly);
        fromdate = dateonly;
        todate = dateonly;

        // Index 0 is the "type" placeholder; choosing it still runs SetCreditSpinner, querying for
        // crm_type='type'.
        credit_main_list.add("type");
        credit_main_list.add("Staff");
        credit_main_list.add("Guest");
        credit_main_list.add("Company");

        adapter_creditmain = new ArrayAdapter <>(getActivity(),R.layout.center_spinner_background,credit_main_list);
        adapter_creditmain.setDropDownViewResource(R.layout.center_spinner);
        spinner_credit_types.setAdapter(adapter_creditmain);

        // Every type selection rebuilds the name spinner, which replaces its adapter and drops any
        // earlier name choice.
        spinner_credit_types.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView <?> parent,View view,int position,long id) {
                credit_mode_selected = credit_main_list.get(position);
                SetCreditSpinner();
            }
            @Override
            public void onNothingSelected(AdapterView <?> parent) {
                credit_mode_selected = credit_main_list.get(0);
                SetCreditSpinner();
            }
        });

        // The position indexes credit_persn_ids, so position 0 yields the placeholder id "0" and
        // position 2 yields the id of the second fetched name.
        spinner_credit_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView <?> parent,View view,int position,long id) {
                credit_persn_id_selected = credit_persn_ids.get(position);
                setRecycler();
            }
            @Override
            public void onNothingSelected(AdapterView <?> parent) {
                credit_persn_id_selected = credit_persn_ids.get(0);
            }
        });

        // The dialog opens on myCalendar's date, which keeps the last picked start date between
        // openings.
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
                        setRecycler();
                    }
                }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                d.show();
            }
        });

        // Same flow as the start-date picker, but it uses its own calendar so the two dates stay
        // independent.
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
                        setRecycler();
                    }
                }, myCalendar0.get(Calendar.YEAR), myCalendar0.get(Calendar.MONTH), myCalendar0.get(Calendar.DAY_OF_MONTH));
                d.show();
            }
        });

        setRecycler();
        return view;
    }

    /**
     * Rebuilds the name spinner for credit_mode_selected. Both lists are cleared and seeded with a
     * placeholder ("Credit name" with id "0") so that spinner positions and ids stay aligned; two
     * matching rows give three entries in each list. Any exception is logged, and the finally
     * block closes the cursor and the database either way.
     */
    private void SetCreditSpinner() {
        Cursor cursor = null;
        try {
            String credit_spin_query = "";
            sqliteClass.open();
            credit_spin_query = "select crm_name,crm_id from tbl_credit_master where crm_type='" + credit_mode_selected + "'";
            cursor = sqliteClass.getterClass(credit_spin_query);
            credit_persn_list.clear();
            credit_persn_ids.clear();
            credit_persn_list.add("Credit name");
            credit_persn_ids.add("0");
            int rcount = cursor.getCount();
            // Each pass reads the row the cursor is on and then advances, so the first pass reads
            // the row it is on when getterClass returns it.
            for (int i = 0; i < rcount; i++) {
                String credit_name = cursor.getString(cursor.getColumnIndex("crm_name"));
                // The integer id is stored as text so it can be compared against the string
                // placeholder and concatenated into the bill query.
                String id = String.valueOf(cursor.getInt(cursor.getColumnIndex("crm_id")));
                cursor.moveToNext();
                credit_persn_list.add(credit_name);
                credit_persn_ids.add(id);
            }
            Log.e("msglist",String.valueOf(credit_persn_list.size()));
            adapter_credit = new ArrayAdapter <>(getActivity(),R.layout.center_spinner_background,credit_persn_list);
            adapter_credit.setDropDownViewResource(R.layout.center_spinner);
            spinner_credit_name.setAdapter(adapter_credit);
        }catch(Exception ex){
            Log.e("msg",ex.getMessage());
        }finally {
            if (cursor != null) {
                cursor.close();
            }
            sqliteClass.close();
        }
    }

    /**
     * Loads credit bills (tab_credit='Y') for the selected account whose tab_dayclosedate lies
     * between the two dates. If either date fails to parse, the exception is printed and that
     * bound stays an empty string, but the query still runs. It opens its own SqliteClass rather
     * than the sqliteClass field.
     */
    private void setRecycler() {
        SimpleDateFormat from_dateformat = new SimpleDateFormat("dd/mm/yyyy");
        SimpleDateFormat to_dateformat = new SimpleDateFormat("yyyy-mm-dd");
        String FromDate = "";
        String ToDate = "";
        try {
            FromDate = to_dateformat.format(from_dateformat.parse(fromdate));
            ToDate = to_dateformat.format(from_dateformat.parse(todate));
        } catch(ParseException e) {
            e.printStackTrace();
            }
            // Cleared first so repeated calls replace rather than append rows.
            list.clear();
            SqliteClass mydatabase = new SqliteClass(getActivity());
            mydatabase.open();
            String query = "select tab_billno,tab_creditamount,tab_date,tab_credit_settle,tab_creditsettle_date from tbl_billmaster where tab_credit='Y' and tab_creditmasterid='" + credit_persn_id_selected + "' and tab_dayclosedate between '" + FromDate + "' and '" + ToDate + "'";
            Cursor cursor = mydatabase.getterClass(query);
            int rcount = cursor.getCount();
            if (rcount > 0) {
                for (int i = 0; i < rcount; i++) {
                    String billno = cursor.getString(cursor.getColumnIndex("tab_billno"));
                    double tab_creditamount = cursor.getDouble(cursor.getColumnIndex("tab_creditamount"));
                    String tab_date = cursor.getString(cursor.getColumnIndex("tab_date"));
                    String tab_credit_settle = cursor.getString(cursor.getColumnIndex("tab_credit_settle"));
                    String tab_creditsettle_date = cursor.getString(cursor.getColumnIndex("tab_creditsettle_date"));
                    Bill_Model bill_model = new Bill_Model();
                    bill_model.setBillno(billno);
                    bill_model.setAmount(tab_creditamount);
                    bill_model.setDate(tab_date);
                    // Only the exact value "Y" shows as Settled; every other value shows as Not
                    // Settled.
                    bill_model.setStatus(tab_credit_settle.equals("Y") ? "Settled" : "Not Settled");
                    bill_model.setSettledate(tab_creditsettle_date);
                    list.add(bill_model);
                    cursor.moveToNext();
                }
                // A new adapter and layout manager are attached on each load that finds rows.
                adapter = new CreditReportAdapter(list,getActivity());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
                recycle.setLayoutManager(linearLayoutManager);
                recycle.setHasFixedSize(true);
                recycle.setAdapter(adapter);
            } else {
                // Removing the adapter clears rows left from an earlier range before the toast
                // reports that nothing matched.
                recycle.setAdapter(null);
                Toast.makeText(getActivity(),"No Data",Toast.LENGTH_SHORT).show();
            }
            cursor.close();
            mydatabase.close();
        }
    }

/*
 * Lists the bills stored in the local SQLite bill master for one day-close date. The user can
 * filter them by bill number, open one, or cancel it after a PIN check. setRecycler reads the date
 * shown in txt_todate, loads the matching rows into bill_list and gives that list to a new
 * Search_Adapter. Picking a date in the dialog updates the label and runs setRecycler again. The
 * adapter keeps a snapshot copy to filter from, but the list it displays is bill_list itself, so
 * filtering rewrites the fragment's list. A cancel runs show_popup, then checkValidations, then
 * cancel_bill, and ends by reloading through setRecycler.
 */
package com.norlania.jbn.onlinecountersale.Fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity;
import com.norlania.jbn.onlinecountersale.Activity.View_BillActivity;
import com.norlania.jbn.onlinecountersale.ModelClass.Bill_Model;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.SupportClasss.Popup;
import com.norlania.jbn.onlinecountersale.SupportClasss.ProgressShow;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Bill_HistoryFragment extends Fragment {
    View myview;
    LinearLayout searchbtn;
    RecyclerView bill_recyle;
    ProgressDialog progressDialog;
    ProgressShow progressShow;
    LinearLayout lyt_empty,lnr_date;
    TextView txt_todate,txt_no_of_bills;
    SearchView ed_search;
    SqliteClass sqliteClass;
    /**
     * This is the same list object the adapter displays; setRecycler refills it and
     * Search_Adapter.filter clears and refills it in place.
     */
    List<Bill_Model> bill_list = new ArrayList<>();
    Dialog authorization_dialog;
    /**
     * Holds the last PIN entered in the authorization popup; it is only assigned when the PIN
     * field is non-empty.
     */
    String pin = "";
    Search_Adapter searchAdapter;
    Spinner reason_spinner;
    /**
     * Reason texts from cs_cancel_reason, rebuilt by getReason and bound to the spinner each time
     * a cancel popup opens.
     */
    List<String> reason_name = new ArrayList<>();
    /**
     * Holds the chosen reason's text rather than an id and is written into the cancel update. If
     * no reasons were loaded it keeps "" or the previous choice.
     */
    String selected_reason_id="";
    /**
     * myCalendar follows the picked date and seeds the picker. myCalendar0 stays at view-creation
     * time and only bounds the picker's maximum date.
     */
    Calendar myCalendar, myCalendar0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        myview=inflater.inflate(R.layout.fragment_bill_history, null);

        bill_recyle=(RecyclerView)myview.findViewById(R.id.bill_recyle);
        lyt_empty=(LinearLayout) myview.findViewById(R.id.lyt_empty);
        lnr_date=(LinearLayout) myview.findViewById(R.id.lnr_date);
        txt_todate=(TextView) myview.findViewById(R.id.txt_todate);
        txt_no_of_bills=(TextView) myview.findViewById(R.id.txt_no_of_bills);

        ed_search = (SearchView) myview.findViewById(R.id.ed_search);

        sqliteClass=new SqliteClass(getActivity());
        // An adapter exists before setRecycler runs, so the search listener always has one to
        // filter, even when the day has no bills and setRecycler does not replace it.
        searchAdapter=new Search_Adapter(getActivity(),bill_list);

        myCalendar = Calendar.getInstance();
        myCalendar0 = Calendar.getInstance();

        // setRecycler reads this label as its date filter, so it must be set to today before the
        // first setRecycler call.
        String strDate = new SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
        txt_todate.setText(strDate);

        setRecycler();
        // Loads cancel reasons up front so the spinner has entries the first time a cancel popup
        // opens.
        getReason();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Each date pick also reloads the reason list from the table.
                getReason();

                // Only the date fields change; the time of day keeps the value from when the
                // calendar was created.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "dd/MM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                try {
                    txt_todate.setText(sdf.format(myCalendar.getTime()));
                    // setRecycler reads the label rather than the calendar, so the label has to be
                    // updated first.
                    setRecycler();
                } catch (Exception e) {
                }

            }
        };

        lnr_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on the last chosen date, which is today until the user picks
                // another.
                int pYear = myCalendar.get(Calendar.YEAR);
                int pMonth = myCalendar.get(Calendar.MONTH);
                int pDay = myCalendar.get(Calendar.DAY_OF_MONTH);
                // The max date set next is myCalendar0 plus 86,400,000 ms (1000*60*60*24), counted
                // from view creation, not from when the dialog opens.
                DatePickerDialog d = new DatePickerDialog(getActivity(), date, pYear, pMonth, pDay);

                // allow picking up to one day after now
                d.getDatePicker().setMaxDate(myCalendar0.getTimeInMillis() + (1000 * 60 * 60 * 24));

                d.show();
            }
        });

        // The search listeners are attached only on API level 11 and above.
        if (Build.VERSION.SDK_INT >= 11) {
            ed_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Submitting and every keystroke both filter by bill number; returning false
                    // leaves the SearchView's default handling in place.
                    searchAdapter.filter(s);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    searchAdapter.filter(s);
                    return false;
                }
            });
            // Hides the soft keyboard whenever the search box loses focus, including when
            // setRecycler calls clearFocus.
            ed_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        hideKeyboard(myview);
                    }
                }
            });
        }
        return myview;
    }

    /**
     * Reloads the bill list for the date in txt_todate behind a progress dialog. The dialog is
     * dismissed on the normal path and in the catch block.
     */
    private void setRecycler() {
        progressShow = new ProgressShow();
        progressDialog = progressShow.progressDialog(getActivity());
        progressDialog.show();
        // Empties the search box and drops its focus so no earlier query text stays on screen over
        // the reloaded list.
        ed_search.setQuery("", false);
        ed_search.clearFocus();

        // The label is in day/month/year form and is reformatted to year-first to match
        // tab_dayclosedate. If parsing fails, the stack trace is printed and the query uses the
        // label text unchanged.
        String date=txt_todate.getText().toString();

        // convert the displayed date to the database date layout
        SimpleDateFormat spf=new SimpleDateFormat("dd/mm/yyyy");
        SimpleDateFormat spf0=new SimpleDateFormat("yyyy-mm-dd");
        try {
            Date newDate=spf.parse(date);
            date= spf0.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            // Matches bills by day-close date, with the date quoted as an SQL literal by
            // sqlEscapeString. Rows are ordered by billdate ascending, then billtime descending.
            // The aliases bill, billdate, billtime, status and amount are the names the column
            // lookups below use.
            String bills = "select tbm.tab_billno as bill, tbm.tab_date as billdate, " +
                    "tbm.tab_time as billtime, tbm.tab_status as status," +
                    "tbm.tab_bill_print as billprinted,tbm.tab_netamt as amount " +
                    "FROM tbl_billmaster tbm where  tbm.tab_dayclosedate=" + DatabaseUtils.sqlEscapeString(date) + "  order by billdate," +
                    "" +
                    "" +
                    "billtime desc";

            sqliteClass.open();
            Cursor c = sqliteClass.getterClass(bills);
            int itemSize = c.getCount();

            // The activity title carries the row count; for example, 7 matching bills give "BILL
            // HISTORY 7".
            String actSubTitle = "BILL HISTORY" + " " + "" + itemSize;
            getActivity().setTitle(actSubTitle);

            if (itemSize > 0) {
                String billno, billdate, billtime,billstatus;
                double billamount;

                // The list is cleared only when rows were found; in the empty case the adapter is
                // detached instead.
                bill_list.clear();
                lyt_empty.setVisibility(View.GONE);

                // Reads itemSize rows, advancing the cursor once after each row is copied into a
                // model.
                for (int i = 0; i < itemSize; i++) {
                    billno = c.getString(c.getColumnIndex("bill"));
                    billdate = c.getString(c.getColumnIndex("billdate"));
                    billtime = c.getString(c.getColumnIndex("billtime"));
                    billstatus = c.getString(c.getColumnIndex("status"));
                    billamount = c.getDouble(c.getColumnIndex("amount"));

                    // The payment mode is passed as an empty string because the query selects no
                    // payment column.
                    Bill_Model model = new Bill_Model(billno, billdate,billtime,"",billamount,billstatus);
                    bill_list.add(model);
                    c.moveToNext();
                }

                // A new adapter is built because its constructor snapshots the freshly filled
                // bill_list as the source for filtering.
                searchAdapter = new Search_Adapter(getActivity(), bill_list);
                bill_recyle.setHasFixedSize(true);
                RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                bill_recyle.setLayoutManager(manager);
                bill_recyle.setItemAnimator(new DefaultItemAnimator());
                bill_recyle.setAdapter(searchAdapter);
            } else {
                // With no rows, the empty layout is shown, a toast is raised and the RecyclerView
                // loses its adapter.
                lyt_empty.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), "No  bills available", Toast.LENGTH_SHORT).show();
                bill_recyle.setAdapter(null);
            }
            c.close();
            progressDialog.dismiss();
        } catch (Exception e) {
            Log.e("msg", e.getMessage());
            progressDialog.dismiss();
        }
    }

    /**
     * Rebuilds reason_name from the reason column of every row in cs_cancel_reason. On an
     * exception it logs and keeps whatever had been added before the failure.
     */
    private void getReason() {
        try {
            reason_name.clear();

            String reason = "select * from cs_cancel_reason";
            sqliteClass.open();
            Cursor c1 = sqliteClass.getterClass(reason);
            int reason_size = c1.getCount();

            String reason_3;
            if (reason_size > 0) {
                for (int i = 0; i < reason_size; i++) {
                    reason_3 = c1.getString(c1.getColumnIndex("reason"));
                    reason_name.add(reason_3);
                    c1.moveToNext();
                }
            }
            c1.close();
        } catch (Exception e) {
            Log.e("msg", e.getMessage());
        }
    }

    /**
     * Needs the fragment to be attached, because it gets the input method service through
     * getActivity().
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Binds bill rows to item_bill_his views and drives cancelling from them. It reads and writes
     * the fragment's fields (sqliteClass, reason_name, selected_reason_id, authorization_dialog)
     * and calls setRecycler after a successful cancel.
     */
    public class Search_Adapter extends RecyclerView.Adapter<Search_Adapter.MyViewHolder> {
        private List<Bill_Model> searchList;
        private Context mContext;
        int flag;
        /**
         * A copy made at construction and never changed afterwards; filter rebuilds searchList
         * from it.
         */
        private ArrayList<Bill_Model> arraylist;
        /**
         * Set by the cancel button and read by cancel_bill after a successful PIN check; only the
         * most recently tapped bill is cancelled.
         */
        String selected_billno = "";

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView bill_no,text_bill,rate,status,txt_bill_status;
            private LinearLayout bill_bot, arrow_bill,btn_cancel,rectangle,lnr_view;

            public MyViewHolder(View view) {
                super(view);
                bill_no = (TextView) view.findViewById(R.id.bill_no);
                text_bill = (TextView) view.findViewById(R.id.text_bill);
                rate = (TextView) view.findViewById(R.id.rate);
                status = (TextView) view.findViewById(R.id.bill_status);
                bill_bot=(LinearLayout) view.findViewById(R.id.bill_bot);
                arrow_bill=(LinearLayout) view.findViewById(R.id.arrow_bill);
                txt_bill_status=(TextView) view.findViewById(R.id.txt_bill_status);
                btn_cancel=(LinearLayout) view.findViewById(R.id.btn_cancel);
                rectangle=(LinearLayout) view.findViewById(R.id.rectangle);
                lnr_view=(LinearLayout) view.findViewById(R.id.lnr_view);
            }
        }

        public Search_Adapter(Context mContext, List<Bill_Model> moviesList) {
            this.mContext = mContext;
            this.searchList = moviesList;
            this.arraylist = new ArrayList<Bill_Model>();
            this.arraylist.addAll(moviesList);
        }

        @Override
        public Search_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_bill_his, parent, false);

            return new Search_Adapter.MyViewHolder(itemView);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void onBindViewHolder(final Search_Adapter.MyViewHolder holder, final int position) {
            flag = 0;
            holder.bill_no.setText(searchList.get(position).getBillno());
            String status=searchList.get(position).getStatus();
            // Shows the amount with the static currency and format pattern held by
            // SecondLoginActivity.
            holder.rate.setText(SecondLoginActivity.currency+" "+ (String.format(SecondLoginActivity.decimal,searchList.get(position).getAmount())));
            String date=searchList.get(position).getDate();
            String time=searchList.get(position).getTime();
            String payment=searchList.get(position).getPayment_mode();
            holder.text_bill.setText(date+" | "+time);

            holder.txt_bill_status.setText(status);

            // Status chooses the styling. "Cancelled" shows its status on a grey button; "Settled"
            // and "Billed" show CANCEL on a red button with a blue or green accent. Any other
            // status sets none of these views.
            if (status.equals("Cancelled")) {

                holder.btn_cancel.setBackground(getResources().getDrawable(R.drawable.grey_btn));
                holder.status.setText (status);
                holder.txt_bill_status.setTextColor(getResources().getColor(R.color.colorPrimary));
                holder.rectangle.setBackground(getResources().getDrawable(R.drawable.rectangle_red));

            } else if (status.equals("Settled")) {
                holder.btn_cancel.setBackground(getResources().getDrawable(R.drawable.red_btn));
                holder.status.setText ("CANCEL");
                holder.txt_bill_status.setTextColor(getResources().getColor(R.color.blue));
                holder.rectangle.setBackground(getResources().getDrawable(R.drawable.rectangle_blue));

            }else if(status.equals("Billed")) {
                holder.status.setText ("CANCEL");
                holder.btn_cancel.setBackground(getResources().getDrawable(R.drawable.red_btn));
                holder.txt_bill_status.setTextColor(getResources().getColor(R.color.bottom_green));
                holder.rectangle.setBackground(getResources().getDrawable(R.drawable.rectangle_green));
            }

            holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Taps on bills that are already cancelled do nothing; the position is the one
                   // captured when the row was bound.
                   if(!searchList.get(position).getStatus().equals("Cancelled")){
                        selected_billno = searchList.get(position).getBillno();
                        show_popup();
                    }
                }
            });

            // Opens the bill view with the amount, the bill number, the date and time joined by a
            // space, and the source tag "Bill History".
            holder.lnr_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, View_BillActivity.class);
                    double amount = searchList.get(position).getAmount();
                    String billno = searchList.get(position).getBillno();
                    String date = searchList.get(position).getDate()+" "+searchList.get(position).getTime();
                    i.putExtra("amount", amount);
                    i.putExtra("bill_no", billno);
                    i.putExtra("date", date);
                    i.putExtra("from", "Bill History");
                    mContext.startActivity(i);
                }
            });
        }

        /**
         * Builds the authorization dialog with a PIN field and a reason spinner. Confirming runs
         * checkValidations; cancelling only closes the dialog.
         */
        private void show_popup() {
            Popup popup = new Popup();
            View view = getLayoutInflater().inflate(R.layout.authorization_popup, null);
            authorization_dialog = popup.dialog_customer(getActivity(), view);
            authorization_dialog.show();

            final Button negative = (Button) view.findViewById(R.id.negative);
            final Button positive = (Button) view.findViewById(R.id.positive);
            final EditText ed_pin = (EditText) view.findViewById(R.id.pin);
            reason_spinner = (Spinner) view.findViewById(R.id.reason_spinner);

            // With no reasons loaded, the spinner gets no adapter and selected_reason_id keeps its
            // previous value.
            if (reason_name.size() > 0) {
                ArrayAdapter<String> aa = new ArrayAdapter<String>(getActivity(), R.layout.black_spinner, reason_name);
                aa.setDropDownViewResource(R.layout.black_spinner_background);
                reason_spinner.setAdapter(aa);

                reason_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Stores the reason text at the selected index.
                        selected_reason_id = reason_name.get(i);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                        // Falls back to the first reason when nothing is selected.
                        selected_reason_id = reason_name.get(0);
                    }
                });
            }

            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    authorization_dialog.dismiss();
                }
            });

            positive.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onClick(View view) {
                    // An empty PIN keeps the dialog open, focuses the field and shows a prompt.
                    if (ed_pin.length() < 1) {
                        ed_pin.requestFocus();
                        Toast.makeText(getActivity(), "Enter your pin", Toast.LENGTH_SHORT).show();
                    } else {
                        pin = ed_pin.getText().toString();
                        checkValidations(pin);
                        // checkValidations may already have dismissed the dialog; this call also
                        // closes it on the no-permission and error paths.
                        authorization_dialog.dismiss();
                    }
                }
            });
        }

        /**
         * Encodes the PIN as UTF-8 Base64 and trims the trailing newline that Base64.DEFAULT
         * appends; for example, "1234" becomes "MTIzNA==". It looks up that login code and calls
         * cancel_bill only when bill_cancel is "Y". Otherwise it toasts "No permission".
         */
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        private void checkValidations(String pin) {
            String encoded = Base64.encodeToString(pin.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT).trim();

            try {
                String sqliteQuery = "select bill_cancel,cld_name,cld_id from tbl_login_details where cld_login_code=" + DatabaseUtils.sqlEscapeString(encoded);
                sqliteClass.open();
                Cursor curs = sqliteClass.getterClass(sqliteQuery);

                if (curs.getCount() > 0) {
                    // Only the row the cursor is on is checked, even if several logins share the
                    // code.
                    String discount = curs.getString(curs.getColumnIndex("bill_cancel"));

                    if (discount.equals("Y")) {
                        String staff_name = curs.getString(curs.getColumnIndex("cld_name"));
                        String staff_id = curs.getString(curs.getColumnIndex("cld_id"));

                        // The dialog is closed before cancel_bill, which ends by reloading the
                        // list.
                        authorization_dialog.dismiss();

                        cancel_bill(staff_name, staff_id);
                    } else {
                        Toast.makeText(getActivity(), "No permission", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "No permission", Toast.LENGTH_SHORT).show();
                }
                curs.close();
            } catch (Exception e) {
                Log.e("msg", e.getMessage());
                authorization_dialog.dismiss();
            }
        }

        /**
         * Marks the bill in selected_billno and its detail rows as cancelled with sync='N' and
         * records the staff, reason and time. It gives redeemed loyalty points back, then toasts
         * and reloads. If no bill row is found, nothing is changed and no message is shown.
         */
        private void cancel_bill(String staff_name, String staff_id) {
            sqliteClass.open();

            String billno_value = DatabaseUtils.sqlEscapeString(selected_billno);
            // Phone and redeemed amount are read here, before any update, because the loyalty step
            // needs them.
            String cancel_bill = "select tab_status,tab_c_no,tab_redeem_amount from tbl_billmaster where tab_billno=" + billno_value;

            Cursor c1 = sqliteClass.getterClass(cancel_bill);
            int bond_size = c1.getCount();

            if (bond_size > 0) {

                String bill_status=c1.getString(c1.getColumnIndex("tab_status"));
                String phone=c1.getString(c1.getColumnIndex("tab_c_no"));
                double amount_redeemed=c1.getDouble(c1.getColumnIndex("tab_redeem_amount"));

                // The cancel time is stored in the form yyyy-MM-dd HH:mm:ss, taken from the device
                // clock.
                SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");
                String date = spf.format(new Date());
                Calendar now = Calendar.getInstance();
                // Zero-padded, so the bill cancel report's text sort on this time is in time order.
                String h = new SimpleDateFormat("HH:mm:ss").format(now.getTime());
                date = date + " " + h;

                // Every value inserted here is quoted with sqlEscapeString. Setting sync='N' marks
                // the row as changed locally.
                String sql_cancel_bill = "update tbl_billmaster set " +
                        "tab_status='Cancelled',sync='N'," +
                        "tab_cancelled_staffid=" + DatabaseUtils.sqlEscapeString(staff_id) + ",tab_cancelledstaffname=" + DatabaseUtils.sqlEscapeString(staff_name) + "," +
                        "tab_cancelledreason=" + DatabaseUtils.sqlEscapeString(selected_reason_id) + "," +
                        "tab_cancelledreason=" + DatabaseUtils.sqlEscapeString(selected_reason_id) + "," +
                        "tab_cancelledtime=" + DatabaseUtils.sqlEscapeString(date) + "  where tab_billno=" + billno_value;
                sqliteClass.setterValues(sql_cancel_bill);

                // The detail lines are matched by ter_orderno, which holds the bill number.
                String cancel_bill_i = "update tbl_bill_details set " +
                        "ter_status='Cancelled',sync='N',ter_cancel='Y'  where ter_orderno=" + billno_value;
                sqliteClass.setterValues(cancel_bill_i);

                // Update loyalty: give back the points redeemed on this bill
                int redeemed_points=0;

                // Loyalty is touched only when the bill redeemed a positive amount.
                if(amount_redeemed>0) {

                    String phone_value = DatabaseUtils.sqlEscapeString(phone);
                    // Reads the points recorded for this phone and bill; redeemed_points stays 0
                    // if there is no such row.
                    String walletinfo="select rd_redeemed_points from tbl_redeem_details where rd_phone="+phone_value+
                            " and rd_billno="+billno_value;
                    Cursor wall = sqliteClass.getterClass(walletinfo);

                    if(wall.getCount() > 0){
                        redeemed_points=wall.getInt(wall.getColumnIndex("rd_redeemed_points"));
                    }
                    wall.close();

                    // The redeem record is deleted only after its points were read above, since
                    // this row is where they are held.
                    String deletewallet = "delete from tbl_redeem_details where rd_phone="+phone_value+" and rd_billno="+billno_value;

                    sqliteClass.setterValues(deletewallet);

                    String q = "select * from tbl_loyalty_reg where l_phone=" + phone_value + " ";

                    Cursor c2 = sqliteClass.getterClass(q);
                    int itemsize = c2.getCount();
                    int prevtotal_points=0,prevtotal_redeemed=0,prevtotal_redeemable=0;

                    // Only an existing loyalty registration is updated; without one, the points
                    // are dropped together with the redeem record.
                    if (itemsize > 0) {

                        prevtotal_redeemed=c2.getInt(c2.getColumnIndex("l_total_redeemed_points"));
                        prevtotal_points=c2.getInt(c2.getColumnIndex("l_total_points"));

                        int billed_points=redeemed_points;

                        // For example, a total of 100 points with 40 redeemed and 10 returned from
                        // this bill gives a total of 110 and a redeemable count of 70. The
                        // redeemed total is written back unchanged.
                        prevtotal_points=prevtotal_points+billed_points;
                        prevtotal_redeemable=prevtotal_points-prevtotal_redeemed;

                        String sql = "update tbl_loyalty_reg set " +
                                "l_total_redeemed_points='"+prevtotal_redeemed+"',l_total_redeemable='"+prevtotal_redeemable+ "',l_total_points='" + prevtotal_points + "'," +
                                "sync='N' where l_phone=" + phone_value;

                        sqliteClass.setterValues(sql);

                    }
                    c2.close();

                }
                Toast.makeText(getActivity(),"Bill_cancelled", Toast.LENGTH_SHORT).show();
                setRecycler();
            }
            c1.close();
        }

        @Override
        public int getItemCount() {
            return searchList.size();
        }

        /**
         * Case-insensitive substring match on the bill number, using the default locale. An empty
         * query restores every snapshot row. It rewrites searchList in place, which is the
         * fragment's bill_list.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            searchList.clear();
            if (charText.length() == 0) {
                searchList.addAll(arraylist);
            } else {
                for (Bill_Model wp : arraylist) {
                    if (wp.getBillno().toLowerCase(Locale.getDefault()).contains(charText)) {
                        searchList.add(wp);
                    }
                }
            }
            // Rebinds every row, since the whole list may have changed.
            notifyDataSetChanged();
        }

    }
}

/*
 * Shows settled sales per hour over a chosen range of day-close dates, both as a list of date and
 * hour rows and as a line chart of one date's hourly totals. onCreateView sets the default
 * filters: today as both from and to, All days and All hours. It then calls settabledata, which
 * queries tbl_billmaster through SqliteClass, fills recycle_list and calls getGraphvalues for the
 * first row's date. The floating button opens a popup for the date range, weekdays and hours, and
 * its apply button reruns settabledata. The fields from, to, day_selected and time_selected are
 * the state both queries read, and tapping a row's graph area redraws the chart for that row's
 * date.
 */
package com.norlania.jbn.onlinecountersale.Reports;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.SupportClasss.Popup;
import com.norlania.jbn.onlinecountersale.SupportClasss.ProgressShow;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HourlyFragment extends Fragment {


    FloatingActionButton fab;
    RecyclerView timely_recycle;

    /**
     * X-axis labels for the chart, one per hour row. getGraphvalues clears and refills the list on
     * each call, so label i always sits beside entry i.
     */
    ArrayList<String> xVals = new ArrayList<String>();

    SqliteClass sqliteClass;

    LineChart timelylinechart;
    TextView txt_fromdate_pop, txt_todate_pop;
    /**
     * Selected range in dd/MM/yyyy form as shown in the popup. Both start as today's date and
     * change only when a picked date passes the range check in updateLabel or update_todate.
     */
    String from = "", to = "";
    /**
     * Copies of from and to that settabledata rewrites for the SQL comparison on tab_dayclosedate.
     * getGraphvalues reads them too, so it must run after settabledata has set them.
     */
    String from1 = "", to1 = "";

    List<TimelyModel> recycle_list = new ArrayList<>();
    AlternateAdapter recycler_adapter;
    Calendar myCalendar, myCalendar1;
    /**
     * Filter fragments spliced into the SQL. The value "all" means no filter; otherwise
     * day_selected is a quoted id list for IN(...) and time_selected is an OR-joined set of time
     * ranges.
     */
    String time_selected = "all", day_selected = "all";
    CombineAdapter day_adapter;
    /**
     * One entry per spinner row, built from days and day_ids in onCreateView. The apply handler
     * reads the ticked state back through day_adapter.getBox().
     */
    public List<CheckBox_Combine> daylist = new ArrayList<>();
    /**
     * Names of ticked weekdays, appended by the apply handler and passed to every CombineAdapter
     * built here.
     */
    public List<String> changed_daylist = new ArrayList<>();
    List<CheckboxModel> timelist = new ArrayList<>();
    CheckboxRecyclerAdapter rec_adapter;

    LinearLayout lnr_time;
    Spinner dayspinner;
    /**
     * Parallel arrays in which day_ids[i] is the id for days[i]. Sunday through Saturday map to
     * 0..6, the values SQLite's strftime('%w') returns, so ticking Monday and Friday gives
     * IN('1','5'). Select Day and All carry ids outside that range and are never put into the
     * filter.
     */
    String[] days = {"Select Day", "All", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    String[] day_ids = {"9", "8", "0", "1", "2", "3", "4", "5", "6"};


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_hourly, null);
        getActivity().setTitle("HOURLY SALES");
        // The database is opened once here, and every later query in this fragment goes through
        // this instance.
        sqliteClass = new SqliteClass(getActivity());
        sqliteClass.open();

        try {
            String hour1 = "12";
            String hour2 = (Integer.parseInt(hour1) + 1) + "";

            SimpleDateFormat sdf = new SimpleDateFormat("HH");
            new SimpleDateFormat("hh a");

            sdf.parse(hour1);
            sdf.parse(hour2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        fab = (FloatingActionButton) v.findViewById(R.id.fab);
        timely_recycle = (RecyclerView) v.findViewById(R.id.timely_recycle);

        timelylinechart = (LineChart) v.findViewById(R.id.timelylinechart);
        // Chart styling: grid lines and the right axis labels are hidden, the x axis sits at the
        // bottom, and the left axis starts at zero. One label is skipped between shown ones so the
        // hourly labels don't crowd.
        timelylinechart.getAxisLeft().setDrawGridLines(false);
        timelylinechart.getAxisRight().setDrawGridLines(false);
        timelylinechart.getXAxis().setDrawGridLines(false);
        timelylinechart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        timelylinechart.getAxisRight().setDrawLabels(false);
        timelylinechart.getAxisRight().setDrawAxisLine(false);
        timelylinechart.getAxisLeft().setAxisMinValue(0);
        timelylinechart.getAxisLeft().setTextSize(2f);
        timelylinechart.getXAxis().setTextSize(2f);
        timelylinechart.getXAxis().setLabelsToSkip(1);
        timelylinechart.setDescription("");

        // Both date pickers open on today, and from and to both start as today, so the first query
        // covers only the current day.
        myCalendar = Calendar.getInstance();
        myCalendar1 = Calendar.getInstance();
        from = new SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
        to = from;


        // Builds the weekday choices with only index 1 (All) ticked, so the default spinner state
        // matches day_selected = "all".
        daylist.clear();
        for (int i = 0; i < days.length; i++) {
            Boolean bool = false;
            if (i == 1) {
                bool = true;
            }
            CheckBox_Combine obj = new CheckBox_Combine(days[i], bool, day_ids[i]);
            daylist.add(obj);
        }
        day_adapter = new CombineAdapter(getActivity(), changed_daylist, daylist);

        // timings[i] is the label and timings_id[i] the SQL condition for the same hour. Index 0
        // pairs All with the "all" marker, which settabledata treats as no time filter. Each range
        // compares the time alias as text.
        String[] timings = {"All", "12 AM - 1 AM", "1 AM - 2 AM", "2 AM - 3 AM", "3 AM - 4 AM", "4 AM - 5 AM", "5 AM - 6 AM", "6 AM - 7 AM", "7 AM - 8 AM", "8 AM - 9 AM", "9 AM - 10 AM", "10 AM - 11 AM",
                "11 AM - 12 PM", "12 PM - 1 PM", "1 PM - 2 PM", "2 PM - 3 PM", "3 PM - 4 PM", "4 PM - 5 PM", "5 PM - 6 PM", "6 PM - 7 PM", "7 PM - 8 PM", "8 PM - 9 PM", "9 PM - 10 PM",
                "10 PM - 11 PM", "11 PM - 12 AM"};
        String[] timings_id = {"all", "(time  between '00:0' and '01:0')", "(time  between '01:0' and '02:0')", "(time  between '02:0' and '03:0')",
                "(time  between '03:0' and '04:0')", "(time  between '04:0' and '05:0')", "(time  between '05:0' and '06:0')", "(time  between '06:0' and '07:0')",
                "(time  between '07:0' and '08:0')", "(time  between '08:0' and '09:0')", "(time  between '09:0' and '10:0')", "(time  between '10:0' and '11:0')",
                "(time  between '11:0' and '12:0')", "(time  between '12:0' and '13:0')", "(time  between '13:0' and '14:0')", "(time  between '14:0' and '15:0')",
                "(time  between '15:0' and '16:0')", "(time  between '16:0' and '17:0')", "(time  between '17:0' and '18:0')", "(time  between '18:0' and '19:0')",
                "(time  between '19:0' and '20:0')", "(time  between '20:0' and '21:0')", "(time  between '21:0' and '22:0')", "(time  between '22:0' and '23:0')",
                "(time  between '23:0' and '24:0')"};

        // Only the All entry starts selected, which matches the initial time_selected of "all".
        for (int i = 0; i < timings.length; i++) {
            Boolean bool = false;
            if (i == 0) {
                bool = true;
            }
            CheckboxModel model = new CheckboxModel();
            model.setTitle(timings[i]);
            model.setSelected(bool);
            model.setId(timings_id[i]);
            timelist.add(model);
        }

        rec_adapter = new CheckboxRecyclerAdapter(getActivity(), timelist);


        // Initial load with the defaults above: today only, all days, all hours.
        settabledata();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_popup();
            }
        });

        return v;
    }


    /**
     * Builds the filter popup. Its views are stored in fields because the date listeners and range
     * checks read them after this method returns, and each opening of the popup replaces them.
     */
    private void show_popup() {

        Popup p = new Popup();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View popup1 = inflater.inflate(R.layout.popup_timely,
                null);
        final Dialog dialog = p.large_dialog(getActivity(), popup1);
        dialog.setCancelable(true);
        Button close = (Button) popup1.findViewById(R.id.close);
        Button apply = (Button) popup1.findViewById(R.id.apply);
        dayspinner = (Spinner) popup1.findViewById(R.id.dayspinner);
        lnr_time = (LinearLayout) popup1.findViewById(R.id.lnr_time);
        LinearLayout datel1 = (LinearLayout) popup1.findViewById(R.id.datel1);
        LinearLayout datel2 = (LinearLayout) popup1.findViewById(R.id.datel2);
        txt_fromdate_pop = (TextView) popup1.findViewById(R.id.txt_fromdate_pop);
        txt_todate_pop = (TextView) popup1.findViewById(R.id.txt_todate_pop);

        // The popup opens showing the current range, which updateLabel and update_todate then use
        // as the bound to check against.
        txt_fromdate_pop.setText(from);
        txt_todate_pop.setText(to);

        // A new adapter over the same daylist, so ticks made in earlier popups carry over.
        day_adapter = new CombineAdapter(getActivity(), changed_daylist, daylist);
        dayspinner.setAdapter(day_adapter);

        // The hours list opens in its own dialog over a fresh adapter on timelist, so it shows the
        // last applied hour choices.
        lnr_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rec_adapter = new CheckboxRecyclerAdapter(getActivity(), timelist);
                show_dialog(rec_adapter);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        apply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // SET SELECTED DAYS
                String id_str = "";
                // all_ticked records whether All was ticked. Weekday ids are collected separately,
                // so a mix of All and weekdays still filters by the weekdays.
                boolean all_ticked = false;
                List<CheckBox_Combine> box = day_adapter.getBox();
                // Builds id_str as a comma-separated list of quoted day ids: Monday then Friday
                // gives '1','5'. Select Day and All rows are skipped.
                for (CheckBox_Combine object : box) {
                    if (object.aBoolean == true && object.table_number.equals("All")) {
                        all_ticked = true;
                    }
                    if (object.aBoolean == true && !object.table_number.equals("Select Day") && !object.table_number.equals("All")) {
                        changed_daylist.add(object.table_number);
                        if (id_str.equals("")) {
                            id_str = "'" + object.day_id + "'";
                        } else {
                            id_str = id_str.concat("," + "'" + object.day_id + "'");
                        }
                    }
                }

                day_adapter = new CombineAdapter(getActivity(), changed_daylist, daylist);

                dialog.dismiss();

                // When only All is ticked, every weekday is covered. When nothing is ticked, the
                // previous day filter stays in place.
                if (id_str != "") {
                    day_selected = id_str;
                } else if (all_ticked) {
                    day_selected = "all";
                }

                // Reruns both queries with the new day filter, the from and to set by the date
                // pickers, and whatever time_selected the hour dialog last stored.
                settabledata();

            }
        });

        // setting dates for DatePickerDialog
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                // myCalendar holds the picked from date, and updateLabel decides whether it is
                // accepted.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                updateLabel();

            }

        };
        // The picker opens on the last picked from date, or on today before any pick.
        datel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                // myCalendar1 holds the picked to date, and update_todate decides whether it is
                // accepted.
                myCalendar1.set(Calendar.YEAR, year);
                myCalendar1.set(Calendar.MONTH, monthOfYear);
                myCalendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                update_todate();

            }

        };

        datel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new DatePickerDialog(getActivity(), date1, myCalendar1
                        .get(Calendar.YEAR), myCalendar1.get(Calendar.MONTH),
                        myCalendar1.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

    }


    /**
     * Shows the hour checklist dialog. The adapter passed in becomes this.rec_adapter, and the
     * apply handler reads the ticked list back from it through getChangedList.
     */
    private void show_dialog(CheckboxRecyclerAdapter rec_adapter) {
        this.rec_adapter = rec_adapter;
        Popup p = new Popup();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View popup1 = inflater.inflate(R.layout.spinner_popup,
                null);
        final Dialog dialog = p.dialog_spinner(getActivity(), popup1);
        dialog.setCancelable(true);
        Button apply = (Button) popup1.findViewById(R.id.apply);
        RecyclerView spinner_rec = (RecyclerView) popup1.findViewById(R.id.spinner_rec);

        spinner_rec.setHasFixedSize(true);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        spinner_rec.setLayoutManager(lm);

        spinner_rec.setAdapter(this.rec_adapter);

        // The adapter is attached just above, so this redraws the rows from timelist's current
        // selected flags.
        this.rec_adapter.notifyDataSetChanged();


        apply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // timelist is replaced with the adapter's changed list and wrapped in a new
                // adapter, so the next opening of the dialog starts from this choice.
                timelist = HourlyFragment.this.rec_adapter.getChangedList();
                HourlyFragment.this.rec_adapter.notifyDataSetChanged();

                HourlyFragment.this.rec_adapter = new CheckboxRecyclerAdapter(getActivity(), timelist);

                // Joins the ids of ticked hours with OR. Ticking All, 1 AM - 2 AM and 3 AM - 4 AM
                // gives "all OR A OR B", where A and B are those two range conditions.
                int size = timelist.size();
                String id_str = "";
                for (int i = 0; i < size; i++) {

                    CheckboxModel model = timelist.get(i);

                    String model_id = model.getId();

                    if (model.isSelected() == true) {
                        if (id_str.equals("")) {
                            id_str = model_id;
                        } else {
                            id_str = id_str + " OR " + model_id;
                        }
                    }
                }

                // The ids are joined on " OR " above, so this strips the "all" id where it appears
                // next to that join.
                id_str = "" + id_str.replace("all OR ", "").replace(" OR all", "");

                // After the strip, the example above becomes "A OR B". With only All ticked the
                // string is just "all", which neither replace touches, so time_selected returns to
                // "all". With nothing ticked the previous filter is kept.
                if (!id_str.equals("")) {
                    time_selected = id_str;
                }

                // Only the stored filter changes here. The list and chart update on the next
                // settabledata call, made by the filter popup's apply button.
                dialog.dismiss();
            }
        });

    }


    /**
     * Checks the picked to date against the from date shown in the popup, both as dd/MM/yyyy. A to
     * date earlier than the from date is refused with a toast and leaves to unchanged. An equal
     * date is accepted, so a one-day range works. If either text fails to parse, the exception is
     * swallowed and nothing changes.
     */
    private void update_todate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String currentDate = sdf.format(myCalendar1.getTime());
        String prevdate = txt_fromdate_pop.getText().toString();

        Date cd;
        Date pd;
        try {
            cd = sdf.parse(currentDate);
            pd = sdf.parse(prevdate);

            if (cd.before(pd)) {
                Toast.makeText(getActivity(),
                        "Please select a date greater than FROM DATE",
                        Toast.LENGTH_SHORT).show();

            } else {
                txt_todate_pop.setText(sdf.format(myCalendar1.getTime()));
                to = txt_todate_pop.getText().toString();
            }

        } catch (Exception ex) {

        }
    }

    /**
     * Mirror of update_todate for the from date. A from date one day past the to date shown is
     * refused with a toast; an equal or earlier date is shown and stored in from. Parse failures
     * are swallowed and leave from as it was.
     */
    private void updateLabel() {

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String currentDate = sdf.format(myCalendar.getTime());
        String prevdate = txt_todate_pop.getText().toString();

        Date cd;
        Date pd;
        try {
            cd = sdf.parse(currentDate);
            pd = sdf.parse(prevdate);

            if (cd.after(pd)) {
                Toast.makeText(getActivity(),
                        "Please select a date less than TO DATE",
                        Toast.LENGTH_SHORT).show();

            } else {
                txt_fromdate_pop.setText(sdf.format(myCalendar.getTime()));
                from = txt_fromdate_pop.getText().toString();
            }

        } catch (Exception ex) {

        }
    }


    /**
     * Runs the hourly summary query, fills the list, then draws the chart for the first row's
     * date. Rows come from tbl_billmaster with tab_status 'Settled' and tab_dayclosedate between
     * from1 and to1, grouped by date and hour. Each row carries a bill count, a net-amount sum and
     * the two-digit hour from strftime('%H').
     */
    private void settabledata() {
        // from1 and to1 are reformatted from the displayed text with formatter1 for the
        // comparison. On a parse failure the stack trace is printed and the unconverted text is
        // used.
        from1 = from;
        to1 = to;

        SimpleDateFormat formatter = new SimpleDateFormat("dd/mm/yyyy");
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-mm-dd");
        try {
            from1 = formatter1.format(formatter.parse(from1));
            to1 = formatter1.format(formatter.parse(to1));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Cleared before refilling, because the adapter built below wraps this same list.
        recycle_list.clear();

        String query = "";

        if (day_selected.equals("all")) {
            query = "select count(*) as billcount,sum(tab_netamt) as tab_netamt,tab_date,tab_time as time,(strftime('%H', tab_time))as hour" +
                    " from tbl_billmaster where (tab_dayclosedate between '" + from1 + "' and " + "'" + to1 + "' ) and tab_status='Settled'";
        } else {
            // day_selected is pasted in as the IN list as it stands, so it must already be a
            // comma-separated list of quoted ids.
            query = "select count(*) as billcount,sum(tab_netamt) as tab_netamt,tab_date,tab_time as time,(strftime('%H', tab_time))as hour" +
                    " from tbl_billmaster where (tab_dayclosedate between '" + from1 + "' and " + "'" + to1 + "' ) and tab_status='Settled'" +
                    " and strftime('%w',tab_dayclosedate) IN(" + day_selected + ")";
        }

        if (time_selected.equals("all")) {
            query = query + "GROUP by tab_date,hour";
        } else {
            // With a time filter, the OR-joined ranges are added as one bracketed condition, and
            // rows are grouped by the hour of time and by date.
            query = query + " and (" + time_selected + ") GROUP by strftime('%Y-%m-%dT%H:00:00.000', time),tab_date";
        }


        // The loop reads columns before its first moveToNext, so it depends on the returned cursor
        // already being on the first row.
        Cursor c = sqliteClass.getterClass(query);

        // show_date keeps the first row's date, prev_date the date of the row before
        String show_date = "", prev_date = "";
        if (c.getCount() > 0) {

            new SimpleDateFormat("yyyy-MM-dd");

            for (int i = 0; i < c.getCount(); i++) {

                String date = c.getString(c.getColumnIndex("tab_date"));
                String time = c.getString(c.getColumnIndex("time"));
                String hour = c.getString(c.getColumnIndex("hour"));
                String timely_bills = c.getString(c.getColumnIndex("billcount"));

                // A single row with a zero bill count means nothing matched. The chart is cleared
                // and the loop stops, leaving recycle_list empty and show_date still empty.
                if (timely_bills.equals("0") && c.getCount() == 1) {
                    getGraphvalues("");
                    break;
                }

                float total = c.getFloat(c.getColumnIndex("tab_netamt"));

                if (i == 0) {
                    show_date = date;
                    prev_date = show_date;
                }

                // Turns the two-digit hour into a one-hour label: hour 13 gives hour2 14, and
                // formatting both with "hh a" yields 01 PM-02 PM. If parsing fails, the label
                // stays empty.
                String timely_time = "";
                try {

                    String hour1 = hour;
                    String hour2 = (Integer.parseInt(hour1) + 1) + "";

                    SimpleDateFormat sdf = new SimpleDateFormat("HH");
                    SimpleDateFormat sdf1 = new SimpleDateFormat("hh a");

                    Date time1 = sdf.parse(hour1);
                    Date time2 = sdf.parse(hour2);

                    timely_time = sdf1.format(time1) + "-" + sdf1.format(time2);

                    System.out.println(time1);
                    System.out.println(sdf1.format(time1));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Each row after the first whose date equals the previous row's date gets the
                // marker same_date, so the adapter shows each date once: dates D, D, E become D,
                // same_date, E. Row 0 always keeps its real date, which rowDate relies on.
                String timely_date = date;
                if (date.equals(prev_date) && i != 0) {
                    timely_date = "same_date";
                }

                TimelyModel timely = new TimelyModel(timely_date, timely_time, total, timely_bills);
                recycle_list.add(timely);

                // prev_date is updated only after the row is built, so the comparison above always
                // sees the previous row's date.
                c.moveToNext();
                prev_date = date;
            }

            timely_recycle.setHasFixedSize(true);
            LinearLayoutManager lm = new LinearLayoutManager(getActivity());
            timely_recycle.setLayoutManager(lm);
            recycler_adapter = new AlternateAdapter(getActivity(), recycle_list);
            recycler_adapter.notifyDataSetChanged();
            timely_recycle.setAdapter(recycler_adapter);

            // The chart starts on the first row's date. Tapping another row's graph area redraws
            // it for that row.
            getGraphvalues(show_date);

        } else {
            // No rows: the adapter is detached so the list shows nothing, and getGraphvalues with
            // an empty date clears the chart.
            timely_recycle.setHasFixedSize(true);
            LinearLayoutManager lm = new LinearLayoutManager(getActivity());
            timely_recycle.setLayoutManager(lm);
            recycler_adapter = new AlternateAdapter(getActivity(), recycle_list);
            recycler_adapter.notifyDataSetChanged();
            timely_recycle.setAdapter(null);

            getGraphvalues("");
        }
        // Closed on both branches once all rows have been copied into TimelyModel objects.
        c.close();

    }

    /**
     * Draws the line chart of settled net amounts per hour for one tab_date within from1..to1, one
     * point per hour row. A progress dialog is shown while querying and dismissed on both
     * branches. The date is pasted into the query as it stands, so an empty date matches only rows
     * whose tab_date is empty.
     */
    public void getGraphvalues(String date) {

        ProgressDialog dialog = new ProgressShow().progressDialog(getActivity());
        dialog.show();

        String query = "select sum(tab_netamt) as tab_netamt,tab_date,tab_time as time,(strftime('%H', tab_time))as hour" +
                " from tbl_billmaster where (tab_dayclosedate between '" + from1 + "' and " + "'" + to1 + "' ) and tab_date='"+ date +"' " +
                "and tab_status='Settled' Group by hour";



        Cursor c = sqliteClass.getterClass(query);

        if (c.getCount() > 0) {
            xVals.clear();

            ArrayList<Entry> yVals1 = new ArrayList<Entry>();
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();

            for (int i = 0; i < c.getCount(); i++) {

                c.getString(c.getColumnIndex("tab_date"));
                String time = c.getString(c.getColumnIndex("hour"));
                float total = c.getFloat(c.getColumnIndex("tab_netamt"));

                // Entry takes the value and the x index i, which pairs with the label added to
                // xVals at the same index below, so both lists must grow together.
                yVals1.add(new Entry(total, i));

                // Same hour-to-label conversion as in settabledata: hour 09 becomes 09 AM-10 AM.
                String time1 = "";
                try {

                    String hour1 = time;
                    String hour2 = (Integer.parseInt(hour1) + 1) + "";

                    SimpleDateFormat sdf = new SimpleDateFormat("HH");
                    SimpleDateFormat sdf1 = new SimpleDateFormat("hh a");

                    Date from_time = sdf.parse(hour1);
                    Date to_time = sdf.parse(hour2);

                    time1 = sdf1.format(from_time) + "-" + sdf1.format(to_time);

                    System.out.println(from_time);
                    System.out.println(sdf1.format(from_time));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                xVals.add(time1);

                c.moveToNext();
            }

            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(yVals1, "date");
            // COLORFUL_COLORS[1] colours both the line and its circles. The other settings give a
            // thin line, small solid dots and no fill under the line.
            set1.setColor(ColorTemplate.COLORFUL_COLORS[1]);


            set1.setCircleColor(ColorTemplate.COLORFUL_COLORS[1]);
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9f);
            set1.setDrawFilled(false);

            // add the datasets
            dataSets.add(set1);


            // create a data object with the datasets
            LineData data = new LineData(xVals, dataSets);

            // invalidate makes the chart redraw with the new data.
            timelylinechart.setData(data);
            timelylinechart.invalidate();

            dialog.dismiss();
        } else {

            // No rows: the progress dialog is dismissed first. The chart then gets an empty data
            // set with empty labels, so any previous line disappears.
            dialog.dismiss();
            Toast.makeText(getActivity(), "No data found", Toast.LENGTH_SHORT).show();

            xVals.clear();
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();

            ArrayList<Entry> yVals1 = new ArrayList<>();

            LineDataSet set1 = new LineDataSet(yVals1, "date");
            dataSets.add(set1);
            LineData data = new LineData(xVals, dataSets);
            timelylinechart.setDescription("date");
            timelylinechart.setData(data);
            timelylinechart.invalidate();

        }
        c.close();


    }


    // ADAPTER FOR RECYCLER VIEW
    public class AlternateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Even and Odd are the only values getItemViewType returns, so rows alternate between two
         * layouts.
         */
        private static final int Even = 0;
        private static final int Odd = 2;
        private Context mContext;

        /**
         * Shared with the fragment's recycle_list, which settabledata clears and refills.
         */
        private List<TimelyModel> list;

        public AlternateAdapter(Context mContext, List<TimelyModel> list) {
            this.mContext = mContext;
            this.list = list;
        }

        @Override
        public int getItemViewType(int position) {

            // position % 2 is 0 or 1, doubled to 0 or 2 to match Even and Odd. Position 3 gives 2
            // and uses timely_items_blue.
            return (position % 2) * 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            RecyclerView.ViewHolder viewHolder = null;
            // Only view types 0 and 2 occur, so viewHolder is always set.
            switch (viewType) {
                case Even:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.timely_items, parent, false);
                    viewHolder = new ViewHolder0(v);
                    break;
                case Odd:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.timely_items_blue, parent, false);
                    viewHolder = new ViewHolder2(v);
                    break;
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            int viewType = holder.getItemViewType();
            switch (viewType) {
                case Even:
                    final ViewHolder0 view0 = (ViewHolder0) holder;
                    // The date header shows only on rows that carry a real date. same_date rows
                    // hide it, so the rows of one date read as a group.
                    if (!list.get(position).getTimely_date().equals("same_date")) {

                        view0.timely_linear.setVisibility(View.VISIBLE);
                        view0.timely_date.setText(list.get(position).getTimely_date());
                    } else {
                        view0.timely_linear.setVisibility(View.GONE);
                    }

                    // The total is formatted with the pattern in SecondLoginActivity.decimal. The
                    // bill count is already a string read from the cursor.
                    view0.timely_total.setText(String.format(SecondLoginActivity.decimal, list.get(position).getTotal()));
                    view0.timely_time.setText(list.get(position).getTimely_time());
                    view0.timely_bills.setText(list.get(position).getBill_count());

                    // position is captured at bind time, and rowDate maps it back to the date of
                    // its group before the chart is redrawn.
                    view0.show_graph.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getGraphvalues(rowDate(position));
                        }
                    });

                    break;

                case Odd:

                    final ViewHolder2 view2 = (ViewHolder2) holder;
                    // Same binding as the even branch, on the alternate layout.
                    if (!list.get(position).getTimely_date().equals("same_date")) {

                        view2.timely_linear.setVisibility(View.VISIBLE);
                        view2.timely_date.setText(list.get(position).getTimely_date());
                    } else {
                        view2.timely_linear.setVisibility(View.GONE);
                    }

                    view2.timely_total.setText(String.format(SecondLoginActivity.decimal, list.get(position).getTotal()));
                    view2.timely_time.setText(list.get(position).getTimely_time());
                    view2.timely_bills.setText(list.get(position).getBill_count());

                    view2.show_graph.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getGraphvalues(rowDate(position));
                        }
                    });

                    break;

            }

        }

        /** The row's date, or for a same_date row the date of the nearest row above that shows one. */
        private String rowDate(int position) {
            // The loop ends because row 0 never holds same_date: settabledata marks only rows with
            // i != 0.
            while (list.get(position).getTimely_date().equals("same_date")) {
                position--;
            }
            return list.get(position).getTimely_date();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Holds the views of one timely_items row. timely_linear wraps the date header, which is
         * hidden on same_date rows.
         */
        class ViewHolder0 extends RecyclerView.ViewHolder {
            public TextView timely_time;
            public TextView timely_date;
            public LinearLayout timely_linear;
            public TextView timely_total, timely_bills;
            public LinearLayout show_graph;

            public ViewHolder0(View parent) {
                super(parent);
                timely_time = (TextView) parent.findViewById(R.id.timely_time);
                timely_date = (TextView) parent.findViewById(R.id.timely_date);

                timely_linear = (LinearLayout) parent.findViewById(R.id.timely_linear);

                timely_bills = (TextView) parent.findViewById(R.id.timely_bills);
                timely_total = (TextView) parent.findViewById(R.id.timely_total);
                show_graph = (LinearLayout) parent.findViewById(R.id.show_graph);
            }

        }
        /**
         * Same fields as ViewHolder0, for the timely_items_blue layout.
         */
        class ViewHolder2 extends RecyclerView.ViewHolder {
            public TextView timely_time;
            public TextView timely_date;
            public LinearLayout timely_linear;
            public TextView timely_total, timely_bills;
            public LinearLayout show_graph;

            public ViewHolder2(View parent) {
                super(parent);
                timely_time = (TextView) parent.findViewById(R.id.timely_time);
                timely_date = (TextView) parent.findViewById(R.id.timely_date);

                timely_linear = (LinearLayout) parent.findViewById(R.id.timely_linear);

                timely_bills = (TextView) parent.findViewById(R.id.timely_bills);
                timely_total = (TextView) parent.findViewById(R.id.timely_total);
                show_graph = (LinearLayout) parent.findViewById(R.id.show_graph);
            }
        }
    }


}

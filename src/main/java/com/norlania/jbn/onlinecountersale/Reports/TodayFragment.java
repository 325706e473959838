/*
 * Builds a sales summary screen for a date range chosen by the fragment's "key" argument: today,
 * yesterday, the last seven days, or the last month. getDate turns that argument into the
 * first_date and second_date strings. GetToday_details runs aggregate SQL over tbl_billmaster,
 * tbl_bill_details and tbl_voucher_payment between those dates and writes the totals into text
 * views. It then calls setPiechart, which draws the cash, card, credit and complimentary totals
 * that the query step left in fields. The load runs from onAttach, from onCreateView, and 100 ms
 * after the page becomes visible; it writes into views, so they must be bound in onCreateView
 * first.
 */
package com.norlania.jbn.onlinecountersale.Reports;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.SupportClasss.ProgressShow;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TodayFragment extends Fragment {
    PieChart pieChart;
    TextView txt_exc, txt_inc, totalbills, txt_cashs, txt_cards, txt_comps,
            txt_credits, avg_sale, bill_cancel, item_cancel, complentary_count, credit_count,
            txt_credit, txt_cash, txt_card, txt_comp;
    BarChart BarChart;
    BarData data;
    TextView graph_title;
    public float[] DI;
    public float[] TA;
    public float[] CS;
    public float[] HD;
    ArrayList<String> xAxis = new ArrayList<>();
    String main_date, currentDate, first_date, second_date;
    /**
     * These four totals are written by GetToday_details and read by setPiechart, so the chart
     * always shows the most recent load.
     */
    float cash = 0;
    float card = 0;
    float credit = 0;
    float comp = 0;
    Double cash1 = 0.0;
    Double card1 = 0.0;
    Double credit1 = 0.0;
    Double comp1 = 0.0;
    int cancel_count = 0;
    int bill_cancel_count = 0;
    String total_count = "";
    RelativeLayout lnr_itemcancel, lnr_billcancel;
    SqliteClass sqliteClass = null;

    SharedPreferences preferences;
    public static final String MyPref = "info";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view lookup below must finish before GetToday_details, because that method calls
        // setText on these fields.
        View view = inflater.inflate(R.layout.fragment_today, null);
        getDate();
        pieChart = (PieChart) view.findViewById(R.id.piechart1);
        txt_exc = (TextView) view.findViewById(R.id.tax_exc);
        txt_inc = (TextView) view.findViewById(R.id.tax_inc);
        totalbills = (TextView) view.findViewById(R.id.totalbills);
        txt_cashs = (TextView) view.findViewById(R.id.txt_cash);
        txt_cards = (TextView) view.findViewById(R.id.txt_card);
        txt_comps = (TextView) view.findViewById(R.id.txt_comp);
        txt_credits = (TextView) view.findViewById(R.id.txt_credits);
        avg_sale = (TextView) view.findViewById(R.id.avg_sale);
        bill_cancel = (TextView) view.findViewById(R.id.bill_cancel);
        item_cancel = (TextView) view.findViewById(R.id.item_cancel);
        complentary_count = (TextView) view.findViewById(R.id.complimentary);
        credit_count = (TextView) view.findViewById(R.id.credit_count);
        graph_title = (TextView) view.findViewById(R.id.graph_title);
        txt_cash = (TextView) view.findViewById(R.id.dcash);
        txt_card = (TextView) view.findViewById(R.id.dcard);
        txt_credit = (TextView) view.findViewById(R.id.dcredit);
        txt_comp = (TextView) view.findViewById(R.id.dcomp);
        lnr_itemcancel = (RelativeLayout) view.findViewById(R.id.lnr_itemcancel_y);
        lnr_billcancel = (RelativeLayout) view.findViewById(R.id.bill_cancelid);
        // The range comes from the getDate call above, so the views show figures for the page's
        // own period.
        GetToday_details(first_date, second_date);
        return view;
    }


    /**
     * Needs the "key" argument: if it is absent, main_date stays null and the equals calls below
     * throw. A key other than the four handled ones leaves first_date and second_date as they
     * were, which is null on the first call.
     */
    private void getDate() {

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            main_date = bundle.getString("key");
        }

        // The zero-padded yyyy-MM-dd form makes string order match date order, so the SQL BETWEEN
        // on these strings selects the right days, with both ends included.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = df.format(new Date());

        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        sdf.format(calendar.getTime());
        String previous_date = df.format(calendar.getTime());

        Calendar calendar1 = Calendar.getInstance();
        // Subtracts seven days, so with BETWEEN up to today the "week" range covers eight
        // day-close dates, today included.
        calendar1.add(Calendar.DAY_OF_MONTH, -7);
        sdf.format(calendar1.getTime());
        String week_start = df.format(calendar1.getTime());

        Calendar calendar11 = Calendar.getInstance();
        // Calendar moves to the same day of the previous month and clamps when that day does not
        // exist, so the 31st maps to the last day of a 30-day month.
        calendar11.add(Calendar.MONTH, -1);
        sdf.format(calendar11.getTime());
        String month_start = df.format(calendar11.getTime());


        if (main_date.equals("today")) {
            first_date = currentDate;
            second_date = currentDate;
        } else if (main_date.equals("yesterday")) {
            first_date = previous_date;
            second_date = previous_date;
        } else if (main_date.equals("week")) {
            first_date = week_start;
            second_date = currentDate;
        } else if (main_date.equals("month")) {
            first_date = month_start;
            second_date = currentDate;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Recomputes the range before each load, because currentDate is read from the clock on
        // every call.
        getDate();
        GetToday_details(first_date, second_date);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The Handler is created on the calling thread, so the delayed reload runs on that
            // same thread's queue 100 ms later. Each time the page becomes visible, the range is
            // recomputed and the figures are read again.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The page may have been detached during the delay.
                                if (!isAdded()) return;
                                getDate();
                                GetToday_details(first_date,second_date);
                            }
                        }
                    , 100);
        }

    }
    /**
     * Each query filters on tab_dayclosedate between date and date1, and both values are placed
     * straight into the SQL text. The dialog is dismissed on both the normal path and the
     * exception path, so it does not stay on screen after a failure.
     */
    private void GetToday_details(String date, String date1) {

        ProgressShow progressShow = new ProgressShow();
        ProgressDialog progressDialog = progressShow.progressDialog(getActivity());
        progressDialog.show();

        sqliteClass = new SqliteClass(getActivity());
        sqliteClass.open();

        try {

            // An aggregate query with no GROUP BY returns exactly one row, so a count and sums of
            // settled bills always arrive, even when no bills match.
            String query1 = "select count(*) as bill_conunt,sum(tab_subtotal_final) as taxecl,sum(tab_netamt) " +
                    "as taxinc from tbl_billmaster where (tab_dayclosedate between '" + date + "' and '" + date1 + "') " +
                    "and tab_status='Settled' ";

            Cursor c = sqliteClass.getterClass(query1);
            // Fills the views only when the first query yields columns. The remaining queries and
            // the chart depend on bill_conunt from this query.
            if (c.getColumnCount() > 0) {
                String bill_conunt = c.getString(c.getColumnIndex("bill_conunt"));
                Double taxinc = c.getDouble(c.getColumnIndex("taxinc"));
                Double taxecl = c.getDouble(c.getColumnIndex("taxecl"));
                // These locals shadow the fields of the same names, which is why the chart values
                // are copied later through this.
                Double cash = 0.0;
                Double card = 0.0;
                Double comp = 0.0;
                Double credit_amnt = 0.0;
                Double total_discount = 0.0;
                Double round_off = 0.0;
                Double func_duty = 0.0;
                Double total_tax = 0.0;
                Double exempted_sale = 0.0;
                String comp_count = "0";
                String credit_count = "0";

                // The inner UNION ALL splits settled bills in two. Non-complimentary bills give
                // card, cash and credit, with cash taken as the amount paid less the balance
                // column. Complimentary bills give their amount paid as comp and their count. The
                // outer sums merge both parts into a single row.
                String query2 = "select sum(card) as card_amnt,sum(cash) as cash_amnt ,sum(comp) as comp_amnt" +
                        ",sum(comp_count) as comp_count,sum(credit) as credit_amnt from (select sum(tab_transactionamount) " +
                        "as card,sum(tab_amountpaid-tab_amountbalace) as cash,sum(tab_creditamount) " +
                        "as credit, 0 as comp , 0 as  comp_count from tbl_billmaster" +
                        " where (tab_dayclosedate between '" + date + "' and '" + date1 + "') and  tab_complimentary='N' and tab_status='Settled'" +
                        "union all select 0 as card,0 as cash,0 as credit, " +
                        " sum(tab_amountpaid) as comp , count(*) as comp_count from tbl_billmaster" +
                        " where (tab_dayclosedate between '" + date + "' and '" + date1 + "') and  tab_complimentary='Y' and tab_status='Settled' ) ";

                Cursor c1 = sqliteClass.getterClass(query2);
                if (c1.getCount() > 0) {
                    cash = c1.getDouble(c1.getColumnIndex("cash_amnt"));
                    card = c1.getDouble(c1.getColumnIndex("card_amnt"));
                    comp = c1.getDouble(c1.getColumnIndex("comp_amnt"));
                    credit_amnt = c1.getDouble(c1.getColumnIndex("credit_amnt"));
                    comp_count = c1.getString(c1.getColumnIndex("comp_count"));
                    Double nos = cash + card + comp;
                    Double cash_avg = nos - comp;

                    // Stores the totals as floats for setPiechart, which runs after the views are
                    // filled.
                    this.cash = cash.floatValue();
                    this.card = card.floatValue();
                    this.comp = comp.floatValue();
                    this.credit = credit_amnt.floatValue();
                }

                // Counts only settled bills flagged as credit, so this count is independent of the
                // credit amount summed above.
                String query3 = "select count(*) as credit_count from tbl_billmaster where (tab_dayclosedate between '" + date + "' and '" + date1 + "') " +
                        "and  tab_credit='Y' and tab_status='Settled'";
                Cursor c2 = sqliteClass.getterClass(query3);
                if (c2.getCount() > 0) {
                    credit_count = c2.getString(c2.getColumnIndex("credit_count"));
                }

                String query4 = "select sum(tab_discount_total) as tab_discount_total," +
                        "sum(tab_roundoff_value) as tab_roundoff_value," +
                        " sum(tab_subtotal_final) as tab_exempt," +
                        "sum(tab_taxable_amount) as tab_taxable_amount,sum(tab_netamt)" +
                        " as total_sale from tbl_billmaster where (tab_dayclosedate between '" + date + "' and '" + date1 + "') " +
                        "and tab_status='Settled'";
                Cursor c3 = sqliteClass.getterClass(query4);
                if (c3.getCount() > 0) {
                    total_discount = c3.getDouble(c3.getColumnIndex("tab_discount_total"));
                    round_off = c3.getDouble(c3.getColumnIndex("tab_roundoff_value"));
                    total_tax = c3.getDouble(c3.getColumnIndex("tab_taxable_amount"));
                    exempted_sale = c3.getDouble(c3.getColumnIndex("tab_exempt"));
                    Double total_sale = c3.getDouble(c3.getColumnIndex("total_sale"));
                    // bill_conunt is the settled-bill count from the first query, so the average
                    // uses the same bills as total_sale.
                    int bill_count = Integer.parseInt(bill_conunt);
                    // average sale per settled bill
                    if (bill_count > 0) {
                        // Example: a total of 9000 over 12 bills gives 750. With no bills,
                        // func_duty stays 0.0 and the Double division is never reached.
                        func_duty = total_sale / bill_count;
                    }
                }

                // Counts cancelled bills separately, because every other query keeps only settled
                // ones.
                String query5 = "select count(*) as bill_cancel_count," +
                        "sum(tab_netamt) as bill_cancel_amount from tbl_billmaster " +
                        "where  tab_status='Cancelled' and (tab_dayclosedate between '" + date + "'" +
                        " and '" + date1 + "')";
                Cursor c5 = sqliteClass.getterClass(query5);
                String bill_count = "0";
                if (c5.getCount() > 0) {
                    Double bill_cancel = c5.getDouble(c5.getColumnIndex("bill_cancel_amount"));
                    bill_count = c5.getString(c5.getColumnIndex("bill_cancel_count"));
                }
                // Matches each item to its bill through the order number, and the date filter on
                // the bill's columns drops items with no matching bill. Cancelled items are
                // counted whatever the bill's status.
                String query6 = "select count(*) as item_cancel_count from tbl_bill_details bd " +
                        "left join tbl_billmaster bm " +
                        "on bd.ter_orderno=bm.tab_billno " +
                        " where (bm.tab_dayclosedate between '" + date + "' and '" + date1 + "') " +
                        "and ter_cancel='Y'";
                Cursor c6 = sqliteClass.getterClass(query6);
                String item_cancel_count = "0";
                if (c6.getCount() > 0) {
                    item_cancel_count = c6.getString(c6.getColumnIndex("item_cancel_count"));
                }

                String query7 = "select sum(vp_amount) as expense from tbl_voucher_payment where (vp_dayclose between '"+date+"' and '"+date1+"')";
                Cursor c7=sqliteClass.getterClass(query7);
                Double expense=0d;
                if(c7.getCount()>0){
                    expense=c7.getDouble(c7.getColumnIndex("expense"));
                }

                // SecondLoginActivity.decimal is the shared format pattern, so all money values
                // are shown with the same precision.
                txt_cashs.setText(String.format(SecondLoginActivity.decimal, cash));
                txt_cards.setText(String.format(SecondLoginActivity.decimal, card));
                txt_comps.setText(String.format(SecondLoginActivity.decimal, comp));
                txt_credits.setText(String.format(SecondLoginActivity.decimal, credit_amnt));

                txt_inc.setText(String.format(SecondLoginActivity.decimal, taxinc));
                txt_exc.setText(String.format(SecondLoginActivity.decimal, taxecl));

                totalbills.setText(bill_conunt);
                bill_cancel.setText(bill_count);
                item_cancel.setText(item_cancel_count);
                complentary_count.setText(comp_count);
                // The this qualifier is needed because the local String credit_count shadows the
                // TextView field.
                this.credit_count.setText(credit_count);
                avg_sale.setText(String.format(SecondLoginActivity.decimal, func_duty));

                progressDialog.dismiss();

                // Runs only after the fields above are set, so the slices reflect this load.
                setPiechart();
            }

            progressDialog.dismiss();
        } catch (Exception ex) {
            // Any failure in a query or a view update ends up here, skipping the rest of the
            // updates, and the dialog is closed below.
            Log.e("msg", ex.getMessage());
            progressDialog.dismiss();

        }
    }

    private void setPiechart() {

        // Slices show each total's share of the four-total sum. For example, cash 600, card 300,
        // credit 100 and comp 0 give 60%, 30%, 10% and 0%.
        pieChart.setUsePercentValues(true);
        ArrayList<Entry> yValues = new ArrayList<>();
        // The second Entry argument is the x-index, and it must match the position of the label in
        // lables below: 0 cash, 1 card, 2 credit, 3 Complimentary.
        yValues.add(new Entry(cash, 0));
        yValues.add(new Entry(card, 1));
        yValues.add(new Entry(credit, 2));
        yValues.add(new Entry(comp, 3));

        PieDataSet dataSet = new PieDataSet(yValues, "");

        // x_values
        ArrayList<String> lables = new ArrayList<>();
        lables.add("cash");
        lables.add("card");
        lables.add("credit");
        lables.add("Complimentary");


        PieData data = new PieData(lables, dataSet);
        PieValueFormatter formatter = new PieValueFormatter();
        data.setValueFormatter(formatter);
        pieChart.setData(data);
        pieChart.setDescription("");
        pieChart.setDrawHoleEnabled(false);
        pieChart.setTransparentCircleRadius(50f);
        pieChart.setHoleRadius(50f);

        data.setValueTextSize(8f);
        data.setValueTextColor(Color.WHITE);
        pieChart.setDrawSliceText(false);

        // These are color resource ids rather than color values. setColors with a context resolves
        // them, and they apply to the slices in entry order.
        int[] colors = {
                R.color.colorPrimary, R.color.npie_brown, R.color.npie_orange, R.color.npie_yellow
        };
        dataSet.setColors(colors, getActivity());
        pieChart.animateXY(1600, 1600);
        pieChart.getLegend().setEnabled(false);
    }


}

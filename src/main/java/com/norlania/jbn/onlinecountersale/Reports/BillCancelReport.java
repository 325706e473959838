/*
 * Shows bill cancellations for a date range from the local SQLite database. On creation it opens
 * the database, sets both ends of the range to today and loads rows. Each of the two date pickers
 * updates fromdate or todate, then reloads only when from is not after to; otherwise it empties
 * the list and warns. A floating action button opens a sheet that switches the sort between
 * ascending and descending cancellation time and reloads. getData is the single load path: it
 * builds a query from fromdate, todate and sort, turns each cursor row into a BillCancelModel and
 * installs a fresh adapter.
 */
package com.norlania.jbn.onlinecountersale.Reports;

import android.app.DatePickerDialog;
import android.database.Cursor;
import android.os.Build;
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
import android.widget.Toast;

import com.gordonwong.materialsheetfab.MaterialSheetFab;
import com.gordonwong.materialsheetfab.MaterialSheetFabEventListener;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.SupportClasss.Fab;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BillCancelReport extends Fragment {
    RecyclerView recycle_item;
    BillCancelAdapter bill_adapter;
    /**
     * This list is shared with every adapter created here; getData and clear_recycle clear and
     * refill it in place.
     */
    List<BillCancelModel> bill_list = new ArrayList<>();
    TextView txt_fromdate, txt_todate, txt_mr, txt_bs, fab_asc, fab_des;
    Calendar myCalendar,myCalendar0;
    Fab fab;
    View sheetView, overlay;
    int sheetColor, fabColor;
    SqliteClass sqliteClass;
    LinearLayout lnr_date1, lnr_date2;
    /**
     * Both hold dates as dd/MM/yyyy text. The pickers compare them, and getData reformats them for
     * the query.
     */
    String fromdate = "", todate = "";
    String cat_selected = "";
    /**
     * Used as the ORDER BY direction; the sort sheet sets it to "asc" or "desc".
     */
    String sort = "asc";
    private MaterialSheetFab materialSheetFab;
    private int statusBarColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View deatils = inflater.inflate(R.layout.fragment_bill_cancel_report, null);
        getActivity().setTitle("Bill Cancellations");
        sqliteClass = new SqliteClass(getActivity());
        // The database must be open before the first getData call at the end of this method.
        sqliteClass.open();
        recycle_item = (RecyclerView) deatils.findViewById(R.id.recycle_itemcancel);

        fab_asc = (TextView) deatils.findViewById(R.id.txt_asc);
        fab_des = (TextView) deatils.findViewById(R.id.txt_des);
        fab = (Fab) deatils.findViewById(R.id.fab);
        sheetView = deatils.findViewById(R.id.fab_sheet);
        overlay = deatils.findViewById(R.id.overlay);

        sheetColor = getResources().getColor(R.color.background_card);
        fabColor = getResources().getColor(R.color.colorPrimaryDark);

        // setupFab uses fab_asc, fab, sheetView, overlay and both colours, so it can only run
        // after they are assigned above.
        setupFab();

        fab.setVisibility(View.VISIBLE);
        txt_fromdate = (TextView) deatils.findViewById(R.id.txt_fromdate);
        txt_todate = (TextView) deatils.findViewById(R.id.txt_todate);
        lnr_date1 = (LinearLayout) deatils.findViewById(R.id.date1);
        lnr_date2 = (LinearLayout) deatils.findViewById(R.id.date2);
        myCalendar = Calendar.getInstance();
        myCalendar0 = Calendar.getInstance();
        // Today's date, in the same dd/MM/yyyy form the pickers produce, so both ends start equal.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String strDate = sdf.format(new Date());
        txt_fromdate.setText(strDate);
        txt_todate.setText(strDate);
        fromdate = strDate;
        todate = strDate;
        lnr_date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on myCalendar's date, which is today at first and the last
                // chosen from-date afterwards.
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        String myFormat = "dd/MM/yyyy";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                        fromdate = sdf.format(myCalendar.getTime());
                        txt_fromdate.setText(fromdate);

                        // before-or-equals makes the check inclusive. From day 5 with to day 5
                        // loads; from day 6 with to day 5 clears the list and warns.
                        try {
                            Date date1 = sdf.parse(fromdate);
                            Date date2 = sdf.parse(todate);
                            if (date1.before(date2) || date1.equals(date2)) {
                                getData();
                            } else {
                                clear_recycle();
                                Toast.makeText(getActivity(), "Please select a date less than TO DATE",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ignored) {

                        }
                    }
                }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // Mirrors the from-date picker but uses its own calendar, so the two ends keep separate
        // picker positions.
        lnr_date2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        myCalendar0.set(Calendar.YEAR, year);
                        myCalendar0.set(Calendar.MONTH, monthOfYear);
                        myCalendar0.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        String myFormat = "dd/MM/yyyy";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                        todate = sdf.format(myCalendar0.getTime());
                        txt_todate.setText(todate);

                        try {
                            Date date1 = sdf.parse(fromdate);
                            Date date2 = sdf.parse(todate);
                            if (date1.before(date2) || date1.equals(date2)) {
                                getData();
                            } else {
                                clear_recycle();
                                Toast.makeText(getActivity(), "Please select a date greater than FROM DATE",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ignored) {

                        }
                    }
                }, myCalendar0.get(Calendar.YEAR), myCalendar0.get(Calendar.MONTH),
                        myCalendar0.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        // First load, for today's range in ascending order.
        getData();

        return deatils;
    }

    /**
     * Empties the shared list and detaches the adapter, so the view shows nothing. The adapter
     * built here is kept in bill_adapter but stays detached until getData runs again.
     */
    private void clear_recycle() {
        bill_list.clear();
        recycle_item.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycle_item.setLayoutManager(mLayoutManager);
        bill_adapter = new BillCancelAdapter(getActivity(), bill_list);
        recycle_item.setAdapter(null);
    }

    private void getData() {
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd/mm/yyyy");
        SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("yyyy-mm-dd");
        String date1="";
        String date2="";
        // If either date fails to parse, the stack trace is printed and that end stays an empty
        // string in the query.
        try {
            date1=simpleDateFormat1.format(simpleDateFormat.parse(fromdate));
            date2=simpleDateFormat1.format(simpleDateFormat.parse(todate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Cleared before the query, so rows from the previous range never mix with the new ones.
        bill_list.clear();

        // Selects cancelled bills whose day-close date lies between the two reformatted dates
        // (BETWEEN is inclusive in SQL), ordered by cancellation time in the current sort
        // direction.
        String que = "select bm.tab_netamt,bm.tab_cancelledtime,bm.tab_billno,bm.tab_cancelledstaffname," +
                "bm.tab_cancelledreason from tbl_billmaster bm where (bm.tab_dayclosedate "
                + "between '" + date1 + "' and '" + date2 + "') and bm.tab_status='Cancelled'" +
                "order by tab_cancelledtime "+sort;
        Cursor c = sqliteClass.getterClass(que);
        // The loop reads the current row before moving on, so it needs getterClass to return a
        // cursor already positioned on its first row.
        if (c.getCount() > 0) {
            for (int i = 0; i < c.getCount(); i++) {

                String date = c.getString(c.getColumnIndex("tab_cancelledtime"));
                String billno = c.getString(c.getColumnIndex("tab_billno"));
                String cancel_by = c.getString(c.getColumnIndex("tab_cancelledstaffname"));
                String reason = c.getString(c.getColumnIndex("tab_cancelledreason"));
                String tab_netamt = c.getString(c.getColumnIndex("tab_netamt"));

                // Arguments follow the model constructor's order, with the net amount last.
                BillCancelModel bcmodel = new BillCancelModel(date, billno, cancel_by, reason,
                        tab_netamt);
                bill_list.add(bcmodel);
                c.moveToNext();
            }
            // A new layout manager and adapter are installed on every load, so the view always
            // shows the list as just rebuilt.
            recycle_item.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recycle_item.setLayoutManager(mLayoutManager);
            bill_adapter = new BillCancelAdapter(getActivity(), bill_list);
            recycle_item.setAdapter(bill_adapter);
        } else {
            // With no matching rows the adapter is detached, which leaves the list blank.
            bill_list.clear();
            recycle_item.setAdapter(null);
        }
        // Closed on both branches, once the rows have been copied into models.
        c.close();
    }

    private void setupFab() {
        // Ascending is the initial sort, so its option starts highlighted.
        fab_asc.setBackgroundColor(getResources().getColor(R.color.colorPrimaryLight));

        materialSheetFab = new MaterialSheetFab<>(fab, sheetView, overlay, sheetColor, fabColor);
        materialSheetFab.setEventListener(new MaterialSheetFabEventListener() {
            @Override
            public void onShowSheet() {
                // Save current status bar color
                statusBarColor = getStatusBarColor();
                // Set darker status bar color to match the dim overlay
                setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

                // These click handlers are set each time the sheet opens; setting one again
                // replaces the previous handler on that view.
                fab_asc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Highlights the chosen direction, resets the other option, reloads with
                        // the new order and closes the sheet.
                        fab_asc.setBackgroundColor(getResources().getColor(R.color.colorPrimaryLight));
                        fab_des.setBackgroundColor(getResources().getColor(R.color.white));
                        sort="asc";
                        getData();
                        materialSheetFab.hideSheet();
                    }
                });
                fab_des.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fab_des.setBackgroundColor(getResources().getColor(R.color.colorPrimaryLight));
                        fab_asc.setBackgroundColor(getResources().getColor(R.color.white));
                        sort="desc";
                        getData();
                        materialSheetFab.hideSheet();

                    }
                });
            }

            @Override
            public void onHideSheet() {
                // Restores the colour saved in onShowSheet.
                setStatusBarColor(statusBarColor);
            }
        });

    }

    private int getStatusBarColor() {
        // Reading and setting the window's status bar colour needs Lollipop or later. Earlier
        // versions read 0 and skip the set, so showing and hiding the sheet leaves the bar
        // unchanged there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            return getActivity().getWindow().getStatusBarColor();
        }
        return 0;
    }

    private void setStatusBarColor(int statusBarColor) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(statusBarColor);
        }
    }
}

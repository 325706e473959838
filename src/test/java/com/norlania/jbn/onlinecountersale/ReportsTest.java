/*
 * Builds bills through the same taps a cashier makes, then reads each report screen's views,
 * charts, toasts and printer output to check the figures. The helpers chain: confirmBill opens the
 * day and confirms a one-item bill, cashBill settles it in cash and returns home, and a report
 * opened from the menu is then found as the fragment in contentframe. Views are looked up by id
 * name through id, text and rows. Date filters are set through pickDate, with days counted from
 * today. A fresh server before and after every test keeps one test's uploads out of the next.
 */
package com.norlania.jbn.onlinecountersale;

import android.app.Dialog;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.PieData;
import com.norlania.jbn.onlinecountersale.Reports.ReportDashboardFragment;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import device.BuiltInPrinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Reports on bills made through the app: Coconut Oil, 220 + CGST 2.5% + SGST 2.5% = 231. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * A fresh stand-in server on the same port before and after each test: the unsettled credit bills a test
     * uploads would otherwise come down into the next test's first master download.
     */
    @Before
    @After
    public void freshServer() throws Exception {
        AppDriver.freshServer();
    }

    /** Behind the PIN login, opens the day and confirms a bill of one Coconut Oil; leaves PaymentActivity showing. */
    private static AppDriver confirmBill() throws Exception {
        // PIN 1234 serves both the login and the day opening, and the later taps go by visible
        // text or id name, so the menu must hold a Groceries category with a Coconut Oil item.
        AppDriver app = LoginState.home("1234");
        LoginState.openDay(app, "1234");
        app.click("Groceries");
        app.click("Coconut Oil");
        app.click("btn_apply");
        app.menu("icon_cart");
        app.click("confirm");
        // Tapping dsc_skip after confirm is the step that reaches PaymentActivity.
        app.click("dsc_skip");
        return app;
    }

    private static AppDriver cashBill() throws Exception {
        AppDriver app = confirmBill();
        // Tenders 300 against the 231 bill, more than the total, then settles and goes home so the
        // caller can open a report from the menu.
        app.click("cardview_cash");
        app.type("ed_cash_amnt", "300");
        app.click("settle");
        app.click("lyt_home");
        return app;
    }

    private static int id(String name) {
        // Resolves an id name in the app package to its numeric id; getIdentifier gives 0 when no
        // such name exists.
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", "com.norlania.jbn.onlinecountersale");
    }

    private static String text(View root, String id) {
        // The view found under root is cast to TextView, so the id must name a text view there.
        return ((TextView) root.findViewById(id(id))).getText().toString();
    }

    /** The rows of a list as shown: the given fields of each row joined by spaces. */
    private static String rows(AppDriver app, String list, String... fields) {
        // Walks only the children the RecyclerView has laid out, not every adapter item, so a long
        // list is cut to what fits on screen.
        RecyclerView rv = (RecyclerView) app.find(list);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            // A space goes before a field only once the row already has text, so an empty first
            // field drops the separator: fields "" and "2" give "2".
            for (String f : fields) row.append(row.length() > 0 ? " " : "").append(text(rv.getChildAt(i), f));
            out.add(row.toString());
        }
        // List.toString gives the "[a, b]" form that the assertions compare against.
        return out.toString();
    }

    private static Fragment shown(AppDriver app) {
        // Report fragments sit in the contentframe container of the current activity, which must
        // be a FragmentActivity.
        return ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentById(id("contentframe"));
    }


    /** Taps the view that opens a DatePickerDialog and sets the date there as the user would. */
    private static void pickDate(AppDriver app, View opener, Calendar day) {
        // The opener is clicked and the looper settled first, so the date dialog exists before
        // app.date sets the day.
        opener.performClick();
        app.settle();
        app.date(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
    }

    private static Calendar daysFromToday(int days) {
        Calendar c = Calendar.getInstance();
        // Calendar.add carries across month and year ends, so +1 on the last day of a month gives
        // the first of the next.
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    private static String today() {
        // Uses the yyyy-MM-dd form that the tests also use when they insert or match stored dates.
        return new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    @Test
    public void dashboardTotalsTheBillPerPeriodWithItsPieChart() throws Exception {
        AppDriver app = cashBill();
        app.menu("report_dashboard");
        // Selecting LAST 7 DAYS moves the pager to item 2, and the child fragment manager holds
        // four period tabs.
        app.click("LAST 7 DAYS");

        ReportDashboardFragment dash = (ReportDashboardFragment) shown(app);
        assertEquals(4, dash.getChildFragmentManager().getFragments().size());
        assertEquals(2, ((ViewPager) dash.getView().findViewById(id("viewpager_dash"))).getCurrentItem());
        // The tab keyed yesterday shows zeros because the only bill was made today. Every other
        // tab holds that single 231 bill, so the average sale is 231 / 1 = 231.00.
        for (Fragment tab : dash.getChildFragmentManager().getFragments()) {
            View v = tab.getView();
            boolean yesterday = "yesterday".equals(tab.getArguments().getString("key"));
            assertEquals(yesterday ? "0" : "1", text(v, "totalbills"));
            // Tax-inclusive 231.00 against tax-exclusive 220.00 is 220 plus 2.5% and 2.5%, that is
            // 5.50 + 5.50.
            assertEquals(yesterday ? "0.00" : "231.00", text(v, "tax_inc"));
            assertEquals(yesterday ? "0.00" : "220.00", text(v, "tax_exc"));
            assertEquals(yesterday ? "0.00" : "231.00", text(v, "txt_cash"));
            assertEquals(yesterday ? "0.00" : "231.00", text(v, "avg_sale"));
            // The chart's data is read from its field named data by reflection; the first pie
            // slice is the cash amount, labelled cash.
            PieData pie = ReflectionHelpers.getField(v.findViewById(id("piechart1")), "data");
            assertEquals(yesterday ? 0f : 231f, pie.getDataSet().getEntries().get(0).getVal(), 0.001);
            assertEquals("cash", pie.getXVals().get(0));
        }
    }

    @Test
    public void hourlySalesListsTheHourAndFiltersByWeekdayAndHour() throws Exception {
        AppDriver app = cashBill();
        Cursor bill = app.query("select tab_time from tbl_billmaster");
        // The bill's stored time decides which hour slot is ticked later; its first two characters
        // are the hour, so 14:05:33 gives 14.
        int hour = Integer.parseInt(bill.getString(0).substring(0, 2));
        app.menu("hourly_report");
        View hourly = shown(app).getView();
        // With no filter, the hourly screen counts the one bill and its 231.00 total, and the line
        // chart's first point carries the same amount.
        assertEquals("1", text(hourly, "timely_bills"));
        assertEquals("231.00", text(hourly, "timely_total"));
        LineData line = ReflectionHelpers.getField(hourly.findViewById(id("timelylinechart")), "data");
        assertEquals(231f, line.getDataSets().get(0).getEntries().get(0).getVal(), 0.001);

        // another weekday only: nothing sold
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK); // 1 = Sunday, row 2 of the drop-down
        Dialog filter = openHourlyFilter(app);
        // weekday % 7 + 2 is the row of the next day, so the bill's own weekday stays unticked.
        // Saturday 7 gives 0 + 2, the Sunday row, and Sunday 1 gives 3, Monday.
        tickWeekday(app, filter, weekday % 7 + 2);
        filter.findViewById(id("apply")).performClick();
        app.settle();
        // With only another weekday ticked, the filter finds nothing, shows the toast and leaves
        // the list without an adapter.
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ((RecyclerView) hourly.findViewById(id("timely_recycle"))).getAdapter());

        // today's weekday too, and the hour of the bill
        filter = openHourlyFilter(app);
        // weekday + 1 is today's row, so Sunday 1 gives row 2.
        tickWeekday(app, filter, weekday + 1);
        filter.findViewById(id("lnr_time")).performClick();
        app.settle();
        Dialog hours = ShadowDialog.getLatestDialog();
        RecyclerView slots = hours.findViewById(id("spinner_rec"));
        // Slot positions are the hour plus one because position 0 is All, so hour 14 is position
        // 15. The list is scrolled there first so that the view holder exists.
        slots.scrollToPosition(hour + 1);
        app.settle();
        slots.findViewHolderForAdapterPosition(hour + 1).itemView.findViewById(id("checkbox")).performClick();
        // "All" ticked again beside the hour
        slots.scrollToPosition(0);
        app.settle();
        slots.findViewHolderForAdapterPosition(0).itemView.findViewById(id("checkbox")).performClick();
        // Both apply taps are needed: the hour dialog's first, then the filter dialog's.
        hours.findViewById(id("apply")).performClick();
        filter.findViewById(id("apply")).performClick();
        app.settle();
        // Today's weekday together with the bill's hour brings back the same one bill and total.
        assertEquals("1", text(hourly, "timely_bills"));
        assertEquals("231.00", text(hourly, "timely_total"));
    }

    private static Dialog openHourlyFilter(AppDriver app) {
        // The filter dialog opens from fab and is taken as the latest dialog Robolectric recorded.
        app.click("fab");
        return ShadowDialog.getLatestDialog();
    }

    /** Ticks a row of the weekday drop-down (0 "Select Day", 1 "All", 2 Sunday .. 8 Saturday). */
    private static void tickWeekday(AppDriver app, Dialog filter, int row) {
        Spinner days = filter.findViewById(id("dayspinner"));
        // Builds the row's view straight from the spinner adapter and clicks its check area, so
        // the drop-down never has to be opened.
        days.getAdapter().getView(row, null, days).findViewById(id("check_linear")).performClick();
        app.settle();
    }

    @Test
    public void hourlyFromDateAfterToDateShowsItsMessage() throws Exception {
        AppDriver app = LoginState.home("1234");
        app.menu("hourly_report");
        Dialog filter = openHourlyFilter(app);
        // Keeps the from date shown before any pick, to check that a refused pick leaves it
        // unchanged.
        String from = ((TextView) filter.findViewById(id("txt_fromdate_pop"))).getText().toString();

        // A from date of tomorrow lies after the to date, so it is refused with a toast.
        pickDate(app, filter.findViewById(id("datel1")), daysFromToday(1));
        assertEquals("Please select a date less than TO DATE", ShadowToast.getTextOfLatestToast());
        assertEquals(from, ((TextView) filter.findViewById(id("txt_fromdate_pop"))).getText().toString());

        // A to date of yesterday lies before the from date and is refused likewise. The to field
        // is compared with the saved from text because both start on the same day.
        pickDate(app, filter.findViewById(id("datel2")), daysFromToday(-1));
        assertEquals("Please select a date greater than FROM DATE", ShadowToast.getTextOfLatestToast());
        assertEquals(from, ((TextView) filter.findViewById(id("txt_todate_pop"))).getText().toString());
    }

    @Test
    public void bestSellingAndMostRevenueRankItemsFilterByCategoryAndPrint() throws Exception {
        AppDriver app = LoginState.home("1234");
        LoginState.openDay(app, "1234");
        app.click("Groceries");
        app.click("Basmati Rice");
        // Three of Basmati Rice and two of Coconut Oil give rows of 3 × 110 = 330.00 and 2 × 220 =
        // 440.00.
        app.type("txtv_noitems", "3");
        app.click("btn_apply");
        app.click("Coconut Oil");
        app.type("txtv_noitems", "2");
        app.click("btn_apply");
        app.menu("icon_cart");
        app.click("confirm");
        app.click("dsc_skip");
        app.click("cardview_cash");
        app.type("ed_cash_amnt", "1000");
        app.click("settle");
        app.click("lyt_home");

        app.menu("bst_selling_report");
        // Best selling ranks by quantity, so the rice with 3 comes before the oil with 2.
        assertEquals("[BASMATI RICE (Kg) 3 330.00, COCONUT OIL (Ltr) 2 440.00]", rows(app, "recycle_item", "item_name", "i_qty", "i_total"));
        app.click("fab");
        // The category list behind fab offers All plus the category sold, and choosing Groceries
        // keeps both rows.
        assertEquals("[All, Groceries]", rows(app, "recycler_view_fab", "txt_sub_cat"));
        app.click("Groceries");
        assertEquals("[BASMATI RICE (Kg) 3 330.00, COCONUT OIL (Ltr) 2 440.00]", rows(app, "recycle_item", "item_name", "i_qty", "i_total"));
        // The printer buffer is cleared first, so printed holds only this report, with the
        // category header and the rows in screen order.
        BuiltInPrinter.clear();
        app.click("print");
        String printed = BuiltInPrinter.printed();
        assertTrue(printed, printed.contains("CATEGORY  :GROCERIES") && printed.indexOf("BASMATI RICE") < printed.indexOf("COCONUT OIL"));

        app.menu("most_revenue_report");
        // Most revenue ranks by amount instead, so the oil's 440.00 comes before the rice's
        // 330.00, and this screen hides its print button.
        assertEquals("[COCONUT OIL (Ltr) 2 440.00, BASMATI RICE (Kg) 3 330.00]", rows(app, "recycle_item", "item_name", "i_qty", "i_total"));
        assertFalse(shown(app).getView().findViewById(id("print")).isShown());
    }

    @Test
    public void itemCancelReportListsTheCancelledItem() throws Exception {
        AppDriver app = confirmBill();
        app.back();
        // After going back from PaymentActivity, the confirmed bill is reached again through the
        // pending payments menu, and its KOT item is reduced and cancelled.
        app.menu("nav_payment_pending");
        app.click("btn_view_edit");
        app.click("kot_btn_minus");
        app.click("cancel_kot");
        // "1234".split("") gives the four digits, each tapped on the PIN pad through its txtV_ id.
        for (String digit : "1234".split("")) app.click("txtV_" + digit);

        app.menu("item_cancel_report");
        // The cancel time is read back from the table because it is stamped at run time. The row
        // text reuses it, and the pattern then checks it is today with an hh:mm:ss time.
        Cursor cancel = app.query("select kc_cancelled_time from tbl_kot_cancel");
        assertEquals("[101261 Coconut Oil(1Ltr-220) 1 Manager Customer cancelled " + cancel.getString(0) + "]",
                rows(app, "recycle_itemcancel", "billno", "cancel_item_name", "cancel_qty", "cancel_by", "txt_reason", "txt_canceltime"));
        assertTrue(cancel.getString(0).matches(today() + " \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void billCancelReportSortsCancelledBillsEitherWayAndChecksItsDates() throws Exception {
        AppDriver app = cashBill();
        app.menu("nav_bill");
        // Cancels the settled cash bill from bill history with PIN 1234, which the report then
        // lists under Manager.
        app.click("btn_cancel");
        app.type("pin", "1234");
        app.click("positive");
        // an earlier cancelled bill of the day, as Cart_fragment inserts it and Bill_HistoryFragment cancels it
        new SqliteClass(app.current()).open().setterValues("insert into tbl_billmaster (tab_billno,tab_date,tab_time,tab_branchid,tab_subtotal,tab_status,tab_kotno,tab_bill_ref,tab_loginid"
                + ",tab_c_name,tab_c_no,tab_c_veh_no,tab_c_lastname,tab_c_email,tab_netamt,tab_dayclosedate,tab_cancelled_staffid,tab_cancelledstaffname,tab_cancelledreason,tab_cancelledtime)"
                + " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{"101260", today(), "00:00:01", "12", "100.0", "Cancelled", "KOT-0", "REF-0", "2",
                "null", "null", "null", "null", "null", "105", today(), "2", "Cashier", "Wrong item", today() + " 00:00:01"});

        // Ascending order puts the inserted bill, stamped 00:00:01 for 105, before the 231 bill
        // cancelled just now.
        app.menu("bill_cancel");
        String older = "101260 Amount 105 Cashier Wrong item", newer = "101261 Amount 231 Manager Customer cancelled";
        assertEquals("[" + older + ", " + newer + "]", rows(app, "recycle_itemcancel", "billno", "bill_amount", "cancel_by", "txt_cancelreason"));
        app.click("fab");
        // txt_des in the fab menu turns the order to descending, newest first.
        app.click("txt_des");
        assertEquals("[" + newer + ", " + older + "]", rows(app, "recycle_itemcancel", "billno", "bill_amount", "cancel_by", "txt_cancelreason"));

        View report = shown(app).getView();
        // A from date of tomorrow is refused with the toast, and the list is then left with no
        // adapter.
        pickDate(app, report.findViewById(id("date1")), daysFromToday(1));
        assertEquals("Please select a date less than TO DATE", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ((RecyclerView) report.findViewById(id("recycle_itemcancel"))).getAdapter());
    }

    @Test
    public void taxReportSumsSettledBillsPerBusinessDay() throws Exception {
        AppDriver app = cashBill();
        app.menu("tax_report");
        // The tax report reuses the cancel list's row ids for one business day: the date, 220
        // before tax, 11 of tax (5.50 + 5.50) and 231 in all.
        assertEquals("[" + today() + " 220 11 231]", rows(app, "recycle_itemcancel", "billno", "cancel_item_name", "cancel_qty", "cancel_by"));
        pickDate(app, shown(app).getView().findViewById(id("date1")), daysFromToday(1));
        // No settled bills fall from tomorrow on, so no adapter is set.
        assertEquals(null, ((RecyclerView) app.find("recycle_itemcancel")).getAdapter());
    }

    @Test
    public void creditReportListsAPersonsCreditBills() throws Exception {
        AppDriver app = confirmBill();
        // Credit type 1, a mobile number and a name settle the bill on credit, and the report
        // shows it as Not Settled.
        app.click("cardview_credit");
        app.choose("spinner_credit_types", 1);
        app.type("mob", "9800000011");
        app.type("spinner_credit_types_details", "Ravi");
        app.click("settle");
        app.click("lyt_home");

        app.menu("credit_report");
        // Type 2 has no credit bills, so the toast shows and the name spinner keeps a single
        // entry.
        app.choose("spinner_credit_types", 2);
        assertEquals("No Data", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((Spinner) app.find("spinner_credit_name")).getCount());
        app.choose("spinner_credit_types", 1);
        // Back on type 1, name row 1 is the person billed, and the list shows that bill at 231.00.
        app.choose("spinner_credit_name", 1);
        assertEquals("Ravi", ((Spinner) app.find("spinner_credit_name")).getSelectedItem());
        assertEquals("[101261 " + today() + " 231.00 Not Settled]", rows(app, "recycle", "txt_billno", "txt_date", "txt_amount", "status"));
    }

    @Test
    public void dayCloseReportShowsTheClosedDayAndPrintsIt() throws Exception {
        AppDriver app = cashBill();
        app.menu("nav_dayclose");
        // Closing the day with PIN 1234 gives the day close report a closed day to show.
        app.click("button_dayopn");
        app.type("txt_code", "1234");
        app.click("button_proceed");

        app.menu("day_close_report");
        View report = shown(app).getView();
        assertEquals("Manager", text(report, "day_close_staff"));
        assertEquals("231.00", text(report, "day_cash"));
        assertEquals("231.00", text(report, "day_total_inc"));
        // The field named day_tax_excl shows 11.00, the sum of the CGST and SGST rows listed
        // below.
        assertEquals("11.00", text(report, "day_tax_excl"));
        assertEquals("[CGST 5.50, SGST 5.50]", rows(app, "recycle_itemcancel", "tax_label", "tax_amount"));
        // Picking today again reloads the same closed day with the same tax rows.
        pickDate(app, report.findViewById(id("date1")), daysFromToday(0));
        assertEquals("[CGST 5.50, SGST 5.50]", rows(app, "recycle_itemcancel", "tax_label", "tax_amount"));

        BuiltInPrinter.clear();
        app.click("print");
        // Printing reports success with a toast and sends the DAY CLOSE REPORT heading to the
        // built-in printer.
        assertEquals("Bill Printed", ShadowToast.getTextOfLatestToast());
        assertTrue(BuiltInPrinter.printed().contains("DAY CLOSE REPORT"));
    }

    @Test
    public void dayCloseReportOfAnOpenDayShowsDayIsNotClosed() throws Exception {
        AppDriver app = LoginState.home("1234");
        LoginState.openDay(app, "1234");
        app.menu("day_close_report");
        // A day that is still open has no close to show, so the toast appears and print stays
        // hidden.
        assertEquals("Day Is Not Closed", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(app).getView().findViewById(id("print")).isShown());
    }
}

/*
 * Hosts the navigation drawer and content frame of a counter-sale screen, and runs the
 * day-open/day-close and shift-open/shift-close workflow against the local SQLite store through
 * SqliteClass. onCreate builds the drawer, hides report and payment-voucher items according to
 * permission and day state, and fills the drawer header from tbl_login_details and tbl_branch.
 * getdb then either starts a first sync when tbl_category is empty, or shows the screen named by
 * the "from" extra and checks for an open day. The static dc_day holds the open day for every
 * dialog and is "" while no day is open. Shift dialogs collect cash-denomination and card amounts
 * into fixed 1000-slot arrays, sum them into grandTotal and grandBtotal, and write them to the
 * shift tables on submit.
 */
package com.norlania.jbn.onlinecountersale.Activity;

import Printer_Helper.Print_paper_bill;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.norlania.jbn.onlinecountersale.Bluetooth.NewPrinTnter;
import com.norlania.jbn.onlinecountersale.Fragment.Bill_HistoryFragment;
import com.norlania.jbn.onlinecountersale.Fragment.Cart_fragment;
import com.norlania.jbn.onlinecountersale.Fragment.CreditMaster;
import com.norlania.jbn.onlinecountersale.Fragment.DashboardFragment;
import com.norlania.jbn.onlinecountersale.Fragment.Feedback;
import com.norlania.jbn.onlinecountersale.Fragment.HoldFragment;
import com.norlania.jbn.onlinecountersale.Fragment.PaymentPending;
import com.norlania.jbn.onlinecountersale.Fragment.SettingsFragment;
import com.norlania.jbn.onlinecountersale.Fragment.VoucherFragment;
import com.norlania.jbn.onlinecountersale.ModelClass.CardDeno_Model;
import com.norlania.jbn.onlinecountersale.ModelClass.Deno_Model;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.Reports.BillCancelReport;
import com.norlania.jbn.onlinecountersale.Reports.CreditReport;
import com.norlania.jbn.onlinecountersale.Reports.DaycloseFragment;
import com.norlania.jbn.onlinecountersale.Reports.HourlyFragment;
import com.norlania.jbn.onlinecountersale.Reports.ItemCancelFragment;
import com.norlania.jbn.onlinecountersale.Reports.ItemOrderedFragment;
import com.norlania.jbn.onlinecountersale.Reports.ReportDashboardFragment;
import com.norlania.jbn.onlinecountersale.Reports.TaxReport;
import com.norlania.jbn.onlinecountersale.Retrofit.NetworkResponse;
import com.norlania.jbn.onlinecountersale.Retrofit.NetworkService;
import com.norlania.jbn.onlinecountersale.Retrofit.Request;
import com.norlania.jbn.onlinecountersale.Retrofit.ResponseCallback;
import com.norlania.jbn.onlinecountersale.SignUp.PlanSelection;
import com.norlania.jbn.onlinecountersale.SupportClasss.Check_Network;
import com.norlania.jbn.onlinecountersale.SupportClasss.Popup;
import com.norlania.jbn.onlinecountersale.SupportClasss.ProgressShow;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Activity that routes every drawer item and toolbar icon into the R.id.contentframe container or
 * into another activity. The NetworkResponse callbacks below have empty bodies, so sync results
 * are not acted on here.
 */
public class Home extends AppCompatActivity implements NetworkResponse, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Shared database helper. onCreate, setNavigation and the dialog code each replace it with a
     * new instance and open or close it around their own queries, so every method uses whichever
     * instance was assigned last.
     */
    SqliteClass sqliteClass;
    private int STORAGE_PERMISSION_CODE = 23;
    private View navHeader;
    Check_Network check_network = new Check_Network();
    ProgressDialog pDialog;
    ProgressDialog progressDialog;
    ProgressShow progressShow = new ProgressShow();
    NetworkService ns_intance = new NetworkService();
    /**
     * Armed by the first back press on the dashboard and cleared by a Handler 2000 ms later; a
     * second press while it is true leaves to the launcher.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Static so that the static hideItem and showItem can reach the drawer menu. It is null until
     * onCreate assigns it.
     */
    public static NavigationView navigationView;
    TextView txt_date, txt_time, txt_code, txt_sdate, txt_stime, txt_change;
    TextView deno_total;
    TextView txt_branch, txt_username;
    EditText ed_petty_cash, ed_total_cash, ed_opening_balance;
    /**
     * The dc_day value of the currently open tbl_dayclose row, in "yyyy-MM-dd" form, or "" when no
     * day is open. It scopes every shift query and decides whether the payment-voucher item is
     * shown.
     */
    public static String dc_day = "";
    /**
     * Status line under the drawer that shows "Day Open Date: ..." or a not-opened or closed
     * message; static so static code can reach it.
     */
    public static TextView txtversion;
    Button btn_proceed, button_dayopn, btn_shiftopen, shift_submit;
    ImageView logo_nav, upgrage_plan;
    Button btn_Day, btn_Shift;
    LinearLayout lyt_dayopen, lyt_shiftopen, lyt_authorization, lyt_day_shift_button;
    EditText ed_change;
    RecyclerView rcyl_Deno, recycle_carddeno;
    List<Deno_Model> deno_modelList = new ArrayList<>();
    List<CardDeno_Model> cardDenoModelList = new ArrayList<>();
    /**
     * Indexed by adapter row position. enteredNumber holds each cash row's value (denomination ×
     * count), enteredCount its count, and enteredCardNumber each bank row's card amount. Row
     * positions must stay below 1000.
     */
    Double[] enteredNumber = new Double[1000];
    Double[] enteredCardNumber = new Double[1000];
    Double[] enteredCount = new Double[1000];
    /**
     * grandTotal sums the cash-denomination values and grandBtotal sums the card amounts.
     * petty_cash and total_change hold the typed petty-cash and change figures, and total_cash is
     * all four added together. The shift submit resets all five to 0.0.
     */
    Double grandTotal = 0.0, petty_cash = 0.0, total_cash = 0.0, total_change = 0.0, grandBtotal = 0.0;
    /**
     * d_shift is the device's shift setting from tbl_device_settings, and u_shift is the logged-in
     * user's shift_open flag; both compare against "Y".
     */
    String d_shift, u_shift, cld_name, branch_logo;
    TextInputLayout lyt_opening_bal;
    String intent_from = "";

    /**
     * mCartItemCount drives the toolbar badge through setupBadge. The counts are static so they
     * can be updated without a Home instance.
     */
    public static int mCartItemCount = 0, mHoldItemCount = 0;
    public static TextView textCartItemCount;
    public static String branch_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen and no-title must be requested before setContentView; requestWindowFeature
        // throws if content has already been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // Header view 0 holds the username and branch labels, the upgrage_plan button and the logo
        // image.
        View hView = navigationView.getHeaderView(0);

        txt_username = hView.findViewById(R.id.txt_username);
        txt_branch = hView.findViewById(R.id.txt_branch);
        upgrage_plan = hView.findViewById(R.id.upgrage_plan);
        logo_nav = hView.findViewById(R.id.logo_nav);

        setSupportActionBar(toolbar);

        setTitle("HOME");

        // Tapping the header's plan icon opens PlanSelection on top of Home.
        upgrage_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, PlanSelection.class);
                startActivity(intent);
            }
        });


        // Hides the soft keyboard if any view already has focus; getCurrentFocus can return null
        // this early, hence the guard.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Opens the helper once here; setNavigation, called at the end of onCreate, replaces it
        // with a fresh instance.
        sqliteClass = new SqliteClass(this);
        sqliteClass.open();
        // Double[] slots start as null, and the sum loops and the "!= 0.0" checks unbox them, so
        // all 1000 slots of each array are seeded with 0.0 before any dialog uses them.
        for (int i = 0; i < 1000; i++) {
            enteredNumber[i] = 0.0;
        }

        for (int i = 0; i < 1000; i++) {
            enteredCardNumber[i] = 0.0;
        }

        for (int i = 0; i < 1000; i++) {
            enteredCount[i] = 0.0;
        }


        // Wires the hamburger toggle to the drawer; syncState makes the icon match the drawer's
        // current open or closed state.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // Re-fetches the same nav_view and sets the same listener as above, then caches the header
        // again for logo_nav.
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navHeader = navigationView.getHeaderView(0);
        logo_nav = navHeader.findViewById(R.id.logo_nav);
        txtversion = findViewById(R.id.txt_version_name);

        Print_paper_bill obj = new Print_paper_bill();
        Boolean b = obj.print_kot(this, "");
        Boolean bill = obj.print_bill(this, "", "");

        // Reports stay hidden when report_permission is "N" or null; any other value shows them.
        if (SecondLoginActivity.report_permission != null) {
            if (SecondLoginActivity.report_permission.equals("N")) {
                hideItem();
            } else {
                showItem();
            }
        } else {

            hideItem();
        }
        // Payment voucher is only shown while a day is open
        if (dc_day.equals("")) {
            // dc_day is static, so at this point it may still hold a value from earlier in the
            // process. check_date_local, reached through getdb when tbl_category has rows,
            // re-reads it from tbl_dayclose and sets the voucher visibility again.
            hidePaymentVoucher();
        } else {
            showPaymentVoucher();
        }

        // Firebase notification topic
        FirebaseMessaging.getInstance().subscribeToTopic("ugopos_new");

        // setNavigation fills the drawer header before getdb picks the first screen and may open
        // day dialogs. Both create progressDialog, which load_deno and load_cardDeno later expect
        // to exist.
        setNavigation();
        getdb();
    }

    /**
     * Hides the reports group and keeps the common group visible. Being static, it depends on
     * navigationView having been set by onCreate.
     */
    public static void hideItem() {
        Menu nav_Menu = navigationView.getMenu();
        nav_Menu.findItem(R.id.nav_reports).setVisible(false);
        nav_Menu.findItem(R.id.nav_common).setVisible(true);
    }

    public static void showItem() {
        Menu nav_Menu = navigationView.getMenu();
        nav_Menu.findItem(R.id.nav_reports).setVisible(true);
        nav_Menu.findItem(R.id.nav_common).setVisible(true);
    }

    /**
     * Looks nav_view up again in this activity's layout, so it works even if the static field
     * pointed elsewhere. It also keeps the common group visible.
     */
    private void hidePaymentVoucher() {
        navigationView = findViewById(R.id.nav_view);
        Menu nav_Menu = navigationView.getMenu();
        nav_Menu.findItem(R.id.nav_payment_voucher).setVisible(false);
        nav_Menu.findItem(R.id.nav_common).setVisible(true);
    }

    private void showPaymentVoucher() {
        navigationView = findViewById(R.id.nav_view);
        Menu nav_Menu = navigationView.getMenu();
        nav_Menu.findItem(R.id.nav_payment_voucher).setVisible(true);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    private void displaySelectedScreen(int itemId) {

        Fragment fragment = null;

        switch (itemId) {
            case R.id.nav_cart:
                fragment = new Cart_fragment();
                break;
            case R.id.nav_hold_list:
                fragment = new HoldFragment();
                break;
            case R.id.nav_feedback:
                fragment = new Feedback();
                break;
            case R.id.nav_bill:
                fragment = new Bill_HistoryFragment();
                break;
            case R.id.nav_credit:
                fragment = new CreditMaster();
                break;
            case R.id.nav_payment_pending:
                fragment = new PaymentPending();
                break;
            case R.id.nav_settings:
                fragment = new SettingsFragment();
                break;
            case R.id.nav_payment_voucher:
                fragment = new VoucherFragment();
                break;
            case R.id.nav_logout:
                logout();
                break;
            case R.id.nav_dayclose:
                // Day close does not open a fragment; it shows the combined day/shift dialog,
                // which offers either close or open depending on whether tbl_dayclose has an open
                // row.
                day_or_shift_open(Home.this);

                break;
            case R.id.nav_dayclose_revert:
                day_close_revert();
                break;
            case R.id.nav_reports:
                // The reports entry opens the same Bill_HistoryFragment as nav_bill.
                fragment = new Bill_HistoryFragment();
                break;
            case R.id.report_dashboard:
                fragment = new ReportDashboardFragment();
                break;
            case R.id.day_close_report:
                fragment = new DaycloseFragment();
                break;
            case R.id.bill_cancel:
                fragment = new BillCancelReport();
                break;
            case R.id.item_cancel_report:
                fragment = new ItemCancelFragment();
                break;
            case R.id.credit_report:
                fragment = new CreditReport();
                break;
            case R.id.tax_report:
                fragment = new TaxReport();
                break;
            case R.id.bst_selling_report:
                // Best-selling and most-revenue reports share ItemOrderedFragment and differ only
                // in the "key" argument, "bs" or "mr".
                Bundle bundle = new Bundle();
                bundle.putString("key", "bs");
                fragment = new ItemOrderedFragment();
                fragment.setArguments(bundle);
                break;
            case R.id.most_revenue_report:
                Bundle bundle_mr = new Bundle();
                bundle_mr.putString("key", "mr");
                fragment = new ItemOrderedFragment();
                fragment.setArguments(bundle_mr);
                break;
            case R.id.hourly_report:
                fragment = new HourlyFragment();
                break;
            case R.id.nav_dashboard:
                fragment = new DashboardFragment();
                break;
            case R.id.nav_notification:
                startActivity(new Intent(Home.this, NotificationActivity.class));
                break;
            case R.id.nav_bt:
                startActivity(new Intent(Home.this, NewPrinTnter.class));
                break;
            case R.id.nav_itemmaster:
                Intent intent = new Intent(Home.this, WebActvity.class);
                startActivity(intent);

                break;

            case R.id.nav_loyalty:
                Intent intent_loyalty = new Intent(Home.this, Loyalty.class);
                startActivity(intent_loyalty);
                break;
            case R.id.abt_us:
                Intent intent_au = new Intent(Home.this, AboutUs.class);
                startActivity(intent_au);
                break;


        }

        //replacing the fragment
        if (fragment != null) {

            // The transaction is committed without addToBackStack, so back presses never pop
            // fragments; onBackPressed handles back itself.
            FragmentManager ft = this.getSupportFragmentManager();
            FragmentTransaction transaction = ft.beginTransaction();
            transaction.replace(R.id.contentframe, fragment);
            transaction.commit();
        }

        // The drawer is closed for every id, including the ones that start an activity or open a
        // dialog.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Reuses the day/shift dialog layout but shows only its PIN authorization section, hiding the
     * heading, day and shift parts. A PIN whose login row has dayclose "Y" may undo today's day
     * close.
     */
    private void day_close_revert() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.layout_day_or_shift_open, null);

        final Dialog logout_popup = new Popup().dialoglog(Home.this, layout);
        logout_popup.setCancelable(true);
        logout_popup.show();


        txt_code = layout.findViewById(R.id.txt_code);
        btn_proceed = layout.findViewById(R.id.button_proceed);
        lyt_dayopen = layout.findViewById(R.id.lyt_day_open);
        lyt_shiftopen = layout.findViewById(R.id.lyt_shift_open);
        lyt_authorization = layout.findViewById(R.id.lyt_authorization);
        LinearLayout head = layout.findViewById(R.id.hide_head);
        LinearLayout close_popup = layout.findViewById(R.id.close_pop);


        head.setVisibility(View.GONE);
        lyt_authorization.setVisibility(View.VISIBLE);
        lyt_dayopen.setVisibility(View.GONE);
        lyt_shiftopen.setVisibility(View.GONE);
        close_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout_popup.dismiss();
            }
        });
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {


                // The typed PIN is trimmed, its UTF-8 bytes are Base64-encoded, and the result is
                // trimmed again because Base64.DEFAULT appends a newline. The encoded text is what
                // cld_login_code is compared against.
                String enteredcode = txt_code.getText().toString().trim();
                enteredcode = Base64.encodeToString(enteredcode.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                enteredcode = enteredcode.trim();
                String query = "select dayclose,cld_name,cld_id from tbl_login_details where cld_login_code='" + enteredcode + "'";
                sqliteClass.open();
                Cursor c = sqliteClass.getterClass(query);

                // No matching login row gives "INVALID PIN"; a row whose dayclose is not "Y" (case
                // ignored) gives "No permission".
                if (c.getCount() > 0) {
                    String dayclose = c.getString(c.getColumnIndex("dayclose"));
                    if (dayclose.equalsIgnoreCase("Y")) {
                        revert(logout_popup);
                    } else {
                        Toast.makeText(Home.this, "No permission", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Home.this, "INVALID PIN", Toast.LENGTH_SHORT).show();
                }
                c.close();

            }
        });
    }

    /**
     * Looks for a tbl_dayclose row whose dc_dayclose_date equals today's "yyyy-MM-dd" date, so
     * only a day closed today can be reverted. A day closed on an earlier date gives "Day Is Not
     * Yet Closed".
     */
    private void revert(Dialog logout_popup) {
        String now_day = "", day = "";
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        now_day = date.format(new Date());
        sqliteClass.open();
        String query_date = "select * from tbl_dayclose where dc_dayclose_date='" + now_day + "' order by dc_dayclose_date desc";
        Cursor cursor = sqliteClass.getterClass(query_date);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {

            // The where clause below matches dc_day against the row's dc_dayopen_date. A day-open
            // insert writes the same date into both columns, so they agree.
            day = cursor.getString(cursor.getColumnIndex("dc_dayopen_date"));
            // Clearing the close date, time and staff turns the row back into an open day
            // (dc_dayclose_date is ''), which check_date_local and the day/shift dialog look for.
            // sync='N' marks it for upload again.
            String revert = "update tbl_dayclose set dc_dayclose_date='',dc_dayclose_time='',dc_dayclose_staff='',sync='N' where dc_day='" + day + "'";
            sqliteClass.setterValues(revert);
            // Restores the static open day, then updates the status line, shows the voucher item,
            // dismisses the PIN dialog and returns to the dashboard.
            dc_day = day;
            Toast.makeText(this, "Day Close Reverted", Toast.LENGTH_SHORT).show();
            txtversion.setText("Day Open Date: " + dc_day);
            logout_popup.dismiss();
            showPaymentVoucher();
            displaySelectedScreen(R.id.nav_dashboard);

        } else {
            Toast.makeText(this, "Day Is Not Yet Closed", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Asks for confirmation; "yes" starts SecondLoginActivity without calling finish, and "no"
     * only dismisses the dialog.
     */
    private void logout() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.layout_log_pop, null);

        final Dialog logout_popup = new Popup().dialoglog(Home.this, layout);
        logout_popup.setCancelable(true);
        Button yes = layout.findViewById(R.id.positive);
        Button no = layout.findViewById(R.id.negative);
        TextView head = layout.findViewById(R.id.heading_txt);

        logout_popup.show();
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout_popup.dismiss();
                Intent intent = new Intent(Home.this, SecondLoginActivity.class);
                startActivity(intent);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout_popup.dismiss();
            }
        });
    }


    /**
     * Decides the first screen. An empty tbl_category means local data is missing, so a sync is
     * started; otherwise the "from" extra picks the screen and the open-day check runs. Any
     * exception is printed and ends the method.
     */
    public void getdb() {
        try {
            progressDialog = progressShow.progressDialog(Home.this);
            progressDialog.show();
            sqliteClass.open();
            // Only the row count of tbl_category is used, as the test for whether master data has
            // been loaded.
            String query = "select * from tbl_category";
            Cursor cursor = sqliteClass.getterClass(query);
            int count = cursor.getCount();

            progressDialog.dismiss();

            // Calls sqliteClass.delete before syncing and only requests data when Check_Network
            // reports a connection; without one it shows "No network" and no screen is chosen.
            if (count == 0) {
                sqliteClass.open();
                sqliteClass.delete();
                sqliteClass.close();
                Check_Network check_network = new Check_Network();
                if (check_network.isNetworkAvailable(Home.this)) {
                    getMainCategory();
                } else {
                    Toast.makeText(this, "No network", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Both the literal text "null" and "" mean no target, which opens the dashboard.
                // The caller must put a "from" extra: getStringExtra returns null when it is
                // absent, the equalsIgnoreCase call throws, and the catch below ends the method
                // before check_date_local runs.
                String from = getIntent().getStringExtra("from");
                if (!from.equalsIgnoreCase("null") && !from.equalsIgnoreCase("")) {
                    if (from.equalsIgnoreCase("search")) {
                        displaySelectedScreen(R.id.nav_cart);
                    } else if (from.equalsIgnoreCase("payment")) {
                        displaySelectedScreen(R.id.nav_payment_pending);
                    } else if (from.equalsIgnoreCase("Bill History")) {
                        displaySelectedScreen(R.id.nav_bill);
                    } else if (from.equalsIgnoreCase("notification")) {
                        displaySelectedScreen(R.id.nav_notification);
                    } else if (from.equalsIgnoreCase("cart")) {
                        displaySelectedScreen(R.id.nav_cart);
                    } else if (from.equalsIgnoreCase("creditmaster")) {
                        displaySelectedScreen(R.id.nav_credit);
                    } else {

                        // Any other non-empty value falls back to nav_notification, which starts
                        // NotificationActivity.
                        displaySelectedScreen(R.id.nav_notification);
                    }

                } else {
                    displaySelectedScreen(R.id.nav_dashboard);
                }

                // check_date_local runs only on this branch, after the screen is chosen, so the
                // day-open prompt appears over the chosen fragment.
                SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                Date ds = new Date();
                String formattedDate1 = dateFormat1.format(ds);

                check_date_local(formattedDate1);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setPermissions() {

        sqliteClass = new SqliteClass(this);
        sqliteClass.open();


    }


    /**
     * Requests data through the NetworkService singleton with this activity as the
     * NetworkResponse, calls SynchComplt when a network is available, and shows the dashboard
     * straight away without waiting for either call.
     */
    private void getMainCategory() {
        ResponseCallback responseCallback2 = new ResponseCallback();
        NetworkService.getMinstance().getData(responseCallback2, this, this);
        Check_Network check_network = new Check_Network();
        if (check_network.isNetworkAvailable(this)) {
            new NetworkService().SynchComplt(this);
        }
        displaySelectedScreen(R.id.nav_dashboard);
    }

    @Override
    public void onNetworkResponse(Request request) {

    }

    @Override
    public void onNetworkError(Request request, Throwable t) {

    }

    /**
     * Every drawer selection goes through displaySelectedScreen; returning true marks the item as
     * handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Handle navigation view item clicks here.
        displaySelectedScreen(menuItem.getItemId());
        return true;
    }

    /**
     * Back closes an open drawer first. On the dashboard, two presses within 2000 ms send the user
     * to the launcher through ACTION_MAIN/CATEGORY_HOME instead of finishing. On any other
     * fragment the press does nothing, because super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof DashboardFragment) {
            if (doubleBackToExitPressedOnce) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            } else {
                Toast.makeText(Home.this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
            // Set after both branches: the first press arms it, and a second press inside the 2000
            // ms window takes the exit branch above.
            doubleBackToExitPressedOnce = true;
        }
    }


    /**
     * An open day is any tbl_dayclose row with an empty dc_dayclose_date; the first such row's
     * dc_day becomes the static dc_day. With no open row the user is prompted to open a day and
     * the voucher item is hidden.
     */
    public void check_date_local(String current_date) {
        try {
            String query = "";
            Cursor cursor;
            sqliteClass.open();

            // "is ''" matches empty-string close dates only; a NULL dc_dayclose_date would not
            // count as open.
            query = "select * from tbl_dayclose where dc_dayclose_date is '' ";
            cursor = sqliteClass.getterClass(query);

            cursor.moveToFirst();

            if (cursor.getCount() > 0) {
                dc_day = cursor.getString(cursor.getColumnIndex("dc_day"));
                txtversion.setText("Day Open Date: " + dc_day);
                showPaymentVoucher();
            } else {
                txtversion.setText("Day is not yet opened");
                // day_open only asks for confirmation; the day is actually inserted later by the
                // PIN step of day_or_shift_open.
                day_open();
                hidePaymentVoucher();


            }
            sqliteClass.close();

        } catch (Exception ex) {
            Log.e("err", ex.getMessage());
        }

    }


    /**
     * Confirmation popup reusing the logout layout with a new heading. "Yes" opens the day/shift
     * dialog and dismisses itself, "no" just dismisses.
     */
    private void day_open() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.layout_log_pop, null);

        final Dialog logout_popup = new Popup().dialoglog(Home.this, layout);


        logout_popup.show();
        TextView heading_txt = layout.findViewById(R.id.heading_txt);
        heading_txt.setVisibility(View.VISIBLE);
        heading_txt.setText("Do you want to add day open");
        Button yes = layout.findViewById(R.id.positive);
        Button no = layout.findViewById(R.id.negative);


        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    day_or_shift_open(Home.this);
                    logout_popup.dismiss();
                    // Closes the helper that day_or_shift_open has just replaced with its own
                    // opened instance.
                    sqliteClass.close();
                } catch (Exception e) {
                    Log.e("err", e.getMessage());
                    Toast.makeText(Home.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                logout_popup.dismiss();
            }
        });

    }

    /**
     * Builds the combined day/shift dialog. The sections shown depend on whether a day is open,
     * whether this staff member has an open shift, and the device and user shift flags. The
     * Day/Shift tabs switch sections, btn_proceed performs a PIN-authorized day open or close, and
     * btn_shiftopen moves to the denomination dialog. Inflation and the database use the given
     * context, while toasts and resources use Home.this.
     */
    public void day_or_shift_open(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.layout_day_or_shift_open, null);

        final Dialog logout_popup = new Popup().dialoglog(context, layout);

        logout_popup.setCancelable(true);


        logout_popup.show();

        button_dayopn = layout.findViewById(R.id.button_dayopn);
        btn_shiftopen = layout.findViewById(R.id.button_shifopen);
        btn_proceed = layout.findViewById(R.id.button_proceed);
        txt_date = layout.findViewById(R.id.txt_date);
        txt_sdate = layout.findViewById(R.id.txt_sdate);
        txt_time = layout.findViewById(R.id.txt_time);
        txt_stime = layout.findViewById(R.id.txt_stime);
        txt_code = layout.findViewById(R.id.txt_code);
        lyt_dayopen = layout.findViewById(R.id.lyt_day_open);
        lyt_shiftopen = layout.findViewById(R.id.lyt_shift_open);
        lyt_authorization = layout.findViewById(R.id.lyt_authorization);
        lyt_day_shift_button = layout.findViewById(R.id.lyt_day_shift_button);
        btn_Day = layout.findViewById(R.id.btn_day);
        btn_Shift = layout.findViewById(R.id.btn_shift);
        LinearLayout close_popup = layout.findViewById(R.id.close_pop);


        close_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout_popup.dismiss();
            }
        });

        // A fresh helper bound to the given context replaces the field, and the listeners below
        // use it.
        sqliteClass = new SqliteClass(context);
        sqliteClass.open();


        String now_day = "", now_time = "";
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        now_day = date.format(new Date());


        Calendar calendar = Calendar.getInstance();

//Current time
        Date currentTime = calendar.getTime();
//Specific time
        String time = new SimpleDateFormat("HH:mm:ss").format(currentTime);
        // The date and time are captured once when the dialog is built; the PIN handler takes its
        // own timestamp when it runs.
        now_time = time;
        txt_date.setText(now_day);
        txt_time.setText(now_time);

        // Shift open and close settings
        String d_shift_query = "select d_shift from tbl_device_settings ";
        // With no tbl_device_settings row, shifts count as off (d_shift = "N"). When the device
        // flag is "Y", the Day/Shift tab bar is shown only if the logged-in user's shift_open is
        // also "Y".
        Cursor d_shift_cursor = sqliteClass.getterClass(d_shift_query);
        if (d_shift_cursor.getCount() > 0) {
            d_shift = d_shift_cursor.getString(d_shift_cursor.getColumnIndex("d_shift"));

            if (d_shift.equals("Y")) {
                // The user row is found by cld_name equal to SecondLoginActivity.username, while
                // shift queries use SecondLoginActivity.staffid.
                String u_shift_query = "select shift_open from tbl_login_details where cld_name='" + SecondLoginActivity.username + "'";
                Cursor u_shift_cursor = sqliteClass.getterClass(u_shift_query);
                String u_open = u_shift_cursor.getString(u_shift_cursor.getColumnIndex("shift_open"));
                if (u_open.equals("Y")) {
                    lyt_day_shift_button.setVisibility(View.VISIBLE);
                } else {
                    lyt_day_shift_button.setVisibility(View.GONE);
                }
            } else {
                lyt_day_shift_button.setVisibility(View.GONE);
            }
        } else {
            d_shift = "N";

            lyt_day_shift_button.setVisibility(View.GONE);
        }


        // u_shift is read again regardless of d_shift so that the later checks and the PIN handler
        // have it. If no row matches, it keeps its previous value.
        String u_shift_query = "select shift_open from tbl_login_details where cld_name='" + SecondLoginActivity.username + "'";
        Cursor u_shift_cursor = sqliteClass.getterClass(u_shift_query);
        if (u_shift_cursor.getCount() > 0) {
            u_shift = u_shift_cursor.getString(u_shift_cursor.getColumnIndex("shift_open"));

        }
        // The Day tab shows the day section. The Shift tab is enabled exactly when tbl_dayclose
        // has an open row, because that second check sets the state last.
        btn_Day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_Shift.setBackgroundColor(getResources().getColor(R.color.color_btn_select_day));
                btn_Day.setBackgroundColor(Color.WHITE);
                lyt_dayopen.setVisibility(View.VISIBLE);
                lyt_shiftopen.setVisibility(View.GONE);
                lyt_authorization.setVisibility(View.GONE);

                // Closes the current helper and opens a new one before the two queries.
                sqliteClass.close();
                sqliteClass = new SqliteClass(context);
                sqliteClass.open();
                String query = "select * from tbl_shift_details where sd_close is '' and sd_open_staff='" + SecondLoginActivity.staffid + "' and sd_day='" + dc_day + "'";
                Cursor cursor = sqliteClass.getterClass(query);
                if (cursor.getCount() > 0) {
                    btn_Shift.setEnabled(false);
                } else {
                    btn_Shift.setEnabled(true);
                }

                String query1 = "select * from tbl_dayclose where dc_dayclose_date is ''";
                Cursor cursor1 = sqliteClass.getterClass(query1);
                if (cursor1.getCount() > 0) {
                    btn_Shift.setEnabled(true);
                } else {
                    btn_Shift.setEnabled(false);
                }

            }
        });

        // The Shift tab only swaps the visible section; its enabled state was set by the Day tab
        // or by the setup code below.
        btn_Shift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_Day.setBackgroundColor(getResources().getColor(R.color.color_btn_select_day));
                btn_Shift.setBackgroundColor(Color.WHITE);
                lyt_dayopen.setVisibility(View.GONE);
                lyt_shiftopen.setVisibility(View.VISIBLE);
                lyt_authorization.setVisibility(View.GONE);
            }
        });


        sqliteClass = new SqliteClass(context);
        sqliteClass.open();
        SimpleDateFormat date_current = new SimpleDateFormat("yyyy-MM-dd");
        now_day = date_current.format(new Date());
        // check_one counts open days. shif_count counts shifts still open (sd_close is '') for
        // this staff in the current dc_day.
        String query_date = "select * from tbl_dayclose where dc_dayclose_date is ''";
        Cursor cursor_one = sqliteClass.getterClass(query_date);
        int check_one = cursor_one.getCount();

        String shift_query = "select * from tbl_shift_details where sd_close is '' and sd_open_staff='" + SecondLoginActivity.staffid + "' and sd_day='" + dc_day + "'";
        Cursor cursor_shift = sqliteClass.getterClass(shift_query);
        int shif_count = cursor_shift.getCount();
        // With a day open, the shift section is shown first, the labels show the day's open date
        // and time, and the button reads "Day Close". The Day tab is disabled while this staff
        // member has an open shift, so the day cannot be closed mid-shift.
        if (check_one > 0) {


            String open_date = "", open_time = "";
            open_date = cursor_one.getString(cursor_one.getColumnIndex("dc_dayopen_date"));
            open_time = cursor_one.getString(cursor_one.getColumnIndex("dc_dayopen_time"));

            btn_Day.setBackgroundColor(getResources().getColor(R.color.color_btn_select_day));
            btn_Shift.setBackgroundColor(Color.WHITE);
            lyt_dayopen.setVisibility(View.GONE);
            lyt_shiftopen.setVisibility(View.VISIBLE);


            if (shif_count > 0) {
                btn_Day.setEnabled(false);
            } else {
                btn_Day.setEnabled(true);
            }


            txt_date.setText(open_date);
            txt_time.setText(open_time);
            button_dayopn.setText("Day Close");


            showPaymentVoucher();

        } else {

            //For Open menu
            lyt_dayopen.setVisibility(View.VISIBLE);
            // With no open day, the day section shows the current date and time, the button reads
            // "Day Open", and the Shift tab stays disabled because shifts need an open day.
            lyt_shiftopen.setVisibility(View.GONE);
            txt_date.setText(now_day);
            txt_time.setText(now_time);
            button_dayopn.setText("Day Open");
            btn_Shift.setEnabled(false);
            hidePaymentVoucher();

        }

        // When shifts are on for both device and user, the shift labels show the open shift's
        // start and "Shift Close", or blanks and "Shift Open". Otherwise the day section is forced
        // visible, overriding the shift section chosen above.
        if (d_shift.equals("Y")) {
            if (u_shift.equals("Y")) {
                if (shif_count > 0) {
                    String shift_open = "", shift_time = "";
                    shift_open = cursor_shift.getString(cursor_shift.getColumnIndex("sd_open"));
                    shift_time = cursor_shift.getString(cursor_shift.getColumnIndex("sd_open_time"));
                    txt_sdate.setText(shift_open);
                    txt_stime.setText(shift_time);
                    btn_shiftopen.setText("Shift Close");
                } else {
                    txt_sdate.setText("");
                    txt_stime.setText("");
                    btn_shiftopen.setText("Shift Open");
                }
            } else {
                lyt_dayopen.setVisibility(View.VISIBLE);
                lyt_authorization.setVisibility(View.GONE);
                lyt_shiftopen.setVisibility(View.GONE);
            }
        } else {
            lyt_dayopen.setVisibility(View.VISIBLE);
            lyt_authorization.setVisibility(View.GONE);
            lyt_shiftopen.setVisibility(View.GONE);
        }


        // The PIN step for a day action. After the same Base64 login lookup as the revert dialog,
        // a dayclose "Y" user closes the open day if there is one, or else opens a new day dated
        // today.
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {

                String now_day = "", now_time = "", day = "";
                String enteredcode = txt_code.getText().toString().trim();
                enteredcode = Base64.encodeToString(enteredcode.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                enteredcode = enteredcode.trim();
                String query = "select dayclose,cld_name,cld_id from tbl_login_details where cld_login_code='" + enteredcode + "'";
                sqliteClass = new SqliteClass(context);
                sqliteClass.open();
                Cursor c = sqliteClass.getterClass(query);

                if (c.getCount() > 0) {
                    String dayclose = c.getString(c.getColumnIndex("dayclose"));
                    if (dayclose.equalsIgnoreCase("Y")) {
                        String staff_id = "";

                        String staffname = c.getString(c.getColumnIndex("cld_name"));
                        staff_id = c.getString(c.getColumnIndex("cld_id"));
                        try {
                            // Day close or day open
                            txt_code.setText("");
                            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
                            now_day = date.format(new Date());
                            Calendar calendar = Calendar.getInstance();
                            Date currentTime = calendar.getTime();
                            now_time = new SimpleDateFormat("HH:mm:ss").format(currentTime);
                            sqliteClass.open();
                            String query_date = "select * from tbl_dayclose where dc_dayclose_date is ''";

                            Cursor cursor = sqliteClass.getterClass(query_date);
                            cursor.moveToFirst();
                            // Closing stamps the close date, time and staff name on the open row,
                            // sets sync='N', clears dc_day, hides the voucher item and returns to
                            // the dashboard.
                            if (cursor.getCount() > 0) {
                                day = cursor.getString(cursor.getColumnIndex("dc_day"));
                                String update = "update tbl_dayclose set dc_dayclose_date='" + now_day + "',dc_dayclose_time='" + now_time + "',dc_dayclose_staff='" + staffname + "',sync='N' where dc_day='" + day + "'";
                                sqliteClass.setterValues(update);
                                txt_date.setText(now_day);
                                txt_time.setText(time);
                                dc_day = "";


                                Toast.makeText(Home.this, "Day closed", Toast.LENGTH_SHORT).show();
                                button_dayopn.setText("Day Open");
                                logout_popup.dismiss();
                                hidePaymentVoucher();
                                displaySelectedScreen(R.id.nav_dashboard);
                                txtversion.setText("Day is closed");
                            } else {
                                // A day can be opened only once per calendar date: if any row
                                // already has dc_day equal to today, day_open_error is shown and
                                // nothing is inserted.
                                String day_check = "select * from tbl_dayclose where dc_day='" + now_day + "'";
                                Cursor cursor_check = sqliteClass.getterClass(day_check);
                                cursor_check.moveToFirst();

                                if (cursor_check.getCount() > 0) {
                                    day_open_error();

                                } else {


                                    // A new day stores today in both dc_dayopen_date and dc_day,
                                    // with an empty close date, which is what the open-day queries
                                    // look for.
                                    String insert = "insert into tbl_dayclose(dc_dayopen_date,dc_dayopen_time,dc_day,dc_dayopen_staff) " +
                                            "values('" + now_day + "','" + now_time + "','" + now_day + "','" + staffname + "')";
                                    sqliteClass.setterValues(insert);
                                    button_dayopn.setText("Day close");
                                    dc_day = now_day;
                                    txt_date.setText(now_day);
                                    txt_time.setText(now_time);
                                    Toast.makeText(Home.this, "Day opened", Toast.LENGTH_SHORT).show();
                                    txtversion.setText("Day Open Date: " + dc_day);
                                    showPaymentVoucher();
                                }
                                // Runs after both the insert and the error popup. Users with
                                // device and user shifts on are moved to the shift section to open
                                // a shift; everyone else gets the dialog dismissed and the
                                // dashboard.
                                if (d_shift.equals("Y")) {
                                    if (u_shift.equals("Y")) {
                                        lyt_dayopen.setVisibility(View.GONE);
                                        lyt_authorization.setVisibility(View.GONE);
                                        lyt_shiftopen.setVisibility(View.VISIBLE);
                                        btn_Day.setBackgroundColor(getResources().getColor(R.color.color_btn_select_day));
                                        btn_Shift.setBackgroundColor(Color.WHITE);
                                    } else {
                                        logout_popup.dismiss();
                                        displaySelectedScreen(R.id.nav_dashboard);
                                    }


                                } else {
                                    logout_popup.dismiss();
                                    displaySelectedScreen(R.id.nav_dashboard);
                                }
                            }
                            // Any exception in this block is logged and shown as a long toast with
                            // its message.
                            sqliteClass.close();
                        } catch (Exception e) {
                            Log.e("err", e.getMessage());
                            Toast.makeText(Home.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(Home.this, "No permission", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Home.this, "INVALID PIN", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Before the PIN section is revealed, tbl_counter_order must be empty and no
        // tbl_billmaster row may have a tab_status other than "Settled" or "Cancelled". For
        // example, one cart row gives "Please check your cart or hold", and with an empty cart one
        // unsettled bill gives "Please settle before dayclose". Exceptions are swallowed.
        button_dayopn.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View view) {
                try {
                    sqliteClass = new SqliteClass(context);
                    sqliteClass.open();

                    String counter = "select * from tbl_counter_order";
                    Cursor cart = sqliteClass.getterClass(counter);
                    int cartcount = cart.getCount();

                    String tab_list = "select * from tbl_billmaster where  tab_status!='Settled' and tab_status!='Cancelled'";
                    sqliteClass.open();
                    Cursor tab = sqliteClass.getterClass(tab_list);
                    int tabcount = tab.getCount();
                    if (cartcount <= 0 && tabcount <= 0) {
                        lyt_authorization.setVisibility(View.VISIBLE);
                        lyt_dayopen.setVisibility(View.GONE);
                        lyt_shiftopen.setVisibility(View.GONE);
                    } else {
                        if (cartcount > 0) {
                            Toast.makeText(Home.this, "Please check your cart or hold", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(Home.this, "Please settle before dayclose", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception ex) {

                }
            }
        });
        // Opens the denomination dialog (opening or closing a shift) and dismisses the day/shift
        // dialog.
        btn_shiftopen.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View view) {

                lyt_deno_open();
                logout_popup.dismiss();

            }
        });

    }

    /**
     * Shows the day-error popup; its only button dismisses it.
     */
    private void day_open_error() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.layout_dayerror_pop, null);

        final Dialog logout_popup = new Popup().dialoglog(Home.this, layout);


        logout_popup.show();
        TextView heading_txt = layout.findViewById(R.id.heading_txt);
        heading_txt.setVisibility(View.VISIBLE);

        Button no = layout.findViewById(R.id.negative);


        no.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                logout_popup.dismiss();
            }
        });

    }

    /**
     * Shift denomination dialog. It lists active cash denominations and all banks, keeps the
     * running totals in the text fields, and on submit either closes this staff member's open
     * shift in dc_day or inserts a new one. It writes the per-row amounts and resets the arrays
     * and totals.
     */
    private void lyt_deno_open() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.layout_cashdenomination, null);

        final Dialog logout_popup = new Popup().dialoglog(Home.this, layout);


        logout_popup.show();
        rcyl_Deno = layout.findViewById(R.id.recycle_deno);
        recycle_carddeno = layout.findViewById(R.id.recycle_carddeno);
        // load_deno and load_cardDeno show and dismiss progressDialog, so setNavigation or getdb
        // must have created it. The adapters fill the row arrays from the user's typing.
        load_deno();
        load_cardDeno();
        ed_opening_balance = layout.findViewById(R.id.ed_opening_balance);
        lyt_opening_bal = layout.findViewById(R.id.lyt_opening_bal);
        ed_petty_cash = layout.findViewById(R.id.ed_petty_cash);
        ed_total_cash = layout.findViewById(R.id.ed_total_cash);
        ed_change = layout.findViewById(R.id.ed_change);
        txt_change = layout.findViewById(R.id.txt_change);
        LinearLayout close_popup = layout.findViewById(R.id.close);
        deno_total = layout.findViewById(R.id.deno_total);
        shift_submit = layout.findViewById(R.id.submit);

        // SecondLoginActivity.decimal is used as the String.format pattern for every amount in
        // this dialog.
        txt_change.setText(String.format(SecondLoginActivity.decimal, 0.0));
        ed_opening_balance.setText(String.format(SecondLoginActivity.decimal, grandTotal));
        deno_total.setText("Denomination Total : " + String.format(SecondLoginActivity.decimal, grandTotal));

        // The opening total leaves out total_change, which the previous submit reset to 0.0; the
        // watchers below add it in.
        total_cash = grandTotal + petty_cash + grandBtotal;
        ed_total_cash.setText(String.format(SecondLoginActivity.decimal, total_cash));
        close_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout_popup.dismiss();
            }
        });

        sqliteClass.open();

        // An open shift for this staff in dc_day makes this a closing dialog. The cursor and count
        // are captured here and reused by the submit handler.
        String shift_query = "select * from tbl_shift_details where sd_close is '' and sd_open_staff='" + SecondLoginActivity.staffid + "' and sd_day='" + dc_day + "'";
        Cursor cursor = sqliteClass.getterClass(shift_query);
        cursor.moveToFirst();
        int count = cursor.getCount();

        if (count > 0) {
            lyt_opening_bal.setHint("CLOSING BALANCE");
        } else {
            lyt_opening_bal.setHint("OPENING BALANCE");
        }

        ed_petty_cash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty field becomes "0" and a lone "." becomes "0.", which parseDouble reads
                // as 0.0, so clearing the field or starting a decimal does not throw.
                if (String.valueOf(charSequence).equals("") | String.valueOf(charSequence).equals(null)) {
                    charSequence = "0";
                }
                if (String.valueOf(charSequence).equals(".") | String.valueOf(charSequence).equals(null)) {
                    charSequence = "0.";
                }
                petty_cash = Double.parseDouble(String.valueOf(charSequence));
                // Example: cash 500, card 200, petty 50 and change 100 give total_cash 850.
                total_cash = grandTotal + petty_cash + total_change + grandBtotal;

                ed_total_cash.setText(String.format(SecondLoginActivity.decimal, total_cash));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ed_change.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (String.valueOf(charSequence).equals("") | String.valueOf(charSequence).equals(null)) {
                    charSequence = "0";
                }
                if (String.valueOf(charSequence).equals(".") | String.valueOf(charSequence).equals(null)) {
                    charSequence = "0.";
                }
                total_change = Double.parseDouble(String.valueOf(charSequence));
                total_cash = grandTotal + petty_cash + total_change + grandBtotal;


                ed_total_cash.setText(String.format(SecondLoginActivity.decimal, total_cash));
                txt_change.setText(String.format(SecondLoginActivity.decimal, total_change));
                // Change also counts toward the opening balance and the denomination total, while
                // petty cash does not. With cash 500, card 200 and change 100 both show 800.
                ed_opening_balance.setText(String.format(SecondLoginActivity.decimal, grandTotal + total_change + grandBtotal));
                deno_total.setText("Denomination Total : " + String.format(SecondLoginActivity.decimal, grandTotal + total_change + grandBtotal));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        shift_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are taken as the displayed text, so they carry whatever
                // SecondLoginActivity.decimal formatting produced.
                String opening_bal = ed_opening_balance.getText().toString();
                String petty_cash = ed_petty_cash.getText().toString();
                String total_dcash = ed_total_cash.getText().toString();
                // Stored as the cash-denomination sum alone; card amounts and change are not
                // included in this column.
                String deno_total = String.valueOf(grandTotal);
                String change = ed_change.getText().toString();
                String mac_id = new Check_Network().getMacId(Home.this);


                try {


                    SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
                    String now_day = date.format(new Date());


                    Calendar calendar = Calendar.getInstance();

//Current time
                    Date currentTime = calendar.getTime();
//Specific time
                    String time = new SimpleDateFormat("HH:mm:ss").format(currentTime);
                    String now_time = time;
                    // sd_close is stored as "yyyy-MM-dd HH:mm:ss", while sd_open stores only the
                    // date.
                    String date_current = now_day + " " + now_time;


                    // Closing branch: updates the one open row that matches this staff member,
                    // sd_day and sd_open. User-entered values go through
                    // DatabaseUtils.sqlEscapeString, which quotes them.
                    if (count > 0) {
                        String sd_day = "";
                        String sd_open = "";
                        String shift_id = "";
                        sd_day = cursor.getString(cursor.getColumnIndex("sd_day"));
                        sd_open = cursor.getString(cursor.getColumnIndex("sd_open"));
                        shift_id = cursor.getString(cursor.getColumnIndex("sd_id"));

                        String insert_shift = "update tbl_shift_details set sd_close='" + date_current + "', sd_close_balance=" + DatabaseUtils.sqlEscapeString(opening_bal) + "," +
                                " sd_close_petty=" + DatabaseUtils.sqlEscapeString(petty_cash) + ", sd_total_value_close=" + DatabaseUtils.sqlEscapeString(total_dcash) + ", sd_total_deno_value_close='" + deno_total + "'," +
                                " sd_close_mac_id=" + DatabaseUtils.sqlEscapeString(mac_id) + ",sd_changein_close=" + DatabaseUtils.sqlEscapeString(change) + ",sync='N'  where sd_close is '' and sd_day=" + DatabaseUtils.sqlEscapeString(sd_day) + " and sd_open_staff='" + SecondLoginActivity.staffid + "' and sd_open=" + DatabaseUtils.sqlEscapeString(sd_open);

                        sqliteClass.setterValues(insert_shift);

                        // For each bank row, the bank id is looked up by name. A close row is
                        // inserted only when the amount is non-zero, and the slot is reset to 0.0
                        // so the next dialog starts empty.
                        int denoslistsize = cardDenoModelList.size();
                        for (int i = 0; i < denoslistsize; i++) {
                            String bankid_query = "select id from tbl_bank_master where bank_name='" + cardDenoModelList.get(i).getBank() + "'";
                            Cursor bankidCursor = sqliteClass.getterClass(bankid_query);
                            String bankid = bankidCursor.getString(bankidCursor.getColumnIndex("id"));
                            if (enteredCardNumber[i] != 0.0) {
                                String insert = "insert into tbl_shift_card_details_close(sb_shiftdate,sb_shiftid,sb_bankid,sb_card_amount) " +
                                        "values('" + now_day + "','" + shift_id + "','" + bankid + "','" + enteredCardNumber[i] + "')";
                                sqliteClass.setterValues(insert);
                            }
                            enteredCardNumber[i] = 0.0;

                        }

                        // Non-zero cash rows are written with the denomination value as
                        // dod_deno_id, the count and the value. Both slots are then reset to 0.0.
                        int listsize1 = deno_modelList.size();
                        for (int i = 0; i < listsize1; i++) {
                            if (enteredNumber[i] != 0.0) {

                                String insert_deno = "insert into tbl_shift_close_denomination(dod_day,dod_shiftdtl_id,dod_deno_id,dod_count,dod_value) values('" + dc_day + "','" + shift_id + "','" + deno_modelList.get(i).getDenomination() + "','" + enteredCount[i] + "','" + enteredNumber[i] + "')";
                                sqliteClass.setterValues(insert_deno);
                            }
                            enteredNumber[i] = 0.0;
                            enteredCount[i] = 0.0;
                        }
                        txt_sdate.setText("");
                        txt_stime.setText("");
                        Toast.makeText(Home.this, "Shift closed", Toast.LENGTH_SHORT).show();
                        btn_shiftopen.setText("Shift Open");

                    } else {


                        // Opening branch: inserts a new shift for dc_day with today's date and
                        // time. sd_close is not set here, so the open-shift queries depend on its
                        // default.
                        String insert_shift = "insert into tbl_shift_details(sd_day,sd_open,sd_open_time,sd_open_staff,sd_open_balance," +
                                "sd_open_petty,sd_total_value,sd_total_deno_value,sd_open_mac_id,sd_changein_open) values('" + dc_day + "','" + now_day + "','" + now_time + "',"
                                + "'" + SecondLoginActivity.staffid + "'," + DatabaseUtils.sqlEscapeString(opening_bal) + "," + DatabaseUtils.sqlEscapeString(petty_cash) + "," + DatabaseUtils.sqlEscapeString(total_dcash) + ","
                                + "'" + deno_total + "'," + DatabaseUtils.sqlEscapeString(mac_id) + "," + DatabaseUtils.sqlEscapeString(change) + ")";

                        sqliteClass.setterValues(insert_shift);

                        // The new sd_id is found by the open date and the second-precision open
                        // time; two shifts opened in the same second would both match.
                        String shift_id_query = "select sd_id from tbl_shift_details where  sd_open='" + now_day + "' and sd_open_time='" + now_time + "'";
                        Cursor curs_shiftid = sqliteClass.getterClass(shift_id_query);
                        String shift_id = "";
                        shift_id = curs_shiftid.getString(curs_shiftid.getColumnIndex("sd_id"));
                        int denoslistsize = cardDenoModelList.size();
                        for (int i = 0; i < denoslistsize; i++) {
                            String bankid_query = "select id from tbl_bank_master where bank_name='" + cardDenoModelList.get(i).getBank() + "'";
                            Cursor bankidCursor = sqliteClass.getterClass(bankid_query);
                            String bankid = bankidCursor.getString(bankidCursor.getColumnIndex("id"));
                            if (enteredCardNumber[i] != 0.0) {
                                String insert = "insert into tbl_shift_card_details_open(sb_shiftdate,sb_shiftid,sb_bankid,sb_card_amount) " +
                                        "values('" + now_day + "','" + shift_id + "','" + bankid + "','" + enteredCardNumber[i] + "')";
                                sqliteClass.setterValues(insert);
                            }
                            enteredCardNumber[i] = 0.0;

                        }

                        int listsize1 = deno_modelList.size();
                        for (int i = 0; i < listsize1; i++) {
                            if (enteredNumber[i] != 0.0) {

                                String insert_deno = "insert into tbl_shift_open_denomination(dod_day,dod_shiftdtl_id,dod_deno_id,dod_count,dod_value) values('" + dc_day + "','" + shift_id + "','" + deno_modelList.get(i).getDenomination() + "','" + enteredCount[i] + "','" + enteredNumber[i] + "')";
                                sqliteClass.setterValues(insert_deno);
                            }
                            enteredNumber[i] = 0.0;
                            enteredCount[i] = 0.0;
                        }
                        btn_shiftopen.setText("Shift close");
                        txt_sdate.setText(now_day);
                        txt_stime.setText(now_time);
                        Toast.makeText(Home.this, "Shift opened", Toast.LENGTH_SHORT).show();

                    }

                    // Totals are cleared so the next dialog starts from zero. The local String
                    // petty_cash shadows the field, hence Home.this.petty_cash.
                    grandTotal = 0.0;
                    grandBtotal = 0.0;

                    total_cash = 0.0;
                    total_change = 0.0;
                    Home.this.petty_cash = 0.0;
                    sqliteClass.close();
                    logout_popup.dismiss();

                } catch (Exception e) {
                    Log.e("err", e.getMessage());
                    Toast.makeText(Home.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Loads active rows from tbl_denomination_master in display order into deno_modelList. Each
     * row edit is stored in enteredNumber and enteredCount through the callback, and the cash
     * total is recomputed.
     */
    private void load_deno() {
        progressDialog.show();
        deno_modelList.clear();
        sqliteClass.open();

        String query = "select * from tbl_denomination_master where dm_active='Y'  order by dm_display_order asc";

        Cursor cursor = sqliteClass.getterClass(query);
        int len = cursor.getCount();

        if (len > 0) {
            // Reads the current row and then advances, once for each of the len rows.
            for (int i = 0; i < len; i++) {
                Double dm_denomination = cursor.getDouble(cursor.getColumnIndex("dm_denomination"));
                String dm_active = cursor.getString(cursor.getColumnIndex("dm_active"));

                Deno_Model deno_model = new Deno_Model(dm_denomination, dm_active);
                deno_modelList.add(deno_model);
                cursor.moveToNext();
            }
            // The helper is closed once the list is built; the adapter only uses the in-memory
            // list.
            sqliteClass.close();

            Deno_Adapter deno_adapter = new Deno_Adapter(Home.this, deno_modelList, new OnEditTextChanged() {
                @Override
                public void onTextChanged(int position, String text, Double count) {
                    // text is Double.toString of denomination × count, so parsing it back gives
                    // the row value. For example, 500 × 3 arrives as "1500.0".
                    Double text1 = Double.parseDouble(text);
                    enteredNumber[position] = text1;
                    enteredCount[position] = count;
                    // Sums slots 0 to len-1, the same rows the adapter shows.
                    updateTotalValue(len);

                }
            });

            rcyl_Deno.setHasFixedSize(true);
            RecyclerView.LayoutManager r = new LinearLayoutManager(Home.this, LinearLayoutManager.VERTICAL, false);
            rcyl_Deno.setLayoutManager(r);
            rcyl_Deno.setItemAnimator(new DefaultItemAnimator());
            rcyl_Deno.setAdapter(deno_adapter);
        } else {
            // With no active denominations the list gets no adapter and the cash total stays as it
            // was.
            rcyl_Deno.setHasFixedSize(true);
            RecyclerView.LayoutManager r = new LinearLayoutManager(Home.this, LinearLayoutManager.VERTICAL, false);
            rcyl_Deno.setLayoutManager(r);
            rcyl_Deno.setItemAnimator(new DefaultItemAnimator());
            rcyl_Deno.setAdapter(null);
        }
        progressDialog.dismiss();
    }


    /**
     * Loads every tbl_bank_master row into cardDenoModelList. Each typed card amount lands in
     * enteredCardNumber and the card total is recomputed.
     */
    private void load_cardDeno() {
        progressDialog.show();
        cardDenoModelList.clear();
        sqliteClass.open();

        String query = "select * from tbl_bank_master";

        Cursor cursor = sqliteClass.getterClass(query);
        int len = cursor.getCount();

        if (len > 0) {
            for (int i = 0; i < len; i++) {
                String bank = cursor.getString(cursor.getColumnIndex("bank_name"));
                String id = cursor.getString(cursor.getColumnIndex("id"));

                CardDeno_Model deno_model = new CardDeno_Model(bank, id);
                cardDenoModelList.add(deno_model);
                cursor.moveToNext();
            }
            sqliteClass.close();

            CardDeno_Adapter carddeno_adapter = new CardDeno_Adapter(Home.this, cardDenoModelList, new OnEditTextChanged() {
                @Override
                public void onTextChanged(int position, String text, Double count) {
                    Double text1 = Double.parseDouble(text);
                    enteredCardNumber[position] = text1;
                    updateBankTotalValue(len);

                }
            });

            recycle_carddeno.setHasFixedSize(true);
            RecyclerView.LayoutManager r = new LinearLayoutManager(Home.this, LinearLayoutManager.VERTICAL, false);
            recycle_carddeno.setLayoutManager(r);
            recycle_carddeno.setItemAnimator(new DefaultItemAnimator());
            recycle_carddeno.setAdapter(carddeno_adapter);
        } else {
            recycle_carddeno.setHasFixedSize(true);
            RecyclerView.LayoutManager r = new LinearLayoutManager(Home.this, LinearLayoutManager.VERTICAL, false);
            recycle_carddeno.setLayoutManager(r);
            recycle_carddeno.setItemAnimator(new DefaultItemAnimator());
            recycle_carddeno.setAdapter(null);
        }

        progressDialog.dismiss();
    }

    /**
     * Rebuilds grandTotal from zero on every call rather than adding the change. For example,
     * slots {1500.0, 200.0, 0.0} with r = 3 give 1700.0.
     */
    private void updateTotalValue(int r) {

        grandTotal = 0.0;
        for (int i = 0; i < r; i++) {
            grandTotal = grandTotal + enteredNumber[i];
        }


    }


    /**
     * Same rebuild for card amounts. For example, two banks with 250.0 and 0.0 give grandBtotal
     * 250.0.
     */
    private void updateBankTotalValue(int r) {

        grandBtotal = 0.0;
        for (int i = 0; i < r; i++) {
            grandBtotal = grandBtotal + enteredCardNumber[i];
        }


    }


    /**
     * Inner (non-static) adapter so its watchers can update Home's totals and text fields
     * directly; one row per denomination with a count field and a row total.
     */
    public class Deno_Adapter extends RecyclerView.Adapter<Deno_Adapter.MyViewHolder> {

        Context mcontex;
        List<Deno_Model> list;
        private OnEditTextChanged onEditTextChanged;

        public Deno_Adapter(Context mcontex, List<Deno_Model> list, OnEditTextChanged onEditTextChanged) {
            this.list = list;
            this.mcontex = mcontex;
            this.onEditTextChanged = onEditTextChanged;

        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_denomination_child, parent, false);

            return new MyViewHolder(view);
        }

        /**
         * Binding resets the row total label to zero and attaches a fresh watcher that reports
         * this row's position.
         */
        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            final Double deno = list.get(position).getDenomination();


            holder.total.setText(String.format(SecondLoginActivity.decimal, 0.0));
            String d = String.format(SecondLoginActivity.decimal, list.get(position).getDenomination());
            holder.deno.setText(d);

            // A recycled holder still carries the watcher from its previous position; removing it
            // first stops edits being reported to two rows.
            if (holder.watcher != null) {
                holder.count.removeTextChangedListener(holder.watcher);
            }
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {



                    // An empty count is read as 0, so clearing the field zeroes the row.
                    if (String.valueOf(s).equals("")| String.valueOf(s).equals(null)) {
                        s = "0";
                    }
                     Double count_change = Double.parseDouble(String.valueOf(s));
                    // For example, denomination 500 with count 3 gives a row total of 1500.
                    Double text = deno * count_change;

                    holder.total.setText(String.format(SecondLoginActivity.decimal, text));
                    // The callback writes the row into the arrays and already recomputes the
                    // total; the call below recomputes it again over list.size, the same number of
                    // rows.
                    onEditTextChanged.onTextChanged(position, text.toString(), count_change);
                    updateTotalValue(list.size());
                    // Opening balance and denomination total are cash + change + card; total_cash
                    // also adds petty cash. These are the same formulas the petty and change
                    // watchers use.
                    ed_opening_balance.setText(String.format(SecondLoginActivity.decimal, grandTotal + total_change + grandBtotal));
                    total_cash = grandTotal + petty_cash + total_change + grandBtotal;
                    ed_total_cash.setText(String.format(SecondLoginActivity.decimal, total_cash));
                    deno_total.setText("Denomination Total : " + String.format(SecondLoginActivity.decimal, grandTotal + total_change + grandBtotal));


                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            holder.count.addTextChangedListener(holder.watcher);


        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView deno, total;
            private EditText count;
            private TextWatcher watcher;

            public MyViewHolder(View itemView) {
                super(itemView);

                deno = itemView.findViewById(R.id.deno);
                count = itemView.findViewById(R.id.count);
                total = itemView.findViewById(R.id.total);
            }
        }
    }


    /**
     * Row-edit callback: the row position, the row value as text, and the count (card rows pass
     * 0.00).
     */
    public interface OnEditTextChanged {
        void onTextChanged(int position, String text, Double count);
    }


    /**
     * Card adapter: one row per bank, where the typed figure is itself the amount, with no
     * denomination multiplier.
     */
    public class CardDeno_Adapter extends RecyclerView.Adapter<CardDeno_Adapter.MyViewHolder> {

        Context mcontex;
        List<CardDeno_Model> list;
        private OnEditTextChanged onEditTextChanged;

        public CardDeno_Adapter(Context mcontex, List<CardDeno_Model> list, OnEditTextChanged onEditTextChanged) {
            this.list = list;
            this.mcontex = mcontex;
            this.onEditTextChanged = onEditTextChanged;

        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_card_denomination_child, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            holder.btotal.setText(String.format(SecondLoginActivity.decimal, 0.0));
            String d = list.get(position).getBank();
            holder.bank.setText("CARD :" + d);

            if (holder.watcher != null) {
                holder.bcount.removeTextChangedListener(holder.watcher);
            }
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (String.valueOf(s).equals("") | String.valueOf(s).equals(null)) {
                        s = "0";
                    }
                    // Besides the empty case, a lone "." becomes "0.", which parses to 0.0.
                    if (String.valueOf(s).equals(".") | String.valueOf(s).equals(null)) {
                        s = "0.";
                    }

                    Double text = Double.parseDouble(String.valueOf(s));

                    holder.btotal.setText(String.format(SecondLoginActivity.decimal, text));
                    // Card rows have no count, so 0.00 is passed; the callback ignores it and
                    // stores only the amount.
                    onEditTextChanged.onTextChanged(position, text.toString(), 0.00);
                    updateBankTotalValue(list.size());

                    ed_opening_balance.setText(String.format(SecondLoginActivity.decimal, grandTotal + total_change + grandBtotal));
                    total_cash = grandTotal + petty_cash + total_change + grandBtotal;
                    ed_total_cash.setText(String.format(SecondLoginActivity.decimal, total_cash));
                    deno_total.setText("Denomination Total : " + String.format(SecondLoginActivity.decimal, grandTotal + total_change + grandBtotal));

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            holder.bcount.addTextChangedListener(holder.watcher);


        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView bank, btotal;
            private EditText bcount;
            private TextWatcher watcher;

            public MyViewHolder(View itemView) {
                super(itemView);

                // The card row layout reuses the ids deno, count and total for the bank name,
                // amount field and row total.
                bank = itemView.findViewById(R.id.deno);
                bcount = itemView.findViewById(R.id.count);
                btotal = itemView.findViewById(R.id.total);
            }
        }
    }


    /**
     * Fills the drawer header with the staff name for SecondLoginActivity.staffid and the branch
     * name for SecondLoginActivity.device_branch. It then loads the logo from a fixed file on
     * external storage. Any failure only dismisses the progress dialog.
     */
    public void setNavigation() {
        try {
            progressDialog = progressShow.progressDialog(this);
            progressDialog.show();
            sqliteClass = new SqliteClass(this);
            sqliteClass.open();

            String query = "select cld_name from tbl_login_details where cld_id='" + SecondLoginActivity.staffid + "'";
            Cursor cursor = sqliteClass.getterClass(query);
            if (cursor.getCount() > 0) {
                cld_name = cursor.getString(cursor.getColumnIndex("cld_name"));
                txt_username.setText(cld_name);
            }


            String b_query = "select branch_name,branch_logo from tbl_branch where branch_id='" + SecondLoginActivity.device_branch + "'";
            Cursor branch_cursor = sqliteClass.getterClass(b_query);
            if (branch_cursor.getCount() > 0) {
                // branch_name is static so other classes can read the branch without a Home
                // instance.
                branch_name = branch_cursor.getString(branch_cursor.getColumnIndex("branch_name"));
                txt_branch.setText(branch_name);
                branch_logo = branch_cursor.getString(branch_cursor.getColumnIndex("branch_logo"));


                try {
                    // branch_logo is read from the row, but the image comes from print_logo.png
                    // under external storage; Picasso load errors are swallowed.
                    String ExternalStorageDirectoryPath = Environment.getExternalStorageDirectory().toString();
                    String targetPath = ExternalStorageDirectoryPath + "/Ugopos/print_logo.png";
                    File imgFile = new File(targetPath);
                    Picasso.with(Home.this).load(imgFile).into(logo_nav);
                } catch (Exception e) {
                }
            }
            sqliteClass.close();
            progressDialog.dismiss();
        } catch (Exception ex) {
            progressDialog.dismiss();
        }
    }


    /**
     * The cart and hold items use custom action views, which take the click themselves, so each
     * view forwards its clicks to onOptionsItemSelected. The cart badge view is cached for
     * setupBadge.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        final MenuItem menuItem = menu.findItem(R.id.icon_cart);
        final MenuItem item_hold = menu.findItem(R.id.icon_hold);

        View actionView = MenuItemCompat.getActionView(menuItem);
        View iteActionViewholdm = MenuItemCompat.getActionView(item_hold);

        textCartItemCount = (TextView) actionView.findViewById(R.id.cart_badge);

        // Sets the badge from the current mCartItemCount as soon as the menu exists.
        setupBadge();

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });
        iteActionViewholdm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(item_hold);
            }
        });

        return true;
    }

    /**
     * Home, cart and hold icons each replace contentframe with a new fragment, without a back
     * stack; other items fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.icon_home:
                DashboardFragment home_frag = new DashboardFragment();

                FragmentManager fragmentManager = this.getSupportFragmentManager();
                FragmentTransaction home_trans = fragmentManager.beginTransaction();
                home_trans.replace(R.id.contentframe, home_frag);
                home_trans.commit();
                break;

            case R.id.icon_cart:
                Cart_fragment fragcart = new Cart_fragment();

                FragmentManager fm_cat = this.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction_cat = fm_cat.beginTransaction();
                fragmentTransaction_cat.replace(R.id.contentframe, fragcart);
                fragmentTransaction_cat.commit();
                break;

            case R.id.icon_hold:
                HoldFragment holdfrag = new HoldFragment();

                FragmentManager fm_hold = this.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction_holdlist = fm_hold.beginTransaction();
                fragmentTransaction_holdlist.replace(R.id.contentframe, holdfrag);
                fragmentTransaction_holdlist.commit();

                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Hides the badge at zero and otherwise shows the count capped at 99; for example, 150 shows
     * "99". It does nothing before the menu has created textCartItemCount.
     */
    public static void setupBadge() {
        if (textCartItemCount != null) {
            if (mCartItemCount == 0) {
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                textCartItemCount.setText(String.valueOf(Math.min(mCartItemCount, 99)));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Forces the home and cart icons visible every time the menu is prepared.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.icon_home);
        MenuItem item_cart = menu.findItem(R.id.icon_cart);

        item.setVisible(true);
        item_cart.setVisible(true);

        return super.onPrepareOptionsMenu(menu);
    }

}

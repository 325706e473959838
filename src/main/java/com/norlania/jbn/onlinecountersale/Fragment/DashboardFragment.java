/*
 * Runs the counter-sale home screen on top of a local SQLite store. It lists menu categories as
 * expandable rows, each holding a grid of items, and rebuilds a "Most Selling Items" category from
 * billed quantities. Tapping an item opens a portion dialog that works out quantity, discount, tax
 * and total for each portion, then writes or merges lines into tbl_counter_order under a temporary
 * order number. Selling actions are blocked until a business day is open, and a day/shift dialog
 * handles PIN-authorised day open and close and shift open and close with cash and card counts.
 * The adapters and dialogs share state through the fragment's parallel arrays and running totals,
 * indexed by portion or denomination position. A timer keeps prompting for loyalty uploads or
 * background sync while the view exists.
 */
package com.norlania.jbn.onlinecountersale.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norlania.jbn.onlinecountersale.Activity.Home;
import com.norlania.jbn.onlinecountersale.Activity.SearchActivity;
import com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity;
import com.norlania.jbn.onlinecountersale.Activity.SplashScreen;
import com.norlania.jbn.onlinecountersale.ModelClass.CardDeno_Model;
import com.norlania.jbn.onlinecountersale.ModelClass.Deno_Model;
import com.norlania.jbn.onlinecountersale.ModelClass.PortionModel;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.Retrofit.NetworkService;
import com.norlania.jbn.onlinecountersale.RetrofitModel.CatModel;
import com.norlania.jbn.onlinecountersale.RetrofitModel.MenumasterModel;
import com.norlania.jbn.onlinecountersale.SupportClasss.Check_Network;
import com.norlania.jbn.onlinecountersale.SupportClasss.Data_Upload;
import com.norlania.jbn.onlinecountersale.SupportClasss.Popup;
import com.norlania.jbn.onlinecountersale.SupportClasss.ProgressShow;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;
import com.squareup.picasso.Picasso;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardFragment extends Fragment {
    TextView bottom_count, bot_cart_total, deno_total;
    Button btn_Shift, btn_Day;
    Vibrator vibe;
    Timer timer;

    /**
     * Holds the temporary order id last written by Add_to_cart, after either an insert or an
     * update. It is public and static, so it can be read without a reference to this fragment.
     */
    public static String ORDER_NUMBER = "";
    /**
     * Each is set to "Y" or another value by day_or_shift_open. d_shift comes from
     * tbl_device_settings and u_shift from the logged-in user's tbl_login_details row. The shift
     * section is offered only when both equal "Y".
     */
    String d_shift, u_shift;

    List<CardDeno_Model> cardDenoModelList = new ArrayList<>();
    /**
     * Running totals for the denomination dialog. grandTotal is the sum of the cash denomination
     * values and grandBtotal the sum of the card amounts. petty_cash and total_change mirror their
     * text fields, and total_cash is the four added together. The shift submit handler sets all of
     * them back to 0.0.
     */
    Double grandTotal = 0.0, petty_cash = 0.0, total_cash = 0.0, total_change = 0.0, grandBtotal = 0.0;
    /**
     * Slot i holds the value counted for deno_modelList row i, that is denomination × count. The
     * fixed size of 1000 caps the number of denomination rows, because a higher index would throw
     * ArrayIndexOutOfBoundsException.
     */
    Double[] enteredNumber = new Double[1000]; // Array to hold entered numbers for denomination
    /**
     * Slot i holds the amount typed for cardDenoModelList row i. updateBankTotalValue sums these
     * slots into grandBtotal.
     */
    Double[] enteredCardNumber = new Double[1000];

    EditText ed_opening_balance, ed_petty_cash, ed_total_cash, ed_change;
    TextInputLayout lyt_opening_bal;

    /**
     * Active denominations in display order, filled by load_deno. Row i lines up with
     * enteredNumber[i] and enteredCount[i], and the shift submit handler relies on that pairing
     * when it inserts denomination rows.
     */
    List<Deno_Model> deno_modelList = new ArrayList<>();

    /**
     * Receives the raw count of notes or coins per row from the Deno_Adapter callback. The shift
     * submit handler zeroes it together with enteredNumber.
     */
    Double[] enteredCount = new Double[1000]; // Array to hold count values as Double
    LinearLayout bottom_cart, lnr_main_cat, serachcode, lnr_selling, lnr_cart;
    /**
     * count is the number of cart lines as text; setupBadge parses it into Home.mCartItemCount. It
     * starts at "0" so Integer.parseInt succeeds before the first getCartCount. hold_count is the
     * number of distinct held orders shown on the hold badge.
     */
    String count = "0", hold_count = "0";
    RecyclerView recycle_selling, recycle_maincat, rcyl_Deno, recycle_carddeno;
    LinearLayout down, search_menu;
    CardView card_ms;
    /**
     * Set to 1 while a portion dialog is open and back to 0 when it closes. While it is 1, the
     * item button does not open a second dialog, which would overwrite the shared per-portion
     * arrays.
     */
    int add_pop_up_flag = 0;
    /**
     * Toggled between 1 and 0 by the down button. It chooses which background colour down and
     * card_ms get.
     */
    int flag = 1;
    SellingAdapter sellingAdapter;
    MainCat_Adapter cat_adapter;
    List<MenumasterModel> sell_list = new ArrayList<>();
    List<CatModel> main_cat_list = new ArrayList<>();
    Fragment fragment = null;
    SqliteClass sqliteClass;
    ProgressDialog progressDialog;
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    ProgressShow progressShow = new ProgressShow();
    TextView textCartItemCount;
    TextView qty_zero_msg;
    /**
     * Number of portions in the open dialog. The Apply handler sets it to the portion list size
     * and loops over that many slots.
     */
    int portionCount;
    TextView textholdItemCount;
    /**
     * Quantity entered for each portion of the open dialog. show_popup sizes it to the portion
     * count, and the PortionAdapter callback writes it. It is replaced by an empty array after
     * Apply or Close, so an old quantity cannot reach the next dialog.
     */
    float[] enteredQty = new float[0];

    /**
     * Parallel per-portion arrays indexed by the position in the open dialog. PortionAdapter
     * listeners fill them from the PortionModel row, and the Apply handler passes slot i of each
     * to Add_to_cart. item_pref holds the comma-split preferences offered as suggestions.
     */
    String[] item_pref, rate_type_selcted = new String[1000], unit_name = new String[1000], base_unit = new String[1000],
            ter_itemtax = new String[1000], tab_tax_exempt = new String[1000], discount = new String[1000];
    String temp_orderid = "", menu_name, portion_selected[] = new String[1000];

    /**
     * selectedrate is the rate currently used for each portion: the model rate, or the value typed
     * when the rate is dynamic. taxValue and base_rate are per-portion slots in the same indexing.
     */
    Double[] selectedrate = new Double[1000], taxValue = new Double[1000], base_rate = new Double[1000];
    /**
     * Per-portion results, recomputed by every PortionAdapter listener in this order: the subtotal
     * before discount is base quantity × rate; the discount is the fixed value plus the percentage
     * of that subtotal; the subtotal after discount is what remains; tax is taxPercent of that;
     * itemTotal is subtotal plus tax.
     */
    Double[] itemTotal = new Double[1000];
    Double[] itemSubtotal = new Double[1000];
    Double[] taxPercent = new Double[1000];
    Double[] disc_v_Value = new Double[1000];
    Double[] discValue = new Double[1000];
    String[] disc_mode = new String [1000] ;

    Double[] discText = new Double[1000];
    /**
     * Per-portion lists written with putAt rather than plain arrays. putAt appends when the index
     * equals the current size, so rows have to be bound in order from position 0 upward.
     */
    List<String>  discType = new ArrayList<>();
    List<String>  isItemDisc= new ArrayList<>();
    List<String>  isItemTax= new ArrayList<>();
    List<String> selectedSubUnit = new ArrayList<>();
    List<Double> discPercent = new ArrayList<>();
    List<Double> conversionRate = new ArrayList<>();

    /**
     * minteger holds the on-screen quantity of each portion as a float. The plus and minus buttons
     * and the quantity watcher change it, and conversion to base units divides it by the unit's
     * conversion rate.
     */
    Double[] unit_weight = new Double[1000];
    float[] minteger = new float[1000];

    TextView txt_date, txt_sdate, txt_time, txt_stime, txt_change, txt_code;
    Button button_dayopn, btn_shiftopen, btn_proceed, shift_submit;

    /**
     * Views of the day/shift dialog. Each call to day_or_shift_open reassigns them from a newly
     * inflated layout, and its click handlers reach them through these fields.
     */
    @Nullable
    LinearLayout lyt_dayopen, lyt_shiftopen, lyt_authorization, lyt_day_shift_button;

    /**
     * setHasOptionsMenu makes the host call this fragment's onCreateOptionsMenu and
     * onPrepareOptionsMenu, which set up the cart and hold icons.
     */
    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

    }


    @Override

    public void onCreateOptionsMenu(

            Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        setHasOptionsMenu(true);


    }


    /**
     * Hides the home icon and shows the cart and hold icons. It takes the badge TextViews from the
     * icons' action views, counts held orders from the database, and then refreshes the cart
     * badge. sqliteClass must already exist; onCreateView and onResume assign it.
     */
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem item2 = menu.findItem(R.id.icon_home);
        item2.setVisible(false);

        MenuItem item = menu.findItem(R.id.icon_cart);
        item.setVisible(true);


        MenuItem item3 = menu.findItem(R.id.icon_hold);
        item3.setVisible(true);

        View view2 = MenuItemCompat.getActionView(item);
        View view3 = MenuItemCompat.getActionView(item3);

        textCartItemCount = (TextView) view2.findViewById(R.id.cart_badge);
        textholdItemCount = (TextView) view3.findViewById(R.id.hold_badge);

        sqliteClass.open();
        // Selecting distinct ter_orderno counts each held order once, however many lines it has.
        // For example, two held orders with three lines and two lines give a badge of 2.
        Cursor cursor_hold_count = sqliteClass.getterClass("select distinct ter_orderno from tbl_counter_order where  ter_status = 'Hold' and ter_flag='N'");
        hold_count = String.valueOf(cursor_hold_count.getCount());

        textholdItemCount.setText(hold_count);

        setupBadge();
    }

    /**
     * The hold icon replaces the content frame with HoldFragment without adding to the back stack,
     * unlike the cart bar, which does add. Every item, handled or not, is still passed to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        if (id == R.id.icon_hold) {

            fragment = new HoldFragment();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.contentframe, fragment);
            fragmentTransaction.commit();
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Copies the cart line count into Home's static counter and asks Home to redraw its badge. It
     * then plays one bounce animation on both the toolbar badge and the bottom-bar count. It needs
     * textCartItemCount from onPrepareOptionsMenu and bottom_count from onCreateView, or
     * startAnimation is called on null.
     */
    private void setupBadge() {

        // get cart Item Count

        Home.mCartItemCount = Integer.parseInt(count);

        Home.setupBadge();

        Animation shakeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
        // Use a custom interpolator
        double mAmplitude = 0.2;
        // With amplitude 0.2 and frequency 20, MyBounceInterpolator's swing decays with time
        // constant 0.2 while oscillating at 20 radians per unit of animation time, which gives a
        // short, quickly settling shake.
        double mFrequency = 20;
        shakeAnim.setInterpolator(new MyBounceInterpolator(mAmplitude, mFrequency));
        textCartItemCount.startAnimation(shakeAnim);
        // The same Animation instance drives both views, so they shake in step.
        bottom_count.startAnimation(shakeAnim);


    }

    /**
     * Hides the soft keyboard for the window that owns the given view. Any view attached to the
     * target window works.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Turns any value into a quoted SQL string literal. String.valueOf, then
     * DatabaseUtils.sqlEscapeString, wraps the text in single quotes and doubles any quote inside,
     * so Chef's Special becomes 'Chef''s Special'. A null value becomes the four-letter text
     * 'null', not SQL NULL.
     */
    private static String sqlText(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflates without a parent, so the layout's root gets no layout parameters from a
        // container.
        View view = inflater.inflate(R.layout.fragment_dashboard, null);

        getActivity().setTitle("HOME");
        // Asks for the options menu to be rebuilt, so onPrepareOptionsMenu recounts held orders
        // each time this view is created.
        getActivity().supportInvalidateOptionsMenu();
        setHasOptionsMenu(true);
        hideKeyboard(view);

        recycle_selling = (RecyclerView) view.findViewById(R.id.recycle_selling);
        recycle_maincat = (RecyclerView) view.findViewById(R.id.recycle_cat);
        down = (LinearLayout) view.findViewById(R.id.down);
        lnr_selling = view.findViewById(R.id.lnr_selling);
        lnr_main_cat = (LinearLayout) view.findViewById(R.id.lnr_main);

        bottom_cart = (LinearLayout) view.findViewById(R.id.bot);
        bottom_count = (TextView) view.findViewById(R.id.bottom_count);
        bot_cart_total = (TextView) view.findViewById(R.id.bot_cart_total);

        search_menu = (LinearLayout) view.findViewById(R.id.serach);
        serachcode = (LinearLayout) view.findViewById(R.id.serachcode);

        card_ms = view.findViewById(R.id.card_ms);
        lnr_cart = (LinearLayout) view.findViewById(R.id.lyt_cart);

        recycle_selling.setNestedScrollingEnabled(true);
        recycle_maincat.setNestedScrollingEnabled(true);
        vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Double[] slots start as null. Filling them with 0.0 lets updateTotalValue,
        // updateBankTotalValue and the "!= 0" checks in shift submit unbox them without a
        // NullPointerException.
        Arrays.fill(enteredNumber, 0.0);
        Arrays.fill(enteredCardNumber, 0.0);
        Arrays.fill(enteredCount, 0.0);


        // Initializing Database Operations
        sqliteClass = new SqliteClass(getActivity());
        //Initializing progessdialog
        progressDialog = progressShow.progressDialog(getActivity());


        // The calls run in this order. load_maincat needs progressDialog and sqliteClass from just
        // above, and it reads the category list before Set_sellingdata deletes and re-inserts the
        // "Most Selling Items" rows, so it sees the rows written by the previous run.
        load_maincat();

        Set_sellingdata();

        // Shows or hides the bottom cart bar and updates the badges from the current 'Added'
        // lines.
        getCartCount();

        // Opens the cart and adds the transaction to the back stack, so Back returns to this
        // screen.
        lnr_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fragment = new Cart_fragment();

                // create a FragmentManager
                mFragmentManager = getActivity().getSupportFragmentManager();

                // create a FragmentTransaction to begin the transaction and replace the Fragment
                mFragmentTransaction = mFragmentManager.beginTransaction();

                // replace the FrameLayout with new Fragment
                mFragmentTransaction.replace(R.id.contentframe, fragment).addToBackStack(null).commit();

            }
        });

        // Both search entries open SearchActivity; the "search" extra is "menu" here and "code" in
        // the next listener.
        search_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("search", "menu");
                startActivity(intent);

            }
        });

        serachcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("search", "code");
                startActivity(intent);
            }
        });

        // While no business day is loaded (Home.dc_day empty), check_date_local either loads the
        // open day or shows the day/shift dialog. Otherwise the click flips flag and switches the
        // backgrounds of down and card_ms between the selected colour and white.
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Home.dc_day.equals("")) {

                    check_date_local();

                } else {
                    if (flag == 0) {
                        lnr_selling.setVisibility(View.GONE);
                        flag = 1;
                        down.setBackgroundColor(getResources().getColor(R.color.selcted_category));
                        card_ms.setCardBackgroundColor(getResources().getColor(R.color.selcted_category));
                    } else {

                        lnr_selling.setVisibility(View.GONE);
                        flag = 0;
                        down.setBackgroundColor(getResources().getColor(R.color.white));

                        card_ms.setCardBackgroundColor(getResources().getColor(R.color.white));
                    }

                }
            }
        });


        // The Handler is created on the main thread, so each post runs the sync checks there even
        // though Timer fires on its own thread. The try/catch keeps an exception in one run from
        // escaping the posted task.
        final Handler handler = new Handler();
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(() -> {
                    try {

                        // With loyalty online, unsynced loyalty rows are offered for upload first.
                        // Otherwise the general auto-sync starts directly.
                        if (SecondLoginActivity.loyalty_online) {
                            Check_loyalty_table_upload();

                        } else {
                            Check_for_updates();
                        }
                    } catch (Exception e) {
                    }

                });
            }
        };
        // The first run is after 60,000 ms and later runs follow every 300,000 ms. onDestroyView
        // cancels the timer, and the next onCreateView creates a new one.
        timer.schedule(doAsynchronousTask, 60000, 300000); //60 second delay and 5 min interval

        return view;
    }

    /**
     * Decides whether loyalty data is waiting. First it looks for unsynced registrations, and only
     * if there are none does it query unsynced redemptions. If either has rows, the user is asked
     * through loyalty_update_popup, whose buttons both end in Check_for_updates. Otherwise sync
     * starts straight away.
     */
    private void Check_loyalty_table_upload() {
        sqliteClass = new SqliteClass(getActivity());


        Boolean loyalty_update_pending = false;

        sqliteClass.open();

        String query1 = "select * from tbl_loyalty_reg where sync='N'";
        Cursor cursor1 = sqliteClass.getterClass(query1);
        int count1 = cursor1.getCount();
        if (count1 > 0) {
            loyalty_update_pending = true;
        }

        if (!loyalty_update_pending) {

            String query = "select * from tbl_redeem_details where sync='N'";
            Cursor cursor = sqliteClass.getterClass(query);
            int count = cursor.getCount();
            if (count > 0) {
                loyalty_update_pending = true;
            }
        }

        if (loyalty_update_pending) {
            loyalty_update_popup();

        } else {
            Check_for_updates();
        }
    }

    /**
     * Asks whether to upload changed loyalty data. Yes with a network shows the sync progress
     * dialog, calls Send_Loyalty_tables, dismisses both dialogs and continues to
     * Check_for_updates. Yes without a network shows a toast and leaves the dialog open. No
     * dismisses it and continues to Check_for_updates.
     */
    public void loyalty_update_popup() {

        // Instantiate LayoutInflater and inflate custom layout
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_log_pop, null);
        final Dialog logout_popup = new Popup().dialoglog(getActivity(), view);
        logout_popup.show();


        TextView textView = (TextView) view.findViewById(R.id.heading_txt);
        textView.setText("Loyalty data has been changed.Do you want to upload now?");

        Button bt_yes = (Button) view.findViewById(R.id.positive);
        Button bt_no = (Button) view.findViewById(R.id.negative);

        bt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Check_Network checkNetwork = new Check_Network();

                if (checkNetwork.isNetworkConnected(getActivity())) {
                    progressShow = new ProgressShow();
                    progressDialog = progressShow.progressDialogSync(getActivity());
                    progressDialog.show();


                    Data_Upload dataUpload = new Data_Upload(getActivity());
                    dataUpload.Send_Loyalty_tables();

                    // The progress dialog is dismissed as soon as Send_Loyalty_tables returns, so
                    // it is visible only for the length of that call.
                    progressDialog.dismiss();
                    logout_popup.dismiss();

                    Check_for_updates();
                } else {
                    Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_SHORT).show();
                }
            }
        });

        bt_no.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {


                logout_popup.dismiss();
                Check_for_updates();
            }
        });

    }

    /**
     * Starts NetworkService.autoSynch only when Check_Network reports a connection. Offline, the
     * call does nothing.
     */
    private void Check_for_updates() {
        Check_Network checkNetwork = new Check_Network();
        if (checkNetwork.isNetworkConnected(getActivity())) {
            NetworkService networkService = new NetworkService();
            networkService.autoSynch(getActivity());
        }
    }

    /**
     * Replaces tbl_unit_master with a fixed set of base-unit/sub-unit pairs. um_con_rate is the
     * number of sub units per base unit: KG to GM is 1000, so 500 GM divided by 1000 is 0.5 KG in
     * PortionAdapter. The delete first keeps repeated calls from duplicating rows. Each statement
     * runs separately, so a failure partway is logged and leaves the rows already inserted.
     */
    public void insertUnit() {
        try {
            sqliteClass.open();
            sqliteClass.setterValues("DELETE  from tbl_unit_master");
            sqliteClass.setterValues("insert into tbl_unit_master(um_base_unit,um_sub_unit,um_con_rate) values('KG','KG','1')");
            sqliteClass.setterValues("insert into tbl_unit_master(um_base_unit,um_sub_unit,um_con_rate) values('KG','GM','1000')");
            sqliteClass.setterValues("insert into tbl_unit_master(um_base_unit,um_sub_unit,um_con_rate) values('KM','mtr','1000')");
            sqliteClass.setterValues("insert into tbl_unit_master(um_base_unit,um_sub_unit,um_con_rate) values('Ltr','ml','1000')");
            sqliteClass.setterValues("insert into tbl_unit_master(um_base_unit,um_sub_unit,um_con_rate) values('KM','cm','10000')");
            sqliteClass.setterValues("insert into tbl_unit_master(um_base_unit,um_sub_unit,um_con_rate) values('Mtr','cm','100')");
            sqliteClass.setterValues("insert into tbl_unit_master(um_base_unit,um_sub_unit,um_con_rate) values('Bottle','Nos','1')");
            sqliteClass.setterValues("insert into tbl_unit_master(um_base_unit,um_sub_unit,um_con_rate) values('Packet','Nos','1')");
            sqliteClass.setterValues("insert into tbl_unit_master(um_base_unit,um_sub_unit,um_con_rate) values('Portion','Nos','1')");
            sqliteClass.setterValues("insert into tbl_unit_master(um_base_unit,um_sub_unit,um_con_rate) values('Nos','Nos','1')");
        } catch (Exception ex) {
            Log.e("er_unit", ex.getMessage());

        }
    }

    /**
     * Stops the timer when the view goes away, so the posted sync checks no longer run against a
     * detached fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Builds a fresh SqliteClass and recounts the cart, so changes made in the cart, hold or
     * search screens appear on return.
     */
    @Override
    public void onResume() {
        super.onResume();

        sqliteClass = new SqliteClass(getActivity());

        getCartCount();

    }

    /**
     * Rebuilds the best-seller data. It takes the top ten menu names by total billed quantity and
     * rewrites their membership in the "Most Selling Items" category. It also fills sell_list,
     * with category marker "ms", for recycle_selling. card_ms and lnr_selling end up hidden in
     * both branches; only the card's colour and flag differ.
     */
    private void Set_sellingdata() {
        sell_list.clear();
        List<String> sellings;
        List<String> portion_values;
        sellings = new ArrayList<>();
        portion_values = new ArrayList<>();
        sqliteClass.open();

        // Deletes the old memberships first, so names that dropped out of the top ten do not stay
        // in the category.
        String delete_sellcat = "delete from tbl_menu_category where c_cat_name='Most Selling Items'";
        sqliteClass.setterValues(delete_sellcat);
        // Groups bill lines by menu name, sums their quantities and keeps the ten largest. For
        // example, item A billed 3 and 5 (8) ranks above item B billed 6. The join keeps only
        // lines whose name and portion still exist in cs_menumaster. ter_portion comes from one of
        // the grouped rows, as SQLite allows for bare columns in an aggregate query.
        String sell_query = "select distinct ter_menuname,ter_portion,sum(ter_qty) as qty from tbl_bill_details JOIN cs_menumaster on ter_menuname=menu_name and ter_portion=portion_name group by ter_menuname order by qty  desc limit 10";
        Cursor sell_cursor = sqliteClass.getterClass(sell_query);
        int s_count = sell_cursor.getCount();
        if (s_count > 0) {
            for (int i = 0; i < s_count; i++) {
                String name = sell_cursor.getString(sell_cursor.getColumnIndex("ter_menuname"));
                String portion = sell_cursor.getString(sell_cursor.getColumnIndex("ter_portion"));
                sellings.add(name);
                portion_values.add(portion);
                try {
                    // sqlText quotes and escapes the name, so a quote inside it cannot end the
                    // literal early.
                    String insert_sell = "INSERT INTO tbl_menu_category(c_cat_name,c_menu_name)VALUES ('Most Selling Items'," + sqlText(name) + ")";
                    sqliteClass.setterValues(insert_sell);
                } catch (Exception e) {
                    Log.e("sql_error", String.valueOf(e.getMessage()));
                }

                sell_cursor.moveToNext();
            }


            // Second pass: each best-selling name that still exists in cs_menumaster becomes a
            // MenumasterModel with category "ms". SellingAdapter takes that marker as "look up by
            // name only".
            for (int j = 0; j < s_count; j++) {
                String query = "select distinct menu_name from cs_menumaster  where menu_name=" + sqlText(sellings.get(j)) + ";";
                Cursor cursor = sqliteClass.getterClass(query);
                int count = cursor.getCount();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        String menu_name = cursor.getString(cursor.getColumnIndex("menu_name"));
                        MenumasterModel sellingmodel = new MenumasterModel(menu_name, "ms", "");
                        sell_list.add(sellingmodel);
                        cursor.moveToNext();
                    }
                }

            }

            try {
                // Runs on every call with sales. A failure here is only logged, so the adapter
                // set-up below still happens.
                String insertcat_sell = "INSERT INTO tbl_category(cat_name)VALUES ('Most Selling Items')";
                sqliteClass.setterValues(insertcat_sell);
            } catch (Exception e) {
                Log.e("sql_error", String.valueOf(e.getMessage()));
            }
            // Closed before building the adapter; SellingAdapter opens its own SqliteClass when it
            // binds rows.
            sqliteClass.close();
            //load into recycler view after fetch

            sellingAdapter = new SellingAdapter(getActivity(), sell_list);
            recycle_selling.setHasFixedSize(true);
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recycle_selling.setLayoutManager(layoutManager);
            recycle_selling.setItemAnimator(new DefaultItemAnimator());
            recycle_selling.setAdapter(sellingAdapter);

            card_ms.setVisibility(View.GONE);
            card_ms.setCardBackgroundColor(getResources().getColor(R.color.selcted_category));
            lnr_selling.setVisibility(View.GONE);
            flag = 1;

        } else {
            card_ms.setVisibility(View.GONE);
            card_ms.setCardBackgroundColor(getResources().getColor(R.color.white));
            lnr_selling.setVisibility(View.GONE);
        }//else end


    }

    /**
     * Loads the category names that have at least one menu mapped in tbl_menu_category and shows
     * them in recycle_maincat. With no such category, the RecyclerView gets a null adapter and
     * shows nothing. The progress dialog surrounds the whole load.
     */
    private void load_maincat() {
        progressDialog.show();

        main_cat_list.clear();

        sqliteClass.open();

        // The left join plus "not null" keeps only categories with a mapped menu, and distinct
        // removes the repeats caused by several menus. cat_name='Most Selling Items' evaluates to
        // 1 for that row and 0 for the others, so sorting it descending puts it first. For
        // example, Drinks, Most Selling Items and Bakery come out as Most Selling Items, Bakery,
        // Drinks.
        String query = "select distinct cat_name from tbl_category c left join tbl_menu_category mc on mc.c_cat_name=c.cat_name where mc.c_menu_name not null order by cat_name='Most Selling Items' desc,cat_name asc  ";
        Cursor cursor = sqliteClass.getterClass(query);
        int count = cursor.getCount();

        if (count > 0) {
            for (int i = 0; i < count; i++) {
                String cat_name = cursor.getString(cursor.getColumnIndex("cat_name"));
                CatModel catModel = new CatModel(cat_name);
                main_cat_list.add(catModel);
                cursor.moveToNext();
            }
            sqliteClass.close();

            cat_adapter = new MainCat_Adapter(getActivity(), main_cat_list);
            recycle_maincat.setHasFixedSize(true);
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recycle_maincat.setLayoutManager(layoutManager);
            recycle_maincat.setItemAnimator(new DefaultItemAnimator());
            recycle_maincat.setAdapter(cat_adapter);

        } else {

            recycle_maincat.setHasFixedSize(true);
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recycle_maincat.setLayoutManager(layoutManager);
            recycle_maincat.setItemAnimator(new DefaultItemAnimator());
            recycle_maincat.setAdapter(null);

        }//else end


        progressDialog.dismiss();
    }

    /**
     * Shows one card per menu name in a list or grid. Binding reads image, description and rate
     * from cs_menumaster, and the add button opens the portion dialog. The adapter keeps its own
     * SqliteClass, which hides the fragment's field inside this class.
     */
    public class SellingAdapter extends RecyclerView.Adapter<SellingAdapter.MyViewHolder> {
        private Context mContext;
        private List<MenumasterModel> list;
        public List<Double> rateList = new ArrayList<>();
        public List<String> item_portion = new ArrayList<>();
        public List<String> item_portion_id = new ArrayList<>();

        SqliteClass sqliteClass;

        public SellingAdapter(Context mContext, List<MenumasterModel> list) {
            this.mContext = mContext;
            this.list = list;
            sqliteClass = new SqliteClass(mContext);// sqlite initialization

        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView cat_img, menu_img;
            TextView name, currency, rate;
            LinearLayout lnr_des;
            TextView txt_description;
            EditText qty;
            LinearLayout red_button, black_btn;

            public MyViewHolder(View view) {
                super(view);
                menu_img = (ImageView) view.findViewById(R.id.menu_img);
                name = (TextView) view.findViewById(R.id.name);
                lnr_des = (LinearLayout) view.findViewById(R.id.lnr_des);
                txt_description = (TextView) view.findViewById(R.id.txt_des);
                qty = (EditText) view.findViewById(R.id.txt_qty);
                currency = (TextView) view.findViewById(R.id.currency);
                rate = (TextView) view.findViewById(R.id.rate);
                red_button = (LinearLayout) view.findViewById(R.id.red_button);
                black_btn = (LinearLayout) view.findViewById(R.id.black_btn);

            }
        }

        public SellingAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.selling_items_grid, parent, false);
            return new SellingAdapter.MyViewHolder(itemView);
        }

        /**
         * Looks up the row's menu in cs_menumaster. A category of "ms" is looked up by name alone;
         * any other category must also map to the menu in tbl_menu_category. If several portion
         * rows match, each loop pass overwrites the same views, so the last row's rate and image
         * are the ones shown.
         */
        @Override
        public void onBindViewHolder(final SellingAdapter.MyViewHolder holder, final int position) {

            // Assigns the fragment-level menu_name field, not a local variable, so after a layout
            // pass it holds the name of the last row bound.
            menu_name = list.get(position).getMenuName();
            String cat_name = list.get(position).getMenu_cat();
            sqliteClass = new SqliteClass(mContext);
            sqliteClass.open();

            String query;
            if (cat_name.equals("ms")) {
                query = "select * from cs_menumaster m where menu_name=" + sqlText(menu_name);
            } else {
                query = "select * from cs_menumaster m left join tbl_menu_category c on c.c_menu_name=m.menu_name where c.c_cat_name=" + sqlText(cat_name) + " and  menu_name=" + sqlText(menu_name);
            }

            Cursor cursor_menumaster = sqliteClass.getterClass(query);
            int m_count = cursor_menumaster.getCount();
            if (m_count > 0) {
                for (int i = 0; i < m_count; i++) {
                    String menu_name = cursor_menumaster.getString(cursor_menumaster.getColumnIndex("menu_name"));
                    String des = cursor_menumaster.getString(cursor_menumaster.getColumnIndex("description"));
                    String img = cursor_menumaster.getString(cursor_menumaster.getColumnIndex("menu_image"));
                    String rate = cursor_menumaster.getString(cursor_menumaster.getColumnIndex("rate"));
                    holder.name.setText(menu_name);
                    // An empty image or the literal text "null" falls back to the no_image path
                    // under the same base link.
                    if (!img.equals("") && !img.equals("null")) {
                        Picasso.with(mContext).load(SplashScreen.img_link.concat(img)).into(holder.menu_img);
                    } else {
                        Picasso.with(mContext).load(SplashScreen.img_link + "public/assets/images/no_image.jpg").into(holder.menu_img);
                    }
                    if (des.equals("")) {
                        holder.txt_description.setVisibility(View.GONE);
                    } else {
                        holder.txt_description.setVisibility(View.VISIBLE);
                        holder.txt_description.setText(des);
                    }
                    holder.rate.setText(rate);
                    holder.currency.setText(SecondLoginActivity.currency);

                    cursor_menumaster.moveToNext();

                }

            }


            // Each click first checks that a business day is open. The menu name and category are
            // read from the list when clicked, through the captured position, and the dialog opens
            // only when none is already open.
            holder.red_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Home.dc_day.equals("")) {
                        check_date_local();
                    } else {
                        String menuname = list.get(position).getMenuName();
                        String category_name = list.get(position).getMenu_cat();

                        if (add_pop_up_flag == 0) {
                            show_popup(menuname, category_name);
                        }
                    }
                }
            });


        }

        @Override
        public int getItemCount() {
            return list.size();
        }


        /**
         * Builds and shows the portion dialog for one menu. It makes one PortionModel per
         * cs_menumaster row with a non-empty rate and folds that row's tax JSON into a percentage
         * and its discount JSON into fixed and percentage parts. A PortionAdapter is attached
         * whose callback keeps enteredQty current. Apply validates the quantities and calls
         * Add_to_cart for each portion; Close throws the entered values away.
         */
        private void show_popup(String menu_name, String menu_cat) {


            LayoutInflater layoutInflater1 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view1 = layoutInflater1.inflate(R.layout.portion_popup, null);
            final Dialog logout_popup1 = new Popup().dialogAddtoCart(mContext, view1);
            // Not cancelable, so only Apply or Close end the dialog, and both set add_pop_up_flag
            // back to 0.
            logout_popup1.setCancelable(false);
            add_pop_up_flag = 1;

            qty_zero_msg = (TextView) view1.findViewById(R.id.qty_zero_msg);
            qty_zero_msg.setVisibility(View.GONE);


            AutoCompleteTextView preference = (AutoCompleteTextView) view1.findViewById(R.id.preference);
            sqliteClass.open();
            // Preferences are stored as one comma-separated string; "Less sugar,No ice" splits
            // into two suggestions. limit 1 uses the first portion row's list for the whole item.
            String query_getpref = "select preferences from cs_menumaster where menu_name=" + sqlText(menu_name) + " limit 1";
            Cursor cursor_pref = sqliteClass.getterClass(query_getpref);

            int count = cursor_pref.getCount();
            if (count > 0) {
                item_pref = new String[count];
                String pref = cursor_pref.getString(cursor_pref.getColumnIndex("preferences"));
                item_pref = pref.split(",");
                ArrayAdapter<String> prefAdapter = new ArrayAdapter<String>(getActivity(), R.layout.black_spinner_background, item_pref);
                preference.setAdapter(prefAdapter);

            }


            LinearLayout lnr_dynamic = (LinearLayout) view1.findViewById(R.id.lnr_dynamic);


            Button btn_apply = (Button) view1.findViewById(R.id.btn_apply);
            Button btn_close = (Button) view1.findViewById(R.id.btn_close);

            TextView txt_head = (TextView) view1.findViewById(R.id.txt_head);

            txt_head.setText(menu_name);

            // RecyclerView for Portion and Rate
            RecyclerView portion_recycler = (RecyclerView) view1.findViewById(R.id.portion_recycler);

            List<PortionModel> portionModelList = new ArrayList<>();

            // Adapter for Portion Rate
            PortionAdapter portionAdapter;

            // The list was just created, so this sets portionCount to 0. The Apply handler later
            // sets it to the real size.
            portionCount = portionModelList.size();
            portionModelList.clear();

            String query;

            // The "ms" path selects every column. The other path lists its columns, and the two
            // literals "m.base_unit" + "name" join into m.base_unitname, the column read as
            // base_unitname below. Both paths skip rows whose rate is an empty string.
            if (menu_cat.equals("ms")) {
                query = "select * from cs_menumaster m where menu_name=" + sqlText(menu_name) + " and m.rate!=''";
            } else {
                query = "select m.dynamic_rate,m.discount,m.tax_details,m.tax_exmpt,m.rate_type,m.rate,m.portion_name,m.unit_name,m.unit_weight,m.base_unit" +
                        "name,m.is_itemtax,m.is_itemdiscount from cs_menumaster m left join tbl_menu_category c on c.c_menu_name=m.menu_name where c.c_cat_name=" + sqlText(menu_cat) + " and  m.menu_name=" + sqlText(menu_name) + " and m.rate!=''";
            }
            Log.e("sql", query);
            Cursor cr = sqliteClass.getterClass(query);
            int portioncount = cr.getCount();

            String portion = "", base_unitname = "", rate_type = "", item_tax = "", tax_exempt = "", discText = "", dynamic_rate = "",
                    is_itemdiscount, is_itemtax, item_unit_name, rate;

            Double item_unit_weight = 0.0;
            String dis_mode="";
            // Single-element arrays act as mutable number holders. The loop sets them back to 0.0
            // at the start of each row, so one portion's tax and discount do not carry into the
            // next.
            Double[] taxValueItem = {0.0};
            Double[] discPercentItem = {0.0};

            Double[] discAmount = {0.0};



            if (portioncount > 0) {
                for (int i = 0; i < portioncount; i++) {

                    taxValueItem[0]=0.0;
                    discPercentItem[0]=0.0;

                    discAmount[0]=0.0;
                    dis_mode="";

                    rate_type = cr.getString(cr.getColumnIndex("rate_type"));
                    rate = cr.getString(cr.getColumnIndex("rate"));
                    base_unitname = cr.getString(cr.getColumnIndex("base_unitname"));
                    item_unit_name = cr.getString(cr.getColumnIndex("unit_name"));
                    tax_exempt = cr.getString(cr.getColumnIndex("tax_exmpt"));
                    discText = cr.getString(cr.getColumnIndex("discount"));
                    dynamic_rate = cr.getString(cr.getColumnIndex("dynamic_rate"));
                    is_itemtax = cr.getString(cr.getColumnIndex("is_itemtax"));
                    is_itemdiscount = cr.getString(cr.getColumnIndex("is_itemdiscount"));
                    item_tax = cr.getString(cr.getColumnIndex("tax_details"));

                    ///Tax Calculation


                    if(is_itemtax.equalsIgnoreCase("N")){
                        item_tax="[]";
                    }



                    if(is_itemdiscount.equalsIgnoreCase("N")){
                        discText="[]";
                    }

                    JSONArray taxJSONArray = null;
                    try {
                        // Adds up every tax_value in the array as a percentage. For example, two
                        // entries of 2.5 give 5.0, which PortionAdapter uses as 5% of the
                        // discounted subtotal. A parse error stops the loop and keeps whatever had
                        // been summed so far.
                        taxJSONArray = new JSONArray(item_tax);

                        for (int a = 0; a < taxJSONArray.length(); a++) {
                            JSONObject explrObject = taxJSONArray.getJSONObject(a);

                            taxValueItem[0] +=explrObject.getDouble("tax_value");

                        }

                    } catch (Exception e) {

                    }

///////Discount Calculation


                    JSONArray discJSONArray = null;
                    try {
                        // A dis_mode of "V" adds dis_value to the fixed discount amount; any other
                        // mode adds it to the percentage. For example, {V, 10} and {P, 5} give 10
                        // off plus 5%. dis_mode keeps the mode of the last entry read.
                        discJSONArray = new JSONArray(discText);

                        for (int a = 0; a < discJSONArray.length(); a++) {
                            JSONObject explrObject = discJSONArray.getJSONObject(a);
                             dis_mode = explrObject.getString("dis_mode");
                             if(dis_mode.equalsIgnoreCase("V")){
                                 discAmount[0] +=explrObject.getDouble("dis_value");
                             }else{
                                 discPercentItem[0] +=explrObject.getDouble("dis_value");
                             }

                        }

                    } catch (Exception e) {

                    }


                    // The portion label and weight depend on rate_type. Loose uses the base unit
                    // name as label, Packet uses the word "Packet", and both parse unit_weight.
                    // Any other type uses portion_name with weight 0. For Loose and Packet,
                    // unit_weight must be numeric text, because this parse sits outside any try
                    // block.
                    if (rate_type.equals("Loose")) {
                        item_unit_weight = Double.parseDouble(cr.getString(cr.getColumnIndex("unit_weight")));
                        portion = base_unitname;
                    } else if (rate_type.equals("Packet")) {
                        portion = rate_type;
                        item_unit_weight = Double.parseDouble(cr.getString(cr.getColumnIndex("unit_weight")));
                    } else {
                        portion = cr.getString(cr.getColumnIndex("portion_name"));
                        item_unit_weight = 0.0;

                    }


                    // A rate that does not parse only skips this portion with a toast. The dialog
                    // is still shown, because the decision to show it uses the cursor's row count,
                    // not the list size.
                    Double final_rate = 0.0;
                    try {
                        final_rate = Double.parseDouble(rate);
                        portionModelList.add(new PortionModel(portion, final_rate, false, rate_type, item_unit_weight,
                                item_unit_name, base_unitname, 0.00
                                , item_tax, tax_exempt, discText, dynamic_rate, is_itemdiscount, is_itemtax, taxValueItem[0], discPercentItem[0], discAmount[0], dis_mode));
                    }catch(Exception ex){
                        Toast.makeText(mContext,"Rate not defined",Toast.LENGTH_SHORT).show();
                    }

                    cr.moveToNext();
                }

                logout_popup1.show();

            } else {
                Toast.makeText(mContext, "Rate not Defined", Toast.LENGTH_SHORT).show();
                add_pop_up_flag = 0;
            }


            //Initialized to 0
            enteredQty = new float[portionModelList.size()];
            if (portionModelList.size() == 1) {
                enteredQty[0] = 1;

            }


            // Called by the quantity watcher after the text parses, so enteredQty[position] always
            // holds the last valid quantity typed or stepped for that portion.
            portionAdapter = new PortionAdapter(mContext, portionModelList, new OnEditTextChanged() {
                @Override
                public void onTextChanged(int position, String value) {
                    float value1 = Float.parseFloat(value);
                    enteredQty[position] = value1;


                }
            });
            portion_recycler.setHasFixedSize(true);
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            portion_recycler.setLayoutManager(layoutManager);
            portion_recycler.setItemAnimator(new DefaultItemAnimator());
            portion_recycler.setAdapter(portionAdapter);


            //Check Valid Data

            // Button Apply clickListener

            Dialog finalLogout_popup = logout_popup1;
            AutoCompleteTextView finalPreference = preference;
            btn_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preference text is free input; choosing a suggestion just fills it in.
                    String spinner_prefdata = finalPreference.getText().toString();
                    boolean check_valid = false;


                    // The order is valid if any portion has a quantity above zero.
                    for (int i = 0; i < enteredQty.length; i++) {
                        if (enteredQty[i] > 0) {
                            check_valid = true;
                        }
                    }

                    // With one portion, the quantity field gets "1" before its watcher is
                    // attached, so no listener has copied the model's fields into the shared
                    // arrays. They are copied into slot 0 here instead.
                    if (portionModelList.size() == 1) {
                        if (enteredQty[0] > 0) {
                            check_valid = true;
                            portion_selected[0] = portionModelList.get(0).getPortion();
                            unit_weight[0] = portionModelList.get(0).getUnit_weight();
                            unit_name[0] = portionModelList.get(0).getUnit_name();
                            base_unit[0] = portionModelList.get(0).getBase_unit();
                            base_rate[0] = portionModelList.get(0).getBase_rate();
                            rate_type_selcted[0] = portionModelList.get(0).getRate_type();
                            portion_selected[0] = portionModelList.get(0).getPortion();
                            ter_itemtax[0] = portionModelList.get(0).getTer_itemtax();
                            tab_tax_exempt[0] = portionModelList.get(0).getTab_tax_exempt();
                            discount[0] = portionModelList.get(0).getDiscount();

                        }


                    }


                    if (check_valid) {


                        portionCount = portionModelList.size();


                        // Goes through every portion; Add_to_cart itself ignores quantities of
                        // zero or less. A slot nobody touched can still be null, and unboxing it
                        // into a primitive parameter throws. The catch shows "Item not added" only
                        // when that portion actually had a quantity.
                        for (int i = 0; i < portionCount; i++) {

                            try {

                                Add_to_cart(enteredQty[i], portion_selected[i], selectedrate[i], menu_name, rate_type_selcted[i]
                                        , unit_weight[i], selectedSubUnit.get(i), base_unit[i], base_rate[i], ter_itemtax[i], tab_tax_exempt[i], discount[i],
                                        spinner_prefdata,discValue[i],itemSubtotal[i],taxValue[i],itemTotal[i],discType.get(i),discPercent.get(i),taxPercent[i],conversionRate.get(i),
                                        isItemDisc.get(i),isItemTax.get(i),disc_v_Value[i]);

                            } catch (Exception e) {
                                if (enteredQty[i] > 0) {
                                    Toast.makeText(getActivity(), "Item not added", Toast.LENGTH_SHORT).show();
                                }
                                Log.e("msg", e.getMessage());
                            }


                        }

                        // Gives the shared arrays fresh empty slots of the same length, so the
                        // next dialog does not reuse this one's selections.
                        enteredQty = new float[0];
                        rate_type_selcted = new String[rate_type_selcted.length];
                        portion_selected = new String[portion_selected.length];
                        selectedrate = new Double[selectedrate.length];
                        minteger = new float[minteger.length];
                        finalLogout_popup.dismiss();
                        add_pop_up_flag = 0;

                    } else {

                        // With no positive quantity, the phone vibrates for 10 ms and the
                        // zero-quantity message is shown; the dialog stays open.
                        vibe.vibrate(10);
                        qty_zero_msg.setVisibility(View.VISIBLE);
                    }


                }
            });

            // Close discards everything. It resets the quantity array and every per-portion array
            // the Apply path reads, then frees the one-dialog lock.
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finalLogout_popup.dismiss();
                    enteredQty = new float[0];
                    rate_type_selcted = new String[rate_type_selcted.length];
                    portion_selected = new String[portion_selected.length];
                    selectedrate = new Double[selectedrate.length];
                    minteger = new float[minteger.length];

                    unit_name = new String[unit_name.length];
                    base_unit = new String[base_unit.length];
                    ter_itemtax = new String[ter_itemtax.length];
                    tab_tax_exempt = new String[tab_tax_exempt.length];
                    discount = new String[discount.length];
                    base_rate = new Double[base_rate.length];
                    unit_weight = new Double[unit_weight.length];
                    add_pop_up_flag = 0;

                }
            });

        }
    }

    /**
     * Lets PortionAdapter report a changed quantity (position and raw text) to show_popup, which
     * stores it in enteredQty.
     */
    public interface OnEditTextChanged {
        public void onTextChanged(int position, String value);


    }

    /**
     * Writes v at index i, replacing an existing element or appending when i equals the size. On a
     * list of size 2, putAt at index 2 appends, while index 4 throws IndexOutOfBoundsException, so
     * positions must be bound from 0 upward.
     */
    private <T> void putAt(List<T> l, int i, T v) {
        if (i < l.size()) l.set(i, v);
        else l.add(i, v);
    }

    /**
     * Shows one row per portion with the rate, quantity stepper, sub-unit spinner and computed
     * discount, tax and totals. Every listener in a row copies that row's model fields into the
     * fragment's shared arrays and recomputes the row's figures at its position. Apply then reads
     * those figures.
     */
    public class PortionAdapter extends RecyclerView.Adapter<PortionAdapter.MyViewHolder> {

        private Context mContext;
        private List<PortionModel> list = new ArrayList<>();
        private OnEditTextChanged onEditTextChanged;

        public PortionAdapter(Context mContext, List<PortionModel> list, OnEditTextChanged onEditTextChanged) {
            this.mContext = mContext;
            this.list = list;
            this.onEditTextChanged = onEditTextChanged;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView portion_name;
            EditText rate;
            TextView total_item_price;
            LinearLayout lnr_portion;
            EditText edt_qty;
            LinearLayout btn_minus, btn_plus;
            LinearLayout lnr_dynamic;
            Spinner spnr_tax, spnr_discount;
            EditText edt_discount;
            TextView txt_disc_amnt, txt_total, edt_tax;
            Spinner spr_sub_unit;
            TextView txt_currency;

            LinearLayout lnr_tax,lnr_discount;

            public MyViewHolder(View view) {
                super(view);
                portion_name = (TextView) view.findViewById(R.id.portion_name);
                rate = (EditText) view.findViewById(R.id.portion_rate);
                total_item_price = (TextView) view.findViewById(R.id.total_item_price);
                lnr_portion = (LinearLayout) view.findViewById(R.id.lnr_portion);
                edt_qty = (EditText) view.findViewById(R.id.txtv_noitems);
                btn_minus = (LinearLayout) view.findViewById(R.id.portion_btn_minus);
                btn_plus = (LinearLayout) view.findViewById(R.id.portion_btn_plus);

                lnr_dynamic = (LinearLayout) view.findViewById(R.id.lnr_dynamic);
                spnr_tax = (Spinner) view.findViewById(R.id.spnr_tax);
                spnr_discount = (Spinner) view.findViewById(R.id.spnr_discount);
                edt_discount = (EditText) view.findViewById(R.id.edt_discount);
                txt_disc_amnt = (TextView) view.findViewById(R.id.txt_disc_amnt);

                txt_total = (TextView) view.findViewById(R.id.txt_total);
                edt_tax = (TextView) view.findViewById(R.id.edt_tax);
                spr_sub_unit = (Spinner) view.findViewById(R.id.spr_base_unit);
                txt_currency = (TextView) view.findViewById(R.id.txt_currency);
                lnr_tax = (LinearLayout) view.findViewById(R.id.lnr_tax);
                lnr_discount = (LinearLayout) view.findViewById(R.id.lnr_discount);

            }
        }

        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.portion_recycle, parent, false);
            return new PortionAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final PortionAdapter.MyViewHolder holder, final int position) {

            String dynamic_rate = list.get(position).getDynamic_rate();
            // Copies the model's tax percentage, discount parts, flags and a starting conversion
            // of 1.0 into the shared per-position slots before any listener reads them.
            taxPercent[position] = list.get(position).getItemTaxpercentage();
            putAt(discPercent, position,list.get(position).getDiscountpercentage());
            disc_v_Value[position]=list.get(position).getDiscountvalue();
            putAt(discType, position,list.get(position).getDis_mode());
            // Despite its name, this slot holds the quantity in base units: on-screen quantity ÷
            // um_con_rate. Listeners later set it that way; for example, 500 GM at a rate of 1000
            // gives 0.5 KG, which at 200 per KG makes a subtotal of 100. Starting at 1.0 makes the
            // first subtotal equal to one unit's rate.
            putAt(conversionRate, position,1.0);
            putAt(isItemDisc, position,list.get(position).getIs_itemdiscount());
            putAt(isItemTax, position,list.get(position).getIs_itemtax());

            if(isItemDisc.get(position).equalsIgnoreCase("N")){
                holder.lnr_discount.setVisibility(View.GONE);
            }else{
                holder.lnr_discount.setVisibility(View.GONE);

            }

            if(isItemTax.get(position).equalsIgnoreCase("N")){
                holder.lnr_tax.setVisibility(View.GONE);
            }else{
                holder.lnr_tax.setVisibility(View.GONE);

            }


            //initiallized
            if (list.size() == 1) {

                holder.edt_qty.setText("1");
                minteger[0] =1;
                holder.total_item_price.setText(SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, list.get(position).getRate()));
            } else {

                holder.edt_qty.setText(Float.toString(minteger[position]));
            }

            List<String> sub_unitList = new ArrayList<>();

            String baseunit = list.get(position).getBase_unit();
            // The spinner's default sub unit is the base unit itself, whose conversion rate is 1
            // in insertUnit's table.
            putAt(selectedSubUnit, position, baseunit);
            selectedrate[position] = list.get(position).getRate();

            holder.txt_currency.setText(SecondLoginActivity.currency);


            //For Dynamic Spinner

            sqliteClass.open();
            // SQLite's LIKE with no wildcards is a case-insensitive match for ASCII text, so a
            // base unit stored as "kg" still finds the "KG" rows. The value is concatenated in
            // unescaped.
            String sub_unit = "select um_sub_unit from tbl_unit_master where um_base_unit like '" + baseunit + "'";
            Cursor sub_cursor = sqliteClass.getterClass(sub_unit);
            if (sub_cursor.getCount() > 0) {
                for (int i = 0; i < sub_cursor.getCount(); i++) {
                    String name = sub_cursor.getString(sub_cursor.getColumnIndex("um_sub_unit"));
                    sub_unitList.add(name);
                    sub_cursor.moveToNext();
                }
            }
            ArrayAdapter<String> subunitAdapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.left_spinner, sub_unitList);
            subunitAdapter.setDropDownViewResource(R.layout.center_spinner);
            holder.spr_sub_unit.setAdapter(subunitAdapter);


            // A Spinner also reports its first selection after it is laid out, so this runs once
            // after binding as well as on each choice. It recomputes the base quantity from the
            // chosen sub unit. When the pair has no tbl_unit_master row, the quantity itself is
            // used.
            holder.spr_sub_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    itemSubtotal[position] = minteger[position] * list.get(position).getRate();
                    selectedSubUnit.set(position,sub_unitList.get(i));
                    String conversionRateQuery = "select um_con_rate from tbl_unit_master where um_base_unit like'" + baseunit + "' and um_sub_unit like '" + selectedSubUnit.get(position) + "'";

                    sqliteClass.open();
                    Cursor cursor_unit = sqliteClass.getterClass(conversionRateQuery);
                    if (cursor_unit.getCount() > 0) {
                        conversionRate.set(position,minteger[position] / cursor_unit.getDouble(cursor_unit.getColumnIndex("um_con_rate")));

                    } else {
                        conversionRate.set(position,minteger[position] * 1.0);
                    }

                     itemSubtotal[position] = conversionRate.get(position) * list.get(position).getRate();



                    discText[position] = Double.valueOf(holder.edt_discount.getText().toString());
                    // The percentage applies to the subtotal before discount, and the fixed amount
                    // is added on top. For example, a subtotal of 200 with 5% and 10 fixed gives
                    // 20 off, leaving 180; 5% tax on that is 9, for a total of 189.
                    Double disc_per = (itemSubtotal[position] * discPercent.get(position)) / 100;
                   discValue[position] = disc_v_Value[position] + disc_per;

                    itemSubtotal[position] = itemSubtotal[position] - discValue[position];

                    // Tax is worked out on the already discounted subtotal.
                    taxValue[position] = taxPercent[position] / 100 * itemSubtotal[position];

                    itemTotal[position] = itemSubtotal[position] + taxValue[position];

                    holder.txt_total.setText(SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, itemTotal[position]));

                    holder.txt_disc_amnt.setText("Discount " + SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, discValue[position]));

                    holder.edt_tax.setText(SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, taxValue[position]));

                    holder.total_item_price.setText(SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, itemSubtotal[position]));

                }

                // Falls back to the first sub unit in the list and repeats the same calculation.
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    //initialize
                    selectedSubUnit.set(position,sub_unitList.get(0));
                    String conversionRateQuery = "select um_con_rate from tbl_unit_master where um_base_unit like '" + baseunit + "' and um_sub_unit like '" + selectedSubUnit.get(position) + "'";

                    sqliteClass.open();
                    Cursor cursor_unit = sqliteClass.getterClass(conversionRateQuery);
                    if (cursor_unit.getCount() > 0) {
                        conversionRate.set(position,minteger[position] / cursor_unit.getDouble(cursor_unit.getColumnIndex("um_con_rate")));

                    } else {
                        conversionRate.set(position,minteger[position] * 1.0);
                    }

                    itemSubtotal[position] = conversionRate.get(position) * list.get(position).getRate();


                    Double disc_per = (itemSubtotal[position] * discPercent.get(position)) / 100;
                    discValue[position] = disc_v_Value[position] + disc_per;


                    itemSubtotal[position] = itemSubtotal[position] - discValue[position];

                    taxValue[position] = taxPercent[position] / 100 * itemSubtotal[position];

                    itemTotal[position] = itemSubtotal[position] + taxValue[position];

                    holder.txt_total.setText(SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, itemTotal[position]));

                    holder.txt_disc_amnt.setText("Discount " + discValue[position]);

                    holder.edt_tax.setText(SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, taxValue[position]));

                    holder.total_item_price.setText(SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, itemSubtotal[position]));


                }
            });


            holder.portion_name.setText(list.get(position).getPortion() + "   ");
            holder.rate.setText(String.format(SecondLoginActivity.decimal, list.get(position).getRate()));
            // A dynamic_rate of "Y" lets the user edit the rate and shows it in the primary
            // colour; otherwise the rate field is disabled and greyed.
            if (dynamic_rate.equals("Y")) {
                holder.rate.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                holder.rate.setEnabled(true);
            } else {
                holder.rate.setEnabled(false);
                holder.rate.setTextColor(getResources().getColor(R.color.lt_text_black));
            }


            //Initialzed
            itemSubtotal[position] = conversionRate.get(position) * selectedrate[position];
            Double disc_per = (itemSubtotal[position] * discPercent.get(position)) / 100;
            discValue[position] = disc_v_Value[position] + disc_per;
            itemSubtotal[position] = itemSubtotal[position] - discValue[position];

            taxValue[position] = taxPercent[position] / 100 * itemSubtotal[position];
            itemTotal[position] = itemSubtotal[position] + taxValue[position];
            holder.txt_total.setText(SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, itemTotal[position]));

            holder.txt_disc_amnt.setText("Discount " + SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, discValue[position]));

            holder.edt_tax.setText(SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, taxValue[position]));

            holder.total_item_price.setText(SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, itemSubtotal[position]));


            // Each change to the rate copies the model fields into the shared arrays, so Apply has
            // them even when the quantity was never touched. Empty text becomes "1" and a lone "."
            // becomes "0.". Those setText calls run this watcher again with non-empty text, so the
            // substitution happens only once.
            holder.rate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    unit_weight[position] = list.get(position).getUnit_weight();
                    unit_name[position] = list.get(position).getUnit_name();
                    base_unit[position] = list.get(position).getBase_unit();
                    base_rate[position] = list.get(position).getBase_rate();
                    rate_type_selcted[position] = list.get(position).getRate_type();
                    portion_selected[position] = list.get(position).getPortion();
                    ter_itemtax[position] = list.get(position).getTer_itemtax();
                    tab_tax_exempt[position] = list.get(position).getTab_tax_exempt();
                    discount[position] = list.get(position).getDiscount();
                    if (charSequence.toString().equalsIgnoreCase("")) {
                        charSequence = "1";
                        holder.rate.setText("1");
                        holder.rate.selectAll();
                    }
                    if (charSequence.toString().equalsIgnoreCase(".")) {
                        holder.rate.setText("0.");
                        int pos = holder.rate.getText().length();
                        holder.rate.setSelection(pos);
                    }

                    String rate = holder.rate.getText().toString();
                    if (!rate.isEmpty()) {
                        rate = rate.equals(".") ? "0." : rate;
                        double r = Double.parseDouble(rate);
                        // Only non-negative rates are stored; otherwise selectedrate keeps the
                        // previous value.
                        if (r >= 0) {
                            selectedrate[position] = r;
                        }
                    }

                    ter_itemtax[position] = list.get(position).getTer_itemtax();
                    tab_tax_exempt[position] = list.get(position).getTab_tax_exempt();
                    discount[position] = list.get(position).getDiscount();

                    String conversionRateQuery = "select um_con_rate from tbl_unit_master where um_base_unit like '" + baseunit + "' and um_sub_unit like '" + selectedSubUnit.get(position) + "'";

                    sqliteClass.open();
                    Cursor cursor_unit = sqliteClass.getterClass(conversionRateQuery);
                    if (cursor_unit.getCount() > 0) {
                        conversionRate.set(position,minteger[position] / cursor_unit.getDouble(cursor_unit.getColumnIndex("um_con_rate")));

                    } else {
                        conversionRate.set(position,minteger[position] * 1.0);
                    }

                    itemSubtotal[position] = conversionRate.get(position) * selectedrate[position];


                    Double disc_per = (itemSubtotal[position] * discPercent.get(position)) / 100;
                    discValue[position] = disc_v_Value[position] + disc_per;
                    itemSubtotal[position] = itemSubtotal[position] - discValue[position];

                    taxValue[position] = taxPercent[position] / 100 * itemSubtotal[position];
                    itemTotal[position] = itemSubtotal[position] + taxValue[position];
                    holder.txt_total.setText(SecondLoginActivity.currency+String.format(SecondLoginActivity.decimal,itemTotal[position]));

                    holder.txt_disc_amnt.setText("Discount " + SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, discValue[position]));

                    holder.edt_tax.setText(SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, taxValue[position]));

                    holder.total_item_price.setText(SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, itemSubtotal[position]));
                }


                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // The figures are computed from the quantity before the increment. The setText that
            // follows fires the quantity watcher, which recomputes with the new value and reports
            // it to enteredQty, so the row ends up showing totals for the new quantity.
            holder.btn_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    qty_zero_msg.setVisibility(View.GONE);

                    unit_weight[position] = list.get(position).getUnit_weight();
                    unit_name[position] = list.get(position).getUnit_name();
                    base_unit[position] = list.get(position).getBase_unit();
                    base_rate[position] = list.get(position).getBase_rate();

                    rate_type_selcted[position] = list.get(position).getRate_type();
                    portion_selected[position] = list.get(position).getPortion();

                    ter_itemtax[position] = list.get(position).getTer_itemtax();
                    tab_tax_exempt[position] = list.get(position).getTab_tax_exempt();
                    discount[position] = list.get(position).getDiscount();
                    ter_itemtax[position] = list.get(position).getTer_itemtax();
                    tab_tax_exempt[position] = list.get(position).getTab_tax_exempt();
                    discount[position] = list.get(position).getDiscount();


                    String conversionRateQuery = "select um_con_rate from tbl_unit_master where um_base_unit like '" + baseunit + "' and um_sub_unit like '" + selectedSubUnit.get(position) + "'";

                    sqliteClass.open();
                    Cursor cursor_unit = sqliteClass.getterClass(conversionRateQuery);
                    if (cursor_unit.getCount() > 0) {
                        conversionRate.set(position,minteger[position] / cursor_unit.getDouble(cursor_unit.getColumnIndex("um_con_rate")));

                    } else {
                        conversionRate.set(position,minteger[position] * 1.0);
                    }
                    itemSubtotal[position] = conversionRate.get(position) * selectedrate[position];


                    Double disc_per = (itemSubtotal[position] * discPercent.get(position)) / 100;
                    discValue[position] = disc_v_Value[position] + disc_per;
                    itemSubtotal[position] = itemSubtotal[position] - discValue[position];

                    taxValue[position] = taxPercent[position] / 100 * itemSubtotal[position];
                    itemTotal[position] = itemSubtotal[position] + taxValue[position];
                    holder.txt_total.setText(SecondLoginActivity.currency+String.format(SecondLoginActivity.decimal,itemTotal[position]));
                    holder.txt_disc_amnt.setText("Discount " + SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, discValue[position]));

                    holder.edt_tax.setText(SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, taxValue[position]));

                    holder.total_item_price.setText(SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, itemSubtotal[position]));


                    // Increments first, then writes the text; the write is what triggers the
                    // quantity watcher.
                    minteger[position] = minteger[position] + 1;
                    holder.edt_qty.setText(Float.toString(minteger[position]));
                }
            });
            // Decrements only when the field's current text is above zero. After the new text is
            // set, and the watcher has recomputed, the same figures are computed here again from
            // the decremented quantity.
            holder.btn_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unit_weight[position] = list.get(position).getUnit_weight();
                    unit_name[position] = list.get(position).getUnit_name();
                    base_unit[position] = list.get(position).getBase_unit();
                    base_rate[position] = list.get(position).getBase_rate();
                    rate_type_selcted[position] = list.get(position).getRate_type();
                    portion_selected[position] = list.get(position).getPortion();
                    ter_itemtax[position] = list.get(position).getTer_itemtax();
                    discount[position] = list.get(position).getDiscount();

                    tab_tax_exempt[position] = list.get(position).getTab_tax_exempt();


                    // Reads the field's text, not minteger, so a value typed by hand decides
                    // whether a decrement happens.
                    if (Float.parseFloat(holder.edt_qty.getText().toString()) <= 0) {

                        //if value is zero...value is not required to reduce
                    } else {
                        minteger[position] = minteger[position] - 1;
                        holder.edt_qty.setText(Float.toString(minteger[position]));


                        String conversionRateQuery = "select um_con_rate from tbl_unit_master where um_base_unit like '" + baseunit + "' and um_sub_unit like '" + selectedSubUnit.get(position) + "'";

                        sqliteClass.open();
                        Cursor cursor_unit = sqliteClass.getterClass(conversionRateQuery);
                        if (cursor_unit.getCount() > 0) {
                            conversionRate.set(position,minteger[position] / cursor_unit.getDouble(cursor_unit.getColumnIndex("um_con_rate")));

                        } else {
                            conversionRate.set(position,minteger[position] * 1.0);
                        }

                        itemSubtotal[position] = conversionRate.get(position) * selectedrate[position];

                        Double disc_per = (itemSubtotal[position] * discPercent.get(position)) / 100;
                        discValue[position] = disc_v_Value[position] + disc_per;
                        itemSubtotal[position] = itemSubtotal[position] - discValue[position];

                        taxValue[position] = taxPercent[position] / 100 * itemSubtotal[position];
                        itemTotal[position] = itemSubtotal[position] + taxValue[position];
                        holder.txt_total.setText(SecondLoginActivity.currency+String.format(SecondLoginActivity.decimal,itemTotal[position]));
                        holder.txt_disc_amnt.setText("Discount " + SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, discValue[position]));

                        holder.edt_tax.setText(SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, taxValue[position]));

                        holder.total_item_price.setText(SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, itemSubtotal[position]));

                    }
                }
            });

            // Keeps minteger and enteredQty in step with the typed quantity. Empty text becomes
            // "0" and "." becomes "0.". Text that does not parse, such as "1.2.3", shows a toast
            // and leaves minteger and the conversion as they were, and the recomputation after the
            // try then uses those older values.
            holder.edt_qty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.toString().equalsIgnoreCase("")) {
                        charSequence = "0";
                        holder.edt_qty.setText("0");
                        holder.edt_qty.selectAll();

                    }
                    if (charSequence.toString().equalsIgnoreCase(".")) {
                        charSequence = "0.";
                        holder.edt_qty.setText("0.");
                        int pos = holder.edt_qty.getText().length();
                        holder.edt_qty.setSelection(pos);
                    }
                    unit_weight[position] = list.get(position).getUnit_weight();
                    unit_name[position] = list.get(position).getUnit_name();
                    base_unit[position] = list.get(position).getBase_unit();
                    base_rate[position] = list.get(position).getBase_rate();
                    tab_tax_exempt[position] = list.get(position).getTab_tax_exempt();
                    discount[position] = list.get(position).getDiscount();
                    rate_type_selcted[position] = list.get(position).getRate_type();
                    portion_selected[position] = list.get(position).getPortion();
                    ter_itemtax[position] = list.get(position).getTer_itemtax();

                    try {
                        minteger[position] = Float.parseFloat(charSequence.toString());

                        String conversionRateQuery = "select um_con_rate from tbl_unit_master where um_base_unit like '" + baseunit + "' and um_sub_unit like '" + selectedSubUnit.get(position) + "'";

                        sqliteClass.open();
                        Cursor cursor_unit = sqliteClass.getterClass(conversionRateQuery);
                        if (cursor_unit.getCount() > 0) {
                            conversionRate.set(position,minteger[position] / cursor_unit.getDouble(cursor_unit.getColumnIndex("um_con_rate")));

                        } else {
                            conversionRate.set(position,minteger[position] * 1.0);
                        }
                        itemSubtotal[position] = conversionRate.get(position) * selectedrate[position];


                        // Apart from the single-portion default, this is the only path that writes
                        // enteredQty, which decides on Apply whether the portion is added.
                        onEditTextChanged.onTextChanged(position, charSequence.toString());
                    } catch (Exception e) {

                        Toast.makeText(mContext, "Invalid quantity", Toast.LENGTH_SHORT).show();

                    }


                    itemSubtotal[position] = conversionRate.get(position) * selectedrate[position];

                    discText[position] = Double.valueOf(holder.edt_discount.getText().toString());

                    Double disc_per = (itemSubtotal[position] * discPercent.get(position)) / 100;
                    discValue[position] = disc_v_Value[position] + disc_per;
                    itemSubtotal[position] = itemSubtotal[position] - discValue[position];

                    taxValue[position] = taxPercent[position] / 100 * itemSubtotal[position];
                    itemTotal[position] = itemSubtotal[position] + taxValue[position];

                    holder.txt_total.setText(SecondLoginActivity.currency+String.format(SecondLoginActivity.decimal,itemTotal[position]));

                    holder.txt_disc_amnt.setText("Discount " + SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, discValue[position]));

                    holder.edt_tax.setText(SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, taxValue[position]));

                    holder.total_item_price.setText(SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, itemSubtotal[position]));
                }

                // When the field is empty or exactly "0", its text is selected so the next
                // keystroke replaces it. Any other value hides the zero-quantity message.
                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().equalsIgnoreCase("") || editable.toString().equals("0")) {

                        if (editable.length() == 0) {
                            holder.edt_qty.setText("0");
                        }
                        holder.edt_qty.selectAll();
                    } else {

                        qty_zero_msg.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }


    /**
     * Lists the categories as accordion rows. Each row binds a three-column grid of SellingAdapter
     * cards for its menus. currentPosition and open track the one regular category that is
     * expanded; openMost tracks "Most Selling Items" separately and starts as expanded.
     */
    public class MainCat_Adapter extends RecyclerView.Adapter<MainCat_Adapter.MyViewHolder> {

        List<CatModel> list;
        Context mcontex;
        /**
         * -1 means no regular category has been clicked yet.
         */
        private int currentPosition = -1;

        private boolean open = false, openMost = true;

        public MainCat_Adapter(Context mcontex, List<CatModel> list) {
            this.list = list;
            this.mcontex = mcontex;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView cat_name;

            private LinearLayout lnr_main, holdercat_arrow;

            private RecyclerView recyclerView;


            public MyViewHolder(View itemView) {
                super(itemView);


                cat_name = (TextView) itemView.findViewById(R.id.cat_name);

                lnr_main = (LinearLayout) itemView.findViewById(R.id.lnr_main);


                holdercat_arrow = (LinearLayout) itemView.findViewById(R.id.holdercat_arrow);

                recyclerView = (RecyclerView) itemView.findViewById(R.id.recycle_cat);


            }
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cat_recycler_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {


            String catname = list.get(position).getCatName();

            holder.cat_name.setText(catname);

            //load menu
            List<MenumasterModel> menumasterModelList = new ArrayList<>();


            try {
                SqliteClass cat_sqlite = new SqliteClass(mcontex);
                cat_sqlite.open();
                String cat_query;
                // The best-seller query mirrors Set_sellingdata but aliases the name as
                // c_menu_name, so the same column read below serves both cases. The category title
                // is drawn bold and grey.
                if (catname.equals("Most Selling Items")) {
                    holder.cat_name.setTextColor(Color.GRAY);
                    holder.cat_name.setTypeface(holder.cat_name.getTypeface(), Typeface.BOLD);

                    cat_query = "select distinct ter_menuname as c_menu_name,ter_portion,sum(ter_qty) as qty from tbl_bill_details JOIN cs_menumaster on ter_menuname=menu_name and ter_portion=portion_name group by ter_menuname order by qty  desc limit 10";
                } else {
                    cat_query = "select distinct c_menu_name from tbl_menu_category  where c_cat_name=" + sqlText(catname);

                }

                Cursor cat_cursor = cat_sqlite.getterClass(cat_query);
                int cat_count = cat_cursor.getCount();
                if (cat_count > 0) {
                    for (int i = 0; i < cat_count; i++) {

                        String menuname = cat_cursor.getString(cat_cursor.getColumnIndex("c_menu_name"));
                        MenumasterModel menumasterModel = new MenumasterModel(menuname, catname, "");
                        menumasterModelList.add(menumasterModel);


                        cat_cursor.moveToNext();
                    }
                    cat_sqlite.close(); // close the db
                }
            } catch (Exception exception) {
                Log.e("msg", exception.getMessage());
            }
            // Every bind overwrites the fragment's sellingAdapter field with this row's adapter.
            sellingAdapter = new SellingAdapter(mcontex, menumasterModelList);

            holder.recyclerView.setNestedScrollingEnabled(true);


            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            holder.recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(mcontex, LinearLayoutManager.VERTICAL, false);
            holder.recyclerView.setLayoutManager(layoutManager);
            holder.recyclerView.setItemAnimator(new DefaultItemAnimator());
            holder.recyclerView.setAdapter(sellingAdapter);


            // Each row starts collapsed on every bind and is expanded only if it is the current
            // open category or the open "Most Selling Items" row.
            holder.lnr_main.setVisibility(View.GONE);

            if (currentPosition == position && open) {
                Animation slideDown
                        = AnimationUtils.loadAnimation(mcontex,
                        R.anim.slide_down);
                holder.lnr_main.setVisibility(View.VISIBLE);
                holder.holdercat_arrow.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.selcted_category));

                holder.lnr_main.startAnimation(slideDown);
            } else {

                holder.holdercat_arrow.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

            }
            if (catname.equals("Most Selling Items") && openMost) {
                Animation slideDown
                        = AnimationUtils.loadAnimation(mcontex,
                        R.anim.slide_down);
                holder.lnr_main.setVisibility(View.VISIBLE);
                holder.holdercat_arrow.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.selcted_category));

                holder.lnr_main.startAnimation(slideDown);
            }

            // Clicking "Most Selling Items" flips openMost. Clicking any other category collapses
            // the best sellers and either closes the same category or switches to the new one. For
            // example, with position 2 open, clicking 2 sets open to false, while clicking 3 keeps
            // open true and moves currentPosition to 3. notifyDataSetChanged rebinds every row,
            // which re-runs each row's menu query.
            holder.holdercat_arrow.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ResourceAsColor")
                @Override
                public void onClick(View v) {
                    if (Home.dc_day.equals("")) {

                        check_date_local();

                    } else {
                        if (catname.equals("Most Selling Items")) {

                            openMost = !openMost ? true : false;
                        } else {
                            openMost = false;
                            if (open) {

                                open = (currentPosition != position) ? true : false;
                            } else {
                                open = true;
                            }

                        }
                        currentPosition = position;
                        cat_adapter.notifyDataSetChanged();
                    }


                }
            });


        }


        @Override
        public int getItemCount() {
            return list.size();
        }
    }


    /**
     * Shows one row per cash denomination. Typing a count computes denomination × count, reports
     * it to load_deno's callback (which stores the value and count and re-sums grandTotal), and
     * refreshes the balance, total and denomination-total fields of the dialog.
     */
    public class Deno_Adapter extends RecyclerView.Adapter<Deno_Adapter.MyViewHolder> {

        List<Deno_Model> list;

        Context mcontex;
        private OnEditTextChanged_denomination onEditTextChanged;


        public Deno_Adapter(Context mcontex, List<Deno_Model> list, OnEditTextChanged_denomination onEditTextChanged) {
            this.list = list;
            this.mcontex = mcontex;
            this.onEditTextChanged = onEditTextChanged;

        }

        public class MyViewHolder extends RecyclerView.ViewHolder {


            private TextView deno, total;
            private EditText count;
            private TextWatcher watcher;


            public MyViewHolder(View itemView) {
                super(itemView);

                deno = (TextView) itemView.findViewById(R.id.deno);
                count = (EditText) itemView.findViewById(R.id.count);
                total = (TextView) itemView.findViewById(R.id.total);


            }
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_denomination_child, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {


            //Denomination will set the value here
            final Double deno = list.get(position).getDenomination();
            holder.total.setText(String.format(SecondLoginActivity.decimal, 0.0));
            String deno_val = String.format(SecondLoginActivity.decimal, list.get(position).getDenomination());
            holder.deno.setText(deno_val);


            // Removes the watcher from the previous bind before adding a new one, so a recycled
            // row does not also report to its old position.
            if (holder.watcher != null) {
                holder.count.removeTextChangedListener(holder.watcher);
            }
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    if ((String.valueOf(charSequence).equals("")) || ((String.valueOf(charSequence).equals(null)))) {
                        charSequence = "0";

                    }
                    // For example, a denomination of 500 with a count of 3 gives 1500.
                    Double price = deno * Double.parseDouble(String.valueOf(charSequence));

                    holder.total.setText(String.format(SecondLoginActivity.decimal, price));
                    onEditTextChanged.onTextChanged(position, price.toString(), Double.parseDouble(String.valueOf(charSequence)));

                    updateTotalValue(list.size());
                    // The opening balance is cash + change + card, and the total cash adds petty
                    // cash as well. For example, cash 1500, card 200, change 100 and petty 50 give
                    // an opening balance of 1800 and a total of 1850.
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
    }

    /**
     * Reports a denomination row's value (as text) and its count.
     */
    public interface OnEditTextChanged_denomination {
        public void onTextChanged(int position, String value, Double count);


    }

    // update Denomination values
    private void updateTotalValue(int count) {
        // Recomputes the cash total from scratch over the first count slots, so an edited row
        // replaces its old value instead of adding to it.
        grandTotal = 0.0; //set it 0 if changes are needed

        for (int i = 0; i < count; i++) {
            grandTotal += enteredNumber[i];

            Log.e("deno", String.valueOf(enteredNumber[i]));
        }
    }


    /**
     * Counts the 'Added', unflagged cart lines and sums their ter_total. An aggregate without
     * GROUP BY always returns one row, so the bar is hidden through the count == 0 branch. Any
     * exception, for example from a missing view, is ignored and leaves the bar visible from the
     * first line.
     */
    public void getCartCount() {

        Double itemPrice = 0.0;
        String count_query;
        Double price = 0.0;
        bottom_cart.setVisibility(View.VISIBLE);
        sqliteClass = new SqliteClass(getActivity());
        try {
            sqliteClass.open();

            count_query = "select count(*) as counts,SUM(ter_total) as total from tbl_counter_order where  ter_status = 'Added' and ter_flag='N'";

            Cursor count_cursor = sqliteClass.getterClass(count_query);

            if (count_cursor.getCount() > 0) {
                price = count_cursor.getDouble(count_cursor.getColumnIndex("total"));
                int cart_count = count_cursor.getInt(count_cursor.getColumnIndex("counts"));
                if (cart_count == 0) {
                    bottom_cart.setVisibility(View.GONE);
                } else {
                    itemPrice = price;
                    count = String.valueOf(cart_count);
                    bottom_count.setText(count);
                    bot_cart_total.setText(SecondLoginActivity.currency + " " + String.format(SecondLoginActivity.decimal, itemPrice));
                    bottom_cart.setVisibility(View.VISIBLE);
                    setupBadge();
                }
            } else {
                bottom_cart.setVisibility(View.GONE);
            }
            sqliteClass.close();
        } catch (Exception e) {

        }

    }

    /**
     * Looks for a day row with an empty close date. If one exists, its dc_day is stored in
     * Home.dc_day, which releases the selling gate; if not, the day/shift dialog is shown. Errors
     * are only logged.
     */
    public void check_date_local() {
        try {
            sqliteClass.open();


            String day_query = "select * from tbl_dayclose where dc_dayclose_date is ''";
            Cursor day_cursor = sqliteClass.getterClass(day_query);
            day_cursor.moveToFirst();
            if (day_cursor.getCount() > 0) {

                Home.dc_day = day_cursor.getString(day_cursor.getColumnIndex("dc_day"));

            } else {

                day_or_shift_open();
            }

            sqliteClass.close(); // close
        } catch (Exception ex) {
            Log.e("err", ex.getMessage());
        }
    }

    /**
     * Shown when today's date already has a day row, so a closed day cannot be opened again. Its
     * button removes this task and starts SecondLoginActivity in a new, cleared task.
     */
    private void day_open_error() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_dayerror_pop, null);
        final Dialog logout_popup_pin = new Popup().dialoglog(getActivity(), view);
        logout_popup_pin.show();


        TextView heading = (TextView) view.findViewById(R.id.heading_txt);
        TextView heading_day = (TextView) view.findViewById(R.id.heading_day);


        heading_day.setVisibility(View.VISIBLE);


        Button bt_no = (Button) view.findViewById(R.id.negative);


        bt_no.setOnClickListener(new View.OnClickListener() {


            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {

                logout_popup_pin.dismiss();

                // finishAndRemoveTask needs API 21, which is why the handler carries the LOLLIPOP
                // annotation.
                getActivity().finishAndRemoveTask();
                Intent intent = new Intent(getActivity(), SecondLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }
        });

    }

    /**
     * Builds the day/shift dialog. It reads the device and user shift flags, decides which section
     * (day, shift or authorisation) to show and what the Day and Shift buttons say, and wires
     * every button. Day open and close go through a PIN check, and shift open and close go through
     * the denomination dialog.
     */
    private void day_or_shift_open() {

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_day_or_shift_open, null);
        final Dialog logout_popup = new Popup().dialoglog(getActivity(), view);
        logout_popup.setCancelable(true);
        logout_popup.show();

        button_dayopn = (Button) view.findViewById(R.id.button_dayopn);
        btn_shiftopen = (Button) view.findViewById(R.id.button_shifopen);
        btn_proceed = (Button) view.findViewById(R.id.button_proceed);

        txt_date = (TextView) view.findViewById(R.id.txt_date);
        txt_sdate = (TextView) view.findViewById(R.id.txt_sdate);

        txt_time = (TextView) view.findViewById(R.id.txt_time);
        txt_stime = (TextView) view.findViewById(R.id.txt_stime);

        txt_code = (TextView) view.findViewById(R.id.txt_code);

        lyt_dayopen = view.findViewById(R.id.lyt_day_open);

        lyt_shiftopen = view.findViewById(R.id.lyt_shift_open);

        lyt_authorization = view.findViewById(R.id.lyt_authorization);
        lyt_day_shift_button = view.findViewById(R.id.lyt_day_shift_button);

        btn_Day = (Button) view.findViewById(R.id.btn_day);
        btn_Shift = (Button) view.findViewById(R.id.btn_shift);

        LinearLayout close = (LinearLayout) view.findViewById(R.id.close_pop);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout_popup.dismiss();
            }
        });


        sqliteClass.open();


        SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd");

        Calendar cal = Calendar.getInstance();
        String currentDateandTime = dff.format(new Date());
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String time = sdf.format(date);


        txt_date.setText(currentDateandTime);
        txt_time.setText(time);


        // The device-level flag comes from the first tbl_device_settings row. The user-level flag
        // is read only when the device flag is "Y".
        String query_shift = "select d_shift from tbl_device_settings ";
        Cursor cur = sqliteClass.getterClass(query_shift);


        if (cur.getCount() > 0) {
            d_shift = cur.getString(cur.getColumnIndex("d_shift"));


            if (d_shift.equals("Y")) {

                String shift_query = "select shift_open from tbl_login_details where cld_name='" + SecondLoginActivity.username + "'";
                Cursor shift_cursor = sqliteClass.getterClass(shift_query);


                u_shift = shift_cursor.getString(shift_cursor.getColumnIndex("shift_open"));
                if (u_shift.equals("Y")) {
                    lyt_day_shift_button.setVisibility(View.VISIBLE);
                } else {
                    lyt_day_shift_button.setVisibility(View.GONE);
                }
            } else {

                lyt_day_shift_button.setVisibility(View.GONE);
            }

        }


        // Read again outside the device-flag branch, so u_shift gets a value whenever the user's
        // login row exists.
        String shift_query = "select shift_open from tbl_login_details where cld_name='" + SecondLoginActivity.username + "'";
        Cursor shift_cursor = sqliteClass.getterClass(shift_query);

        if (shift_cursor.getCount() > 0) {
            u_shift = shift_cursor.getString(shift_cursor.getColumnIndex("shift_open"));


        }


        // The Day tab shows the day section. The second check runs last and decides the outcome:
        // Shift is enabled exactly when an open day row exists.
        btn_Day.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {

                btn_Shift.setBackgroundColor(getResources().getColor(R.color.color_btn_select_day));
                btn_Day.setBackgroundColor(Color.WHITE);


                lyt_dayopen.setVisibility(View.VISIBLE);

                lyt_shiftopen.setVisibility(View.GONE);
                lyt_authorization.setVisibility(View.GONE);

                sqliteClass.open();

                String quer = "select * from tbl_shift_details where sd_close is '' and sd_open_staff='" + SecondLoginActivity.staffid + "' and sd_day='"
                        + Home.dc_day + "'";
                Cursor cur1 = sqliteClass.getterClass(quer);

                int count1 = cur1.getCount();
                if (count1 > 0) {

                    btn_Shift.setEnabled(false);

                } else {
                    btn_Shift.setEnabled(true);
                }


                String quer2 = "select * from tbl_dayclose where dc_dayclose_date is ''";
                Cursor cur2 = sqliteClass.getterClass(quer2);
                int count2 = cur2.getCount();
                if (count2 > 0) {

                    btn_Shift.setEnabled(true);

                } else {
                    btn_Shift.setEnabled(false);
                }


            }

        });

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


        // A fresh SqliteClass is opened for the rest of the set-up.
        sqliteClass = new SqliteClass(getActivity());
        sqliteClass.open();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String currentDateTimeString = df.format(new Date());

        String day_query = "select * from tbl_dayclose where dc_dayclose_date is ''";
        Cursor day_cursor = sqliteClass.getterClass(day_query);
        int count = day_cursor.getCount();


        String quer = "select * from tbl_shift_details where sd_close is '' and sd_open_staff='" + SecondLoginActivity.staffid + "' and sd_day='"
                + Home.dc_day + "'";
        Cursor cur1 = sqliteClass.getterClass(quer);

        int count1 = cur1.getCount();


        // With an open day, the dialog starts on the shift section with the day's open date and
        // time, and the day button becomes "Day Close". The Day tab is disabled while this staff
        // member has an open shift on that day. Without an open day, it shows today's date, "Day
        // Open" and a disabled Shift tab.
        if (count > 0) {
            String open_date = day_cursor.getString(day_cursor.getColumnIndex("dc_dayopen_date"));

            String open_time = day_cursor.getString(day_cursor.getColumnIndex("dc_dayopen_time"));

            btn_Day.setBackgroundColor(getResources().getColor(R.color.color_btn_select_day));
            btn_Shift.setBackgroundColor(Color.WHITE);
            lyt_dayopen.setVisibility(View.GONE);
            lyt_shiftopen.setVisibility(View.VISIBLE);
            if (count1 > 0) {
                btn_Day.setEnabled(false);
            } else {
                btn_Day.setEnabled(true);
            }
            txt_date.setText(open_date);

            txt_time.setText(open_time);
            button_dayopn.setText("Day Close");
        } else {
            lyt_dayopen.setVisibility(View.VISIBLE);
            lyt_shiftopen.setVisibility(View.GONE);
            txt_date.setText(currentDateandTime);
            txt_time.setText(time);
            button_dayopn.setText("Day Open");
            btn_Shift.setEnabled(false);
        }


        // The shift section stays only when both the device and the user flags are "Y"; otherwise
        // the dialog is forced back to the day section. With an open shift, its open date and time
        // are shown and the button becomes "Shift Close".
        if (d_shift.equals("Y")) {
            //if user level shift set
            if (u_shift.equals("Y")) {

                if (count1 > 0) {
                    String shift_date = cur1.getString(cur1.getColumnIndex("sd_open"));

                    String shift_time = cur1.getString(cur1.getColumnIndex("sd_open_time"));
                    txt_sdate.setText(shift_date);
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


        // Checks the PIN against tbl_login_details by comparing the Base64 of its UTF-8 bytes with
        // cld_login_code. The user also needs dayclose='Y'. An open day is then closed; otherwise
        // a new day dated today is inserted, unless a row for today already exists.
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                String pin = txt_code.getText().toString().trim();
                // Base64.DEFAULT ends its output with a newline; trim removes it so the text can
                // match the stored code.
                byte[] data_pin = pin.getBytes(StandardCharsets.UTF_8);
                String pin_base64 = Base64.encodeToString(data_pin, Base64.DEFAULT).trim();

                String s = "select dayclose,cld_name,cld_id from tbl_login_details where cld_login_code='" + pin_base64 + "'";

                Log.e("disc", s);
                sqliteClass.open();
                Cursor cur1 = sqliteClass.getterClass(s);
                if (cur1.getCount() > 0) {
                    String dayclose = cur1.getString(cur1.getColumnIndex("dayclose"));
                    if (dayclose.equalsIgnoreCase("Y")) {
                        String u_name = cur1.getString(cur1.getColumnIndex("cld_name"));
                        String u_id = cur1.getString(cur1.getColumnIndex("cld_id"));


                        try {

                            txt_code.setText("");
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                            final String currentDateTimeString = df.format(new Date());

                            Calendar cal = Calendar.getInstance();
                            Date date = cal.getTime();
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                            String time = sdf.format(date);

                            Log.e("time", time);
                            Log.e("time", currentDateTimeString);


                            sqliteClass.open();
                            String day_query = "select * from tbl_dayclose where dc_dayclose_date is ''";
                            Cursor day_cursor = sqliteClass.getterClass(day_query);
                            day_cursor.moveToFirst();
                            if (day_cursor.getCount() > 0) {


                                String day = day_cursor.getString(day_cursor.getColumnIndex("dc_day"));
                                // Closing records the date, time and authorising user and sets
                                // sync='N', so the row is picked up for upload again.
                                String update_day = "update tbl_dayclose set dc_dayclose_date='" + currentDateTimeString + "',dc_dayclose_time='" + time + "',dc_dayclose_staff='" + u_name + "',sync='N' where dc_day='" + day + "'";
                                sqliteClass.setterValues(update_day);

                                Calendar cal1 = Calendar.getInstance();
                                String dateformat = df.format(new Date());
                                Date date1 = cal1.getTime();
                                SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
                                String time1 = sdf1.format(date1);

                                txt_date.setText(dateformat);
                                txt_time.setText(time1);

                                // Clearing Home.dc_day closes the selling gate again until a new
                                // day is opened.
                                Home.dc_day = "";

                                Toast.makeText(getActivity(), "Day closed", Toast.LENGTH_SHORT).show();
                                button_dayopn.setText("Day Open");
                                logout_popup.dismiss();


                                Home.txtversion.setText("Day is closed");


                            } else {
                                // Only one day row per calendar date is allowed, because dc_day is
                                // the yyyy-MM-dd date of opening.
                                String daye_check_query = "select * from tbl_dayclose where dc_day='" + currentDateTimeString + "'";
                                Cursor daye_check__cursor = sqliteClass.getterClass(daye_check_query);
                                daye_check__cursor.moveToFirst();


                                if (daye_check__cursor.getCount() > 0) {
                                    day_open_error();

                                } else {

                                    // dc_day is set to the same date string as the open date;
                                    // Home.dc_day and the shift queries compare against it.
                                    String insert_day = "insert into tbl_dayclose(dc_dayopen_date,dc_dayopen_time,dc_day,dc_dayopen_staff) values('" +
                                            currentDateTimeString + "','" + time + "','" + currentDateTimeString + "','" + u_name + "')";

                                    sqliteClass.setterValues(insert_day);

                                    button_dayopn.setText("Day close");
                                    Home.dc_day = currentDateTimeString;
                                    txt_date.setText(currentDateTimeString);
                                    txt_time.setText(time);

                                    Toast.makeText(getActivity(), "Day opened", Toast.LENGTH_SHORT).show();
                                    Home.txtversion.setText("Day Open Date: " + Home.dc_day);


                                }


                                // After opening a day, a user with shifts enabled at both levels
                                // is taken straight to the shift section; everyone else just sees
                                // the dialog close.
                                if (d_shift.equals("Y")) {
                                    //if user level shift set
                                    if (u_shift.equals("Y")) {

                                        lyt_dayopen.setVisibility(View.GONE);
                                        lyt_authorization.setVisibility(View.GONE);

                                        lyt_shiftopen.setVisibility(View.VISIBLE);
                                        btn_Day.setBackgroundColor(getResources().getColor(R.color.color_btn_select_day));
                                        btn_Shift.setBackgroundColor(Color.WHITE);


                                    } else {
                                        logout_popup.dismiss();
                                    }


                                } else {
                                    logout_popup.dismiss();
                                }

                            }

                            sqliteClass.close(); // close


                        } catch (Exception ex) {
                            Log.e("err", ex.getMessage());
                            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
                        }


                    } else {
                        Toast.makeText(getActivity(), "No permission", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "INVALID PIN", Toast.LENGTH_SHORT).show();
                }


            }
        });


        // Opening or closing a day is refused while any row exists in tbl_counter_order (cart or
        // hold, any status) or any bill is neither Settled nor Cancelled. Otherwise the PIN
        // section is shown. Cart and hold rows get the first message.
        button_dayopn.setOnClickListener(new View.OnClickListener() {

            @RequiresApi(api = Build.VERSION_CODES.N)

            @Override
            public void onClick(View v) {

                try {

                    sqliteClass.open();
                    String order_check_query = "select * from tbl_counter_order";
                    Cursor ordr_check__cursor = sqliteClass.getterClass(order_check_query);
                    int o_count = ordr_check__cursor.getCount();

                    sqliteClass.open();
                    String bill_check_query = "select * from tbl_billmaster where  " +
                            "tab_status!='Settled' and tab_status!='Cancelled'";
                    Cursor bill_check__cursor = sqliteClass.getterClass(bill_check_query);
                    int b_count = bill_check__cursor.getCount();

                    if (o_count > 0 || b_count > 0) {
                        if (o_count > 0) {
                            Toast.makeText(getActivity(), "Please check your cart or hold", Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(getActivity(), "Please settle before dayclose", Toast.LENGTH_LONG).show();

                        }

                    } else {

                        lyt_authorization.setVisibility(View.VISIBLE);
                        lyt_dayopen.setVisibility(View.GONE);
                        lyt_shiftopen.setVisibility(View.GONE);
                    }



                } catch (Exception ex) {

                }


            }
        });


        // Shift open and shift close both go through the denomination dialog; this dialog is
        // dismissed once that one is shown.
        btn_shiftopen.setOnClickListener(new View.OnClickListener() {

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {

                    // Open denomination dialog box
                    lyt_deno_open();
                    logout_popup.dismiss();
                }

        });

    }


    /**
     * Shows the cash and card count dialog. If this staff member has an open shift on the current
     * day, submitting closes it (hint "CLOSING BALANCE"); otherwise submitting opens a new shift.
     * Watchers on petty cash and change, together with the adapters, keep the balance, total and
     * denomination-total fields current.
     */
    private void lyt_deno_open() {
        // Instantiate LayoutInflater and inflate custom layout
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_cashdenomination, null);
        final Dialog logout_popup = new Popup().dialoglog(getActivity(), view);
        logout_popup.show();


        // The adapters are set up before the EditTexts are looked up; their watchers touch those
        // fields only when text changes, which happens after these assignments.
        rcyl_Deno = (RecyclerView) view.findViewById(R.id.recycle_deno);
        recycle_carddeno = view.findViewById(R.id.recycle_carddeno);
        load_deno();
        load_cardDeno();

        ed_opening_balance = (EditText) view.findViewById(R.id.ed_opening_balance);
        lyt_opening_bal = (TextInputLayout) view.findViewById(R.id.lyt_opening_bal);
        ed_petty_cash = (EditText) view.findViewById(R.id.ed_petty_cash);
        ed_total_cash = (EditText) view.findViewById(R.id.ed_total_cash);
        ed_change = (EditText) view.findViewById(R.id.ed_change);

        txt_change = (TextView) view.findViewById(R.id.txt_change);


        LinearLayout close = (LinearLayout) view.findViewById(R.id.close);
        deno_total = (TextView) view.findViewById(R.id.deno_total);
        shift_submit = (Button) view.findViewById(R.id.submit);

        txt_change.setText(String.format(SecondLoginActivity.decimal, 0.0));
        ed_opening_balance.setText(String.format(SecondLoginActivity.decimal, grandTotal));
        deno_total.setText("Denomination Total : " + String.format(SecondLoginActivity.decimal, grandTotal));
        total_cash = grandTotal + petty_cash + grandBtotal;
        ed_total_cash.setText(String.format(SecondLoginActivity.decimal, total_cash));

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout_popup.dismiss();
            }
        });


        sqliteClass.open();
        String s = "select * from tbl_shift_details where sd_close is '' and sd_open_staff='" + SecondLoginActivity.staffid + "' and sd_day='"
                + Home.dc_day + "'";
        Cursor cur = sqliteClass.getterClass(s);

        // The cursor stays open and is read again at submit, so whether submit opens or closes a
        // shift is fixed when the dialog opens.
        cur.moveToFirst();
        final int len1 = cur.getCount();

        if (len1 > 0) {
            lyt_opening_bal.setHint("CLOSING BALANCE");
        } else {
            lyt_opening_bal.setHint("OPENING BALANCE");
        }


        ed_petty_cash.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Empty text or a lone "." count as 0, so Double.parseDouble does not throw on
                // half-typed input.
                if ((String.valueOf(s).equals("")) || String.valueOf(s).equals(".")
                        || ((String.valueOf(s).equals(null))))
                    s = "0";

                Double price = Double.parseDouble(String.valueOf(s));
                petty_cash = price;
                total_cash = grandTotal + petty_cash + total_change + grandBtotal;
                ed_total_cash.setText(String.format(SecondLoginActivity.decimal, total_cash));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The change amount counts toward the opening balance and the denomination total as well
        // as the total cash.
        ed_change.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {


                if ((String.valueOf(s).equals("")) || String.valueOf(s).equals(".")
                        || ((String.valueOf(s).equals(null))))
                    s = "0";


                Double price = Double.parseDouble(String.valueOf(s));
                total_change = price;
                total_cash = grandTotal + petty_cash + total_change + grandBtotal;
                ed_total_cash.setText(String.format(SecondLoginActivity.decimal, total_cash));
                txt_change.setText(String.format(SecondLoginActivity.decimal, total_change));

                ed_opening_balance.setText(String.format(SecondLoginActivity.decimal, grandTotal + total_change + grandBtotal));
                deno_total.setText("Denomination Total : " + String.format(SecondLoginActivity.decimal, grandTotal + total_change + grandBtotal));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        shift_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String amount = ed_opening_balance.getText().toString();
                String petty_amnt = ed_petty_cash.getText().toString();
                String total_amnt = ed_total_cash.getText().toString();
                // deno_amnt holds only the cash denomination total, without card amounts or
                // change.
                String deno_amnt = String.valueOf(grandTotal);
                String openchangein = ed_change.getText().toString();

                Check_Network check_network = new Check_Network();

                String mac_id = check_network.getMacId(getActivity());

                try {

                    SimpleDateFormat dff1 = new SimpleDateFormat("yyyy-MM-dd");
                    String currentDateTimeString = dff1.format(new Date());


                    Calendar cal = Calendar.getInstance();
                    Date date = cal.getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                    String time = sdf.format(date);
                    Log.e("time", time);
                    Log.e("time", currentDateTimeString);

                    //setting closing value in the current date

                    String currentDateandTime = currentDateTimeString + " " + time;


                    // Closing: the open row found by day, staff, open date and an empty close date
                    // gets the close time, amounts and device id, with sync='N'. Close card and
                    // denomination rows are then inserted for every non-zero amount, linked by
                    // sd_id, and each slot is zeroed.
                    if (len1 > 0) {


                        String sd_day = cur.getString(cur.getColumnIndex("sd_day"));
                        String sd_open = cur.getString(cur.getColumnIndex("sd_open"));

                        String sd_id = cur.getString(cur.getColumnIndex("sd_id"));

                        String query = "update tbl_shift_details set sd_close='" + currentDateandTime + "', sd_close_balance=" + sqlText(amount) +
                                ", sd_close_petty=" + sqlText(petty_amnt) + ", sd_total_value_close=" + sqlText(total_amnt)
                                + ", sd_total_deno_value_close='" + deno_amnt + "', sd_close_mac_id" + "=" + sqlText(mac_id) + ",sd_changein_close="
                                + sqlText(openchangein) + ",sync='N'  where sd_close is '' and " + "sd_day=" + sqlText(sd_day) + " and sd_open_staff=" + sqlText(SecondLoginActivity.staffid) + " and " + "sd_open=" + sqlText(sd_open);

                        sqliteClass.setterValues(query);

                        int len2 = cardDenoModelList.size();

                        for (int a = 0; a < len2; a++) {

                            Log.e("bank", cardDenoModelList.get(a).getBank());
                            Log.e("bank", String.valueOf(enteredCardNumber[a]));


                            // The bank id is looked up by name for every card row, including rows
                            // with a zero amount.
                            String bank = "select id from tbl_bank_master where bank_name='" + cardDenoModelList.get(a).getBank() + "'";


                            Cursor bank_cursor = sqliteClass.getterClass(bank);
                            String c_name = bank_cursor.getString(bank_cursor.getColumnIndex("id"));


                            if (enteredCardNumber[a] != 0) {
                                String insert_card = "insert into tbl_shift_card_details_close(sb_shiftdate,sb_shiftid,sb_bankid,sb_card_amount)" +
                                        " values('" + currentDateTimeString + "','" + sd_id + "','" + c_name + "','" + enteredCardNumber[a] + "')";
                                sqliteClass.setterValues(insert_card);
                            }

                            // Each slot is zeroed after use, so the next dialog starts with empty
                            // counts.
                            enteredCardNumber[a] = 0.0;

                        }


                        int len = deno_modelList.size();
                        for (int a = 0; a < len; a++) {
                            if (enteredNumber[a] != 0) {

                                String insert = "insert into tbl_shift_close_denomination(dod_day,dod_shiftdtl_id,dod_deno_id,dod_count,dod_value)" +
                                        " values('" + Home.dc_day + "','" + sd_id + "','" + deno_modelList.get(a).getDenomination() + "','"
                                        + enteredCount[a] + "','" + enteredNumber[a] + "')";

                                sqliteClass.setterValues(insert);

                            }
                            enteredNumber[a] = 0.0;
                            enteredCount[a] = 0.0;
                        }

                        txt_sdate.setText("");
                        txt_stime.setText("");

                        Toast.makeText(getActivity(), "Shift closed", Toast.LENGTH_SHORT).show();

                        btn_shiftopen.setText("Shift Open");


                    } else {

                        // Opening: a new shift row is inserted with the day, open date and time,
                        // staff, amounts and device id. The open card and denomination rows are
                        // then inserted in the same way as on close.
                        String insert = "insert into tbl_shift_details(sd_day,sd_open,sd_open_time,sd_open_staff,sd_open_balance," +
                                "sd_open_petty,sd_total_value,sd_total_deno_value,sd_open_mac_id,sd_changein_open) values('" +
                                Home.dc_day + "','" + currentDateTimeString + "','" + time + "'," + sqlText(SecondLoginActivity.staffid) + "," + sqlText(amount) + "," +
                                sqlText(petty_amnt) + "," + sqlText(total_amnt) + ",'" + deno_amnt + "'," + sqlText(mac_id) + "," + sqlText(openchangein) + ")";

                        sqliteClass.setterValues(insert);

                        // The new row is found again by the open date and HH:mm:ss time just
                        // written, and its sd_id links the card and denomination rows below.
                        String shift_query = "select sd_id from tbl_shift_details where  sd_open='" + currentDateTimeString + "' " +
                                "and sd_open_time='" + time + "'";
                        Cursor shift_cursor = sqliteClass.getterClass(shift_query);
                        String sd_id = shift_cursor.getString(shift_cursor.getColumnIndex("sd_id"));

                        int len2 = cardDenoModelList.size();

                        for (int a = 0; a < len2; a++) {

                            Log.e("bank", cardDenoModelList.get(a).getBank());
                            Log.e("bank", String.valueOf(enteredCardNumber[a]));


                            String bank = "select id from tbl_bank_master where bank_name='" + cardDenoModelList.get(a).getBank() + "'";


                            Cursor bank_cursor = sqliteClass.getterClass(bank);
                            String c_name = bank_cursor.getString(bank_cursor.getColumnIndex("id"));


                            if (enteredCardNumber[a] != 0) {
                                String insert_card = "insert into tbl_shift_card_details_open(sb_shiftdate,sb_shiftid,sb_bankid,sb_card_amount)" +
                                        " values('" + currentDateTimeString + "','" + sd_id + "','" + c_name + "','" + enteredCardNumber[a] + "')";
                                sqliteClass.setterValues(insert_card);
                            }

                            enteredCardNumber[a] = 0.0;

                        }


                        int len = deno_modelList.size();
                        for (int a = 0; a < len; a++) {
                            if (enteredNumber[a] != 0) {

                                String insert_deno = "insert into tbl_shift_open_denomination(dod_day,dod_shiftdtl_id,dod_deno_id,dod_count,dod_value)" +
                                        " values('" + Home.dc_day + "','" + sd_id + "','" + deno_modelList.get(a).getDenomination() + "','" + enteredCount[a] + "','" + enteredNumber[a] + "')";

                                sqliteClass.setterValues(insert_deno);

                            }
                            enteredNumber[a] = 0.0;
                            enteredCount[a] = 0.0;
                        }


                        btn_shiftopen.setText("Shift close");

                        txt_sdate.setText(currentDateTimeString);
                        txt_stime.setText(time);

                        Toast.makeText(getActivity(), "Shift opened", Toast.LENGTH_SHORT).show();

                    }

                    //reset the values
                    grandTotal = 0.0;
                    // All running totals go back to zero so the next dialog starts from nothing.
                    grandBtotal = 0.0;
                    total_cash = 0.0;
                    total_change = 0.0;
                    petty_cash = 0.0;

                    sqliteClass.close(); // close

                    logout_popup.dismiss();
                } catch (Exception ex) {
                    Log.e("err", ex.getMessage());
                    Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();

                }
            }
        });

    }

    /**
     * Loads the active denominations in display order into rcyl_Deno. The callback stores each
     * row's value and count and re-sums grandTotal. With no active denominations, the list gets a
     * null adapter.
     */
    private void load_deno() {
        progressDialog.show();

        deno_modelList.clear();

        sqliteClass.open();

        String query = "select * from tbl_denomination_master where dm_active='Y'  order by dm_display_order asc";
        Cursor cursor = sqliteClass.getterClass(query);
        int count = cursor.getCount();

        if (count > 0) {
            for (int i = 0; i < count; i++) {
                Double deno = cursor.getDouble(cursor.getColumnIndex("dm_denomination"));
                String active = cursor.getString(cursor.getColumnIndex("dm_active"));
                Deno_Model denoModel = new Deno_Model(deno, active);
                deno_modelList.add(denoModel);
                cursor.moveToNext();
            }
            sqliteClass.close();

            Deno_Adapter deno_adapter = new Deno_Adapter(getActivity(), deno_modelList, new OnEditTextChanged_denomination() {
                @Override
                public void onTextChanged(int position, String value, Double count) {
                    Double value1 = Double.parseDouble(value);
                    enteredNumber[position] = value1;

                    enteredCount[position] = count;


                    int len = deno_modelList.size();
                   updateTotalValue(len);

                }
            });

            rcyl_Deno.setHasFixedSize(true);
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            rcyl_Deno.setLayoutManager(layoutManager);
            rcyl_Deno.setItemAnimator(new DefaultItemAnimator());
            rcyl_Deno.setAdapter(deno_adapter);

        } else {

            rcyl_Deno.setHasFixedSize(true);
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            rcyl_Deno.setLayoutManager(layoutManager);
            rcyl_Deno.setItemAnimator(new DefaultItemAnimator());
            rcyl_Deno.setAdapter(null);

        }//else end


        progressDialog.dismiss();
    }
    /**
     * Writes one portion to the cart; quantities of zero or less are ignored. It takes the stored
     * temporary order number or creates one, works out the next serial number, and looks for an
     * 'Added' line for the same item, units, base rate, weight and price per unit. A matching line
     * has its quantity and amounts merged; otherwise a new line is inserted.
     */
    private void Add_to_cart(float item_qty, String menu_portion, Double rate, String menu_name, String rate_type,
                             double unit_weight, String unit_name, String base_unit, double base_rate, String ter_itemtax, String tab_tax_exempt,
                             String discount, String preferencestring,Double discValue,Double itemSubtotal,Double taxValue,Double itemTotal,
                             String discType,Double discPercent,Double taxPercent , Double conversionRate,String isItemDisc,String isItemTax ,double disc_v_Value) {


        if (item_qty > 0) {


            // Price per entered unit after discount and tax. For example, a total of 189 for
            // quantity 1.5 gives 126. Because it is part of the match below, the same item at a
            // different effective price becomes a separate line.
            double single_rate = itemTotal/item_qty;

            String branch_code = SecondLoginActivity.device_branch;

            String staff_name = SecondLoginActivity.username;

            String staff_id = SecondLoginActivity.staffid;
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String currentDateTimeString = df.format(new Date());
            Calendar cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            int second = cal.get(Calendar.SECOND);
            String time = hour + ":" + minute + ":" + second;

            sqliteClass.open();

            // Get current order_orderno from sqlite temp_counter_ordernumber
            String temp_orderno = "select * from tbl_counter_ordernumber";
            Cursor temp_cursor = sqliteClass.getterClass(temp_orderno);

            int slno = 0;


            // An empty, null or "null" stored value, or no row at all, leads to a new id of
            // "TEMP-" plus a random number below 1,000,000,000, inserted as a new row. Otherwise
            // the stored id is reused.
            if (temp_cursor.getCount() > 0) {
                if (temp_cursor.getString(temp_cursor.getColumnIndex("temp_ordernumber")) == null
                        || temp_cursor.getString(temp_cursor.getColumnIndex("temp_ordernumber")).equals("")
                        || temp_cursor.getString(temp_cursor.getColumnIndex("temp_ordernumber")).equals("null")) {
                    Random r = new Random();
                    temp_orderid = "TEMP-" + r.nextInt(1000000000);

                    String insert_temp_order = "insert into tbl_counter_ordernumber (temp_ordernumber) values ('" + temp_orderid + "')";
                    sqliteClass.setterValues(insert_temp_order);

                } else {
                    temp_orderid =temp_cursor.getString(temp_cursor.getColumnIndex("temp_ordernumber"));
                }

            } else if (temp_cursor.getCount() == 0) {
                Random r = new Random();
                temp_orderid = "TEMP-" + r.nextInt(1000000000);

                String insert_temp_order = "insert into tbl_counter_ordernumber (temp_ordernumber) values ('" + temp_orderid + "')";
                sqliteClass.setterValues(insert_temp_order);

                slno = 1; // first set serial no =1;

            }

            try {

                String getterslno = "select ter_slno from tbl_counter_order where ter_orderno=" + sqlText(temp_orderid);

                Cursor cur = sqliteClass.getterClass(getterslno);

                if (cur.getCount() > 0) {

                    // Takes ter_slno from the last row the cursor returns and adds one; rows 1, 2
                    // and 3 give 4. With no rows for the order, numbering starts at 1.
                    for (int i = 0; i < cur.getCount(); i++) {
                        slno = cur.getInt(cur.getColumnIndex("ter_slno"));
                        cur.moveToNext();
                    }
                    slno = slno + 1;//serail no
                } else {
                    slno = 1;
                }


                // Numbers are compared as text written by Java's Double.toString, the same form
                // used on insert, so equal values match; 1.0 is stored and compared as '1.0'.
                String check = "select t.* from tbl_counter_order t where t.ter_branchid = " + sqlText(branch_code) + " and t.ter_menuname = " + sqlText(menu_name) + " " +
                        "and t.ter_orderno = " + sqlText(temp_orderid) + " and t.ter_portion = " + sqlText(menu_portion) + " " +
                        "and t.ter_unit_name = " + sqlText(unit_name) + " and t.ter_base_unit_name = " + sqlText(base_unit) +
                        " and t.ter_base_rate = '" + base_rate + "' and " +
                        "t.ter_status = 'Added' and t.ter_unit_weight = '" + unit_weight + "'" +
                        " and t.ter_single_rate_final='"+single_rate+"'";


                Cursor cursor = sqliteClass.getterClass(check);


                if (cursor.getCount() == 0) {

                    String query = "INSERT INTO tbl_counter_order(ter_orderno,ter_branchid,ter_slno, ter_menuname, ter_portion, ter_rate, ter_qty, " +
                            "ter_status, ter_preferencetext,ter_itemtax,ter_tax_exflag,ter_rate_type,ter_flag,ter_unit_weight,ter_unit_name," +
                            "ter_base_unit_name,ter_base_rate,discount,ter_discount_value,ter_subtotal,ter_tax_val,ter_total,ter_disc_mode," +
                            "ter_discount_percent,ter_taxpercent,ter_con_rate,is_itemdiscount,is_itemtax,ter_single_rate_final,ter_discount_val" +
                            ")VALUES ("
                            + sqlText(temp_orderid) + "," + sqlText(branch_code) + ",'" + slno + "'," + sqlText(menu_name) + "," + sqlText(menu_portion) + ",'" + rate + "','"
                            + item_qty + "','Added'," + sqlText(preferencestring) + "," + sqlText(ter_itemtax) + "," + sqlText(tab_tax_exempt) + "," + sqlText(rate_type) + ",'N','" +
                            unit_weight + "'," + sqlText(unit_name) + "," + sqlText(base_unit) + ",'" + base_rate + "'," + sqlText(discount) + ",'" + discValue + "','" +
                            itemSubtotal + "','" + taxValue + "','" + itemTotal + "'," + sqlText(discType) + ",'" + discPercent + "'," +
                            "'" + taxPercent + "','" + conversionRate + "'," + sqlText(isItemDisc) + "," + sqlText(isItemTax) + ",'" + single_rate + "','" +
                                disc_v_Value + "')";

                    String final_query = String.valueOf(query);
                    sqliteClass.setterValues(final_query);

                    ORDER_NUMBER = temp_orderid;
                    getCartCount();

                    Toast.makeText(getActivity(), "Item inserted", Toast.LENGTH_SHORT).show();


                } else {

                    String existing_cart_id = cursor.getString(cursor.getColumnIndex("id"));
                    String element_orderno = cursor.getString(cursor.getColumnIndex("ter_orderno"));


                    // Merging adds the new quantity to the stored one and recomputes the net
                    // amount. conversionRate / item_qty is base units per entered unit. For
                    // example, 500 GM added twice at 200 per KG gives 0.001 × 200 × 1000 = 200.
                    // Discount and tax are then applied as in the portion dialog.
                    Double exist_qty = Double.parseDouble(cursor.getString(cursor.getColumnIndex("ter_qty")));

                    Double updated_qty = exist_qty + item_qty;
                    Double net = conversionRate / item_qty * rate * updated_qty;


                    Double disc_per = (net * discPercent) / 100;

                    discValue = disc_v_Value + disc_per;
                    itemSubtotal = net - discValue;

                    taxValue = taxPercent / 100 * itemSubtotal;
                    itemTotal = itemSubtotal + taxValue;

                    String update_cart = "update tbl_counter_order set ter_qty='" + updated_qty +
                            "',ter_preferencetext=" + sqlText(preferencestring) + ",ter_itemtax=" + sqlText(ter_itemtax) + ",discount="
                            + sqlText(discount) + ",ter_discount_value='" + discValue + "',ter_subtotal='" +
                            itemSubtotal + "',ter_tax_val='" + taxValue + "',ter_total='" + itemTotal + "',ter_disc_mode=" + sqlText(discType) + ",ter_discount_percent='" +
                            discPercent + "',ter_taxpercent='" + taxPercent + "',ter_con_rate='" + conversionRate + "',ter_single_rate_final='" + single_rate +
                          "',ter_discount_val='" + disc_v_Value + "'where id=" + sqlText(existing_cart_id) + " and ter_orderno=" + sqlText(element_orderno);
                    sqliteClass.setterValues(update_cart);
                    ORDER_NUMBER = temp_orderid;

                    getCartCount();

                    Toast.makeText(getActivity(), "Item updated", Toast.LENGTH_SHORT).show();

                }

            } catch (Exception e) {
                Log.e("message", e.getMessage());
            }


        }


    }

    /**
     * Shows one row per bank for card takings. The typed value is the amount itself, reported with
     * a count of 0.0; load_cardDeno's callback stores it, and the card total and dialog fields are
     * refreshed in the same way as for cash rows.
     */
    public class CardDeno_Adapter extends RecyclerView.Adapter<CardDeno_Adapter.MyViewHolder> {

        List<CardDeno_Model> list;

        Context mcontex;

        private Home.OnEditTextChanged onEditTextChanged;


        public CardDeno_Adapter(Context mcontex, List<CardDeno_Model> list, Home.OnEditTextChanged onEditTextChanged) {
            this.list = list;
            this.mcontex = mcontex;
            this.onEditTextChanged = onEditTextChanged;

        }

        public class MyViewHolder extends RecyclerView.ViewHolder {


            private TextView bank, btotal;
            private EditText bcount;
            private TextWatcher watcher;


            public MyViewHolder(View itemView) {
                super(itemView);

                bank = itemView.findViewById(R.id.deno);
                bcount = itemView.findViewById(R.id.count);
                btotal = itemView.findViewById(R.id.total);


            }
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_card_denomination_child, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

            holder.btotal.setText(String.format(SecondLoginActivity.decimal, 0.0));
            String bnk = list.get(position).getBank();
            holder.bank.setText("CARD :" + bnk);

            // Takes the old watcher off a recycled holder, so each row reports only to its current
            // position.
            if (holder.watcher != null) {
                holder.bcount.removeTextChangedListener(holder.watcher);
            }
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    if ((String.valueOf(charSequence).equals("")) || String.valueOf(charSequence).equals(".") || ((String.valueOf(charSequence).equals(null)))) {
                        charSequence = "0";

                    }
                    Double price = Double.parseDouble(String.valueOf(charSequence));

                    holder.btotal.setText(String.format(SecondLoginActivity.decimal, price));

                    onEditTextChanged.onTextChanged(position, price.toString(), 0.0);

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


    }

    /**
     * Recomputes grandBtotal from scratch over the first count card slots, so editing a row
     * replaces its earlier amount.
     */
    private void updateBankTotalValue(int count) {

        grandBtotal = 0.0;
        for (int i = 0; i < count; i++) {
            grandBtotal += enteredCardNumber[i]; //add the count
            Log.e("card", String.valueOf(enteredCardNumber[i]));


        }

    }

    /**
     * Loads every bank from tbl_bank_master into recycle_carddeno, passing bank_name and id to the
     * model. The callback stores the typed amount and re-sums grandBtotal. With no banks, the list
     * gets a null adapter.
     */
    private void load_cardDeno() {
        progressDialog.show();

        cardDenoModelList.clear();

        sqliteClass.open();

        String query = "select * from tbl_bank_master";
        Cursor cursor = sqliteClass.getterClass(query);
        int count = cursor.getCount();

        if (count > 0) {
            for (int i = 0; i < count; i++) {


                String deno = cursor.getString(cursor.getColumnIndex("bank_name"));
                String active = cursor.getString(cursor.getColumnIndex("id"));
                CardDeno_Model denoModel = new CardDeno_Model(deno, active);
                cardDenoModelList.add(denoModel);
                cursor.moveToNext();
            }
            sqliteClass.close();

            CardDeno_Adapter cardDeno_adapter = new CardDeno_Adapter(getActivity(), cardDenoModelList, new Home.OnEditTextChanged() {
                @Override
                public void onTextChanged(int position, String value, Double count) {
                    Double value1 = Double.parseDouble(value);

                    enteredCardNumber[position] = value1;


                    int len = cardDenoModelList.size();
                    updateBankTotalValue(len);


                }
            });

            recycle_carddeno.setHasFixedSize(true);
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recycle_carddeno.setLayoutManager(layoutManager);
            recycle_carddeno.setItemAnimator(new DefaultItemAnimator());
            recycle_carddeno.setAdapter(cardDeno_adapter);

        } else {

            recycle_carddeno.setHasFixedSize(true);
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recycle_carddeno.setLayoutManager(layoutManager);
            recycle_carddeno.setItemAnimator(new DefaultItemAnimator());
            recycle_carddeno.setAdapter(null);

        }//else end


        progressDialog.dismiss();
    }

    /**
     * Gives a damped bounce: f(t) = 1 − e^(−t/A)·cos(F·t). It starts at 0 and settles to 1 while
     * swinging around it. With A = 0.2 and F = 20, at t = 0.1 the factor e^(−0.5) ≈ 0.607 and cos
     * 2 ≈ −0.416 give about 1.25, a 25% overshoot. The field defaults are always replaced by the
     * constructor arguments.
     */
    class MyBounceInterpolator implements Interpolator {
        private double mAmplitude = 1;
        private double mFrequency = 10;

        MyBounceInterpolator(double amplitude, double frequency) {
            mAmplitude = amplitude;
            mFrequency = frequency;
        }

        @Override
        public float getInterpolation(float time) {
            return (float) (-1 * java.lang.Math.pow(java.lang.Math.E, -time / mAmplitude) *
                    java.lang.Math.cos(mFrequency * time) + 1);
        }
    }
}

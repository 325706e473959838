/*
 * Lists sellable menu items from the local SQLite menu tables, narrows them as the user types, and
 * lets a tapped item be added to the counter order through a portion popup. SellingAdapter shows
 * the items and opens show_popup, which loads the item's portions into PortionAdapter; each
 * portion row reprices itself as quantity, sub unit or rate change. Those per-row values live in
 * activity-level arrays and lists indexed by row position: PortionAdapter writes them and the
 * apply button reads them into Add_to_cart. Add_to_cart inserts or merges rows in
 * tbl_counter_order, then getcartcount refreshes the cart bar.
 */
package com.norlania.jbn.onlinecountersale.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import com.norlania.jbn.onlinecountersale.Fragment.DashboardFragment;
import com.norlania.jbn.onlinecountersale.ModelClass.PortionModel;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.RetrofitModel.MenumasterModel;
import com.norlania.jbn.onlinecountersale.SupportClasss.Popup;
import com.norlania.jbn.onlinecountersale.SupportClasss.ProgressShow;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity.currency;
import static com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity.decimal;

public class SearchActivity extends AppCompatActivity {
    EditText searchview;
    SellingAdapter sellingAdapter;
    RecyclerView recycle;
    LinearLayout bottom_cart, lyt_back, lyt_cart;
    TextView bottom_count, bot_cart_total, qty_zero_msg;
    SqliteClass sqliteClass;
    double base_rate1 = 0;
    View customView;
    int le;
    /**
     * Quantity per portion row of the open popup, indexed like PortionAdapter positions.
     * show_popup sizes it to the portion count, and apply or close resets it to length 0, so it
     * only holds values while a popup is open.
     */
    float[] enteredQty = new float[0];
    /**
     * Set to 1 when show_popup opens the portion dialog and back to 0 after a successful apply;
     * close leaves it as it is.
     */
    int add_pop_up_flag = 0;
    Vibrator vibe;
    String rate_type, menu_id, type,unit_type;
    /**
     * Per-row is_itemdiscount and is_itemtax flags, filled through putAt when PortionAdapter binds
     * a row and passed to Add_to_cart by the same row index.
     */
    List<String> isItemDisc = new ArrayList<>();
    List<String> isItemTax = new ArrayList<>();
    String[] portionid_selected = new String[1000];
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flag and requestWindowFeature come before setContentView, because Android
        // rejects a window feature request once content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Passed to SellingAdapter.filter as its type; for non-empty text only "code" and "menu"
        // produce matches, and any other value leaves the filtered list empty.
        String search_from = getIntent().getStringExtra("search");


        searchview = findViewById(R.id.searchview);
        recycle = findViewById(R.id.recycle);
        bottom_cart = findViewById(R.id.bot);
        bottom_count = findViewById(R.id.bottom_count);
        bot_cart_total = findViewById(R.id.bot_cart_total);
        lyt_cart = findViewById(R.id.lyt_cart);
        lyt_back = findViewById(R.id.lyt_back);
        sqliteClass = new SqliteClass(this);
        vibe = (Vibrator) SearchActivity.this.getSystemService(Context.VIBRATOR_SERVICE);

        // Only hides the keyboard when some view already holds focus; with no focused view nothing
        // happens.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Opens Home with an empty "from" extra; this activity is not finished, so it stays on the
        // back stack.
        lyt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SearchActivity.this, Home.class);
                intent.putExtra("from", "");
                startActivity(intent);
            }
        });

        // Opens Home with "from" set to "search". startActivity returns at once, so the progress
        // dialog is dismissed within the same click.
        lyt_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pd = ps.progressDialog(SearchActivity.this);
                pd.show();
                Intent intent = new Intent(SearchActivity.this, Home.class);
                intent.putExtra("from", "search");
                startActivity(intent);
                pd.dismiss();
            }
        });

        // LoadALlMenu must run before the search watcher can fire, because onTextChanged calls
        // filter on the sellingAdapter it creates; getcartcount then shows or hides the cart bar
        // from the stored order rows.
        LoadALlMenu();
        getcartcount();

        searchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke refilters from the full item copy, so deleting characters widens
                // the results again and an empty box restores every item.
                sellingAdapter.filter(s.toString(), search_from);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Asks whether to open the business day. Yes formats today's date as yyyy-MM-dd and looks for
     * a tbl_dayclose row with that dc_day: if one exists the error popup is shown, otherwise a row
     * with today's open date, open time and dc_day is inserted and Home.dc_day and Home.txtversion
     * are updated. No ends the whole task.
     */
    private void day_open() {
        LayoutInflater inflater = (LayoutInflater) SearchActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.layout_log_pop, null);
        Popup pop = new Popup();
        final Dialog logout_popup = pop.dialoglog(SearchActivity.this, customView);
        logout_popup.show();

        TextView heading_txt = customView.findViewById(R.id.heading_txt);
        TextView logout_txt = customView.findViewById(R.id.heading_txt);
        logout_txt.setVisibility(View.VISIBLE);

        heading_txt.setText("Do you want to add day open");

        Button positive = customView.findViewById(R.id.positive);
        Button negative = customView.findViewById(R.id.negative);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

                    Date currentTime = Calendar.getInstance().getTime();
                    String time = new SimpleDateFormat("HH:mm:ss").format(currentTime);

                    sqliteClass.open();

                    // A row already present for today means no second row is inserted; the error
                    // popup is shown instead.
                    String check = "select * from tbl_dayclose where dc_day='" + date + "'";
                    Cursor c = sqliteClass.getterClass(check);
                    c.moveToFirst();

                    if (c.getCount() > 0) {
                        day_open_error();
                    } else {
                        String insert = "insert into tbl_dayclose(dc_dayopen_date,dc_dayopen_time,dc_day) values('" + date + "','" + time + "','" + date + "')";
                        sqliteClass.setterValues(insert);
                        // Home.dc_day is what SellingAdapter checks before opening the portion
                        // popup, so setting it here lets item taps go straight to the popup.
                        Home.dc_day = date;

                        Toast.makeText(SearchActivity.this, "Day opened", Toast.LENGTH_SHORT).show();
                        Home.txtversion.setText("Day Open Date: " + Home.dc_day);
                    }


                    logout_popup.dismiss();
                    sqliteClass.close();
                } catch (Exception e) {
                    Log.e("err", e.getMessage());
                    Toast.makeText(SearchActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        negative.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                // finishAndRemoveTask needs API 21, which the RequiresApi annotation records; it
                // closes the whole task, not only this screen.
                finishAndRemoveTask();
                logout_popup.dismiss();
            }
        });
    }

    /**
     * Shows the popup for a day that already has a tbl_dayclose row; its only button ends the
     * task.
     */
    private void day_open_error() {
        LayoutInflater inflater = (LayoutInflater) SearchActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.layout_dayerror_pop, null);
        Popup pop = new Popup();
        final Dialog logout_popup = pop.dialoglog(SearchActivity.this, customView);
        logout_popup.show();

        TextView heading_txt = customView.findViewById(R.id.heading_txt);
        TextView logout_txt = customView.findViewById(R.id.heading_txt);
        logout_txt.setVisibility(View.VISIBLE);



        Button negative = customView.findViewById(R.id.negative);

        negative.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                finishAndRemoveTask();
                logout_popup.dismiss();
            }
        });
    }

    /**
     * Looks for a tbl_dayclose row whose dc_dayclose_date is the empty string and copies its
     * dc_day into Home.dc_day; with no such row it only shows a toast. When called from an item
     * tap, that tap itself does not open the portion popup; a later tap does, once dc_day is set.
     */
    public void check_date_local() {
        try {
            sqliteClass.open();
            String s = "select * from tbl_dayclose where dc_dayclose_date is ''";
            Cursor c = sqliteClass.getterClass(s);
            c.moveToFirst();

            if (c.getCount() > 0) {
                // With several matching rows, the row the cursor is on after moveToFirst supplies
                // dc_day.
                Home.dc_day = c.getString(c.getColumnIndex("dc_day"));
            } else {
                Toast.makeText(SearchActivity.this, "Day is not opened", Toast.LENGTH_LONG).show();
            }
            sqliteClass.close();
        } catch (Exception e) {
            Log.e("err", e.getMessage());
        }
    }

    private void showInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Builds the item list for the grid from distinct name, code and category triples whose rate
     * is not null and whose category is set and is not 'Most Selling Items'. Because the category
     * name is part of the distinct key, an item filed under two categories yields two triples and
     * so two cards.
     */
    private void LoadALlMenu() {
        String menuname;
        String menuCode;
        String catid;
        List<MenumasterModel> list = new ArrayList<>();


        SqliteClass sc = new SqliteClass(SearchActivity.this);
        sc.open();
        String alldata = "select distinct m.menu_name,m.menu_code,c.c_cat_name from cs_menumaster m \n" +
                "left join tbl_menu_category c\n" +
                "on m.menu_name=c.c_menu_name\n" +
                "where  rate notnull AND c.c_cat_name NOTNULL AND c.c_cat_name!='Most Selling Items'";
        Cursor cc = sc.getterClass(alldata);
        int count = cc.getCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                menuname = cc.getString(cc.getColumnIndex("menu_name"));
                menuCode = cc.getString(cc.getColumnIndex("menu_code"));
                catid = cc.getString(cc.getColumnIndex("c_cat_name"));

                // Only name and code reach the model; the category read above is not passed on.
                list.add(new MenumasterModel(menuname, "", menuCode));
                cc.moveToNext();
            }
        }
        cc.close();
        sc.close();

        // The adapter keeps this list as its visible list and also copies it for filtering, so the
        // grid starts with every item.
        sellingAdapter = new SellingAdapter(SearchActivity.this, list);
        recycle.setNestedScrollingEnabled(false);
        // Items are laid out three per row.
        GridLayoutManager gd = new GridLayoutManager(this, 3);
        recycle.setHasFixedSize(true);

        LinearLayoutManager grid = new LinearLayoutManager(SearchActivity.this, LinearLayoutManager.VERTICAL, false);
        recycle.setLayoutManager(gd);
        recycle.setItemAnimator(new DefaultItemAnimator());
        recycle.setAdapter(sellingAdapter);
    }

    /**
     * Carries a portion row's quantity text out of PortionAdapter; show_popup's implementation
     * parses it into enteredQty at that row's index.
     */
    public interface OnEditTextChanged {
        void onTextChanged(int pos, String text);
    }

    /**
     * Shows the menu items as cards, filters them in place, and opens the portion popup for a
     * tapped card once a business day is known.
     */
    public class SellingAdapter extends RecyclerView.Adapter<SellingAdapter.MyViewHolder> {
        private List<MenumasterModel> list;
        private Context mContext;
        public String[] item_portion;
        public String[] item_portion_id;
        String menu_name;
        SqliteClass sqliteClass;
        public Double[] rate;

        /**
         * list is the visible list that filter clears and refills; arraylist is a separate copy of
         * every item, so clearing list never loses items. The field initializer for arraylist
         * further down runs before this constructor body, so the copy made here is the one kept.
         */
        public SellingAdapter(Context mContext, List<MenumasterModel> list) {
            this.mContext = mContext;
            this.list = list;
            sqliteClass = new SqliteClass(mContext);
            this.arraylist = new ArrayList<MenumasterModel>();
            this.arraylist.addAll(list);

        }

        @Override
        public SellingAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.selling_items_grid, parent, false);

            return new SellingAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final SellingAdapter.MyViewHolder holder, final int position) {
            // menu_name is an adapter field overwritten on every bind, so it holds only the last
            // bound item's name; the click listener reads the name from list at its own position
            // instead.
            menu_name = list.get(position).getMenuName();

            sqliteClass.open();
            // sqlEscapeString wraps the name in quotes and doubles any apostrophe, so names such
            // as O'Brien still form a valid query.
            String se = "select * from cs_menumaster m left join tbl_menu_category c on c.c_menu_name=m.menu_name where  menu_name=" + DatabaseUtils.sqlEscapeString(menu_name);
            Cursor c = sqliteClass.getterClass(se);
            int count = c.getCount();
            String title, description, menuImage, price;
            if (count > 0) {
                // With several matching rows, for example one per portion or per category, each
                // pass overwrites the same views, so the card shows the last row's title, image,
                // description and rate.
                for (int i = 0; i < count; i++) {
                    title = c.getString(c.getColumnIndex("menu_name"));
                    description = c.getString(c.getColumnIndex("description"));
                    menuImage = c.getString(c.getColumnIndex("menu_image"));
                    price = c.getString(c.getColumnIndex("rate"));

                    holder.name.setText(title);

                    // An empty image or the text "null" loads the no_image placeholder under
                    // SplashScreen.img_link; otherwise the stored path is appended to that base
                    // link.
                    if (menuImage.equals("") || menuImage.equals("null")) {
                        Picasso.with(mContext).load(SplashScreen.img_link + "public/assets/images/no_image.jpg").into(holder.menu_img);
                    } else {
                        Picasso.with(mContext).load(SplashScreen.img_link.concat(menuImage)).into(holder.menu_img);
                    }

                    // An empty description hides the text view; the else branch makes it visible
                    // again, which matters when a recycled holder had it hidden for another item.
                    if (description.equals("")) {
                        holder.txt_description.setVisibility(View.GONE);
                    } else {
                        holder.txt_description.setVisibility(View.VISIBLE);
                        holder.txt_description.setText(description);
                    }

                    holder.rate.setText(price);
                    holder.currency.setText(currency);
                    c.moveToNext();
                }

            }
            c.close();



            // position is captured when the card is bound; the listener looks the item up in list
            // at that index when tapped.
            holder.red_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty Home.dc_day means no open business day is known yet, so the tap
                    // only runs check_date_local and the popup waits for a later tap.
                    if (Home.dc_day.equals("")) {
                        check_date_local();
                    } else {
                        String name = list.get(position).getMenuName();
                        String menu_cat = list.get(position).getMenu_cat();

                        show_popup(name, menu_cat);

                    }

                }
            });
        }

        private List<MenumasterModel> arraylist = new ArrayList<>();

        /**
         * Lower-cases the query with the default locale and keeps items whose lower-cased name or
         * code contains it; for example "pan" keeps "Paneer Tikka" and "c12" keeps code "C12".
         * Empty text restores arraylist in full, and a type other than "code" or "menu" leaves
         * list empty. notifyDataSetChanged redraws every card either way.
         */
        public void filter(String charText, String type) {
            charText = charText.toLowerCase(Locale.getDefault());
            list.clear();
            if (charText.length() == 0) {
                list.addAll(arraylist);
            } else {
                switch (type) {
                    case "code":
                    case "menu":
                        for (MenumasterModel wp : arraylist) {
                            if ((wp.getMenuName().toLowerCase(Locale.getDefault()).contains(charText)) || (wp.getMenuCode().toLowerCase(Locale.getDefault()).contains(charText))) {
                                list.add(wp);
                            }
                        }
                        break;
                }
            }
            notifyDataSetChanged();
        }



        /**
         * Builds the portion dialog for one menu item: loads each priced portion, derives its
         * label and its tax and discount totals from the stored JSON, wires PortionAdapter to
         * report quantities into enteredQty, and on apply hands each row's values from the shared
         * arrays to Add_to_cart. The dialog is not cancelable, so back and outside taps do not
         * close it; only its two buttons end it.
         */
        private void show_popup(final String name, String menu_cat) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // customView and qty_zero_msg are activity fields, so PortionAdapter's listeners reach
            // the current dialog's warning text through qty_zero_msg.
            customView = inflater.inflate(R.layout.portion_popup, null);

            Popup pop = new Popup();
            final Dialog logout_popup = pop.dialogAddtoCart(mContext, customView);
            logout_popup.setCancelable(false);
            logout_popup.show();

            add_pop_up_flag = 1;


            qty_zero_msg = customView.findViewById(R.id.qty_zero_msg);
            qty_zero_msg.setVisibility(View.GONE);


            final AutoCompleteTextView preference = customView.findViewById(R.id.preference);

            final LinearLayout lnr_dynamic = customView.findViewById(R.id.lnr_dynamic);
            Button btn_apply = customView.findViewById(R.id.btn_apply);
            Button btn_close = customView.findViewById(R.id.btn_close);

            TextView txt_head = customView.findViewById(R.id.txt_head);


            txt_head.setText(name);

            final RecyclerView portion_recycler = customView.findViewById(R.id.portion_recycler);

            String title, rate, rate_type, unitName, tax_details, tax_exmpt,dynamic_val;

            Double unitWeight, tax_tot_value, dis_per_value, dis_v_value;
            String dis_mode,is_itemdiscount,is_itemtax,base_unitname;
            String discounts;
            final  List<PortionModel> portion_list = new ArrayList<>();

            le = portion_list.size();
            portion_list.clear();
            // Portions with an empty rate are left out, and distinct collapses the duplicate rows
            // the category join produces for an item filed under several categories.
            String porti = "select distinct m.dynamic_rate,m.portion_name,m.rate_type,m.rate,m.unit_name,m.unit_weight,m.base_unitname,m.tax_details,m.discount,m.tax_exmpt,m.is_itemtax,m.is_itemdiscount from cs_menumaster m left join tbl_menu_category c on c.c_menu_name=m.menu_name where  m.menu_name=" + DatabaseUtils.sqlEscapeString(name) + " and m.rate!=''";
            Cursor d = sqliteClass.getterClass(porti);
            int count = d.getCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    unitWeight = 0.0;
                    tax_tot_value = 0.00;
                    dis_per_value = 0.00;
                    dis_v_value = 0.00;
                    dis_mode = "";

                    rate_type = d.getString(d.getColumnIndex("rate_type"));
                    rate = d.getString(d.getColumnIndex("rate"));
                    base_unitname = d.getString(d.getColumnIndex("base_unitname"));
                    unitName = d.getString(d.getColumnIndex("unit_name"));
                    tax_exmpt = d.getString(d.getColumnIndex("tax_exmpt"));
                    discounts = d.getString(d.getColumnIndex("discount"));
                    dynamic_val = d.getString(d.getColumnIndex("dynamic_rate"));
                    is_itemtax= d.getString(d.getColumnIndex("is_itemtax"));
                    is_itemdiscount= d.getString(d.getColumnIndex("is_itemdiscount"));
                    tax_details = d.getString(d.getColumnIndex("tax_details"));
                    // The label depends on rate type: Loose uses base_unitname, Packet uses
                    // unit_name, anything else the stored portion_name. Example: Loose,
                    // unit_weight "1", base_unitname "kg", rate "120" gives "Loose 1.0kg-120",
                    // since the weight is parsed to a double before concatenation.
                    if (rate_type.equals("Loose")) {
                        unitWeight = Double.parseDouble(d.getString(d.getColumnIndex("unit_weight")));
                        title = rate_type + " " + unitWeight + base_unitname + "-" + rate;
                    } else if (rate_type.equals("Packet")) {
                        unitWeight = Double.parseDouble(d.getString(d.getColumnIndex("unit_weight")));
                        title = rate_type + " " + unitWeight + unitName + "-" + rate;
                    } else {
                        unitWeight = 0.0;
                        title = d.getString(d.getColumnIndex("portion_name"));
                    }

                    // A flag of N replaces the stored JSON with an empty array, so that row's tax
                    // or discount total stays 0.0 and the string passed on in the model is "[]".
                    if (is_itemtax.equalsIgnoreCase("N")){
                        tax_details = "[]";}
                        if (is_itemdiscount.equalsIgnoreCase("N")){
                            discounts = "[]";}

                        try {
                            // tax_tot_value is the sum of every tax_value entry, for example 2.5
                            // and 2.5 give 5.0. A parse failure is ignored and keeps whatever was
                            // summed before it.
                            JSONArray Jarray = new JSONArray(tax_details);
                            for (int j = 0; j < Jarray.length(); j++) {
                                JSONObject obj = Jarray.getJSONObject(j);

                                tax_tot_value = tax_tot_value + obj.getDouble("tax_value");
                            }
                        } catch (Exception ignored) {
                        }

                        try {
                            // Entries with dis_mode V add to the fixed value total; any other mode
                            // adds to the percentage total. Example: a P entry of 5 then a V entry
                            // of 10 give dis_per_value 5.0 and dis_v_value 10.0, and dis_mode ends
                            // as V because it keeps the last entry's mode.
                            JSONArray Jarray = new JSONArray(discounts);
                            for (int j = 0; j < Jarray.length(); j++) {
                                JSONObject obj = Jarray.getJSONObject(j);

                                dis_mode = obj.getString("dis_mode");
                                if (!dis_mode.equalsIgnoreCase("V")) {
                                    dis_per_value = dis_per_value + obj.getDouble("dis_value");

                                } else {
                                    dis_v_value = dis_v_value + obj.getDouble("dis_value");
                                }

                            }
                        } catch (Exception ignored) {
                        }

                        // Double.parseDouble throws on a non-numeric rate; the query has already
                        // excluded empty rates.
                        Double d_rate = Double.parseDouble(rate);
                        portion_list.add(new PortionModel(title, d_rate, false, rate_type, unitWeight, unitName, base_unitname, 0.00, tax_details, tax_exmpt, discounts,dynamic_val,is_itemdiscount,is_itemtax,tax_tot_value,dis_per_value,dis_v_value,dis_mode));
                        d.moveToNext();

                    }
                } else {
                    // With no priced portion the dialog still opens, with an empty portion list,
                    // after this toast.
                    Toast.makeText(mContext, "Rate not Defined", Toast.LENGTH_SHORT).show();
                }


            // One slot per portion row. A single portion is preset to 1 to match PortionAdapter,
            // which shows "1" for a one-row list; that setText runs before the quantity watcher is
            // attached, so the callback never records it.
            enteredQty = new float[portion_list.size()];

            if (portion_list.size() == 1) {
                enteredQty[0] = 1;
            }

            // Called from the quantity watcher only after the same text has already parsed as a
            // float there, so this parse receives a valid number.
            final PortionAdapter portionAdapter = new PortionAdapter(mContext, portion_list, new OnEditTextChanged() {
                @Override
                public void onTextChanged(int pos, String text) {
                    float a = Float.parseFloat(text);
                    enteredQty[pos] = a;
                }
            });


            portion_recycler.setHasFixedSize(true);
            LinearLayoutManager grid = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            portion_recycler.setLayoutManager(grid);
            portion_recycler.setItemAnimator(new DefaultItemAnimator());
            portion_recycler.setAdapter(portionAdapter);

            btn_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    String pre = preference.getText().toString();

                    // success becomes true if any row has a positive quantity; otherwise the
                    // dialog stays open, the device vibrates for 10 ms and qty_zero_msg appears.
                    boolean success = false;

                    for (int kk = 0; kk < enteredQty.length; kk++) {
                        if (enteredQty[kk] > 0) {

                            success = true;

                        }
                    }

                    // PortionAdapter writes portion_selected, unit_weight and the other detail
                    // arrays only from a row's plus, minus, quantity and rate listeners, so an
                    // untouched single portion would have them empty. Copying slot 0 here lets the
                    // preset quantity of 1 reach Add_to_cart; selectedrate[0] is already set when
                    // the row is bound.
                    if (portion_list.size() == 1) {
                        if (enteredQty[0] > 0) {
                            portion_selected[0] = portion_list.get(0).getPortion();
                            unit_weight[0] = portion_list.get(0).getUnit_weight();
                            unit_name[0] = portion_list.get(0).getUnit_name();
                            base_unit[0] = portion_list.get(0).getBase_unit();


                            base_rate[0] = portion_list.get(0).getBase_rate();
                            rate_type_selcted[0] = portion_list.get(0).getRate_type();

                            portion_selected[0] = portion_list.get(0).getPortion();
                            ter_itemtax[0] = portion_list.get(0).getTer_itemtax();
                            tab_tax_exempt[0] = portion_list.get(0).getTab_tax_exempt();
                            discount[0] = portion_list.get(0).getDiscount();
                            success = true;
                        }
                    }

                    if (success) {
                        le = portion_list.size();

                        // Every row is passed, including zero-quantity ones, which Add_to_cart
                        // ignores. Building the arguments can throw for a row never touched, for
                        // example when a null unit_weight slot is unboxed into the double
                        // parameter, so the catch shows "Item not added" only when that row had a
                        // positive quantity and only logs otherwise.
                        for (int i = 0; i < le; i++) {
                            try{
                                Add_to_cart(enteredQty[i], portion_selected[i], selectedrate[i], name, rate_type_selcted[i],unit_weight[i],selectedSubUnit.get(i),base_unit[i],base_rate[i],ter_itemtax[i],tab_tax_exempt[i],discount[i],pre,discValue[i],itemSubtotal[i],taxValue[i],itemTotal[i],discType.get(i),discPercent.get(i),taxPercent[i],conversionRate.get(i),isItemDisc.get(i),isItemTax.get(i),disc_v_Value[i]);
                            }catch (Exception e){
                                if (enteredQty[i] > 0) {
                                    Toast.makeText(mContext, "Item not added", Toast.LENGTH_SHORT).show();
                                }
                                Log.e("msg",String.valueOf(e.getMessage()));
                            }

                        }
                        // New arrays of the same length drop the previous dialog's quantities,
                        // portions and rates, so the next popup starts from zero.
                        enteredQty = new float[0];
                        rate_type_selcted = new String[rate_type_selcted.length];
                        portion_selected = new String[portion_selected.length];
                        selectedrate = new Double[selectedrate.length];
                        minteger = new float[minteger.length];


                        logout_popup.dismiss();
                        add_pop_up_flag = 0;
                        // Clearing the search box fires the search watcher, which restores the
                        // full item list.
                        searchview.setText("");
                    } else {
                        vibe.vibrate(10);
                        qty_zero_msg.setVisibility(View.VISIBLE);
                    }

                }
            });

            // Closing writes nothing to the order table; the row detail arrays are replaced with
            // empty ones of the same length, so no value from this dialog carries into the next.
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logout_popup.dismiss();
                    enteredQty = new float[0];
                    rate_type_selcted = new String[rate_type_selcted.length];
                    portion_selected = new String[portion_selected.length];
                    ter_itemtax = new String[ter_itemtax.length];
                    selectedrate = new Double[selectedrate.length];
                    minteger = new float[minteger.length];
                    unit_name = new String[unit_name.length];
                    base_unit = new String[base_unit.length];
                    base_rate = new Double[base_rate.length];
                    unit_weight = new Double[unit_weight.length];
                    tab_tax_exempt = new String[tab_tax_exempt.length];
                    discount = new String[discount.length];



                }
            });



        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView menu_img, cat_img;
            TextView name, rate, currency;
            EditText qty;
            TextView txt_description;
            LinearLayout lnr_des,red_button, black_btn;

            public MyViewHolder(View view) {
                super(view);
                menu_img = view.findViewById(R.id.menu_img);
                name = view.findViewById(R.id.name);
                lnr_des = view.findViewById(R.id.lnr_des);
                txt_description = view.findViewById(R.id.txt_des);
                qty = view.findViewById(R.id.txt_qty);
                currency = view.findViewById(R.id.currency);
                rate = view.findViewById(R.id.rate);
                red_button = view.findViewById(R.id.red_button);
                black_btn = view.findViewById(R.id.black_btn);
            }
        }
    }

    /**
     * Per-portion-row values shared between PortionAdapter and the apply button, indexed by row
     * position. Each has 1000 slots, so row positions must stay below 1000.
     */
    String[] portion_selected = new String[1000];
    String[] rate_type_selcted = new String[1000];
    String[] ter_itemtax = new String[1000];
    Double[] selectedrate = new Double[1000];
    Double[] unit_weight = new Double[1000];
    DashboardFragment dashboardFragment = new DashboardFragment();
    /**
     * Set to the temporary order number after each insert or update in Add_to_cart; being static,
     * it is readable from outside this activity.
     */
    public static String ORDER_NUMBER = "";
    String temp_orderid = "";
    /**
     * Quantity per portion row as typed or stepped; the row pricing reads it, while enteredQty
     * carries the same value to apply.
     */
    float[] minteger = new float[1000];
    ProgressShow ps = new ProgressShow();
    ProgressDialog pd;
    String count = "";
    String[] unit_name = new String[1000];
    String[] base_unit = new String[1000];
    Double[] base_rate = new Double[1000];
    String[] tab_tax_exempt = new String[1000];
    String[] discount = new String[1000];

    /**
     * Derived money values per row, recomputed whenever that row's quantity, sub unit or rate
     * changes: discValue is the percentage part plus the fixed part, itemSubtotal is after
     * discount, taxValue is taken on that subtotal, and itemTotal adds the two.
     */
    Double[] itemTotal = new Double[1000];
    Double[] taxValue = new Double[1000];
    Double[] taxPercent = new Double[1000];
    Double[] itemSubtotal = new Double[1000];
    Double[] discValue = new Double[1000];
    Double[] disc_v_Value = new Double[1000];
    Double[] discText = new Double[1000];
    /**
     * List-based per-row values, written through putAt on bind, so an index is appended the first
     * time a position is bound and replaced after that.
     */
    List<String> discType = new ArrayList<>();

    List<String> selectedSubUnit = new ArrayList<>();
    List<Double> discPercent = new ArrayList<>();
    /**
     * conversionRate holds the row quantity divided by the chosen sub unit's um_con_rate, or the
     * quantity itself when no unit row matches; the row rate is multiplied by it to price the row.
     */
    List<Double> conversionRate = new ArrayList<>();

    /**
     * Writes one portion row to tbl_counter_order under the temporary order number, merging it
     * into an existing Added line when every identifying column matches. A quantity of zero or
     * less does nothing. item_total divided by qty gives the final single rate used both for
     * matching and for storage, for example 236.0 / 2 = 118.0.
     */
    private void Add_to_cart(final float qty, final String portion, Double rate, final String menuname, String rate_type, double unitWeight, String unit_name, String base_unit, double base_rate, String item_tax, String tax_exempt, String discount, String preference,Double disc_tot_value,Double itemSubTotal,Double tax_tot_value,Double item_total,String discountType,Double disc_per,Double tax_percentage,Double con_rate,String is_itemdiscount,String is_itemtax,double disc_v_value1) {
        if (qty > 0) {
            final double d_qty,totalPrice,sinalerate;

            totalPrice= Double.valueOf(item_total);
            d_qty= qty;
            sinalerate= totalPrice/d_qty;


            String brand_id = SecondLoginActivity.device_branch;
            final String username = SecondLoginActivity.username;
            final String session = SecondLoginActivity.staffid;

            int srno = 0;

            final String timeStamp = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            Calendar c = Calendar.getInstance();
            String time = c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND);
            sqliteClass.open();

            // Reuses the stored temporary order number unless it is null, empty or the text
            // "null", in which case a new one of the form TEMP- plus a random number below
            // 1,000,000,000 is written back. With no row at all, a row holding a new number is
            // inserted.
            Cursor t = sqliteClass.getterClass("select * from tbl_counter_ordernumber");
            if (t.getCount() > 0) {

                if (t.getString(t.getColumnIndex("temp_ordernumber")) == null || t.getString(t.getColumnIndex("temp_ordernumber")).equals("") || t.getString(t.getColumnIndex("temp_ordernumber")).equals("null")) {
                    Random rnd = new Random();
                    int random_string = rnd.nextInt(1000000000);
                    temp_orderid = "TEMP-" + random_string;

                    sqliteClass.setterValues("update tbl_counter_ordernumber set temp_ordernumber = ?", new Object[]{temp_orderid});
                } else {
                    temp_orderid = t.getString(t.getColumnIndex("temp_ordernumber"));
                }


            } else if (t.getCount() == 0) {
                Random rnd = new Random();
                int random_string = rnd.nextInt(1000000000);
                temp_orderid = "TEMP-" + random_string;
                String to = "insert into tbl_counter_ordernumber (temp_ordernumber) values ('" + (temp_orderid) + "')";
                sqliteClass.setterValues(to);
                srno = 1;
            }

            try {
                // Next serial number: the loop leaves srno at the ter_slno of the last row the
                // cursor yields and adds one, so rows 1, 2 and 3 give 4; an order with no rows
                // starts at 1.
                String check = "select ter_slno from tbl_counter_order where ter_orderno='" + temp_orderid + "'";
                Cursor cur = sqliteClass.getterClass(check);
                if (cur.getCount() > 0) {
                    for (int j = 0; j < cur.getCount(); j++) {
                        srno = cur.getInt(cur.getColumnIndex("ter_slno"));
                        cur.moveToNext();
                    }
                    srno = srno + 1;
                } else {
                    srno = 1;
                }


                // An existing row is the same line only if its status is Added and branch, menu,
                // order, portion, unit name, base unit, base rate, unit weight and final single
                // rate all match. Numbers are written with Java's default text form, such as
                // 118.0, so the same item at a different final single rate becomes a new line.
                String query = "select t.* from tbl_counter_order t " +
                        "where t.ter_branchid = '" + brand_id + "' " +
                        "and t.ter_menuname = " + DatabaseUtils.sqlEscapeString(menuname) + " " +
                        "and t.ter_orderno = '" + temp_orderid + "' " +
                        "and t.ter_portion = '" + portion + "' " +
                        "and t.ter_unit_name = '" + unit_name + "' " +
                        "and t.ter_base_unit_name = '" + base_unit + "' " +
                        "and t.ter_base_rate = '" + base_rate + "' " +
                        "and t.ter_status = 'Added' " +
                        "and t.ter_unit_weight = '" + unitWeight + "' " +
                        "and t.ter_single_rate_final='"+sinalerate+"'";

                Cursor c1 = sqliteClass.getterClass(query);
                // New line: status Added and ter_flag N, which is what getcartcount counts.
                if (c1.getCount() == 0) {
                    String str = "INSERT INTO tbl_counter_order(" +
                            "ter_orderno," +
                            "ter_branchid," +
                            "ter_slno, " +
                            "ter_menuname, " +
                            "ter_portion, " +
                            "ter_rate, " +
                            "ter_qty, " +
                            "ter_status, " +
                            "ter_preferencetext," +
                            "ter_itemtax," +
                            "ter_tax_exflag," +
                            "ter_rate_type," +
                            "ter_flag," +
                            "ter_unit_weight," +
                            "ter_unit_name," +
                            "ter_base_unit_name," +
                            "ter_base_rate," +


                            "discount," +
                            "ter_discount_value," +
                            "ter_subtotal," +
                            "ter_tax_val," +
                            "ter_total," +
                            "ter_disc_mode," +
                            "ter_discount_percent," +
                            "ter_taxpercent," +
                            "ter_con_rate," +
                            "ter_single_rate_final," +


                            "is_itemdiscount," +
                            "is_itemtax," +
                            "ter_discount_val)" +




                            "VALUES (" +
                            "'" + temp_orderid + "'," +
                            "'" + brand_id + "'," +
                            "'" + srno + "'," +
                            DatabaseUtils.sqlEscapeString(menuname) + "," +
                            "'" + portion + "'," +
                            "'" + rate + "'," +
                            "'" + qty + "'," +
                            "'Added'," +
                            DatabaseUtils.sqlEscapeString(preference) + "," +
                            "'" + item_tax + "'," +
                            "'" + tax_exempt + "'," +
                            "'" + rate_type + "'," +
                            "'N'," +
                            "'" + unitWeight + "'," +
                            "'" + unit_name + "'," +
                            "'" + base_unit + "'," +
                            "'" + base_rate + "'," +


                            "'" + discount + "'," +
                            "'" + disc_tot_value + "'," +
                            "'" + itemSubTotal + "'," +
                            "'" + tax_tot_value + "'," +
                            "'" + item_total + "'," +
                            "'" + discountType + "'," +
                            "'" + disc_per + "'," +
                            "'" + tax_percentage + "'," +
                            "'" + con_rate + "'," +
                            "'"+sinalerate+"'," +


                            "'"+is_itemdiscount+"'," +
                            "'"+is_itemtax+"'," +
                            "'"+disc_v_value1+"')";
                    sqliteClass.setterValues(str);
                    ORDER_NUMBER = temp_orderid;
                    getcartcount();
                    Toast.makeText(SearchActivity.this, "Item inserted", Toast.LENGTH_SHORT).show();

                } else {
                    String id = c1.getString(c1.getColumnIndex("id"));
                    String ter_orderno = c1.getString(c1.getColumnIndex("ter_orderno"));
                    // Merge path: the stored quantity and the new one are added and the money
                    // columns are recomputed for the combined quantity. Example: stored 2, new qty
                    // 3, con_rate 3, rate 50 give ter_qty 5 and baseprice 3 / 3 * 50 * 5 = 250;
                    // disc_per 10 and disc_v_value1 5 give discount 30, subtotal 220, tax at 5
                    // percent 11 and total 231. The fixed discount is counted once, not per unit.
                    double ter_qty = Double.parseDouble(c1.getString(c1.getColumnIndex("ter_qty")));
                    ter_qty = ter_qty + qty;


                    Double baseprice = con_rate / qty * rate * ter_qty;
                    Double disc_value = (baseprice * disc_per / 100) + (disc_v_value1);

                    Double subtotal =  baseprice - disc_value;

                    Double tax_val = (tax_percentage / 100 * subtotal);

                    Double totalamount = tax_val + subtotal;



                    String update = "update tbl_counter_order set " +
                            "ter_qty='" + ter_qty + "'," +
                            "ter_preferencetext=" + DatabaseUtils.sqlEscapeString(preference) + "," +
                            "ter_itemtax='" + item_tax + "'," +

                            "discount='"+discount+"'," +
                            "ter_discount_value='"+disc_value+"'," +
                            "ter_subtotal='"+subtotal+"'," +
                            "ter_tax_val='"+tax_val+"'," +
                            "ter_total='"+totalamount+"'," +
                            "ter_disc_mode='"+discountType+"'," +
                            "ter_discount_percent='"+disc_per+"'," +
                            "ter_taxpercent='"+tax_percentage+"'," +
                            "ter_con_rate='"+con_rate+"'," +
                            "ter_single_rate_final='"+sinalerate+"'," +
                            "ter_discount_val='"+disc_v_value1+"'" +


                            "where id='" + id + "' and ter_orderno='" + ter_orderno + "'";
                    sqliteClass.setterValues(update);
                    ORDER_NUMBER = temp_orderid;
                    getcartcount();
                    Toast.makeText(SearchActivity.this, "Item updated", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("message", e.getMessage());
            }


        }

    }

    /**
     * Reads the number of Added rows with ter_flag N and the sum of their ter_total; a count of 0
     * hides the cart bar, otherwise the bar shows the count and the currency followed by the total
     * formatted with SecondLoginActivity.decimal. The bar is made visible first, so an exception
     * leaves it shown with its previous values.
     */
    private void getcartcount() {
        Double total = Double.valueOf("0.00");
        int countcart;
        bottom_cart.setVisibility(View.VISIBLE);
        try {
            sqliteClass.open();

            // An aggregate with no GROUP BY returns one row even when no row matches, so an empty
            // cart shows up as counts equal to 0.
            String get_cart = "select count(*) as counts,SUM(ter_total) as total from tbl_counter_order where  ter_status = 'Added' and ter_flag='N'";
            Cursor cur = sqliteClass.getterClass(get_cart);
            if (cur.getCount() > 0) {
                total = cur.getDouble(cur.getColumnIndex("total"));
                countcart = cur.getInt(cur.getColumnIndex("counts"));
                if (countcart == 0) {
                    bottom_cart.setVisibility(View.GONE);
                } else {
                    count = String.valueOf(countcart);
                    bottom_count.setText(count);
                    bot_cart_total.setText(currency + " " + String.format(SecondLoginActivity.decimal, total));
                    bottom_cart.setVisibility(View.VISIBLE);
                }
            } else {
                bottom_cart.setVisibility(View.GONE);
            }
            sqliteClass.close();
        } catch (Exception e) {

        }

    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Writes v at index i, replacing an existing entry or appending when i equals the size.
     * List.add throws IndexOutOfBoundsException for an index beyond the size, so every lower
     * position must have been filled first.
     */
    private <T> void putAt(List<T> l, int i, T v) {
        if (i < l.size()) l.set(i, v);
        else l.add(i, v);
    }

    /***************************************************** P O R T I O N   A D A P T E R ****************************************************************************/




    public class PortionAdapter extends RecyclerView.Adapter<PortionAdapter.MyViewHolder> {

        /**
         * One editable row per portion; list is show_popup's portion_list, and onEditTextChanged
         * reports each quantity change back to show_popup's enteredQty.
         */
        private Context mContext;
        private List<PortionModel> list = new ArrayList<>();
        private OnEditTextChanged onEditTextChanged;


        public PortionAdapter(Context mContext, List<PortionModel> list, OnEditTextChanged onEditTextChanged) {
            this.mContext = mContext;
            this.list = list;
            this.onEditTextChanged = onEditTextChanged;
        }
        @Override
        public PortionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.portion_recycle, parent, false);
            return new PortionAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final PortionAdapter.MyViewHolder holder, final int position) {

            // The row's rate enters selectedrate on bind, so apply sees it even if the row is
            // never touched; portion details such as portion_selected and unit_weight are filled
            // only by the row's listeners.
            selectedrate[position] = list.get(position).getRate();
            holder.txt_currency.setText(currency);

            String dynamic_val = list.get(position).getDynamic_rate();
            String is_itemdiscount= list.get(position).getIs_itemdiscount();
            String is_itemtax= list.get(position).getIs_itemtax();

            putAt(isItemDisc, position, is_itemdiscount);
            putAt(isItemTax, position, is_itemtax);
            // Either flag value hides both the discount and the tax sections.
            if (is_itemdiscount.equalsIgnoreCase("N"))
                holder.lnr_discount.setVisibility(View.GONE);
            else
                holder.lnr_discount.setVisibility(View.GONE);

            if (is_itemtax.equalsIgnoreCase("N"))
                holder.lnr_tax.setVisibility(View.GONE);
            else
                holder.lnr_tax.setVisibility(View.GONE);

            // conversionRate starts at 1.0 here, so the first totals shown price one unit whatever
            // the quantity.
            putAt(conversionRate, position, 1.0);
            taxPercent[position] = list.get(position).getItemTaxpercentage();
            putAt(discPercent, position, list.get(position).getDiscountpercentage());
            disc_v_Value[position] = list.get(position).getDiscountvalue();
            putAt(discType, position, list.get(position).getDis_mode());




            // SPINNER

            final List<String> menuname = new ArrayList<>();
            String baseunit = list.get(position).getBase_unit();
            putAt(selectedSubUnit, position, baseunit);

            sqliteClass.open();
            // Sub units for the spinner come from tbl_unit_master rows whose um_base_unit matches
            // the row's base unit with LIKE, so a % or _ in the unit name acts as a wildcard.
            // selectedSubUnit starts as the base unit itself.
            String suby_unit = "select um_sub_unit from tbl_unit_master where um_base_unit like '" + baseunit + "'";
            Cursor ss = sqliteClass.getterClass(suby_unit);
            if (ss.getCount() > 0) {
                for (int i = 0; i < ss.getCount(); i++) {
                    menuname.add(ss.getString(ss.getColumnIndex("um_sub_unit")));
                    ss.moveToNext();
                }
            }

            ArrayAdapter aa = new ArrayAdapter(mContext, R.layout.left_spinner, menuname);
            aa.setDropDownViewResource(R.layout.center_spinner);
            holder.spr_base_unit.setAdapter(aa);

            // Choosing a sub unit divides the quantity by that unit's um_con_rate and reprices the
            // row. Example: quantity 500 and um_con_rate 1000 give 0.5; rate 200 gives 100;
            // discPercent 10 and a fixed discount of 0 give 10; subtotal 90; tax at 5 percent
            // gives 4.5; total 94.5. With no matching unit row the quantity is used unchanged.
            holder.spr_base_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
                    itemSubtotal[position] = minteger[position] * selectedrate[position];

                    // position1 indexes the spinner's sub unit list, while position is the portion
                    // row.
                    selectedSubUnit.set(position, menuname.get(position1));

                    String su_unit = "select um_con_rate from tbl_unit_master where um_base_unit like" + "'" + baseunit + "' " + "and um_sub_unit like '" + selectedSubUnit.get(position) + "'";
                    sqliteClass.open();
                    Cursor c = sqliteClass.getterClass(su_unit);

                    if (c.getCount() > 0) {
                        conversionRate.set(position, minteger[position] / c.getDouble(c.getColumnIndex("um_con_rate")));
                    } else {
                        conversionRate.set(position, minteger[position] * 1.0);
                    }
                    c.close();

                    itemSubtotal[position] = conversionRate.get(position) * selectedrate[position];
                    Double whole_discValue = (itemSubtotal[position] * discPercent.get(position) / 100);

                    discValue[position] = disc_v_Value[position]+whole_discValue;
                    itemSubtotal[position] = itemSubtotal[position] - (discValue[position]);
                    taxValue[position] = (taxPercent[position] / 100) * itemSubtotal[position];
                    itemTotal[position] = itemSubtotal[position] + taxValue[position];
                    holder.txt_total.setText(currency + String.format(decimal, itemTotal[position]));
                    holder.txt_disc_amnt.setText("Discount " + currency + String.format(decimal, discValue[position]));
                    holder.edt_tax.setText(currency + String.format(decimal, taxValue[position]));
                    holder.total_item_price.setText(currency + String.format(decimal, itemSubtotal[position]));

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // With nothing selected, the row falls back to the first sub unit in the list.
                    selectedSubUnit.set(position, menuname.get(0));
                    String su_unit = "select um_con_rate from tbl_unit_master where um_base_unit like '" + baseunit + "' " + "and um_sub_unit like '" + selectedSubUnit.get(position) + "'";
                    sqliteClass.open();
                    Cursor c = sqliteClass.getterClass(su_unit);

                    if (c.getCount() > 0) {
                        conversionRate.set(position, minteger[position] / c.getDouble(c.getColumnIndex("um_con_rate")));
                    } else {
                        conversionRate.set(position, minteger[position] * 1.0);
                    }
                    c.close();

                    itemSubtotal[position] = conversionRate.get(position) * selectedrate[position];
                    Double whole_discValue = (itemSubtotal[position] * discPercent.get(position) / 100);
                    discValue[position] = disc_v_Value[position]+whole_discValue;
                    itemSubtotal[position] = itemSubtotal[position] - (discValue[position]);
                    taxValue[position] = (taxPercent[position] / 100) * itemSubtotal[position];

                    itemTotal[position] = itemSubtotal[position] + taxValue[position];
                    holder.txt_total.setText(currency + String.format(decimal, itemTotal[position]));
                    holder.txt_disc_amnt.setText("Discount " + discValue[position]);
                    holder.edt_tax.setText(currency + String.format(decimal, taxValue[position]));
                    holder.total_item_price.setText(currency + String.format(decimal, itemSubtotal[position]));

                }
            });


            holder.portion_name.setText(list.get(position).getPortion() + "   ");
            holder.rate.setText(String.format(decimal, selectedrate[position]));


            // The Loose check below sets the input type again and decides the final one: only
            // Loose rows accept decimals, all others whole numbers.
            if (!list.get(position).getRate_type().equalsIgnoreCase("Portion")) {
                holder.edt_qty.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                holder.edt_qty.setInputType(InputType.TYPE_CLASS_NUMBER);

            }
            // A dynamic_rate of Y makes the rate editable and colours it; any other value disables
            // the rate field.
            if (dynamic_val.equals("Y")) {
                holder.rate.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                holder.rate.setEnabled(true);
            } else {
                holder.rate.setEnabled(false);
                holder.rate.setTextColor(getResources().getColor(R.color.lt_text_black));
            }
            if (list.get(position).getRate_type().equals("Loose")) {
                holder.edt_qty.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);


            } else {
                holder.edt_qty.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            // A single portion starts at quantity 1 in both the field and minteger; with more rows
            // the field shows the current minteger. These setText calls run before this bind
            // attaches its watchers, so they do not trigger them.
            if (list.size() == 1) {
                holder.edt_qty.setText("1");
                minteger[0] = 1;
                holder.total_item_price.setText(currency + String.format(decimal, selectedrate[position]));
            } else {
                holder.edt_qty.setText(Float.toString(minteger[position]));
            }

            // Initial pricing with conversionRate at 1.0: rate 120, no discount and tax at 5
            // percent give subtotal 120, tax 6 and total 126.
            itemSubtotal[position] = conversionRate.get(position) * selectedrate[position];
            Double whole_discValue = (itemSubtotal[position] * discPercent.get(position) / 100);
            discValue[position] = disc_v_Value[position]+whole_discValue;
            itemSubtotal[position] = itemSubtotal[position] - (discValue[position]);
            taxValue[position] = (taxPercent[position] / 100) * itemSubtotal[position];
            itemTotal[position] = itemSubtotal[position] + taxValue[position];
            holder.txt_total.setText(currency + String.format(decimal, itemTotal[position]));
            holder.txt_disc_amnt.setText("Discount " + currency + String.format(decimal, discValue[position]));
            holder.edt_tax.setText(currency + String.format(decimal, taxValue[position]));
            holder.total_item_price.setText(currency + String.format(decimal, itemSubtotal[position]));

            // Rate edits set selectedrate for the row and reprice it; the field is only editable
            // on dynamic-rate rows.
            holder.rate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                    // An emptied rate field is refilled with 1 and selected so the next key
                    // replaces it; a lone dot becomes 0. with the cursor at the end. Each setText
                    // re-enters this watcher.
                    if (s.toString().equalsIgnoreCase("")) {
                        s = "0";
                        holder.rate.setText("1");
                        holder.rate.selectAll();
                    }
                    if (s.toString().equalsIgnoreCase(".")) {
                        holder.rate.setText("0.");
                        holder.rate.setSelection(holder.rate.getText().length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Any rate edit also copies the row's portion details into the shared arrays,
                    // so apply has them for this row.
                    unit_weight[position] = list.get(position).getUnit_weight();
                    unit_name[position] = list.get(position).getUnit_name();
                    base_unit[position] = list.get(position).getBase_unit();
                    base_rate[position] = list.get(position).getBase_rate();
                    rate_type_selcted[position] = list.get(position).getRate_type();

                    portion_selected[position] = list.get(position).getPortion();
                    ter_itemtax[position] = list.get(position).getTer_itemtax();
                    tab_tax_exempt[position] = list.get(position).getTab_tax_exempt();
                    discount[position] = list.get(position).getDiscount();

                    String gh = holder.rate.getText().toString();

                    if (!gh.isEmpty()) {

                        if (gh.equals(".")) {
                            gh = "0.";
                        }
                        // Negative rates are ignored and the previous selectedrate is kept; 0 is
                        // accepted here, while the plus button treats 0 as a rate to check.
                        double rate = Double.parseDouble(gh);
                        if (rate >= 0) {
                            selectedrate[position] = rate;
                        }
                    }

                    // This undiscounted figure is replaced by the discounted subtotal at the end
                    // of the method.
                    holder.total_item_price.setText(currency + String.format(decimal, minteger[position] * selectedrate[position]));

                    itemSubtotal[position] = minteger[position] * selectedrate[position];


                    String su_unit = "select um_con_rate from tbl_unit_master where um_base_unit like" + "'" + baseunit + "' " + "and um_sub_unit like '" + selectedSubUnit.get(position) + "'";
                    sqliteClass.open();
                    Cursor c = sqliteClass.getterClass(su_unit);

                    if (c.getCount() > 0) {
                        conversionRate.set(position, minteger[position] / c.getDouble(c.getColumnIndex("um_con_rate")));
                    } else {
                        conversionRate.set(position, minteger[position] * 1.0);
                    }
                    c.close();

                    itemSubtotal[position] = conversionRate.get(position) * selectedrate[position];
                    Double whole_discValue = (itemSubtotal[position] * discPercent.get(position) / 100);
                    discValue[position] = disc_v_Value[position]+whole_discValue;
                    itemSubtotal[position] = itemSubtotal[position] - (discValue[position]);
                    taxValue[position] = (taxPercent[position] / 100) * itemSubtotal[position];
                    itemTotal[position] = itemSubtotal[position] + taxValue[position];
                    holder.txt_total.setText(currency + String.format(decimal, itemTotal[position]));
                    holder.txt_disc_amnt.setText("Discount " + currency + String.format(decimal, discValue[position]));
                    holder.edt_tax.setText(currency + String.format(decimal, taxValue[position]));
                    holder.total_item_price.setText(currency + String.format(decimal, itemSubtotal[position]));

                }
            });

            // Plus adds one to the quantity and records the row's details. setText on the quantity
            // field fires its watcher, which reprices the row and reports the new value to
            // enteredQty before the rest of this method runs.
            holder.btn_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

                    minteger[position] = minteger[position] + 1;
                    holder.edt_qty.setText(Float.toString(minteger[position]));

                    // For dynamic-rate rows the typed rate is read again; a rate of 0 or less
                    // keeps the previous one and shows "Check rate".
                    if (dynamic_val.equals("Y")) {
                        String gh = holder.rate.getText().toString();

                        if (!gh.isEmpty()) {
                            if (gh.equals(".")) {
                                gh = "0";
                            }
                            double rate = Double.parseDouble(gh);
                            if (rate > 0) {
                                selectedrate[position] = rate;
                            } else {
                                Toast.makeText(mContext, "Check rate", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    // Last write wins: total_item_price ends as quantity times rate without
                    // discount, for example 3 × 40 = 120, replacing the discounted subtotal the
                    // watcher set.
                    holder.total_item_price.setText(currency + String.format(decimal, minteger[position] * selectedrate[position]));

                }
            });

            holder.btn_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    unit_weight[position] = list.get(position).getUnit_weight();
                    unit_name[position] = list.get(position).getUnit_name();
                    base_unit[position] = list.get(position).getBase_unit();
                    base_rate[position] = list.get(position).getBase_rate();
                    rate_type_selcted[position] = list.get(position).getRate_type();
                    portion_selected[position] = list.get(position).getPortion();
                    ter_itemtax[position] = list.get(position).getTer_itemtax();
                    discount[position] = list.get(position).getDiscount();
                    tab_tax_exempt[position] = list.get(position).getTab_tax_exempt();

                    // A quantity of 0 or less blocks the decrement, so this button never steps
                    // below zero; the field has to hold a parseable number at this point.
                    if (Float.parseFloat(holder.edt_qty.getText().toString()) <= 0) {
                    } else {
                        minteger[position] = minteger[position] - 1;
                        holder.edt_qty.setText(Float.toString(minteger[position]));

                        String su_unit = "select um_con_rate from tbl_unit_master where um_base_unit like '" + baseunit + "' and um_sub_unit like '" + selectedSubUnit.get(position) + "'";
                        sqliteClass.open();
                        Cursor c = sqliteClass.getterClass(su_unit);

                        if (c.getCount() > 0) {
                            conversionRate.set(position, minteger[position] / c.getDouble(c.getColumnIndex("um_con_rate")));
                        } else {
                            conversionRate.set(position, minteger[position] * 1.0);
                        }
                        c.close();

                        itemSubtotal[position] = conversionRate.get(position) * selectedrate[position];
                        // edt_discount must hold a number here, or Double.valueOf throws and the
                        // click fails.
                        discText[position] = Double.valueOf(holder.edt_discount.getText().toString());
                        Double whole_discValue = (itemSubtotal[position] * discPercent.get(position) / 100);
                        discValue[position] = disc_v_Value[position]+whole_discValue;

                        itemSubtotal[position] = itemSubtotal[position] - (discValue[position]);
                        taxValue[position] = (taxPercent[position] / 100) * itemSubtotal[position];

                        itemTotal[position] = itemSubtotal[position] + taxValue[position];
                        holder.txt_total.setText(currency + String.format(decimal, itemTotal[position]));
                        holder.txt_disc_amnt.setText("Discount " + currency + String.format(decimal, discValue[position]));
                        holder.edt_tax.setText(currency + String.format(decimal, taxValue[position]));
                        holder.total_item_price.setText(currency + String.format(decimal, itemSubtotal[position]));

                    }
                }
            });

            // Typed quantities drive minteger, the unit conversion and the row pricing, and are
            // reported to show_popup through onEditTextChanged.
            holder.edt_qty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An emptied field becomes 0 and a lone dot becomes 0.; each setText re-enters
                    // this watcher, and this call then continues with s set to "0" for the empty
                    // case.
                    if (s.toString().equalsIgnoreCase("")) {
                        s = "0";
                        holder.edt_qty.setText("0");
                        holder.edt_qty.selectAll();
                    } else if (s.toString().equalsIgnoreCase(".")) {
                        holder.edt_qty.setText("0.");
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

                    // On a parse failure the toast appears and minteger and conversionRate keep
                    // their previous values, which the pricing below then uses.
                    try {

                        minteger[position] = Float.parseFloat(s.toString());
                        String su_unit = "select um_con_rate from tbl_unit_master where um_base_unit like" + " '" + baseunit + "' " + "and um_sub_unit like '" + selectedSubUnit.get(position) + "'";
                        sqliteClass.open();
                        Cursor c = sqliteClass.getterClass(su_unit);
                        if (c.getCount() > 0) {
                            conversionRate.set(position, minteger[position] / c.getDouble(c.getColumnIndex("um_con_rate")));
                        } else {
                            conversionRate.set(position, minteger[position] * 1.0);
                        }
                        c.close();

                        itemSubtotal[position] = conversionRate.get(position) * selectedrate[position];
                        onEditTextChanged.onTextChanged(position, s.toString());
                    } catch (Exception e) {
                        Toast.makeText(mContext, "Invalid quantity", Toast.LENGTH_SHORT).show();

                    }


                    itemSubtotal[position] = conversionRate.get(position) * selectedrate[position];
                    Double whole_discValue = (itemSubtotal[position] * discPercent.get(position) / 100);

                    discValue[position] = disc_v_Value[position]+whole_discValue;

                    itemSubtotal[position] = itemSubtotal[position] - (discValue[position]);
                    taxValue[position] = (taxPercent[position] / 100) * itemSubtotal[position];

                    itemTotal[position] = itemSubtotal[position] +  taxValue[position] ;
                    holder.txt_total.setText(currency + String.format(decimal, itemTotal[position]));
                    holder.txt_disc_amnt.setText("Discount " + currency + String.format(decimal, discValue[position]));
                    holder.edt_tax.setText(currency + String.format(decimal, taxValue[position]));
                    holder.total_item_price.setText(currency + String.format(decimal, itemSubtotal[position]));




                }

                @Override
                public void afterTextChanged(Editable s) {


                    // A zero or emptied quantity is selected so the next key replaces it; any
                    // other value hides the zero-quantity warning.
                    if (s.toString().equalsIgnoreCase("") || (s.toString().equals("0"))) {

                        if (s.length() == 0) {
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


        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView portion_name, txt_total,total_item_price, edt_tax, txt_disc_amnt;
            EditText rate;
            EditText edt_qty;
            LinearLayout btn_plus, btn_minus,lnr_portion,lnr_dynamic;
            Spinner spnr_discount, spnr_tax, spr_base_unit;
            EditText edt_discount;
            TextView txt_currency;
            LinearLayout lnr_tax,lnr_discount;




            public MyViewHolder(View view) {
                super(view);
                portion_name = view.findViewById(R.id.portion_name);
                rate = view.findViewById(R.id.portion_rate);
                total_item_price  = view.findViewById(R.id.total_item_price);
                lnr_portion = view.findViewById(R.id.lnr_portion);
                edt_qty = view.findViewById(R.id.txtv_noitems);
                btn_minus = view.findViewById(R.id.portion_btn_minus);
                btn_plus = view.findViewById(R.id.portion_btn_plus);
                lnr_dynamic = view.findViewById(R.id.lnr_dynamic);
                spnr_tax = view.findViewById(R.id.spnr_tax);
                spnr_discount = view.findViewById(R.id.spnr_discount);
                edt_discount = view.findViewById(R.id.edt_discount);
                txt_disc_amnt = view.findViewById(R.id.txt_disc_amnt);
                txt_total = view.findViewById(R.id.txt_total);
                edt_tax = view.findViewById(R.id.edt_tax);
                spr_base_unit = view.findViewById(R.id.spr_base_unit);
                txt_currency = view.findViewById(R.id.txt_currency);
                lnr_tax = view.findViewById(R.id.lnr_tax);
                lnr_discount = view.findViewById(R.id.lnr_discount);

            }
        }
    }




}

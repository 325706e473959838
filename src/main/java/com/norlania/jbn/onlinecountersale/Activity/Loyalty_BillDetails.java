/*
 * Shows one bill read from the local SQLite database. onCreate takes the bill number, date, amount
 * and source screen from the Intent extras, shows them, and calls prepareBilldata. prepareBilldata
 * loads the bill's item rows into billList and the inner ViewBill_Adapter, and when rows exist it
 * calls getbilldetails. That method reads the bill header for the reference, totals, discount,
 * per-tax lines and the branch logo. The "from" extra drives both the query and the adapter: "Bill
 * History" includes cancelled rows and shows quantities as plain text, while any other value drops
 * cancelled rows and shows the edit-field layout.
 */
package com.norlania.jbn.onlinecountersale.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlania.jbn.onlinecountersale.Adapter.Tax_Adapter;
import com.norlania.jbn.onlinecountersale.ModelClass.ViewBill_Model;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.RetrofitModel.TaxMaster;
import com.norlania.jbn.onlinecountersale.SupportClasss.ProgressShow;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Loyalty_BillDetails extends AppCompatActivity {
    SqliteClass sqliteClass;
    ProgressShow ps = new ProgressShow();
    ProgressDialog pd;
    Vibrator vibe;
    ImageView companyLogo, img_company_logo;
    private RecyclerView recyclerView_Bill;
    TextView txt_billno, tablename, txt_billtime, settlebill, txtrefno, txt_steward, total_bf_discount, discountlabel, items, discount, total_af_ds, Total;
    LinearLayout lyt_home, lnr_total_af_ds, lnr_tax;
    LinearLayout lnr_bot;
    String date, branch_logo, from;
    ViewBill_Adapter billAdapter;
    String billno;
    Bitmap bmp;
    double amount;
    List<ViewBill_Model> billList = new ArrayList<>();
    RecyclerView recycle_tax;

    /**
     * Set from tab_status of the bill header in getbilldetails; stays empty when no header row is
     * read.
     */
    String status = "";

    /**
     * Number of entries in the tab_tax_details JSON array of the header row last read.
     */
    int taxlength = 0;
    /**
     * tax_label and tax_value are parallel lists that gain one entry per tax in getbilldetails.
     * tax_list_new holds the same name and amount as TaxMaster objects for the tax list, and it is
     * the only one of the three cleared at the start of getbilldetails.
     */
    final List<String> tax_label = new ArrayList<>();
    final List<Double> tax_value = new ArrayList<>();
    final List<TaxMaster> tax_list_new = new ArrayList<>();
    TextView txt_bill_distountname;
    int cancel_kot_flag = 0;
    String items_qty = "";
    List<String> ed = new ArrayList<>();
    List<String> items_no = new ArrayList<>();
    /**
     * Quantity typed for each row, indexed by adapter position, so positions must stay below 1000.
     */
    int enteredQty[] = new int[1000];
    Boolean done = false;
    Integer old_qty[] = new Integer[1000];
    Integer new_qty[] = new Integer[1000];
    String sl_no[] = new String[1000];
    /**
     * Reset to all zeros in onCreate and again at the start of each prepareBilldata.
     */
    Integer edt[] = new Integer[1000];
    String orderno[] = new String[1000];

    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags and requestWindowFeature have to be applied before setContentView adds
        // content, or requestWindowFeature throws.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view__loyalty_bill);

        // edt is an Integer array, so its elements start as null until this loop sets each one to
        // 0.
        for (int i = 0; i < edt.length; i++) {
            edt[i] = 0;
        }

        pd = ps.progressDialog(this);
        sqliteClass = new SqliteClass(this);
        vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // companyLogo and img_company_logo both bind the same view id; getbilldetails loads the
        // logo through img_company_logo.
        companyLogo = (ImageView) findViewById(R.id.img_company_logo);
        img_company_logo = (ImageView) findViewById(R.id.img_company_logo);
        recyclerView_Bill = (RecyclerView) findViewById(R.id.recycler_view_bill);
        Total = (TextView) findViewById(R.id.txtv_total);
        txt_billtime = (TextView) findViewById(R.id.txt_billtime);
        txt_billno = (TextView) findViewById(R.id.txt_billno);
        settlebill = (TextView) findViewById(R.id.settlebill);
        txtrefno = (TextView) findViewById(R.id.txtrefno);
        txt_steward = (TextView) findViewById(R.id.txt_steward);
        total_bf_discount = (TextView) findViewById(R.id.total_bf_discount);
        discountlabel = (TextView) findViewById(R.id.discountlabel);
        items = (TextView) findViewById(R.id.items);
        discount = (TextView) findViewById(R.id.discount);
        total_af_ds = (TextView) findViewById(R.id.total_af_ds);
        lnr_total_af_ds = (LinearLayout) findViewById(R.id.lnr_total_af_ds);
        lnr_bot = (LinearLayout) findViewById(R.id.lnr_bot);
        recycle_tax = (RecyclerView) findViewById(R.id.recycle_tax);
        lnr_tax = (LinearLayout) findViewById(R.id.lnr_tax);
        lyt_home = (LinearLayout) findViewById(R.id.lyt_home);

        // Opens Home with an empty "from" extra and leaves this activity on the back stack.
        lyt_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Loyalty_BillDetails.this, Home.class);
                intent.putExtra("from", "");
                startActivity(intent);
            }
        });

        // getExtras() must be non-null, and "from" must be present, because prepareBilldata calls
        // from.equals without a null check.
        Intent intent = getIntent();
        billno = intent.getExtras().getString("bill_no");
        date = intent.getExtras().getString("date");
        amount = intent.getExtras().getDouble("amount");
        from = intent.getExtras().getString("from");

        txt_billno.setText("Bill.No: " + billno);
        txt_billtime.setText("Date: " + date);

        // The currency prefix and the format pattern both come from SecondLoginActivity; a
        // formatting error is only logged and leaves the total text unchanged.
        try {
            Total.setText(SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, amount));
        } catch (Exception e) {
            Log.e("msg", e.getMessage());
        }

        // When header rows are found, getbilldetails replaces this total with the stored net
        // amount.
        prepareBilldata();

    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Used when the bill has no rows: it zeroes the summary texts and amount and hides the tax and
     * after-discount sections.
     */
    private void Reset_bottom_data() {
        items.setText("0");
        total_bf_discount.setText("0");
        Total.setText("0");
        amount = 0.0;


        lnr_tax.setVisibility(View.GONE);
        lnr_total_af_ds.setVisibility(View.GONE);
    }

    /**
     * Queries tbl_bill_details by ter_orderno, with the bill number quoted as a SQL literal by
     * sqlEscapeString, and builds one ViewBill_Model per row. With no rows it clears the list,
     * resets the summary, shows "Order Cancelled" and opens Home with from "payment". Any
     * exception, including bad JSON in a row, is logged and only dismisses the progress dialog.
     */
    private void prepareBilldata() {
        ed.clear();
        for (int i = 0; i < edt.length; i++) {
            edt[i] = 0;
        }
        try {
            pd.show();
            billList.clear();
            sqliteClass.open();

            String strSQL = "";

            // "Bill History" lists every row, cancelled ones included; any other source adds
            // ter_cancel='N' so only active items show.
            if (from.equals("Bill History")) {
                strSQL = "SELECT * from tbl_bill_details WHERE ter_orderno=" + DatabaseUtils.sqlEscapeString(billno);
            } else {
                strSQL = "SELECT * from tbl_bill_details WHERE ter_orderno=" + DatabaseUtils.sqlEscapeString(billno) + " and ter_cancel='N'";
            }

            // Rows are read from the cursor's current position and advanced with moveToNext after
            // each one, so the cursor must already sit on the first row when returned.
            Cursor cs = sqliteClass.getterClass(strSQL);
            int iRowCount = cs.getCount();
            if (iRowCount > 0) {
                for (int i = 0; i < iRowCount; i++) {
                    ViewBill_Model billModel;

                    String menu = cs.getString(cs.getColumnIndex("ter_menuname"));
                    String portion = cs.getString(cs.getColumnIndex("ter_portion"));
                    String qty = cs.getString(cs.getColumnIndex("ter_qty"));
                    String slno = cs.getString(cs.getColumnIndex("ter_slno"));
                    double unitrate = cs.getDouble(cs.getColumnIndex("ter_rate"));
                    double unitrate_with_tax = cs.getDouble(cs.getColumnIndex("ter_rate_with_tax"));
                    String item_discount = cs.getString(cs.getColumnIndex("discount"));
                    String item_tax = cs.getString(cs.getColumnIndex("ter_itemtax"));
                    String is_tax_flag = cs.getString(cs.getColumnIndex("is_itemtax"));
                    String is_discount_flag = cs.getString(cs.getColumnIndex("is_itemdiscount"));
                    // The discount and ter_itemtax columns hold JSON arrays, and only the "value"
                    // of the first element is used (0 for an empty array or no "value"). A
                    // non-numeric value throws, and that ends the whole load in the catch below.
                    JSONArray jsonArrayDiscount = new JSONArray(item_discount);
                    String discount = jsonArrayDiscount.length() > 0 ? jsonArrayDiscount.getJSONObject(0).optString("value", "0") : "0";
                    JSONArray jsonArrayItemTax = new JSONArray(item_tax);
                    String item_tax_value = jsonArrayItemTax.length() > 0 ? jsonArrayItemTax.getJSONObject(0).optString("value", "0") : "0";
                    String ter_unit = cs.getString(cs.getColumnIndex("ter_unit_name"));

                    // The display name joins the menu name and the portion in parentheses, for
                    // example "Tea" and "Large" give "Tea ( Large )". The discount and tax strings
                    // are parsed as doubles here.
                    billModel = new ViewBill_Model(menu + " ( " + portion + " )", qty, unitrate, unitrate_with_tax, slno, Double.parseDouble(discount), Double.parseDouble(item_tax_value), ter_unit, is_tax_flag, is_discount_flag, "", "");
                    billList.add(billModel);
                    cs.moveToNext();
                }
                cs.close();
                // The callback stores the parsed quantity at the row's position; text that is not
                // an integer, including empty text, makes Integer.parseInt throw.
                billAdapter = new ViewBill_Adapter(this, billList, from, new OnEditTextChanged() {
                    @Override
                    public void onTextChanged(int pos, String text) {
                        int qty = Integer.parseInt(text);
                        enteredQty[pos] = qty;
                    }
                });
                recyclerView_Bill.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                recyclerView_Bill.setLayoutManager(llm);
                recyclerView_Bill.setItemAnimator(new DefaultItemAnimator());
                recyclerView_Bill.setAdapter(billAdapter);
                // Shows the number of rows, not the sum of quantities; three rows of quantity 2
                // show "3".
                items.setText((String.valueOf(iRowCount)));
                // Runs while the progress dialog is still showing; the dismiss after this branch
                // covers both paths.
                getbilldetails();
            } else {
                recyclerView_Bill.setAdapter(null);
                Reset_bottom_data();
                cs.close();
                Toast.makeText(this, "Order Cancelled", Toast.LENGTH_SHORT).show();
                // Leaving for Home when the order has no active rows, tagged "payment" so Home can
                // tell where it came from.
                Intent intent = new Intent(this, Home.class);
                intent.putExtra("from", "payment");
                startActivity(intent);
            }
            pd.dismiss();
        } catch (Exception ex) {
            Log.e("msg", ex.getMessage());
            pd.dismiss();
        }
    }

    /**
     * Reads the tbl_billmaster header for the bill number. For each header row it sets the
     * reference, the net total (also copied into amount), the discount section, the subtotal, the
     * tax list and the logo. Tax JSON and logo errors are caught and logged inside the loop, so
     * the cursor is still closed.
     */
    private void getbilldetails() {

        tax_list_new.clear();
        sqliteClass.open();
        String strSQL = "select * from tbl_billmaster where tab_billno=" + DatabaseUtils.sqlEscapeString(billno);
        Cursor csrlt = sqliteClass.getterClass(strSQL);
        for (int i = 0; i < csrlt.getCount(); i++) {
            Double total_discount = csrlt.getDouble(csrlt.getColumnIndex("tab_discountvalue"));
            Double total_bf_discount = csrlt.getDouble(csrlt.getColumnIndex("tab_subtotal"));
            Double total_af_discount = csrlt.getDouble(csrlt.getColumnIndex("tab_subtotal_final"));
            Double total = csrlt.getDouble(csrlt.getColumnIndex("tab_total"));
            status = csrlt.getString(csrlt.getColumnIndex("tab_status"));
            Double round_off = csrlt.getDouble(csrlt.getColumnIndex("tab_roundoff_value"));
            Double net_amount = csrlt.getDouble(csrlt.getColumnIndex("tab_netamt"));
            String bill_ref = csrlt.getString(csrlt.getColumnIndex("tab_bill_ref"));
            amount = net_amount;
            txtrefno.setText("Ref:"+bill_ref);
            Total.setText(SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, net_amount));
            String gst_details = csrlt.getString(csrlt.getColumnIndex("tab_tax_details"));
            String discount_name = csrlt.getString(csrlt.getColumnIndex("tab_discount_label"));
            // Picks the discount label. "Manual" gives "Discount ", any other non-null name that
            // doesn't contain "null" and isn't "NULL" gives "Discount " plus the name, for example
            // "Festive" gives "Discount Festive". Otherwise the sentinel "null" hides the discount
            // rows.
            String dsname;
            if ("Manual".equals(discount_name)) {
                dsname = "Discount ";
            } else if (discount_name != null && !discount_name.contains("null") && !discount_name.equals("NULL")) {
                dsname = "Discount " + discount_name;
            } else {
                dsname = "null";
            }

            if (!dsname.equals("null") && !dsname.equals(null)) {
                discountlabel.setVisibility(View.VISIBLE);

                discountlabel.setText(dsname);
                discount.setText(SecondLoginActivity.currency + " " + String.format(SecondLoginActivity.decimal, total_discount));
                total_af_ds.setText(SecondLoginActivity.currency + " " + String.format(SecondLoginActivity.decimal, total_af_discount));
            } else {
                // Hiding hides the discount amount, its label and the after-discount row; the
                // subtotal below is still shown.
                discount.setVisibility(View.GONE);
                discountlabel.setVisibility(View.GONE);
                lnr_total_af_ds.setVisibility(View.GONE);
            }
            // this. is needed because the local Double total_bf_discount shadows the TextView
            // field of the same name.
            this.total_bf_discount.setText(SecondLoginActivity.currency + " " + String.format(SecondLoginActivity.decimal, total_bf_discount));


            try {
                // Each tax entry must have "name", "value" and "tax_value", because getString
                // throws if any is missing. The name is lowercased and "value" is parsed as the
                // amount, so {"name":"CGST","value":"2.50",...} becomes label "cgst" with 2.5. An
                // exception here also skips the logo lookup in the same try.
                JSONArray jsonArr = new JSONArray(gst_details);
                taxlength = jsonArr.length();
                if (taxlength > 0) {
                    for (int j = 0; j < taxlength; j++) {
                        JSONObject jsonObj = jsonArr.getJSONObject(j);
                        String tax_lable = jsonObj.getString("name").toLowerCase();
                        String tax_value_from_master = jsonObj.getString("value");
                        String tax_value_from_master_ = jsonObj.getString("tax_value");
                        Double tax_amount = Double.parseDouble(tax_value_from_master);
                        tax_value.add(tax_amount);
                        tax_label.add(tax_lable);

                        TaxMaster ts = new TaxMaster(tax_lable, tax_amount);
                        tax_list_new.add(ts);
                    }
                    recycle_tax.setHasFixedSize(true);
                    LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    recycle_tax.setLayoutManager(llm);
                    recycle_tax.setItemAnimator(new DefaultItemAnimator());
                    Tax_Adapter testAdapt = new Tax_Adapter(this, tax_list_new);
                    recycle_tax.setAdapter(testAdapt);
                }

                // The branch row is only checked for existence. The image shown is always
                // print_logo.png in the Ugopos folder of external storage, not the branch_logo
                // value read.
                String strSQL_logo = "select branch_logo from tbl_branch where branch_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(SecondLoginActivity.device_branch));
                Cursor csr_logo = sqliteClass.getterClass(strSQL_logo);
                if (csr_logo.getCount() > 0) {
                    branch_logo = csr_logo.getString(csr_logo.getColumnIndex("branch_logo"));

                    String dirpath = Environment.getExternalStorageDirectory().toString() + "/Ugopos/print_logo.png";
                    File file = new File(dirpath);

                    Picasso.with(this).load(file).into(img_company_logo);
                }
                csr_logo.close();
                sqliteClass.close();
            } catch (Exception e) {
                Log.e("err", e.getMessage());
            }
        }
        csrlt.close();


    }


    /**
     * Lets the adapter report a row position and its new quantity text back to the activity.
     */
    public interface OnEditTextChanged {
        public void onTextChanged(int pos, String text);
    }


    /**
     * Binds billList rows to the loyalty_bill_items layout; its own "from" copy picks which
     * quantity layout is visible.
     */
    public class ViewBill_Adapter extends RecyclerView.Adapter<ViewBill_Adapter.MyViewHolder> {

        private String from;
        private Context mContext;
        private List<ViewBill_Model> billList;
        private OnEditTextChanged onEditTextChanged;

        public ViewBill_Adapter(Context mContext, List<ViewBill_Model> billList, String from, OnEditTextChanged onEditTextChanged) {
            this.mContext = mContext;
            this.billList = billList;
            this.from = from;
            this.onEditTextChanged = onEditTextChanged;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.loyalty_bill_items, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

            holder.menu.setText(billList.get(position).getName());

            // Both quantity views receive the same value below, so switching layouts only changes
            // which one the user sees.
            if (from.equals("Bill History")) {
                holder.lnr_qty_txt.setVisibility(View.VISIBLE);
                holder.lnr_ed_txt.setVisibility(View.GONE);
            } else {
                holder.lnr_qty_txt.setVisibility(View.GONE);
                holder.lnr_ed_txt.setVisibility(View.VISIBLE);
            }
            holder.qty.setText(billList.get(position).getQty());
            holder.txt_qty.setText(billList.get(position).getQty());
            double unit = billList.get(position).getSingle_rate();
            // "Rate: " is prepended to the format pattern itself, so with a pattern such as "%.2f"
            // a rate of 45 shows "Rate: 45.00".
            holder.rate.setText(String.format("Rate: " + SecondLoginActivity.decimal, unit));
            double amt = billList.get(position).getTotal_rate();
            holder.amount.setText(String.format(SecondLoginActivity.decimal, amt));
        }

        @Override
        public int getItemCount() {
            return billList.size();
        }

        /**
         * qty binds the editable ed_qty view and txt_qty the plain-text one; which is visible
         * depends on the adapter's "from".
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView menu, slno, rate, qty, amount, discountname, txt_qty;
            LinearLayout lyt_discount, lnr_ed_txt, lnr_qty_txt;

            public MyViewHolder(View itemView) {
                super(itemView);
                menu = (TextView) itemView.findViewById(R.id.txtv_menu);
                qty = (TextView) itemView.findViewById(R.id.ed_qty);
                txt_qty = (TextView) itemView.findViewById(R.id.txt_qty);
                rate = (TextView) itemView.findViewById(R.id.txtv_rate);
                amount = (TextView) itemView.findViewById(R.id.txtv_amount);
                lnr_ed_txt = (LinearLayout) itemView.findViewById(R.id.lnr_ed_txt);
                lnr_qty_txt = (LinearLayout) itemView.findViewById(R.id.lnr_qty_txt);

            }
        }
    }
}

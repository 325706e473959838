/*
 * Lists a credit customer's credit bills from the local SQLite table tbl_billmaster that are
 * Settled in status but not yet credit-settled. The user ticks bills with switches, sees a running
 * total, and hands the ticked bills to CreditBillSettle. onCreate reads credit_id from the intent,
 * then setRecycler loads rows into list and binds a fresh CreditBillAdapter, and setTotal sums the
 * selected amounts. Each switch change in the adapter writes the model's select flag and calls
 * setTotal again. settle_list, total and credit_id are public statics, so their values outlive
 * this screen and are overwritten by each new instance.
 */
package com.norlania.jbn.onlinecountersale.Activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.glomadrian.materialanimatedswitch.MaterialAnimatedSwitch;
import com.norlania.jbn.onlinecountersale.ModelClass.Bill_Model;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import java.util.ArrayList;
import java.util.List;

public class CreditBills extends AppCompatActivity {
    /**
     * Refilled with the checked bills on every setTotal call and on the settle tap; it is static,
     * so it stays reachable after CreditBillSettle starts.
     */
    public static List<Bill_Model> settle_list = new ArrayList<>();
    /**
     * Backing list shared by reference with the adapter; setRecycler clears and refills it in
     * place.
     */
    List<Bill_Model> list = new ArrayList<>();
    RecyclerView recycle;
    CreditBillAdapter adapter;

    TextView textCartItemCount, txt_total;
    int mCartItemCount = 0;
    SqliteClass sqliteClass;
    RelativeLayout settle;
    /**
     * Sum of the checked bills' amounts, recomputed from zero by setTotal.
     */
    public static double total = 0;
    public static String credit_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag and FEATURE_NO_TITLE are requested before setContentView, since
        // Android rejects window feature requests once content has been added.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_bills);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle("CREDIT DETAILS");
        recycle = (RecyclerView) findViewById(R.id.recycle);
        settle = (RelativeLayout) findViewById(R.id.settle);
        txt_total = (TextView) findViewById(R.id.txt_total);
        Intent in = getIntent();
        credit_id = in.getStringExtra("credit_id");
        // setRecycler builds and attaches a second adapter over the same list, and that one is
        // what the field holds afterwards.
        adapter = new CreditBillAdapter(list,CreditBills.this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(CreditBills.this, LinearLayoutManager.VERTICAL, false);
        recycle.setLayoutManager(mLayoutManager);
        recycle.setHasFixedSize(true);
        recycle.setAdapter(adapter);
        // Loading must come before setTotal, which reads selections from the adapter; every row
        // starts unselected, so the first total is zero.
        setRecycler();
        setTotal();
        settle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assigned to the static list before the settle screen starts; with nothing ticked
                // only a toast is shown.
                settle_list = adapter.getCheckedItems();
                if(settle_list.size()>0){
                    Intent in = new Intent(CreditBills.this, CreditBillSettle.class);
                    startActivity(in);
                }else {
                    Toast.makeText(CreditBills.this, "Select Bills To Settle", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        menu.findItem(R.id.icon_home).setVisible(true);
        final MenuItem alertMenuItem = menu.findItem(R.id.icon_cart);
        // The cart item uses a custom action view, whose clicks do not reach onOptionsItemSelected
        // on their own, hence the forwarding listener below.
        View rootView = MenuItemCompat.getActionView(alertMenuItem);
        textCartItemCount = (TextView) rootView.findViewById(R.id.cart_badge);
        // The count is read before setupBadge, so the badge shows the current cart size each time
        // the menu is built.
        getCartCount();
        setupBadge();
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(alertMenuItem);
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Both icons open Home; the "from" extra is "cart" for the cart icon and empty for the
            // home icon.
            case R.id.icon_cart:
                Intent intent = new Intent(CreditBills.this, Home.class);
                intent.putExtra("from", "cart");
                startActivity(intent);
                break;
            case R.id.icon_home:
                Intent in = new Intent(CreditBills.this, Home.class);
                in.putExtra("from", "");
                startActivity(in);
        }
        return super.onOptionsItemSelected(item);
    }
    private void setTotal(){
        // Recomputes from scratch. For example, ticked bills of 120.5 and 79.5 give 200.0, shown
        // as "Total : " plus SecondLoginActivity.currency and the amount formatted with the
        // SecondLoginActivity.decimal pattern.
        total = 0;
        settle_list.clear();
        // getCheckedItems returns a new list, so the clear above only empties the previous
        // snapshot.
        settle_list = adapter.getCheckedItems();
        for(int i = 0;i<settle_list.size();i++){
            total = total+settle_list.get(i).getAmount();
        }
        txt_total.setText("Total : "+SecondLoginActivity.currency+String.format(SecondLoginActivity.decimal,total));
    }
    private void setRecycler() {
        list.clear();
        SqliteClass sc = new SqliteClass(CreditBills.this);
        sc.open();
        // escape quotes so the id cannot break out of the SQL literal
        String safe_credit_id = credit_id == null ? null : credit_id.replace("'", "''");
        // Only rows flagged as credit, Settled, not yet credit-settled and belonging to this
        // credit account are read. A quote is doubled, e.g. O'Neil becomes O''Neil; a null
        // credit_id is written into the literal as the text null.
        String query = "select tab_billno,tab_creditamount,tab_date from tbl_billmaster where tab_credit='Y'and tab_status='Settled' and tab_credit_settle='N' and tab_creditmasterid='"+safe_credit_id+"'";
        Cursor cursor = sc.getterClass(query);
        for (int i = 0; i < cursor.getCount(); i++) {
            String tab_billno = cursor.getString(cursor.getColumnIndex("tab_billno"));
            double tab_creditamount = cursor.getDouble(cursor.getColumnIndex("tab_creditamount"));
            String tab_date = cursor.getString(cursor.getColumnIndex("tab_date"));
            Bill_Model c_list = new Bill_Model();
            c_list.setBillno(tab_billno);
            c_list.setAmount(tab_creditamount);
            c_list.setDate(tab_date);
            // Every row starts unticked, so a reload drops earlier selections.
            c_list.setSelect(false);
            list.add(c_list);
            cursor.moveToNext();
        }
        cursor.close();
        sc.close();
        // A new adapter and layout manager replace those set in onCreate, and this adapter is the
        // one setTotal and the settle tap query.
        adapter = new CreditBillAdapter(list,CreditBills.this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(CreditBills.this, LinearLayoutManager.VERTICAL, false);
        recycle.setLayoutManager(mLayoutManager);
        recycle.setHasFixedSize(true);
        recycle.setAdapter(adapter);
    }
    public void setupBadge() {
        // Null until onCreateOptionsMenu has found the badge view, so calls made before the menu
        // exists do nothing.
        if (textCartItemCount != null) {
            if (mCartItemCount == 0) {
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                // Counts above 99 display as 99, e.g. 150 shows "99"; a count of zero hides the
                // badge.
                textCartItemCount.setText(String.valueOf(Math.min(mCartItemCount, 99)));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            }
        }

    }
    /**
     * Counts cart rows that are Added and not flagged. On any exception the previous count is
     * kept.
     */
    private void getCartCount() {
        sqliteClass = new SqliteClass(CreditBills.this);
        try {
            sqliteClass.open();
            Cursor curCount = sqliteClass.getterClass("select count(*) as counts from tbl_counter_order where  ter_status = 'Added' and ter_flag='N'");

            if(curCount.getCount()>0) {
                mCartItemCount = curCount.getInt(curCount.getColumnIndex("counts"));
            }
            curCount.close();
        } catch (final Exception ignored) {

        } finally {
            sqliteClass.close();
        }
    }

    /**
     * Binds each Bill_Model to a row with bill number, date, formatted amount and a selection
     * switch; the model's select flag, not the switch, holds the selection.
     */
    public class CreditBillAdapter extends RecyclerView.Adapter<CreditBillAdapter.MyViewHolder> {
        List<Bill_Model> list ;
        Context mcontext;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_billno, txt_date, txt_amount;
            MaterialAnimatedSwitch select;

            public MyViewHolder(View view) {
                super(view);
                txt_billno = (TextView) view.findViewById(R.id.txt_billno);
                txt_date = (TextView) view.findViewById(R.id.txt_date);
                txt_amount = (TextView) view.findViewById(R.id.txt_amount);
                select = (MaterialAnimatedSwitch)view.findViewById(R.id.select);
            }
        }

        public CreditBillAdapter(List<Bill_Model> list,Context mcontext) {
            this.list = list;
            this.mcontext = mcontext;
        }

        @NonNull
        @Override
        public CreditBillAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.credit_bill_item, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final CreditBillAdapter.MyViewHolder holder, final int position) {
            holder.txt_billno.setText(list.get(position).getBillno());
            holder.txt_date.setText(list.get(position).getDate());
            holder.txt_amount.setText(String.format(SecondLoginActivity.decimal,list.get(position).getAmount()));
            // The old listener is detached before the recycled switch is synced to this row's
            // model; otherwise toggle() would fire it and write the state into the previously
            // bound row.
            holder.select.setOnCheckedChangeListener(null);
            if (holder.select.isChecked() != list.get(position).getSelect()) {
                holder.select.toggle();
            }
            holder.select.setOnCheckedChangeListener(new MaterialAnimatedSwitch.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(boolean isChecked) {
                    // Stores the new state in the model, redraws all rows and recomputes the total
                    // through the enclosing activity's setTotal.
                    list.get(position).setSelect(isChecked);
                    notifyDataSetChanged();
                    setTotal();
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
        /**
         * Collects the selected models, in list order, into a new list that is empty when nothing
         * is ticked; its items are the same objects held in list.
         */
        public List<Bill_Model> getCheckedItems() {
            List<Bill_Model> checkedItemList = new ArrayList<Bill_Model>();
            for (int i = 0; i < getItemCount(); i++) {
                if (list.get(i).getSelect()) {
                    checkedItemList.add(list.get(i));
                }
            }
            return checkedItemList;
        }
    }
}

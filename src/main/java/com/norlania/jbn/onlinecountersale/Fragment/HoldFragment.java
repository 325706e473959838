/*
 * Shows orders parked with status 'Hold' in the local tbl_counter_order table, one row per order
 * number with its summed total, and lets the user resume or delete them. prepare_hold_list fills
 * hold_list from SQLite when the view is created, and Hold_Adapter renders that same list object,
 * so removals made by the adapter change the fragment's list. Tapping a card moves the order's
 * lines back to status 'Added' under a new temporary order number and opens Cart_fragment, but
 * only when no open cart lines exist. Deleting a row, or clearing all, removes the matching
 * database rows and updates the "total items" label.
 */
package com.norlania.jbn.onlinecountersale.Fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity;
import com.norlania.jbn.onlinecountersale.ModelClass.Hold_Model;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HoldFragment extends Fragment{

    RecyclerView recyclerView;
    LinearLayout lyt_empty;
    SqliteClass sqliteClass;
    TextView hold_count;
    Button hold_clr;
    Hold_Adapter hold_adapter;
    /**
     * Filled by prepare_hold_list and handed by reference to Hold_Adapter, so both read and change
     * one list.
     */
    List<Hold_Model> hold_list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getActivity().setTitle("HOLD LIST");
        View view=inflater.inflate(R.layout.fragment_hold,null);

        recyclerView=view.findViewById(R.id.recycle_hold);
        lyt_empty=view.findViewById(R.id.lyt_empty);
        hold_count=view.findViewById(R.id.hold_count);
        hold_clr=view.findViewById(R.id.hold_clr);

        // Opened and closed around each query; the card-click handler and settocart reuse this
        // same helper.
        sqliteClass =new SqliteClass(getActivity());

        prepare_hold_list();

        hold_clr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One statement removes every held line of every order; the list and label are
                // then reset by hand rather than reloaded from the database.
                sqliteClass.open();

                sqliteClass.setterValues("delete from tbl_counter_order where ter_status='Hold'");
                sqliteClass.close();
                hold_list.clear();

                hold_adapter = new Hold_Adapter(getActivity(),hold_list);

                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(hold_adapter);
                recyclerView.setAdapter(null);
                hold_adapter.notifyDataSetChanged();

                // The count is fixed at zero because all held orders were just deleted.
                int count=0;
                hold_count.setText("total items - "+ String.valueOf(count));
                lyt_empty.setVisibility(View.VISIBLE);
            }
        });

        return view;
    }

    /*---------------------------Recycler view for Hold list----------------*/
    private void prepare_hold_list() {

        sqliteClass.open();
        // Grouping by order number collapses each order's line items into one row with the summed
        // ter_total; for example, lines of 40 and 60 under order H1 give one entry H1 with total
        // 100. ter_entrytime is not aggregated, so SQLite takes it from one of the group's rows.
        Cursor cursor =sqliteClass.getterClass("select ter_orderno,ter_entrytime,sum(ter_total) as total from tbl_counter_order " +
                "where ter_status='Hold' group by ter_orderno");

        if(cursor.getCount()>0){

            // Each pass reads the cursor's current row and then advances with moveToNext, so one
            // Hold_Model is built per grouped order.
            for(int i=0;i<cursor.getCount();i++){

                String holdname=cursor.getString(cursor.getColumnIndex("ter_orderno"));
                String holdtime=cursor.getString(cursor.getColumnIndex("ter_entrytime"));
                double holdrate =cursor.getDouble(cursor.getColumnIndex("total"));

                Hold_Model hold_model=new Hold_Model(holdname,holdrate,holdtime);
                hold_list.add(hold_model);
                cursor.moveToNext();
            }

            cursor.close();
            sqliteClass.close();

            hold_adapter=new Hold_Adapter(getActivity(),hold_list);

            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(hold_adapter);

            int count =hold_adapter.getItemCount();
            hold_count.setText("total items - "+ String.valueOf(count));

        }else
        {
            cursor.close();
            sqliteClass.close();
            // Nothing is held, so the adapter is not created and the empty layout is shown.
            lyt_empty.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Resumes a held order as the current cart: it stores a new temporary order number, re-tags
     * the held lines with that number and status 'Added', then swaps in the cart screen. Any
     * exception skips the remaining steps, including the fragment switch.
     */
    private void settocart(String holdname) {

        try {

            sqliteClass.open();
            // The number is "TEMP-" followed by a random value from 0 to 999,999,999, e.g.
            // TEMP-48213.
            String v_nick ="TEMP-"+new Random().nextInt(1000000000)+"";
            String d_query="";

            Cursor cursor2=sqliteClass.getterClass("select * from tbl_counter_ordernumber");

            // If the table already has rows, an update with no where clause writes the new number
            // into every one of them; otherwise a single row is inserted.
            if(cursor2.getCount()>0){

                d_query = "update tbl_counter_ordernumber set temp_ordernumber='"+v_nick+"'";

            }else{
                d_query = "insert into tbl_counter_ordernumber (temp_ordernumber) values ('"+v_nick+"')";
            }

            cursor2.close();
            sqliteClass.setterValues(d_query);

            // Matching on the old order number moves every line of the held order at once, so it
            // becomes cart content under the new temporary number.
            String updatequery="update tbl_counter_order set ter_status='Added'," +
                    "ter_orderno = '"+v_nick+"' " +
                    "where ter_orderno = '" + holdname + "'";

            sqliteClass.setterValues(updatequery);

            sqliteClass.close();

            // Replaces whatever fragment is in R.id.contentframe, so this list is left once the
            // order is resumed.
            Cart_fragment cart_fragment =new Cart_fragment();
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.contentframe,cart_fragment)
                    .commit();

        }
        catch (Exception e)
        {

        }

    }

    /**
     * Binds Hold_Model entries to hold_recycle_items rows; it keeps the list reference it is given
     * and edits that list in place on delete.
     */
    public class Hold_Adapter extends RecyclerView.Adapter<Hold_Adapter.MyViewHolder> {
        private List<Hold_Model> list;
        private Context mContext;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView name, rate,time;
            View card;
            private View deleteLayout;

            public MyViewHolder(View view) {
                super(view);

                name = (TextView) view.findViewById(R.id.hold_name);
                rate = (TextView) view.findViewById(R.id.txt_holdrate);
                time=view.findViewById(R.id.hold_time);
                card = view.findViewById(R.id.card);
                deleteLayout = view.findViewById(R.id.hold_delete);
            }

            public void bind(String name) {

                deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        list.remove(getAdapterPosition());
                        notifyItemRemoved(getAdapterPosition());
                    }
                });
            }
        }


        public Hold_Adapter(Context mContext, List<Hold_Model> list) {
            this.mContext = mContext;
            this.list = list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hold_recycle_items, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            holder.name.setText(list.get(position).getHold_name());
            holder.time.setText(list.get(position).getHold_time());
            // The amount is prefixed with SecondLoginActivity.currency and formatted with the
            // pattern in SecondLoginActivity.decimal, both static fields read at bind time.
            holder.rate.setText(SecondLoginActivity.currency +" "+String.format(SecondLoginActivity.decimal,list.get(position).getHold_rate()));

            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sqliteClass.open();
                    // Lines with status 'Added' and ter_flag 'N' make up the open cart; a held
                    // order is resumed only when there are none, so it is not mixed into an
                    // existing cart.
                    Cursor cursor=sqliteClass.getterClass("select * from tbl_counter_order where  ter_status = 'Added' and ter_flag='N'");

                    if(cursor.getCount()==0)
                    {
                        // position was captured when the row was bound, so it indexes hold_list as
                        // it was at that time.
                        String holdname = list.get(position).getHold_name();
                        settocart(holdname);

                    }
                    else
                    {
                        Toast.makeText(getActivity(),"Please confirm or hold current cart items to discount_proceed",Toast.LENGTH_LONG).show();
                    }
                    cursor.close();
                    sqliteClass.close();
                }
            });

            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    String name = String.valueOf(list.get(position));
                    String holdname = list.get(position).getHold_name();

                    // A separate helper built from the adapter's context is used here instead of
                    // the fragment's sqliteClass.
                    SqliteClass sq =new SqliteClass(mContext);
                    sq.open();

                    // The where clause filters only by order number, so every line of that order
                    // is deleted whatever its status.
                    sq.setterValues("delete from tbl_counter_order " +
                            " where  ter_orderno='"+holdname+"'");

                    sq.close();

                    Toast.makeText(mContext, "Item deleted", Toast.LENGTH_SHORT).show();

                    // Calling notifyDataSetChanged after the removal rebinds every row, which
                    // gives each click listener a new captured position that matches the shorter
                    // list.
                    list.remove(position);
                    notifyItemRemoved(position);
                    notifyDataSetChanged();

                    int count =getItemCount();
                    // Writes to the fragment's hold_count field using the adapter's new size; for
                    // example, 3 rows minus one delete shows "total items - 2".
                    hold_count.setText("total items - "+ String.valueOf(count));


                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    private void check_cart_count() {

    }

}

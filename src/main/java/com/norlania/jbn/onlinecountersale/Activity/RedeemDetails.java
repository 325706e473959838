/*
 * Lists the past redemptions of one customer, identified by the phone and name passed in by
 * RedeemActivity. onCreate shows the name and phone, then setRecycle reads every
 * tbl_redeem_details row for that phone. Each row becomes a Redeem_Model, and a RedeemAdapter
 * shows them in a vertical list.
 */
package com.norlania.jbn.onlinecountersale.Activity;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import com.norlania.jbn.onlinecountersale.Adapter.RedeemAdapter;
import com.norlania.jbn.onlinecountersale.ModelClass.Redeem_Model;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import java.util.ArrayList;
import java.util.List;

public class RedeemDetails extends AppCompatActivity {
    RecyclerView recycle;
    TextView name, phn;
    String mob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_details);
        setTitle("Redeem Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recycle = findViewById(R.id.recycle);
        name = findViewById(R.id.name);
        phn = findViewById(R.id.phn);

        String non = getIntent().getStringExtra("name");
        mob = getIntent().getStringExtra("phn");

        name.setText("NAME: " + non);
        phn.setText("PHONE: " + mob);
        setRecycle();



    }

    private void setRecycle() {
        List<Redeem_Model> list=new ArrayList<>();
        SqliteClass sc=new SqliteClass(this);
        // The phone is escaped before it goes into the query; a missing extra becomes the literal
        // text "null".
        String qry="select * from  tbl_redeem_details where rd_phone="+DatabaseUtils.sqlEscapeString(String.valueOf(mob));
        sc.open();
        Cursor cursor=sc.getterClass(qry);
        // Loops once per row and advances only at the end of each pass, so the cursor is taken to
        // already sit on its first row when getterClass returns. An empty result gives an empty
        // list.
        for(int i=1;i<=cursor.getCount();i++)
        {

            // Despite its name, this holds the redeemed points column, passed to the model as its
            // second argument.
            String red_amnt=cursor.getString(cursor.getColumnIndex("rd_redeemed_points"));
            String date=cursor.getString(cursor.getColumnIndex("rd_date"));
            String branch=cursor.getString(cursor.getColumnIndex("rd_branch_name"));
            list.add(new Redeem_Model(date,red_amnt,branch));
            cursor.moveToNext();
        }
        RedeemAdapter adapter=new RedeemAdapter(list,this);
        recycle.setHasFixedSize(true);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recycle.setLayoutManager(layoutManager);
        recycle.setAdapter(adapter);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // go back when the home button is pressed
        switch (item.getItemId()) {
            case android.R.id.home:
                // With no return in this case, control then falls through to the superclass
                // handler.
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Looks up a loyalty customer by phone number in the local table tbl_loyalty_reg and shows their
 * points. getMobileNo fills an autocomplete with every distinct registered phone and wires its
 * listeners. Picking a suggestion stores the number in mob and calls setRecycle, which fills the
 * name, contact, remarks and point fields and keeps the name in tab_c_name. The view-redeem link
 * passes tab_c_name and mob to RedeemDetails, but only when the shown redeemed total is above
 * zero.
 */
package com.norlania.jbn.onlinecountersale.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlania.jbn.onlinecountersale.ModelClass.Loyalty_Model;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import java.util.ArrayList;
import java.util.List;

public class Loyalty extends AppCompatActivity {
    TextView txt_total_points, txt_totalredeemed, txt_redeemable, txt_c_name, txt_phn, txt_email, txt_remarks;
    SqliteClass sqliteClass;
    LinearLayout lnr_total_redeemed;
    AutoCompleteTextView atxt_mobile;
    Button btn_redeem;
    TextView txt_view_redeem;
    String[] item_mob;
    List<Loyalty_Model> loyalty_models = new ArrayList<>();
    /**
     * Both start empty and are updated by each suggestion pick; they are sent as intent extras to
     * RedeemDetails.
     */
    public String mob = "", tab_c_name = "";
 int total = 0;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow acts as back; every item still falls through to the default handling.
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags and the no-title feature are requested before setContentView, which Android
        // requires for feature requests.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyalty);
        this.setTitle("LOYALTY");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        sqliteClass = new SqliteClass(Loyalty.this);
        txt_remarks = (TextView) findViewById(R.id.txt_remarks);
        txt_email = (TextView) findViewById(R.id.txt_email);
        txt_view_redeem = (TextView) findViewById(R.id.txt_view_redeem);
        atxt_mobile = (AutoCompleteTextView) findViewById(R.id.atxt_mobile);
        txt_total_points = (TextView) findViewById(R.id.txt_total_points);
        txt_totalredeemed = (TextView) findViewById(R.id.txt_totalredeemed);
        txt_redeemable = (TextView) findViewById(R.id.txt_redeemable);
        txt_c_name = (TextView) findViewById(R.id.txt_c_name);
        txt_phn = (TextView) findViewById(R.id.txt_phn);
        lnr_total_redeemed = (LinearLayout) findViewById(R.id.lnr_total_redeemed);
        getMobileNo();
        txt_view_redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text, as before any customer is chosen or after the box is cleared, makes
                // the tap do nothing; a value of zero shows a toast instead.
                String tot_red = txt_totalredeemed.getText().toString().trim();
                if (!TextUtils.isEmpty(tot_red)) {
                    if (Double.parseDouble(tot_red) > 0) {
                        Intent intent = new Intent(Loyalty.this, RedeemDetails.class);
                        intent.putExtra("name", tab_c_name);
                        intent.putExtra("phn", mob);
                        startActivity(intent);
                    } else {
                        Toast.makeText(Loyalty.this, "No Redeem details", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void getMobileNo() {
        sqliteClass.open();
        Cursor cur = sqliteClass.getterClass("select distinct l_phone from tbl_loyalty_reg");
        // item_mob gets one slot per distinct phone, filled in cursor order. With no rows, neither
        // the adapter nor the listeners are attached, so the field stays a plain text box.
        int count = cur.getCount();
        if (count > 0) {
            item_mob = new String[count];
            for (int p = 0; p < count; p++) {
                String l_phone = cur.getString(cur.getColumnIndex("l_phone"));
                item_mob[p] = l_phone;
                cur.moveToNext();
            }
            ArrayAdapter<String> credit_Adapter = new ArrayAdapter<String>(this, R.layout.black_spinner_background, item_mob);
            atxt_mobile.setAdapter(credit_Adapter);
            atxt_mobile.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The chosen string is read back from the adapter, which holds the filtered
                    // suggestions, because position refers to that filtered list rather than to
                    // item_mob.
                    mob = atxt_mobile.getAdapter().getItem(position).toString();
                    setRecycle(mob);
                }
            });
            atxt_mobile.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Both branches clear the same six fields, so an empty box or a partial number
                    // such as "98765" wipes the shown details. A full ten-digit number typed by
                    // hand does not start a lookup; only a suggestion pick does.
                    if (TextUtils.isEmpty(s)) {
                        txt_total_points.setText("");
                        txt_totalredeemed.setText("");
                        txt_c_name.setText("");
                        txt_phn.setText("");
                        txt_email.setText("");
                        txt_remarks.setText("");
                    } else if (s.length() < 10) {
                        txt_total_points.setText("");
                        txt_totalredeemed.setText("");
                        txt_c_name.setText("");
                        txt_phn.setText("");
                        txt_email.setText("");
                        txt_remarks.setText("");
                    }
                }
            });
        }
        cur.close();
    }

    private void setRecycle(String mob) {
        total=0;
        loyalty_models.clear();
        sqliteClass.open();
        // escape quotes so the phone number cannot break out of the SQL literal
        String query = "select * from tbl_loyalty_reg where l_phone='" + mob.replace("'", "''") + "'";
        Cursor cursor = sqliteClass.getterClass(query);
        if (cursor.getCount() > 0) {
            // The name is kept in the field as well as shown, because the redeem link sends it on.
            tab_c_name = cursor.getString(cursor.getColumnIndex("l_name"));
            String tab_points = cursor.getString(cursor.getColumnIndex("l_total_points"));
            String total_redeemed = cursor.getString(cursor.getColumnIndex("l_total_redeemed_points"));
            String remaining_point = cursor.getString(cursor.getColumnIndex("l_total_redeemable"));
            String remarks = cursor.getString(cursor.getColumnIndex("l_remarks"));
            String email = cursor.getString(cursor.getColumnIndex("l_email"));
            txt_email.setText(email);
            txt_remarks.setText(remarks);
            txt_c_name.setText(tab_c_name);
            txt_phn.setText(mob);
            txt_total_points.setText(String.valueOf(tab_points));
            txt_totalredeemed.setText(String.valueOf(total_redeemed));
            txt_redeemable.setText(String.valueOf(remaining_point));
            txt_view_redeem.setVisibility(View.VISIBLE);
        } else {
            txt_total_points.setText("");
            txt_totalredeemed.setText("");
            txt_redeemable.setText("");
            txt_c_name.setText("");
            txt_phn.setText("");
            txt_view_redeem.setVisibility(View.GONE);
        }
        cursor.close();
    }
}

/*
 * Lets a cashier spend a customer's loyalty points against the current bill. The bill, the
 * customer, the totals, the value of one point and the maximum redeemable points all arrive as
 * intent extras. Each edit of the points field runs Redeem, which recomputes the discount and
 * balance and enables or disables the redeem button. Pressing redeem checks both point limits.
 * Action_redeem then writes the discount into the bill tables and takes the recomputed balance
 * from SqliteClass. A negative balance makes Revert clear the discount; otherwise Go_to_Next logs
 * the redemption, updates the customer's points and opens PaymentActivity, relying on
 * reduced_amount, balance and redeemed_pts left by the earlier steps.
 */
package com.norlania.jbn.onlinecountersale.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RedeemActivity extends AppCompatActivity {
    TextView txt_point_eq, txt_name, txt_mob, txt_total, txt_total_points, txt_view_redeem,txt_max_redeemable_amnt;
    EditText edt_points, txt_redeemed_amount, txt_balance;
    Button btn_redeem;
    /**
     * total is the amount the points are taken off, while subtotal caps the money value of a
     * redemption. reduced_amount and balance hold the last result of Redeem and are read later by
     * Action_redeem and Go_to_Next.
     */
    double total = 0, reduced_amount, balance,subtotal;
    String phone, billno;
    /**
     * Money value of one point: 50 points at 0.5 give a discount of 25.
     */
    double ls_redeem_amount = 0;
    int points = 0;
    int redeemed_pts = 0;
    /**
     * Limit on points per redemption; it is enforced only when the redeem button is pressed, not
     * while typing.
     */
    int ls_max_redeem_points = 0;
    /**
     * Built with the activity as its context; open() is first called in Action_redeem, and Revert
     * and Go_to_Next run after that, on the same connection.
     */
    SqliteClass sqliteClass = new SqliteClass(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //show the activity in full screen for hiding status bar
        // Window features must be requested before any content is added, which is why this runs
        // ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        setTitle("LOYALTY");
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Numeric extras default to 0 when absent, so with no "points" extra any entry above 0 is
        // rejected by the checks below.
        billno = getIntent().getStringExtra("billno");
        phone = getIntent().getStringExtra("mobile");
        final String name = getIntent().getStringExtra("name");
        subtotal=getIntent().getDoubleExtra("subtotal",0);
        total = getIntent().getDoubleExtra("total", 0);
        ls_redeem_amount = getIntent().getDoubleExtra("ls_redeem_amount", 0);
        points = getIntent().getIntExtra("points", 0);
        ls_max_redeem_points=getIntent().getIntExtra("ls_max_redeem_points", 0);

        txt_point_eq = findViewById(R.id.txt_point_eq);
        txt_name = findViewById(R.id.txt_name);
        txt_mob = findViewById(R.id.txt_mob);
        txt_total = findViewById(R.id.txt_total);
        txt_total_points = findViewById(R.id.txt_total_points);
        edt_points = findViewById(R.id.edt_points);
        txt_redeemed_amount = findViewById(R.id.txt_redeemed_amount);
        btn_redeem = findViewById(R.id.btn_redeem);
        txt_balance = findViewById(R.id.txt_balance);
        txt_view_redeem = findViewById(R.id.txt_view_redeem);
        txt_max_redeemable_amnt = findViewById(R.id.txt_max_redeemable_amnt);

        txt_mob.setText(phone);
        txt_total.setText(String.valueOf(total));
        txt_total_points.setText(String.valueOf(points));
        txt_name.setText(name);
        // Both labels use the currency symbol held statically in SecondLoginActivity.
        txt_point_eq.setText("1 point= " +SecondLoginActivity.currency + ls_redeem_amount);
        txt_max_redeemable_amnt.setText("Maximum redeemable amount= "+SecondLoginActivity.currency+subtotal);

        txt_view_redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone is what RedeemDetails uses to look up past redemptions; the name is
                // only displayed there.
                Intent intent = new Intent(RedeemActivity.this, RedeemDetails.class);
                intent.putExtra("name", name);
                intent.putExtra("phn", phone);
                startActivity(intent);
            }
        });

        edt_points.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field disables the button and greys it, so a press never reaches the
                // parse with nothing typed after the field has been cleared.
                if (TextUtils.isEmpty(edt_points.getText().toString())) {
                    edt_points.setError("Enter points");
                    btn_redeem.setEnabled(false);
                    btn_redeem.setBackground(getDrawable(R.drawable.grey_btn_round));
                } else {
                    redeemed_pts = Integer.parseInt(edt_points.getText().toString());
                    // When the points exceed the customer's total, Redeem is skipped, so the shown
                    // discount and balance keep their last values.
                    if (redeemed_pts > points) {
                        edt_points.setError("Entered point is greater than total points");
                        btn_redeem.setEnabled(false);
                    } else {
                        edt_points.setError(null);
                        btn_redeem.setEnabled(true);
                        btn_redeem.setBackground(getDrawable(R.drawable.green_btn_round));
                        // Redeem may disable the button again if the discount exceeds subtotal or
                        // the balance would go negative.
                        Redeem(redeemed_pts);
                    }

                }


            }
        });

        btn_redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the field again and checks both limits; ls_max_redeem_points is enforced
                // only here.
                redeemed_pts = Integer.parseInt(edt_points.getText().toString());
                if (redeemed_pts > points) {
                    edt_points.setError("Entered point is greater than total points");
                }
                else if(redeemed_pts > ls_max_redeem_points)
                {
                    Toast.makeText(RedeemActivity.this, "Entered point is greater than maximum redeemable points", Toast.LENGTH_SHORT).show();
                }
                else {
                    Action_redeem();
                }
            }
        });
    }

    /**
     * Applies reduced_amount to the bill in both tables, then lets SqliteClass recompute the bill
     * and return the remaining balance, which decides between undoing and continuing.
     */
    private void Action_redeem() {
        String bill_details;
        sqliteClass.open();

        // Reads the stored subtotal so the discount can also be written as a percentage on the
        // detail rows.
        bill_details = "select tab_subtotal from tbl_billmaster where tab_billno=" + sqlString(billno);

        Cursor cur_bill_details = sqliteClass.getterClass(bill_details);
        double p_tab_subtotal = 0;

        if (cur_bill_details.getCount() > 0) {
            p_tab_subtotal = cur_bill_details.getDouble(cur_bill_details.getColumnIndex("tab_subtotal"));
        }
        cur_bill_details.close();
        // A discount of 25 on a stored subtotal of 200 gives 12.5, which goes into ter_redeem.
        double redeem_percent = (reduced_amount * 100) / p_tab_subtotal;
        // The bill number is escaped through sqlString, while the numeric values are placed
        // directly inside quotes.
        String redeem_qry = "update tbl_billmaster set tab_redeem_amount='" + reduced_amount + "' where tab_billno=" + sqlString(billno);
        String billdetails_qry = "update tbl_bill_details set ter_redeem='" + redeem_percent + "'where ter_orderno=" + sqlString(billno);
        sqliteClass.setterValues(redeem_qry);
        sqliteClass.setterValues(billdetails_qry);
        // The returned value replaces the balance computed in Redeem, so the amount later passed
        // to payment comes from the database recompute rather than from the screen.
        balance = sqliteClass.update_bill_detals(billno, "", "", "", "", false);
        // A negative balance after the recompute undoes the write through Revert and leaves the
        // negative figure visible in the balance field.
        if (balance < 0) {
            txt_balance.setText(String.valueOf(balance));
            btn_redeem.setEnabled(false);
            edt_points.setError("Entered point is greater");
            btn_redeem.setEnabled(false);
            btn_redeem.setBackground(getResources().getDrawable(R.drawable.grey_btn_round));
            Revert();
        } else {
            Go_to_Next();
        }

    }

    /**
     * Sets both redeem columns back to 0 and recomputes the bill again so its totals match the
     * cleared discount; the returned balance is not used.
     */
    private void Revert() {
        String redeem_qry = "update tbl_billmaster set tab_redeem_amount='" + 0 + "' where tab_billno=" + sqlString(billno);
        String billdetails_qry = "update tbl_bill_details set ter_redeem='" + 0 + "' where ter_orderno=" + sqlString(billno);
        sqliteClass.setterValues(redeem_qry);
        sqliteClass.setterValues(billdetails_qry);
        sqliteClass.update_bill_detals(billno,"","","","",false);
    }

    /**
     * Runs only after a successful apply. It logs the redemption, moves the points from redeemable
     * to redeemed for this phone, and hands the balance to payment.
     */
    private void Go_to_Next() {


            // Builds a "yyyy-MM-dd HH:mm:ss" timestamp in the device's default time zone from two
            // formatter calls.
            String date_ymd = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            //get current time

            Date nowDate = Calendar.getInstance().getTime();
            String timeString = new SimpleDateFormat("HH:mm:ss").format(nowDate);
            date_ymd = date_ymd + " " + timeString;

            // Text values go through sqlString; date, points and amount are inserted as quoted
            // literals. The branch id and name come from static fields of SecondLoginActivity.
            String add_redeem_details = "insert into tbl_redeem_details (rd_phone,rd_billno,rd_branch_id,rd_date,rd_redeemed_points,rd_redeemed_amount,rd_branch_name)"
                    + "VALUES(" + sqlString(phone) + "," + sqlString(billno) + "," + sqlString(SecondLoginActivity.device_branch) + ",'" + date_ymd + "','" + redeemed_pts + "','" + reduced_amount + "'," + sqlString(SecondLoginActivity.branch_name) + ")";
            sqliteClass.setterValues(add_redeem_details);

            String loyalty_select = "select * from tbl_loyalty_reg where l_phone=" + sqlString(phone) + " ";

            Cursor cursor = sqliteClass.getterClass(loyalty_select);
            int total_points = 0;
            int l_points = 0;
            int l_redeemable_points = 0;

            // With 500 total points, 100 already redeemed and 50 redeemed now, this gives 150
            // redeemed and 350 redeemable. If no row matches the phone, both stay 0 and the update
            // below changes no rows.
            if (cursor.getCount() > 0) {
                l_points = cursor.getInt(cursor.getColumnIndex("l_total_redeemed_points"));
                total_points = cursor.getInt(cursor.getColumnIndex("l_total_points"));
                l_points += redeemed_pts;
                l_redeemable_points = total_points - l_points;

            }
            cursor.close();
            // The same update also sets sync to 'N' on the customer's row.
            String update_qry = "update tbl_loyalty_reg set l_total_redeemed_points='" + l_points + "',l_total_redeemable='" + l_redeemable_points + "',sync='N' where l_phone=" + sqlString(phone);
            sqliteClass.setterValues(update_qry);

            // This activity is not finished, so it stays on the back stack beneath
            // PaymentActivity.
            Intent intent = new Intent(RedeemActivity.this, PaymentActivity.class);
            intent.putExtra("amount", balance);
            intent.putExtra("bill_no", billno);
            intent.putExtra("back", "redeem");
            startActivity(intent);

    }

    /**
     * String.valueOf turns null into the text "null". sqlEscapeString then wraps the value in
     * single quotes and doubles any embedded quotes, ready to be spliced into SQL.
     */
    private static String sqlString(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Recomputes the discount and balance for the typed points and gates the button. For example,
     * 40 points at 0.5 on a total of 100 give reduced_amount 20 and balance 80, and the button is
     * enabled if 20 is at most subtotal.
     */
    private void Redeem(int redeemed_pts) {
        reduced_amount = redeemed_pts * ls_redeem_amount;
        balance = total - reduced_amount;

        txt_redeemed_amount.setText(String.valueOf(reduced_amount));
        txt_balance.setText(String.valueOf(balance));


        // The subtotal cap is checked first; the balance is examined only when the discount fits
        // within it.
        if (reduced_amount <= subtotal)
        {
            if (balance >= 0) {
                edt_points.setError(null);
                btn_redeem.setEnabled(true);
                btn_redeem.setBackground(getResources().getDrawable(R.drawable.green_btn_round));
            } else {
                edt_points.setError("Redeemed amount is greater than bill amount");
                btn_redeem.setEnabled(false);
                btn_redeem.setBackground(getResources().getDrawable(R.drawable.grey_btn_round));
            }
        }
        else
            {
                Toast.makeText(this, "Maximum Redeemable Amount Is "+subtotal, Toast.LENGTH_SHORT).show();
            edt_points.setError("Entered point is greater");
            btn_redeem.setEnabled(false);
            btn_redeem.setBackground(getResources().getDrawable(R.drawable.grey_btn_round));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * The action-bar up arrow takes the same path as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // go back when the home button is pressed
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

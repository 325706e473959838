/*
 * Settles a credit customer's outstanding bills in one payment, either fully in cash or as a card
 * amount topped up with cash. onCreate wires two swappable input panels whose text watchers keep
 * balance fields live as the user types, all reading the shared total and updating shared
 * transaction and balance fields. Pressing settle runs check_shift_open, which applies the shift
 * settings stored in SQLite, and then Settle_bil picks the cash or card validator by
 * mode_selected. A validator that accepts the amounts fills the crs_* fields and calls
 * FinalSettlement, which marks each bill in the list settled, inserts one tbl_credit_settle row
 * and returns to Home. The options menu shows a cart badge counted from pending counter orders.
 */
package com.norlania.jbn.onlinecountersale.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norlania.jbn.onlinecountersale.Adapter.CreditRecycleAdapter;
import com.norlania.jbn.onlinecountersale.ModelClass.Bill_Model;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.SupportClasss.ProgressShow;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Fields are shared by the watchers and validators; total and list are read from CreditBills when
 * the activity is constructed, so the amount and the bills settled are whatever that class held at
 * that moment.
 */
public class CreditBillSettle extends AppCompatActivity {
    ProgressShow progressShow = new ProgressShow();
    ProgressDialog pDialog;
    TextView txt_bill, grand_total, txt_credt_persn, textCartItemCount;
    EditText ed_amnt_paid, ed_transaction, ed_card_bal;
    Button cardview_card, cardview_cash;
    View myview_card, myview_cash;
    EditText ed_cash_balance, ed_cash_amnt, ed_card_amount_total, ed_card_balance;
    Spinner spinner_bank;
    LinearLayout layout_card, settle;
    List<String> bank_name = new ArrayList<>();
    List<String> bank_id = new ArrayList<>();
    /**
     * mode_selected is toggled by the two mode buttons, chooses the validator in Settle_bil and is
     * stored verbatim as crs_payment_mode; bank_name_selected is set by the spinner and must be
     * non-empty for a card settlement.
     */
    String mode_selected = "cash", bank_name_selected = "";
    double cash_amnt = 0, total = CreditBills.total;
    /**
     * The crs_* values are filled by getCashDetails or credit_debit_settelment just before
     * FinalSettlement, and become the paid amount, change and card amount columns of the inserted
     * settlement row.
     */
    double cash_balance = 0, transaction_amount_topass = 0, amountpaid_topass = 0, crs_paid_amount = 0, crs_cash_balance = 0, crs_card_amount = 0;
    /**
     * transaction is the card amount last parsed by the card-total watcher; the paid-amount
     * watcher reads it, so the cash-part balances depend on the card amount being typed first.
     */
    double transaction = 0, balnz = 0, cash_bal = 0, previous_transaction = 0;
    SqliteClass sqliteClass;
    List<Bill_Model> list = CreditBills.settle_list;

    int mCartItemCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, because Android throws if a
        // window feature is requested after content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//fullscreen mode
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit_payment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pDialog = progressShow.progressDialog(this);
        sqliteClass = new SqliteClass(this);
        pDialog.dismiss();
        // This connection is used by getBankDetails below; getCartCount later replaces sqliteClass
        // with a fresh instance and closes it, and check_shift_open reopens whichever instance is
        // current.
        sqliteClass.open();
        txt_bill = findViewById(R.id.txt_bill);
        grand_total = findViewById(R.id.grand_total);
        cardview_cash = findViewById(R.id.cardview_cash);
        cardview_card = findViewById(R.id.cardview_card);
        layout_card = findViewById(R.id.layout_card);
        txt_credt_persn = findViewById(R.id.txt_credt_persn);
        settle = findViewById(R.id.settle);

        setTitle("Credit Settlement");
        // Both panels are inflated once and only swapped in and out of layout_card, so amounts
        // typed in one mode survive switching to the other mode and back.
        myview_card = getLayoutInflater().inflate(R.layout.layout_card, null);
        myview_cash = getLayoutInflater().inflate(R.layout.layout_cash, null);
        //for cash
        ed_cash_balance = myview_cash.findViewById(R.id.ed_cash_balance);
        ed_cash_amnt = myview_cash.findViewById(R.id.ed_cash_amnt);

        //limiting the decimal digits here...
        ed_cash_amnt.setFilters(new InputFilter[]{new PaymentActivity.DecimalDigitsInputFilter(12, Integer.parseInt(SecondLoginActivity.be_decimal))});

        //for card
        spinner_bank = myview_card.findViewById(R.id.spinner_credit_debit);
        ed_card_balance = myview_card.findViewById(R.id.ed_card_balance);
        // Display-only: the watchers write the change into it, meaning the cash paid beyond what
        // the card amount leaves to pay.
        ed_card_balance.setEnabled(false);
        ed_card_amount_total = myview_card.findViewById(R.id.ed_card_amount_total);
        ed_transaction = myview_card.findViewById(R.id.ed_transaction);
        ed_amnt_paid = myview_card.findViewById(R.id.ed_amnt_paid);
        ed_card_bal = myview_card.findViewById(R.id.ed_card_bal);


        // Banks are loaded before the adapter is built because the adapter is backed by the
        // bank_name list itself.
        getBankDetails();
        ArrayAdapter<String> dataAdapterbank = new ArrayAdapter<>(this, R.layout.center_spinner_background, bank_name);
        dataAdapterbank.setDropDownViewResource(R.layout.center_spinner);
        spinner_bank.setAdapter(dataAdapterbank);
        spinner_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes bank_name, which getBankDetails filled in step with bank_id, so
                // the same position also gives the bank's id.
                bank_name_selected = bank_name.get(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
                bank_name_selected = bank_name.get(0);
            }
        });

        txt_credt_persn.setText("Settlement for  -  " + CreditRecycleAdapter.credit_persn);

        // The bill count and grand total shown here are the bills and the total that
        // FinalSettlement will settle.
        txt_bill.setText(String.valueOf(list.size()));
        grand_total.setText(SecondLoginActivity.currency + String.format(SecondLoginActivity.decimal, CreditBills.total));

        layout_card.removeAllViews();
        // Cash is the default panel, matching the initial mode_selected of "cash".
        layout_card.addView(myview_cash);

        cardview_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching mode only swaps panels and button colours; values already typed in the
                // hidden panel stay there and are ignored by the other validator.
                mode_selected = "card";
                layout_card.removeAllViews();
                layout_card.addView(myview_card);
                cardview_card.setBackgroundResource(R.drawable.yellow_btn);
                cardview_cash.setBackgroundResource(R.drawable.red_btn);

                cardview_card.setTextColor(Color.parseColor("#000000"));
                cardview_cash.setTextColor(Color.parseColor("#ffffff"));
            }
        });
        cardview_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode_selected = "cash";
                layout_card.removeAllViews();
                layout_card.addView(myview_cash);
                cardview_cash.setBackgroundResource(R.drawable.yellow_btn);
                cardview_card.setBackgroundResource(R.drawable.red_btn);

                cardview_cash.setTextColor(Color.parseColor("#000000"));
                cardview_card.setTextColor(Color.parseColor("#ffffff"));
            }
        });


        ed_cash_amnt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This runs before the edit lands, so it still uses the previous cash_amnt;
                // afterTextChanged below then recomputes from the new text.
                cash_balance = cash_amnt - total;
                if (cash_balance < 0) {
                    ed_cash_balance.setText(R.string.insuficinet_amnt);
                } else {
                    ed_cash_balance.setText(String.format(SecondLoginActivity.decimal, cash_balance));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str_edt_amount = ed_cash_amnt.getText().toString();

                // An empty field or a lone decimal point counts as zero cash, so with a total of
                // 100 the balance is -100 and the insufficient-amount text is shown.
                if (str_edt_amount.equals("") || str_edt_amount.equals(".")) {
                    cash_amnt = 0;
                    cash_balance = cash_amnt - total;
                    if (cash_balance < 0) {
                        ed_cash_balance.setText(R.string.insuficinet_amnt);
                    } else {
                        ed_cash_balance.setText(String.format(SecondLoginActivity.decimal, cash_balance));
                    }
                } else {
                    // Example: with a total of 100, input 150 gives cash_amnt 150 and a balance of
                    // 50; input 80 gives -20, which shows the insufficient-amount text.
                    cash_amnt = Double.parseDouble(ed_cash_amnt.getText().toString());
                    cash_balance = cash_amnt - total;
                    if (cash_balance < 0) {
                        ed_cash_balance.setText(R.string.insuficinet_amnt);
                    } else {
                        ed_cash_balance.setText(String.format(SecondLoginActivity.decimal, cash_balance));
                    }
                }

            }
        });


        ed_card_amount_total.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "." is stripped to empty so it parses as 0 below; longer strings are
                // parsed as typed.
                String str_tot_amnt = s.toString().replace(" ", "");
                String str_buy = "";

                if (!TextUtils.isEmpty(str_tot_amnt)) {
                    if (str_tot_amnt.length() < 2) {
                        str_tot_amnt = str_tot_amnt.replace(".", "");
                    }

                    // The cash part already entered in ed_amnt_paid is included, so the remaining
                    // balance reflects both the card and the cash amount.
                    str_buy = ed_amnt_paid.getText().toString();
                    if (str_buy.length() < 2) {
                        str_buy = str_buy.replace(".", "");
                    }

                    double szAmntToPay = Double.parseDouble(TextUtils.isEmpty(str_buy) ? "0" : str_buy);
                    if (szAmntToPay > 0) {
                        transaction = Double.parseDouble(TextUtils.isEmpty(str_tot_amnt) ? "0" : str_tot_amnt);
                        // When cash is already entered, a card amount that leaves nothing to pay
                        // (balnz at or below zero) is flagged and the cash field is locked.
                        // Example: total 100, cash 30 and card 70 give balnz 0, so the error
                        // shows.
                        balnz = total - transaction - szAmntToPay;
                        if (balnz <= 0) {
                            ed_card_amount_total.setError("Check amount");
                            // ed_transaction mirrors the typed card amount;
                            // credit_debit_settelment reads the amount from this field, not from
                            // ed_card_amount_total.
                            ed_transaction.setText(str_tot_amnt);
                            ed_card_bal.setText("");
                            ed_amnt_paid.setEnabled(false);
                        } else {
                            ed_amnt_paid.setEnabled(true);
                            ed_transaction.setText(str_tot_amnt);
                            ed_card_bal.setText(String.valueOf(String.format(SecondLoginActivity.decimal, balnz)));
                        }

                        // Change to return. Example: total 100, cash 50 and card 70 give cash_bal
                        // 20; a shortfall is shown as 0.
                        cash_bal = (szAmntToPay + transaction) - total;
                        if (cash_bal <= 0) {
                            cash_bal = 0;
                        }
                        ed_card_balance.setText(String.format(SecondLoginActivity.decimal, cash_bal));
                    } else {
                        transaction = Double.parseDouble(TextUtils.isEmpty(str_tot_amnt) ? "0" : str_tot_amnt);
                        // With no cash part, the card amount may equal the total (balnz 0 is
                        // accepted) but not exceed it. Example: total 100 and card 60 leave 40 in
                        // ed_card_bal.
                        balnz = total - transaction;
                        if (balnz < 0) {
                            ed_card_amount_total.setError("Check amount");
                            ed_transaction.setText(str_tot_amnt);
                            ed_card_bal.setText("");
                            ed_amnt_paid.setEnabled(false);
                        } else {
                            ed_amnt_paid.setEnabled(true);
                            ed_transaction.setText(str_tot_amnt);
                            ed_card_bal.setText(String.valueOf(String.format(SecondLoginActivity.decimal, balnz)));
                        }
                    }
                } else {
                    // Clearing the card amount also clears the mirrored transaction, so a card
                    // settlement then fails its transaction-amount check.
                    ed_transaction.setText("");
                    ed_card_bal.setText("");
                }
            }
        });

        ed_amnt_paid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                double buying_price = 0.0, enterd_amount = 0.0;
                // An empty field or a lone "." leaves the balance fields unchanged and only resets
                // previous_transaction to 0.
                if (ed_amnt_paid.getText().toString().equals("") || ed_amnt_paid.getText().toString().equals(".")) {
                    if (ed_amnt_paid.getText().toString().equals("")) {
                        previous_transaction = 0.0;
                    } else {
                        previous_transaction = Double.parseDouble("0.");
                    }
                } else {
                    // This uses the card amount last parsed by the card-total watcher, not the
                    // current text of the card field.
                    previous_transaction = transaction;
                    double line_bal = total - previous_transaction;

                    if (line_bal < 0) {
                        line_bal = 0.0;
                    }

                    // This remaining balance ignores the cash part and is overwritten below once
                    // the cash part is included.
                    ed_card_bal.setText(String.format(SecondLoginActivity.decimal, line_bal));

                    buying_price = Double.parseDouble(ed_amnt_paid.getText().toString());

                    // Example: total 100, card 60 and cash 50 give change 10 in ed_card_balance
                    // and remaining 0 in ed_card_bal; cash 30 instead gives change 0 and remaining
                    // 10.
                    cash_bal = (previous_transaction + buying_price) - total;

                    if (cash_bal <= 0) {
                        cash_bal = 0;
                    }
                    ed_card_balance.setText(String.format(SecondLoginActivity.decimal, cash_bal));

                    enterd_amount = buying_price;
                    balnz = total - transaction - enterd_amount;
                    if (balnz < 0) {
                        balnz = 0;
                    }
                    ed_card_bal.setText(String.valueOf(String.format(SecondLoginActivity.decimal, balnz)));

                }
            }
        });

        settle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The staff id and the current day from Home pick the open shift that must exist
               // before anything is saved.
               check_shift_open(SecondLoginActivity.staffid,Home.dc_day);
            }
        });

    }


    /**
     * Decides whether settling is allowed by the shift rules and, if so, runs Settle_bil on the
     * connection opened here. If tbl_device_settings returns no rows, no branch runs, so nothing
     * is settled and no message appears. When the device has shifts enabled and the logged-in
     * user's tbl_login_details row has shift_open 'Y', an unclosed tbl_shift_details row for this
     * staff and day is required; in the other cases settlement proceeds without a shift check.
     */
    public void check_shift_open(String str_user,String dc_day) {
        try {
            sqliteClass.open();
            //check shift enable
             String selectDataQut = "select d_shift from tbl_device_settings ";
            Cursor crs = sqliteClass.getterClass(selectDataQut);
            if (crs.getCount() > 0) {
                String str_shift = crs.getString(crs.getColumnIndex("d_shift"));
                if (str_shift.equals("Y")) {
                    //check login sift open enable
                    selectDataQut = "select shift_open from tbl_login_details where cld_name=" + DatabaseUtils.sqlEscapeString(String.valueOf(SecondLoginActivity.username));
                    crs.close();
                    crs = sqliteClass.getterClass(selectDataQut);
                    String shift_open = crs.getString(crs.getColumnIndex("shift_open"));
                    if (shift_open.equals("Y")) {
                        //check login sift open and close
                        selectDataQut = "select * from tbl_shift_details where sd_close is '' and sd_open_staff=" + DatabaseUtils.sqlEscapeString(String.valueOf(str_user)) + " and sd_day=" + DatabaseUtils.sqlEscapeString(String.valueOf(dc_day));
                        Cursor crsShift = sqliteClass.getterClass(selectDataQut);
                        int shiftCount = crsShift.getCount();
                        // Only the row count is needed, so this cursor is closed before settling.
                        crsShift.close();
                        if (shiftCount > 0) {
                            Settle_bil();

                        } else {
                            Toast.makeText(this, "Please Open Shift for current Login", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Settle_bil();

                    }
                } else {
                    Settle_bil();
                }
            }
            // Closed only after Settle_bil returns, so the writes in FinalSettlement run on the
            // connection opened above. On an exception it is logged and the connection is closed
            // in the catch block.
            crs.close();
            sqliteClass.close();
        } catch (Exception e) {
            Log.e("err", String.valueOf(e.getMessage()));
            sqliteClass.close();
        }
    }

    /**
     * Dispatches on mode_selected; a value other than "cash" or "card" does nothing.
     */
    private void Settle_bil() {
        switch (mode_selected) {
            case "cash":    //check amount,,insert record/cash
                getCashDetails();
                break;
            case "card":   //check amount,,insert record/card
                credit_debit_settelment();
                break;
        }
    }

    /**
     * Validates a cash-only settlement: the cash field must be non-empty and at least the total.
     * Example: with a total of 100, input 120 records paid 120, card 0 and change 20, then
     * settles; input 90 only shows the insufficient-amount toast.
     */
    private void getCashDetails() {
        if (!ed_cash_amnt.getText().toString().trim().equals("") && ed_cash_amnt.length() != 0) {
            double amount_to_pay = total;
            double paid_amount = Double.parseDouble(ed_cash_amnt.getText().toString().trim());
            // cash_balance comes from cash_amnt, which the cash watcher keeps in step with the
            // same field, so it equals paid_amount minus total.
            cash_balance = cash_amnt - total;
            if (cash_balance < 0) {
                ed_cash_balance.setText(R.string.insuficinet_amnt);
            } else {
                ed_cash_balance.setText(String.format(SecondLoginActivity.decimal, cash_balance));
            }
            if (paid_amount < amount_to_pay) {
                Toast.makeText(this, R.string.insuficinet_amnt, Toast.LENGTH_SHORT).show();
            } else if (paid_amount >= amount_to_pay) {
                String change_am = String.valueOf(paid_amount - amount_to_pay);
                crs_card_amount = 0;
                crs_paid_amount = paid_amount;
                crs_cash_balance = cash_balance;
                FinalSettlement();
            }
        } else {
            Toast.makeText(this, R.string.provide_greater_zero, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Validates a card settlement in order: a bank must be selected, a card amount must be
     * present, and then the card amount is compared with total. A card amount below the total
     * needs a cash part that covers the rest, one equal to the total must have no positive cash
     * part, and one above the total is refused.
     */
    private void credit_debit_settelment() {

        if (!bank_name_selected.equals("")) {
            if (!ed_transaction.getText().toString().trim().equals("")) {
                transaction_amount_topass = Double.parseDouble(ed_transaction.getText().toString().trim());
                if (transaction_amount_topass < total) {
                    // Example: total 100 and card 70 leave 30, so cash of 50 passes and records 20
                    // as change, while cash of 20 is refused.
                    double mod_paid_amount_diff = total - transaction_amount_topass;
                    if (!ed_amnt_paid.getText().toString().trim().equals("") && !ed_amnt_paid.getText().toString().trim().equals(".")) {
                        double buy_price_password = Double.parseDouble(ed_amnt_paid.getText().toString().trim());
                        if (buy_price_password < mod_paid_amount_diff) {
                            Toast.makeText(this, R.string.insuficinet_amnt, Toast.LENGTH_SHORT).show();
                        } else if (buy_price_password >= mod_paid_amount_diff) {
                            double balance = (buy_price_password + transaction_amount_topass) - total;
                            ed_card_balance.setText("" + String.format(SecondLoginActivity.decimal, balance));
                            crs_card_amount = transaction_amount_topass;
                            crs_paid_amount = buy_price_password;
                            crs_cash_balance = balance;
                            FinalSettlement();
                        }
                    } else {
                        Toast.makeText(this, R.string.insuficinet_amnt, Toast.LENGTH_SHORT).show();
                    }
                } else if (transaction_amount_topass == total) {
                    // an empty paid amount counts as zero
                    String str_paid = ed_amnt_paid.getText().toString().trim();
                    // When the card amount already covers the total, a positive cash part only
                    // marks the field with an error and nothing is saved.
                    if (!str_paid.equals("") && !str_paid.equals(".") && Double.parseDouble(str_paid) > 0) {
                        ed_amnt_paid.setError("Check amount");
                    } else {
                        crs_card_amount = transaction_amount_topass;
                        // amountpaid_topass starts at 0 and is not assigned anywhere in this
                        // class, so a full card payment records a paid amount of 0.
                        crs_paid_amount = amountpaid_topass;
                        crs_cash_balance = 0;
                        FinalSettlement();
                    }
                } else if (transaction_amount_topass > total) {
                    Toast.makeText(this, R.string.lesser_or_equal, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.transaction_amnt, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.select_bank, Toast.LENGTH_SHORT).show();
        }

    }

    private void FinalSettlement() {
        // The timestamp has the form "yyyy-MM-dd  HH:mm:ss", with two spaces between date and
        // time, and is used for both the bill updates and the settlement row.
        String strCurDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Date currentTime = Calendar.getInstance().getTime();
        String dateobj = strCurDate + "  " + new SimpleDateFormat("HH:mm:ss").format(currentTime);

        // Each bill is updated on its own; a failure is logged and the loop moves on, so the
        // settlement row below is still inserted.
        for(int i=0;i<list.size();i++){
            try {
                //update billmaster
                String strQuery = "update tbl_billmaster set tab_credit_settle='Y',tab_creditsettle_date='" + dateobj + "',sync='N' where tab_billno=" + DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getBillno()));
                sqliteClass.getterClass(strQuery);
            } catch (Exception e) {
                Log.e("msg", e.getMessage());
            }
        }
        // One row records the whole payment against CreditBills.credit_id, however many bills were
        // settled; the amounts are written as quoted text built from the double fields.
        String strQuery = "insert into tbl_credit_settle (crs_creditmaster_id,crs_paid_date,crs_payment_mode,crs_paid_amount,crs_cash_balance,crs_card_amount)values(" + DatabaseUtils.sqlEscapeString(String.valueOf(CreditBills.credit_id)) + ",'" + dateobj + "','" + mode_selected + "','" + crs_paid_amount + "','" + crs_cash_balance + "','" + crs_card_amount + "')";
        sqliteClass.setterValues(strQuery);
        Toast.makeText(this, "Payment Successful", Toast.LENGTH_SHORT)
                .show();
        // After saving, the activity goes to Home with an empty "from" extra, the same target the
        // home menu icon uses.
        Intent intent = new Intent(CreditBillSettle.this, Home.class);
        intent.putExtra("from", "");
        startActivity(intent);
    }

    /**
     * Fills bank_id and bank_name in parallel, one entry per tbl_bank_master row, so a single
     * index gives a matching id and name. The cursor is advanced once per counted row; on an error
     * the exception is logged and the entries added so far are kept.
     */
    private void getBankDetails() {
        try {
            String strQuery = "select * from tbl_bank_master";
            Cursor crsLogin = sqliteClass.getterClass(strQuery);
            int count = crsLogin.getCount();
            if (crsLogin.getCount() > 0) {
                for (int i = 0; i < count; i++) {
                    bank_id.add(crsLogin.getString(crsLogin.getColumnIndex("id")));
                    bank_name.add(crsLogin.getString(crsLogin.getColumnIndex("bank_name")));
                    crsLogin.moveToNext();
                }
            }
            crsLogin.close();
        } catch (Exception e) {
            Log.e("msg", e.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        menu.findItem(R.id.icon_home).setVisible(true);
        final MenuItem menuItem = menu.findItem(R.id.icon_cart);
        // The cart item uses a custom action view for its badge, and such a view does not pass
        // taps to onOptionsItemSelected by itself, so the listener below forwards them.
        View actionView = MenuItemCompat.getActionView(menuItem);
        textCartItemCount = actionView.findViewById(R.id.cart_badge);
        // The count has to be loaded before setupBadge decides whether to show it.
        getCartCount();
        setupBadge();
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Both menu icons open Home and differ only in the "from" extra.
            case R.id.icon_cart:
                Intent intent = new Intent(CreditBillSettle.this, Home.class);
                intent.putExtra("from", "cart");
                startActivity(intent);
                break;

            case R.id.icon_home:
                Intent intent1 = new Intent(CreditBillSettle.this, Home.class);
                intent1.putExtra("from", "");
                startActivity(intent1);
                break;
            // The action-bar up arrow, enabled in onCreate, behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the badge when the count is 0 and otherwise shows it capped at 99, so 150 pending
     * orders display as "99". textCartItemCount is null until the menu is created, and in that
     * case nothing happens.
     */
    public void setupBadge() {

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
     * Counts tbl_counter_order rows with ter_status 'Added' and ter_flag 'N' into mCartItemCount.
     * The current SqliteClass is closed and replaced by a new instance, which is also closed when
     * the count is done, so later database work such as check_shift_open must open it again. If
     * the query throws, mCartItemCount keeps its previous value.
     */
    private void getCartCount() {
        sqliteClass.close();
        sqliteClass=new SqliteClass(CreditBillSettle.this);
        try {
            sqliteClass.open();
            String selectDataQry = "select count(*) as counts from tbl_counter_order where  ter_status = 'Added' and ter_flag='N'";
            Cursor pcursor2 = sqliteClass.getterClass(selectDataQry);
            if (pcursor2.getCount() > 0) {
                mCartItemCount = pcursor2.getInt(pcursor2.getColumnIndex("counts"));
            }
            sqliteClass.close();
        } catch (Exception ex) {
        }
    }
}

/*
 * Records payment vouchers in a local SQLite store from a form with an account head, amount,
 * payee, bill number, remarks and a Cash/Card spinner. onCreateView inflates the form, creates the
 * store helper, loads known account heads into the autocomplete list, and wires the spinner and
 * submit listeners. On submit, three required fields are checked. When all three are filled, the
 * voucher row is inserted, the account head is added to the master table if it is new, and the
 * autocomplete list is reloaded so the new head is offered next time. The spinner listener keeps
 * selected_paymode in step with the visible choice.
 */
package com.norlania.jbn.onlinecountersale.Fragment;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.norlania.jbn.onlinecountersale.Activity.Home;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link VoucherFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VoucherFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    AutoCompleteTextView acount_head;
    EditText ed_cash_amnt,paid_to,bill_no,remarks;
    Button submit;
    Spinner payment_mode_spinner;
    SqliteClass sqliteClass;
    /**
     * Spinner choices; the spinner position indexes this array, so its order must match the
     * adapter built from it.
     */
    String[] payment_modes = {"Cash","Card"};
    ArrayAdapter<String> adapter1;
    /**
     * Written by the spinner listener and read on submit; it stays empty until the spinner reports
     * a selection.
     */
    String selected_paymode = "";




    /**
     * Account heads read from the master table in cursor order; this array backs the autocomplete
     * adapter.
     */
    String[] ac_head_auto_txt;
    ArrayAdapter<String> accountHead_adapter;
    private String mParam1;
    private String mParam2;



    /**
     * Packs the two strings into the fragment arguments. When the framework recreates the fragment
     * with the empty constructor, onCreate restores them from there.
     */
    public static VoucherFragment newInstance(String param1, String param2) {
        VoucherFragment fragment = new VoucherFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public VoucherFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the bare constructor instead of
        // newInstance, so both params stay null in that case.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_voucher, null);
        // A new helper is created on each view creation; each of the three private helpers below
        // calls open on it before running SQL.
        sqliteClass = new SqliteClass(getActivity());
        getActivity().setTitle("PAYMENT VOUCHER");

        acount_head = (AutoCompleteTextView) view.findViewById(R.id.acount_head);
        ed_cash_amnt = (EditText) view.findViewById(R.id.ed_cash_amnt);
        paid_to = (EditText) view.findViewById(R.id.paid_to);
        bill_no = (EditText) view.findViewById(R.id.bill_no);
        remarks = (EditText) view.findViewById(R.id.remarks);
        submit = (Button) view.findViewById(R.id.submit);
        payment_mode_spinner = (Spinner) view.findViewById(R.id.payment_mode_spinner);
        adapter1 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout_paymode_list,payment_modes);
        adapter1.setDropDownViewResource(R.layout.spinner_layout_paymode);
        payment_mode_spinner.setAdapter(adapter1);

        // Fills the autocomplete before the user can type, so existing heads are suggested at
        // once.
        getAccountHead();
        payment_mode_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the adapter position, which maps straight onto payment_modes because the
                // adapter was built from that array.
                selected_paymode = payment_modes[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Falls back to Cash, the first entry, if the selection is cleared.
                selected_paymode = payment_modes[0];
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String account_head = acount_head.getText().toString().trim();
                String amount = ed_cash_amnt.getText().toString().trim();
                String paidto = paid_to.getText().toString().trim();
                String billno = bill_no.getText().toString().trim();
                String remarks_to = remarks.getText().toString().trim();
                String paymode = selected_paymode.trim();
                // Account head, amount and payee are required; bill number and remarks may be
                // empty. Only the first missing field, checked in that order, gets focus and a
                // message. For example, with both head and amount blank, only the head is flagged.
                if(!account_head.equals("") && !amount.equals("") && !paidto.equals("")){
                    // The voucher is written first, then the master table, then the list is
                    // reloaded, so the reload sees a head added by this same submit.
                    insertPaymentvoucher(account_head,amount,paymode,paidto,billno,remarks_to);
                    insertAccountHead(account_head);
                    getAccountHead();
                }else if(account_head.equals("")){
                    acount_head.requestFocus();                    Toast.makeText(getActivity(), "Please Enter Account Head Details", Toast.LENGTH_SHORT).show();
                }else if(amount.equals("")){
                    ed_cash_amnt.requestFocus();
                    Toast.makeText(getActivity(), "Please Enter Amount Details", Toast.LENGTH_SHORT).show();
                }else if(paidto.equals("")){
                    paid_to.requestFocus();
                    Toast.makeText(getActivity(), "Please Enter Paid To  Details", Toast.LENGTH_SHORT).show();
                }

            }
        });



        return view;
    }

    /**
     * Builds an INSERT for tbl_voucher_payment from the form values, today's date and Home.dc_day,
     * runs it through setterValues, then clears the form and confirms with a toast.
     */
    private void insertPaymentvoucher(String account_head, String amount, String paymode, String paidto, String billno, String remarks_to) {
        sqliteClass.open();

        // Stores the entry date as year-month-day with zero-padded month and day and no time part.
        SimpleDateFormat simpleDate =  new SimpleDateFormat("yyyy-MM-dd");
        String currentdate = simpleDate.format(new Date());


        // sqlEscapeString wraps each user value in single quotes and doubles any embedded quote,
        // so a remark like it's becomes 'it''s' in the SQL text. The amount is stored as quoted
        // text as well.
        String query = "INSERT INTO tbl_voucher_payment" +
                "(vp_entry_date" +
                ",vp_account_head" +
                ",vp_amount" +
                ",vp_paymentmode" +
                ",vp_paid_to" +
                ",vp_billno" +
                ",vp_remarks" +
                ",vp_dayclose) " +
                "VALUES('"+currentdate+"',"+DatabaseUtils.sqlEscapeString(account_head)+","+DatabaseUtils.sqlEscapeString(amount)+","+DatabaseUtils.sqlEscapeString(paymode)+","+DatabaseUtils.sqlEscapeString(paidto)+","+DatabaseUtils.sqlEscapeString(billno)+","+DatabaseUtils.sqlEscapeString(remarks_to)+",'"+Home.dc_day+"')";
        sqliteClass.setterValues(query);


        // Fields are cleared only after setterValues returns; if it throws, the exception leaves
        // the typed values on screen.
        acount_head.setText("");
        ed_cash_amnt.setText("");
        paid_to.setText("");
        bill_no.setText("");
        remarks.setText("");
        Toast.makeText(getActivity(), "Voucher Added", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads every row of the account-head master table and, when there is at least one, builds a
     * fresh adapter for the autocomplete. With zero rows, the adapter already set, if any, is left
     * in place.
     */
    private void getAccountHead() {
        sqliteClass.open();
        String query = "SELECT * from tbl_voucher_account_head_master";
        Cursor cursor = sqliteClass.getterClass(query);
        int count = cursor.getCount();
        if(count>0){
            ac_head_auto_txt = new String[count];
            // Each pass reads the account_head column of the current row and then advances, giving
            // one array entry per row in cursor order.
            for (int i=0;i<count;i++){

                String account_head_auto = cursor.getString(cursor.getColumnIndex("account_head"));
                ac_head_auto_txt[i] = account_head_auto;
                cursor.moveToNext();

            }
            accountHead_adapter = new ArrayAdapter<String>(getActivity() ,android.R.layout.select_dialog_item, ac_head_auto_txt);
            acount_head.setAdapter(accountHead_adapter);
        }
        // Closed whether or not any rows were found.
        cursor.close();


    }
    /**
     * Adds a head to the master table only if no row already holds exactly that text, so repeated
     * submits with the same head keep one row. Any exception from the lookup or insert is caught
     * and ignored here, so it cannot undo the voucher that was already inserted.
     */
    private void insertAccountHead(String account_head) {
        sqliteClass.open();
        try{

            String query = "SELECT * from tbl_voucher_account_head_master where account_head ="+DatabaseUtils.sqlEscapeString(account_head);
            Cursor cursor = sqliteClass.getterClass(query);
            int count = cursor.getCount();
            // The count is taken before close, since a closed cursor cannot be read.
            cursor.close();
            if(count==0){
                // The caller already passes a trimmed string, so the lookup and the insert compare
                // the same text.
                String query1 = "INSERT INTO tbl_voucher_account_head_master(account_head) VALUES("+DatabaseUtils.sqlEscapeString(account_head.trim())+")";
                sqliteClass.setterValues(query1);
            }


        }catch ( Exception e){}
    }
}

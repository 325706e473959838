/*
 * Lets the user register credit holders, each with a type, a name and a ten-digit phone, in the
 * local SQLite table, and lists every holder with the credit still owed. onCreateView wires the
 * views, refreshes the cart badge on Home, fills the type spinner and loads the list through
 * setRecycler. The add button validates the input and calls Add_to_db, which refuses a phone
 * already stored, inserts the row and reloads the list. The spinner listener keeps selected_type
 * in step with the chosen entry, and the shared sqliteClass is opened and closed around each piece
 * of database work.
 */
package com.norlania.jbn.onlinecountersale.Fragment;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.norlania.jbn.onlinecountersale.Activity.Home;
import com.norlania.jbn.onlinecountersale.Adapter.CreditRecycleAdapter;
import com.norlania.jbn.onlinecountersale.ModelClass.CreditModel;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.SupportClasss.ProgressShow;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import java.util.ArrayList;
import java.util.List;

public class CreditMaster extends Fragment {

    Button btn_add;
    EditText ed_credit_name,ed_phone;
    RecyclerView recycle;
    SqliteClass sqliteClass;
     Spinner spinner_credit;
     /**
      * Starts as the placeholder "Type", which the add button treats as no choice made, so nothing
      * can be saved until the user picks another entry.
      */
     String selected_type="Type";
    ProgressShow ps=new ProgressShow();
    ProgressDialog pd;
    /**
     * Backs the spinner; position 0 is the placeholder "Type" and positions 1 to 3 are the real
     * types.
     */
    List<String> credit_main_list=new ArrayList<>();
    public CreditMaster() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View myView = inflater.inflate(R.layout.fragment_credit_master ,null,false);


        getActivity().setTitle("CREDIT MASTER");
        spinner_credit=(Spinner)myView.findViewById(R.id.spinner_credit);
        recycle=(RecyclerView)myView.findViewById(R.id.recycle);
        ed_credit_name=(EditText)myView.findViewById(R.id.ed_credit_name);
        ed_phone=(EditText)myView.findViewById(R.id.ed_phone);
        btn_add=(Button) myView.findViewById(R.id.btn_add);
        sqliteClass=new SqliteClass(getActivity());
        // getCartCount replaces sqliteClass with a fresh instance, so the one created just above
        // is not the one used later.
        getCartCount();

        // The list is a field, so clearing it first keeps the four entries from doubling when the
        // view is created again for the same fragment instance.
        credit_main_list.clear();
        credit_main_list.add("Type");
        credit_main_list.add("Staff");
        credit_main_list.add("Guest");
        credit_main_list.add("Company");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),R.layout.center_spinner_background, credit_main_list);

        dataAdapter.setDropDownViewResource(R.layout.center_spinner);
        spinner_credit.setAdapter(dataAdapter);
        setRecycler();
        spinner_credit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // arg2 is the selected position, which indexes credit_main_list directly because
                // the adapter was built from that list.
                selected_type =credit_main_list.get(arg2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                selected_type =credit_main_list.get(0);
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: type, then phone length, then name; each failure shows a
                // message and writes nothing.
                if (selected_type.equals("Type")){
                    Toast.makeText(getActivity(), "Please select credit type", Toast.LENGTH_SHORT).show();
                }
                else {
                    String phone=ed_phone.getText().toString();
                    // Only the length is tested: "9876543210" passes, while "98765" gets an error
                    // on the field.
                    if (phone.length()!=10){
                      ed_phone.setError("Invalid Mobile");
                    }
                    else {
                        // Strips runs of quotes, slashes, parentheses, ? : ! . , ; braces, caret
                        // and backslashes, so "O'Neil (Jr.)" becomes "ONeil Jr"; writing it back
                        // shows the user the form that will be stored.
                        String name=ed_credit_name.getText().toString().replaceAll("[\"\"'/()?:!.,;{}^\\\\]+",
                                "");
                        ed_credit_name.setText(name);

                        // A name made only of stripped characters ends up empty and is rejected
                        // here.
                        if (TextUtils.isEmpty(name)){
                            ed_credit_name.setError("Enter valid name");
                            Toast.makeText(getActivity(), "Please enter name", Toast.LENGTH_SHORT).show();
                        }
                        else {
                                Add_to_db(selected_type,name,phone);
                        }

                    }

                }

            }
        });
        return  myView;
    }
    /**
     * Counts orders in tbl_counter_order with ter_status 'Added' and ter_flag 'N', stores the
     * count in Home.mCartItemCount (0 when the cursor has no rows) and redraws the badge; any
     * exception is swallowed so the screen still opens.
     */
    private void getCartCount() {
        sqliteClass = new SqliteClass(getActivity());

        try {
            sqliteClass.open();

            String q="select count(*) as counts from tbl_counter_order where " +
                    " ter_status = 'Added' and ter_flag='N'";
            Cursor mCount = sqliteClass.getterClass(q);
            if(mCount.getCount()>0) {
                Home.mCartItemCount = mCount.getInt(mCount.getColumnIndex("counts"));
            }else{
                Home.mCartItemCount=0;
            }

            Home.setupBadge();

            sqliteClass.close();
        } catch (Exception e) {

        }
    }


   /**
    * Rebuilds the whole list from the database and attaches a new adapter each time, so it serves
    * both the first load and the refresh after an insert.
    */
   private void setRecycler(){

        pd=ps.progressDialog(getActivity());
        pd.show();
        try {
            sqliteClass.open();
            // The union adds a zero-amount row for every holder, so a holder with no open credit
            // still shows a total of 0; the first branch adds tab_creditamount from each bill
            // marked credit and not settled. Grouping by crm_id sums them: bills of 100 and 50
            // give rows 100, 50 and 0, so the total is 150.
            Cursor cursor=sqliteClass.getterClass("select " +
                    "sum(amount) as credit_amount,crm_id,crm_type,crm_name from (" +
                    "select IFNULL((bm.tab_creditamount),0) as amount,crm_id,crm_type,crm_name from " +
                    "tbl_credit_master cm left join tbl_billmaster bm " +
                    "on bm.tab_creditmasterid=cm.crm_id where " +
                    "bm.tab_credit_settle='N' and bm.tab_credit='Y'" +
                    "union all " +
                    "select 0 as amount ,crm_id,crm_type,crm_name from tbl_credit_master cm )s " +
                    "group by s.crm_id");
            List<CreditModel>list=new ArrayList<>();
            // Each result row becomes one CreditModel holding the type, the name, the summed
            // amount as text and the id.
            for (int i=0;i<cursor.getCount();i++){
                String name=cursor.getString(cursor.getColumnIndex("crm_name"));
                String type=cursor.getString(cursor.getColumnIndex("crm_type"));
                String amount=cursor.getString(cursor.getColumnIndex("credit_amount"));
                String id=cursor.getString(cursor.getColumnIndex("crm_id"));
                list.add(new CreditModel(type,name,amount,id));
                cursor.moveToNext();
            }
            cursor.close();
            CreditRecycleAdapter adapter=new CreditRecycleAdapter(list,getActivity());
            LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
            recycle.setLayoutManager(layoutManager);
            recycle.setHasFixedSize(true);
            recycle.setAdapter(adapter);
            sqliteClass.close();
            pd.dismiss();
        }
       catch (Exception e){
            // On failure the dialog is still dismissed and the list keeps whatever adapter it had
            // before.
            Log.e("msg",e.getMessage());
           pd.dismiss();
       }
   }

    /**
     * Looks up the phone first; a match shows "Number Already Exist" and inserts nothing, so this
     * screen stores each phone at most once.
     */
    private void Add_to_db(String selected_type, String name,String phone) {
        sqliteClass.open();
        // escape single quotes for the SQL string literal
        String safePhone=phone.replace("'","''");
        String q="select crm_phone from tbl_credit_master where crm_phone='"+safePhone+"'";
        Cursor cursor=sqliteClass.getterClass(q);

        if (cursor.getCount()>0){
            Toast.makeText(getActivity(), "Number Already Exist", Toast.LENGTH_SHORT).show();
            cursor.close();
            sqliteClass.close();
        }
        else {
            pd=ps.progressDialog(getActivity());
            pd.show();
            try {
                // selected_type comes from the fixed spinner list and the name has had its quotes
                // stripped, so only the phone needs escaping here.
                String q1="insert into tbl_credit_master (crm_type,crm_name,crm_phone)" +
                        " values('"+selected_type+"','"+name+"','"+safePhone+"')";
                sqliteClass.setterValues(q1);
                sqliteClass.close();
                // Clearing the fields and their errors readies the form for the next entry;
                // setRecycler then reloads, so the new holder appears with an amount of 0.
                ed_credit_name.setText("");
                ed_phone.setText("");
                ed_phone.setError(null);
                ed_credit_name.setError(null);
                Toast.makeText(getActivity(), "Added", Toast.LENGTH_SHORT).show();
                pd.dismiss();
                setRecycler();
            }
            catch (Exception e){
                Log.e("msg",e.getMessage());
                pd.dismiss();
            }
        }
    }
}

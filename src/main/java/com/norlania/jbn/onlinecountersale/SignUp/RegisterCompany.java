/*
 * Drives a company registration screen: it fills three spinners from a hard-coded country list and
 * two server lookups, checks the typed address fields in a fixed order, then posts one form map to
 * the sign-up endpoint. Loading is a chain, where onCreate calls Load_data, which calls
 * getCompanyTypes, which on success calls getStates, and only getStates builds the spinners
 * through Load_View. A single progress dialog field is shared across that chain. Spinner listeners
 * write the selected values into fields that getDetails reads. On a registration reply of
 * "success" it opens the login screen.
 */
package com.norlania.jbn.onlinecountersale.SignUp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.norlania.jbn.onlinecountersale.Activity.Main_Login;
import com.norlania.jbn.onlinecountersale.Network.RetrofitInstanceSignUp;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.Retrofit.NetworkEndPoints;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Company;
import com.norlania.jbn.onlinecountersale.RetrofitModel.CompanyMasterMain;
import com.norlania.jbn.onlinecountersale.RetrofitModel.SmsModel;
import com.norlania.jbn.onlinecountersale.RetrofitModel.State;
import com.norlania.jbn.onlinecountersale.RetrofitModel.StateMain;
import com.norlania.jbn.onlinecountersale.SupportClasss.Check_Network;
import com.norlania.jbn.onlinecountersale.SupportClasss.ErrorHandler;
import com.norlania.jbn.onlinecountersale.SupportClasss.ProgressShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Company sign-up screen. It loads company types and states from the server, checks the address
 * form, and posts the registration with the email and country code saved in the "info" preferences
 * and the password handed on by the sign-up screen.
 */
public class RegisterCompany extends AppCompatActivity {

    /**
     * The three spinners get adapters only in Load_View, so until the states request answers they
     * have no adapter and their listeners are not attached.
     */
    Spinner spr_cmp_type, spr_country,spr_state;
    /**
     * Each list gets a hint string at index 0 in Load_data before any server data is appended, and
     * the selection listeners map index 0 to null.
     */
    List<String> company_types = new ArrayList<>();
    List<String> country_list = new ArrayList<>();
    List<String> states = new ArrayList<>();
    ArrayAdapter<String> company_adapter, country_adapter, state_adapter;
    EditText ed_cmpny, ed_street, ed_landmark, ed_city;
    TextInputLayout til_cmpny, til_street, til_landmark, til_city;
    /**
     * Used as the Context for toasts, dialogs and network checks, including inside the Retrofit
     * callbacks.
     */
    Context context = this;
    /**
     * Replaced by getCompanyTypes and call_api, each showing a new dialog; the states callback
     * dismisses whichever dialog was stored last.
     */
    ProgressDialog pd;
    /**
     * The selection fields stay null until a spinner reports a real choice, and getDetails treats
     * null as not chosen.
     */
    String company_type, country,state, company_name, street, landmark, city, email, password, country_code;
    Button btn_done;
    ProgressShow progressShow = new ProgressShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_company);

        spr_cmp_type = (Spinner) findViewById(R.id.spr_cmp_type);
        spr_country = (Spinner) findViewById(R.id.spr_country);
        spr_state = (Spinner) findViewById(R.id.spr_state);
        btn_done = (Button) findViewById(R.id.btn_done);
        ed_cmpny = (EditText) findViewById(R.id.ed_cmpny);
        ed_street = (EditText) findViewById(R.id.ed_street);
        ed_landmark = (EditText) findViewById(R.id.ed_landmark);
        til_street = (TextInputLayout) findViewById(R.id.til_street);
        til_cmpny = (TextInputLayout) findViewById(R.id.til_cmpny);
        til_landmark = (TextInputLayout) findViewById(R.id.til_landmark);

        til_city = (TextInputLayout) findViewById(R.id.til_city);
        ed_city = (EditText) findViewById(R.id.ed_city);


        // Starts the load chain; the spinners stay without adapters until getStates answers, so
        // the form cannot be completed before that.
        Load_data();


        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDetails();
            }
        });


    }


    /**
     * Runs once from onCreate and only appends, so calling it again would add a second set of hint
     * rows and countries.
     */
    private void Load_data() {
        // Index 0 is the hint; for example choosing position 1 sets country to "India", while
        // position 0 sets it to null.
        country_list.add(getString(R.string.country));
        country_list.add("India");

        country_list.add("Others");

        company_types.add(getString(R.string.company_type));
        states.add(getString(R.string.state));

        // Without a connection only the error handler runs, so no adapters are set and no spinner
        // can be chosen.
        if(Check_Network.isNetworkConnected(context))
        {
            getCompanyTypes();
        }else{
            ErrorHandler.ThrowError(context);
        }
    }

    /*
    ================================================================================================================================

    get company types
    ================================================================================================================================
     */
    private void getCompanyTypes() {
        // Shown here and left open on success, because getStates dismisses it after the second
        // request.
        pd = progressShow.progressDialog(context);
        pd.show();

        NetworkEndPoints api = RetrofitInstanceSignUp.getRetrofitInstance().create(NetworkEndPoints.class);
        Call<CompanyMasterMain> call = api.get_company_types();
        call.enqueue(new Callback<CompanyMasterMain>() {
            @Override
            public void onResponse(Call<CompanyMasterMain> call, Response<CompanyMasterMain> response) {
                // A non-200 reply stops the chain here, so getStates and Load_View never run and
                // the spinners stay empty.
                if (response.code() == 200) {


                    // Throws if a 200 reply has no body; a body whose data list is null still
                    // moves on with only the hint row.
                    List<Company> data = Objects.requireNonNull(response.body()).getData();

                    if (data != null) {
                        for (Company company : data) {
                            company_types.add(company.getType());
                        }
                    }
                    // States are requested only after company types arrive, so both lists are
                    // filled before any adapter is built.
                    getStates();
                } else {
                    pd.dismiss();
                    Toast.makeText(context, getString(R.string.server_error), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CompanyMasterMain> call, Throwable t) {
                // A failed request dismisses the dialog but does not build the spinners.
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
                pd.dismiss();
            }
        });
    }


    // Reuses the progress dialog opened by getCompanyTypes()
    private void getStates()
    {
        NetworkEndPoints api = RetrofitInstanceSignUp.getRetrofitInstance().create(NetworkEndPoints.class);
        Call<StateMain> call = api.get_states();
        call.enqueue(new Callback<StateMain>() {
            @Override
            public void onResponse(Call<StateMain> call, Response<StateMain> response) {
                if (response.code() == 200) {


                    // As with company types, a null body throws, while a null data list leaves
                    // only the hint state.
                    List<State> data = Objects.requireNonNull(response.body()).getData();

                    if (data != null) {
                        for (State state : data) {
                            states.add(state.getStateName());
                        }
                    }
                    // The dialog is dismissed before the adapters are built, and the lists are
                    // complete at this point.
                    pd.dismiss();
                    Load_View();
                } else {
                    // The spinners are still built here, but the state list holds only its hint,
                    // so state stays null and getDetails stops at "Select State".
                    pd.dismiss();

                    Load_View();
                    Toast.makeText(context, getString(R.string.server_error), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<StateMain> call, Throwable t) {
                // On failure Load_View is not called, so no spinner gets an adapter.
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
                pd.dismiss();
            }
        });
    }

    /**
     * The adapters wrap the same list objects filled earlier; each spinner writes its choice into
     * a field that getDetails later reads.
     */
    private void Load_View() {
        company_adapter = new ArrayAdapter<String>(this, R.layout.new_spinner_layout, company_types);
        company_adapter.setDropDownViewResource(R.layout.center_spinner);
        spr_cmp_type.setAdapter(company_adapter);

        country_adapter = new ArrayAdapter<String>(this, R.layout.new_spinner_layout, country_list);
        country_adapter.setDropDownViewResource(R.layout.center_spinner);
        spr_country.setAdapter(country_adapter);

        state_adapter = new ArrayAdapter<String>(this, R.layout.new_spinner_layout, states);
        state_adapter.setDropDownViewResource(R.layout.center_spinner);
        spr_state.setAdapter(state_adapter);

        spr_cmp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the backing list by position; position 0 is the hint text, so it is
                // overwritten with null right after.
                company_type = company_types.get(position);
                if (position == 0) {
                    company_type = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                company_type = null;
            }
        });
        spr_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                country = country_list.get(position);
                if (position == 0) {
                    country = null;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                country = null;
            }
        });
        spr_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                state = states.get(position);
                if (position == 0) {
                    state = null;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                state = null;
            }
        });
    }

    /*
    ================================================================================================================================

    get details
    ================================================================================================================================
     */
    private void getDetails() {
        company_name = ed_cmpny.getText().toString();
        street = ed_street.getText().toString();
        landmark = ed_landmark.getText().toString();
        city = ed_city.getText().toString();

        // TextUtils.isEmpty is true for null and "", so an unselected spinner and an empty field
        // both fail, while text of only spaces passes.
        if (TextUtils.isEmpty(company_type)) {
            Toast.makeText(context, "Select Company Type", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(company_name)) {
            til_cmpny.setError("Enter Company Name");
            ed_cmpny.requestFocus();
        } else {
            // Checks stop at the first failure, so only one error shows at a time; each passing
            // field clears its earlier error before the next check.
            til_cmpny.setError(null);
            if (TextUtils.isEmpty(street)) {
                til_street.setError("Enter Street Address");
                ed_street.requestFocus();
            } else {
                til_street.setError(null);


                if (TextUtils.isEmpty(landmark)) {
                    til_landmark.setError("Enter Landmark/Area");
                    ed_landmark.requestFocus();
                } else {
                    til_landmark.setError(null);

                    // Spinner problems are reported by toast, while text fields get an inline
                    // error and focus; for example an empty city with all else valid marks only
                    // the city field.
                    if (TextUtils.isEmpty(country)) {
                        Toast.makeText(context, "Select Country", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(state)) {
                        Toast.makeText(context, "Select State", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(city)) {
                        til_city.setError("Enter City");
                        ed_city.requestFocus();
                    } else {
                        til_city.setError(null);

                        // The connection is checked again at submit time, since it may have
                        // dropped after loading.
                        if (Check_Network.isNetworkConnected(context)) {
                            call_api();
                        } else {
                            ErrorHandler.ThrowError(context);
                        }
                    }

                }

            }

        }
    }


    /*
    ================================================================================================================================

    call register company
    ================================================================================================================================
     */
    public void call_api() {
        // The new dialog replaces the one stored by the load chain; it is dismissed in both
        // callbacks below.
        pd = progressShow.progressDialog(context);
        pd.show();
        NetworkEndPoints api = RetrofitInstanceSignUp.getRetrofitInstance().create(NetworkEndPoints.class);

        // Any missing preference key or extra yields null, and that null goes into the map as is.
        email = getSharedPreferences("info", 0).getString("email", null);
        password = getIntent().getStringExtra("password");
        country_code = getSharedPreferences("info", 0).getString("country_code", null);

        // Keys are the server's form field names; values come from the fields set by getDetails
        // and the listeners.
        HashMap<String, String> map = new HashMap<>();
        map.put("company",company_name);
        map.put("emailnew",email);
        map.put("conf_pa",password);
        // The plan id is always sent as the fixed value "1".
        map.put("planid","1");
        map.put("countrycode",country_code);
        map.put("type",company_type);
        map.put("country",country);
        map.put("statei",state);
        map.put("adres_line1",street);
        map.put("adres_line2",landmark);
        map.put("city",city);

        Call<SmsModel> call = api.register_company(map);
        call.enqueue(new Callback<SmsModel>() {
            @Override
            public void onResponse(Call<SmsModel> call, Response<SmsModel> response) {
                // Dismissed first so the dialog closes whatever the status code.
                pd.dismiss();
                if (response.code() == 200) {
                    // Throws if a 200 reply has no body.
                    String msg = response.body().getMsg();

                    // Only the exact string "success" counts; any other message, including null,
                    // is shown to the user as a toast.
                    if("success".equals(msg))
                    {
                        Toast.makeText(context,"Success",Toast.LENGTH_LONG).show();

                        // Opens the login screen on success.
                        startActivity(new Intent(RegisterCompany.this,Main_Login.class));

                    } else{
                        Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
                    }

                } else {
                    // Any non-200 status gets the generic server error text and leaves the form as
                    // filled so it can be sent again.
                    Toast.makeText(context, getString(R.string.server_error), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SmsModel> call, Throwable t) {
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
                pd.dismiss();
            }
        });
    }
}

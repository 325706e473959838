/*
 * Shows the stored plan, duration id, rate and tax from the "info" preferences, with the stored
 * currency in front. On Pay, if a network is present, it posts those stored values with the branch
 * id through the sign-up Retrofit client. The reply is read as a generic JSON object: status
 * chooses between the completed and not-completed text, and msg is appended. Anything other than
 * code 200 with an object body gives the server error toast. A progress dialog covers the request
 * and is dismissed in both callbacks.
 */
package com.norlania.jbn.onlinecountersale.SignUp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norlania.jbn.onlinecountersale.Network.RetrofitInstanceSignUp;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.Retrofit.NetworkEndPoints;
import com.norlania.jbn.onlinecountersale.SupportClasss.Check_Network;
import com.norlania.jbn.onlinecountersale.SupportClasss.ErrorHandler;
import com.norlania.jbn.onlinecountersale.SupportClasss.ProgressShow;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checkout of the plan chosen in PlanSelection. Pay posts the choice to payment_details and shows
 * what the billing service answers; the plan itself is renewed only by the server (branch_exp).
 */
public class PlanCheckout extends AppCompatActivity {
    TextView txt_checkout_plan, txt_checkout_duration, txt_checkout_rate, txt_checkout_tax, txt_pay_status;
    Button btn_pay;
    ProgressDialog pd;
    ProgressShow progressShow = new ProgressShow();
    /**
     * A field initializer may use this; here it is the activity itself.
     */
    Context context = this;
    SharedPreferences s;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_checkout);
        setTitle("Checkout");

        s = getSharedPreferences("info", MODE_PRIVATE);
        // Empty when unset, which leaves a leading space, so a rate of 499 shows as " 499".
        String currency = s.getString("currency", "");

        txt_checkout_plan = findViewById(R.id.txt_checkout_plan);
        txt_checkout_duration = findViewById(R.id.txt_checkout_duration);
        txt_checkout_rate = findViewById(R.id.txt_checkout_rate);
        txt_checkout_tax = findViewById(R.id.txt_checkout_tax);
        txt_pay_status = findViewById(R.id.txt_pay_status);
        btn_pay = findViewById(R.id.btn_pay);

        // PlanSelection stores only the duration's id, not its name.
        txt_checkout_plan.setText(s.getString("plan", ""));
        // Shows 0 when no duration id was stored.
        txt_checkout_duration.setText(String.valueOf(s.getInt("plan_dur_id", 0)));
        txt_checkout_rate.setText(currency + " " + s.getString("plan_rate", ""));
        txt_checkout_tax.setText(currency + " " + s.getString("tax", ""));

        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection no request is made, and ErrorHandler reports the problem
                // instead.
                if (Check_Network.isNetworkConnected(context))
                    pay();
                else
                    ErrorHandler.ThrowError(context);
            }
        });
    }

    private void pay() {
        // A new dialog is made on each tap, and pd points at the latest one.
        pd = progressShow.progressDialog(context);
        pd.show();
        // Values are read at tap time, so any change after onCreate is sent even if the labels
        // still show older values.
        HashMap<String, String> map = new HashMap<>();
        map.put("branch_id", s.getString("branchid", ""));
        // Int preferences become text, so an unset one is sent as "0".
        map.put("plan_id", String.valueOf(s.getInt("plan_id", 0)));
        map.put("plan_dur_id", String.valueOf(s.getInt("plan_dur_id", 0)));
        map.put("amount", s.getString("plan_rate", ""));
        map.put("tax", s.getString("tax", ""));

        NetworkEndPoints api = RetrofitInstanceSignUp.getRetrofitInstance().create(NetworkEndPoints.class);
        // Object lets Gson choose the shape: a JSON object arrives as a Map, with its numbers as
        // Double.
        Call<Object> call = api.savePayudetails(map);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                pd.dismiss();
                // A JSON array, a bare value or a null body fails the instanceof check and falls
                // through to the server error toast.
                if (response.code() == 200 && response.body() instanceof Map) {
                    Map<?, ?> body = (Map<?, ?>) response.body();
                    String message = body.get("msg") == null ? "" : String.valueOf(body.get("msg"));
                    // String.valueOf(null) gives "null", so a missing status counts as not paid,
                    // while "PAID" in any case counts as paid.
                    if ("paid".equalsIgnoreCase(String.valueOf(body.get("status")))) {
                        txt_pay_status.setText("Payment completed. " + message);
                    } else {
                        txt_pay_status.setText("Payment not completed. " + message);
                    }
                } else {
                    Toast.makeText(context, getString(R.string.server_error), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                pd.dismiss();
                // Network failures and parse errors both end here and show the throwable's
                // message.
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}

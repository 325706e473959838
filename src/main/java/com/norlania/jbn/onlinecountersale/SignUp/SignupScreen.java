/*
 * Collects sign-up details, checks them one field at a time, and posts them to a registration
 * endpoint. A "success" or "existotp" reply opens an OTP dialog that cannot be cancelled. The
 * entered OTP and the same sign-up fields are each Base64- and URL-encoded and sent as query
 * parameters on a URL built from a stored base link. On a "verified" reply it saves the email and
 * country code to the "info" preferences and starts RegisterCompany with the password as an extra.
 * The field values are copied into instance fields by Validate, and both network calls read those
 * copies, so in the shown flow Validate always runs before either request.
 */
package com.norlania.jbn.onlinecountersale.SignUp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norlania.jbn.onlinecountersale.Network.RetrofitInstanceSignUp;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.Retrofit.NetworkEndPoints;
import com.norlania.jbn.onlinecountersale.RetrofitModel.SmsModel;
import com.norlania.jbn.onlinecountersale.SupportClasss.Check_Network;
import com.norlania.jbn.onlinecountersale.SupportClasss.ErrorHandler;
import com.norlania.jbn.onlinecountersale.SupportClasss.Popup;
import com.norlania.jbn.onlinecountersale.SupportClasss.ProgressShow;
import com.norlania.jbn.onlinecountersale.SupportClasss.Validation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupScreen extends AppCompatActivity {
    Spinner spnr_country;
    Button btn_next;
    TextInputEditText ed_name, ed_email, ed_phone, ed_paswd, ed_confrm_pas, ed_reseller;
    /**
     * Snapshots of the input fields, refreshed on every Validate call and read later by call_api
     * and send_otp; reseller_code starts empty but is overwritten on each validation.
     */
    String  name, email, phone, passwd, cnfrm_paswd, reseller_code = "";
    Validation val = new Validation();
    /**
     * Reassigned by each request and dismissed in that request's callback, whether it succeeds or
     * fails.
     */
    ProgressDialog pd;
    ProgressShow progressShow = new ProgressShow();
    TextInputLayout til_name, til_email, til_phone, til_passwd, til_cnfrm_passwd;
    /**
     * Sent as check4 in send_otp and saved on verification; nothing in this class changes it from
     * its initial value.
     */
    String country_code_selected ="+91";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags and no-title feature are set before super.onCreate and setContentView,
        // because requestWindowFeature must be called before content is added or it throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        // A layout inflation failure is only logged, and execution continues to the findViewById
        // calls below.
        try {
            setContentView(R.layout.activity_signup_screen);
        } catch (Exception ex) {
            Log.e("msg", ex.getMessage());

        }

        spnr_country = findViewById(R.id.spnr_country);
        btn_next = findViewById(R.id.btn_next);
        ed_name = findViewById(R.id.ed_name);
        ed_email = findViewById(R.id.ed_email);
        ed_phone = findViewById(R.id.ed_phone);
        ed_paswd = findViewById(R.id.ed_paswd);
        ed_confrm_pas = findViewById(R.id.ed_confrm_pas);
        ed_reseller = findViewById(R.id.ed_reseller);

        til_name = findViewById(R.id.til_name);
        til_email = findViewById(R.id.til_email);
        til_phone = findViewById(R.id.til_phone);
        til_passwd = findViewById(R.id.til_passwd);
        til_cnfrm_passwd = findViewById(R.id.til_cnfrm_passwd);

        // The spinner is given a single entry, "+91", and its selection is not read anywhere in
        // this class.
        List<String> country_codes = new ArrayList<String>();

        String defCode = "+91";
        country_codes.add(defCode);
        ArrayAdapter<String> sp1Adapter = new ArrayAdapter<String>(this, R.layout.new_spinner_layout, country_codes);
        sp1Adapter.setDropDownViewResource(R.layout.center_spinner);
        spnr_country.setAdapter(sp1Adapter);


        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Each tap runs the chain Validate, then CheckCharcter, then call_api, stopping at
                // the first failed check.
                Validate();

            }
        });

    }

    /**
     * Checks run in the order name, email, phone, password, confirmation. The first failure sets
     * that field's error, moves focus to it and ends the chain, so one tap shows at most one new
     * error. Error texts on fields that passed are cleared on the way down.
     */
    private void Validate() {


        name = ed_name.getText().toString();
        email = ed_email.getText().toString();
        phone = ed_phone.getText().toString();
        passwd = ed_paswd.getText().toString();
        cnfrm_paswd = ed_confrm_pas.getText().toString();
        reseller_code = ed_reseller.getText().toString();

        if (TextUtils.isEmpty(name)) {

            til_name.setError("Enter Your Name");
            ed_name.requestFocus();
        } else {
            til_name.setError(null);
            if (TextUtils.isEmpty(email)) {

                til_email.setError("Enter Email");
                ed_email.requestFocus();
            } else {
                til_email.setError(null);
                // The email error was cleared just above, so an invalid address replaces it with
                // "Invalid Email" rather than leaving the empty-field message.
                if (!ValidateMail(email)) {
                    til_email.setError("Invalid Email");
                    ed_email.requestFocus();
                } else {
                    if (TextUtils.isEmpty(phone)) {
                        til_phone.setError("Enter Your Mobile Number");
                        ed_phone.requestFocus();

                    } else {
                        if (!ValidatePhone(phone)) {

                            til_phone.setError("Invalid Mobile Number");
                            ed_phone.requestFocus();
                        } else {
                            til_phone.setError(null);
                            if (TextUtils.isEmpty(passwd)) {
                                til_passwd.setError("Enter Password");
                                ed_paswd.requestFocus();
                            } else {
                                // Anything shorter than five characters is rejected: "abcd" fails
                                // and "abcde" passes.
                                if (passwd.length() < 5) {
                                    til_passwd.setError("Password Length Should be Greater Than 4");
                                    ed_paswd.requestFocus();
                                } else {
                                    til_passwd.setError(null);
                                    if (TextUtils.isEmpty(cnfrm_paswd)) {
                                        til_cnfrm_passwd.setError("Confirm Password");
                                        ed_confrm_pas.requestFocus();

                                    } else {
                                        til_cnfrm_passwd.setError(null);

                                        // The comparison is exact and case-sensitive. A mismatch
                                        // is reported with a Toast rather than a field error.
                                        if (passwd.equals(cnfrm_paswd)) {

                                            CheckCharcter();


                                        } else {
                                            ed_confrm_pas.requestFocus();
                                            Toast.makeText(this, "You Must Enter Same Password Twice In Order To Confirm It", Toast.LENGTH_SHORT).show();
                                        }


                                    }


                                }
                            }
                        }
                    }
                }
            }

        }


    }

    /**
     * Runs only after the format checks pass. It rejects the name first, then the password,
     * whenever Validation.Special_char_check returns true for them. A request is sent only when
     * Check_Network reports a connection; otherwise ErrorHandler.ThrowError handles the offline
     * case.
     */
    private void CheckCharcter() {
        if (val.Special_char_check(name)) {
            ed_name.requestFocus();
            til_name.setError(getString(R.string.invalid_char));
        } else {
            if (val.Special_char_check(passwd)) {
                ed_paswd.requestFocus();
                til_passwd.setError(getString(R.string.invalid_char));
            } else {

                boolean isConnected = Check_Network.isNetworkConnected(this);
                if (isConnected) {
                    call_api();
                } else {
                    ErrorHandler.ThrowError(this);
                }
            }
        }
    }

    /**
     * Shows a progress dialog and then sends the form fields asynchronously through new_register.
     * Every callback path dismisses the dialog before it reports a result.
     */
    public void call_api() {

        pd = progressShow.progressDialog(this);
        pd.show();
        NetworkEndPoints apiService = RetrofitInstanceSignUp.getRetrofitInstance().create(NetworkEndPoints.class);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        params.put("email", email);
        params.put("c_code", "+91");
        params.put("telephone", phone);
        params.put("pswd", passwd);
        // Both password fields carry passwd, because Validate has already required the
        // confirmation to equal it.
        params.put("conf_pswd", passwd);
        Call<SmsModel> call = apiService.new_register(params);
        call.enqueue(new Callback<SmsModel>() {
            @Override
            public void onResponse(Call<SmsModel> call, Response<SmsModel> response) {
                pd.dismiss();

                // Only HTTP 200 counts as an answer. requireNonNull throws a NullPointerException
                // if that response has no body. Both "success" and "existotp" lead to the OTP
                // dialog, and any other non-null message is shown to the user unchanged.
                if (response.code() == 200) {
                    String msg = Objects.requireNonNull(response.body()).getMsg();
                    if (msg != null) {
                        if (msg.equals("success") || msg.equals("existotp")) {
                            show__otp_popup();
                        } else {
                            Toast.makeText(SignupScreen.this, msg, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(SignupScreen.this, getString(R.string.server_error), Toast.LENGTH_LONG).show();

                    }

                } else {
                    Toast.makeText(SignupScreen.this, getString(R.string.server_error), Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onFailure(Call<SmsModel> call, Throwable t) {

                // Covers transport-level failures such as no route or a timeout; the throwable's
                // own message is what the user sees.
                Toast.makeText(SignupScreen.this, t.getMessage(), Toast.LENGTH_LONG).show();
                pd.dismiss();
            }
        });
    }


    // =========================== All Common Validation=============================================
    private Boolean ValidateMail(String mail) {
        // matches() requires the whole string to fit Android's EMAIL_ADDRESS pattern, so trailing
        // text after a valid address fails.
        return Patterns.EMAIL_ADDRESS.matcher(mail).matches();
    }

    /**
     * Accepts exactly ten digits from 0 to 9. "9876543210" passes, "98765 43210" fails the digit
     * regex because of the space, and "987654321" fails on length.
     */
    private Boolean ValidatePhone(String mobileNumber) {
        boolean check = true;
        if (TextUtils.isEmpty(mobileNumber)) {
            return false;
        } else if (!Pattern.matches("[0-9]+", mobileNumber)) {
            return false;
        } else {
            if (mobileNumber.length() != 10)
                check = false;
            else
                check = true;
        }
        return check;
    }

    // =========================OTP Popup====================================================

    private void show__otp_popup() {

        // Builds the OTP dialog from an inflated layout through Popup.dialoglog. Making it
        // non-cancelable means back presses and outside taps do not close it, and the resend row
        // is hidden from view.
        Popup popup = new Popup();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.layout_otp_popup, null);
        Dialog dialog = popup.dialoglog(this, popupView);
        dialog.setCancelable(false);
        dialog.show();
        LinearLayout lnr_resend = popupView.findViewById(R.id.lnr_resend);
        lnr_resend.setVisibility(View.INVISIBLE);
        final EditText edt_otp = popupView.findViewById(R.id.edt_otp);
        TextView txt_resend = popupView.findViewById(R.id.txt_resend);
        Button btn_otp = popupView.findViewById(R.id.btn_otp);
        btn_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String edt_otp_input = edt_otp.getText().toString();
                // An empty OTP only produces a Toast. A filled one triggers a connectivity check
                // before send_otp, and nothing here dismisses the dialog, so it stays open through
                // the request.
                if (TextUtils.isEmpty(edt_otp_input)) {

                    edt_otp.requestFocus();
                    Toast.makeText(SignupScreen.this, "Enter Otp", Toast.LENGTH_SHORT).show();

                } else {
                    boolean isConnected = Check_Network.isNetworkConnected(SignupScreen.this);
                    if (isConnected) {
                        send_otp(edt_otp_input);
                    } else {
                        ErrorHandler.ThrowError(SignupScreen.this);
                    }
                }

            }
        });
        txt_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }


    /**
     * Reads the base URL stored under "signup_link" in the "info" preferences and appends the
     * otp_check path and query to it. The result is passed whole to verify_otp.
     */
    private void send_otp(String edt_otp_input) {
        pd = progressShow.progressDialog(this);
        pd.show();
        NetworkEndPoints apiService = RetrofitInstanceSignUp.getRetrofitInstance().create(NetworkEndPoints.class);
        String signup_url = getSharedPreferences("info", Context.MODE_PRIVATE).getString("signup_link", null);

        String check1 = edt_otp_input;
        String check2 = "";
        String check3 = "";
        String check4 = "";
        String check5 = "";
        String check6 = "";
        // Each value is turned into UTF-8 bytes, Base64-encoded with NO_WRAP so no line breaks
        // appear, and then URL-encoded because Base64 output can contain '+', '/' and '='. For
        // example, "ab" becomes "YWI=" and then "YWI%3D".
        try {
            byte[] check1_data = check1.getBytes("UTF-8");
             check2 = name;
             check3 = email;
             check4 = country_code_selected;
             check5 = phone;
             check6 = passwd;
            byte[] check2_data = check2.getBytes("UTF-8");
            byte[] check3_data = check3.getBytes("UTF-8");
            byte[] check4_data = check4.getBytes("UTF-8");
            byte[] check5_data = check5.getBytes("UTF-8");
            byte[] check6_data = check6.getBytes("UTF-8");
             check1 = URLEncoder.encode(Base64.encodeToString(check1_data, Base64.NO_WRAP), "UTF-8");
             check2 = URLEncoder.encode(Base64.encodeToString(check2_data, Base64.NO_WRAP), "UTF-8");
             check3 = URLEncoder.encode(Base64.encodeToString(check3_data, Base64.NO_WRAP), "UTF-8");
             check4 = URLEncoder.encode(Base64.encodeToString(check4_data, Base64.NO_WRAP), "UTF-8");
             check5 = URLEncoder.encode(Base64.encodeToString(check5_data, Base64.NO_WRAP), "UTF-8");
             check6 = URLEncoder.encode(Base64.encodeToString(check6_data, Base64.NO_WRAP), "UTF-8");
        }catch (UnsupportedEncodingException ue){
            check1 = "";
            check2 = "";
            check3 = "";
            check4 = "";
            check5 = "";
            check6 = "";
            ue.printStackTrace();
        }


        // The parameters map as follows: check1 is the OTP, check2 the name, check3 the email,
        // check4 the country code, check5 the phone and check6 the password.
        String link = signup_url + "otp_check?check1=" + check1 + "&check2=" + check2 + "&check3=" + check3 + "&check4=" + check4 + "&check5=" + check5+"&check6="+check6;
        Call<SmsModel> call = apiService.verify_otp(link);
        call.enqueue(new Callback<SmsModel>() {
            @Override
            public void onResponse(Call<SmsModel> call, Response<SmsModel> response) {
                pd.dismiss();
                if (response.code() == 200) {
                    String msg = Objects.requireNonNull(response.body()).getMsg();
                    // Writing the comparison with the literal first keeps a null msg from
                    // throwing; a null msg simply counts as not verified.
                    if ("verified".equals(msg)) {
                        // The two values are written in separate edits, and each edit is applied
                        // asynchronously.
                        getSharedPreferences("info",Context.MODE_PRIVATE).edit().putString("email",email).apply();
                        getSharedPreferences("info",Context.MODE_PRIVATE).edit().putString("country_code",country_code_selected).apply();
                        // The password is handed on in the intent, not stored on the device.
                        startActivity(new Intent(SignupScreen.this, RegisterCompany.class).putExtra("password",passwd));

                    } else {
                        // Any reply other than "verified" shows the server's message, or falls
                        // back to server_error when the message is null.
                        Toast.makeText(SignupScreen.this, msg != null ? msg : getString(R.string.server_error), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SignupScreen.this, getString(R.string.server_error), Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<SmsModel> call, Throwable t) {

                // The OTP dialog stays open after a failure, so the user can try again without
                // reentering the form.
                Toast.makeText(SignupScreen.this, t.getMessage(), Toast.LENGTH_LONG).show();
                pd.dismiss();
            }
        });
    }
}

package com.norlania.jbn.onlinecountersale.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlania.jbn.onlinecountersale.Network.RetrofitInstance;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.Retrofit.RetrofitInterface;
import com.norlania.jbn.onlinecountersale.RetrofitModel.AutoSych_Model;
import com.norlania.jbn.onlinecountersale.SupportClasss.Check_Network;
import com.norlania.jbn.onlinecountersale.SupportClasss.Popup;
import com.norlania.jbn.onlinecountersale.SupportClasss.ProgressShow;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Four-digit PIN login screen. Before matching the PIN against the local login table, it checks
 * the subscription expiry date and the stored bill count.
 */
public class SecondLoginActivity extends AppCompatActivity {
    TextView err_message,errormsg;
    Vibrator vibe;
    EditText et_digit1, et_digit2, et_digit3, et_digit4;

    ImageView bg_img1, bg_img2, bg_img3, bg_img4;
    LinearLayout txt_1, txt_2, txt_3, txt_4, txt_5, txt_6, txt_7, txt_8, txt_9, txt_0, txt_c, txt_done;

    // evalue holds the position ("1".."4") of the next PIN digit to fill; "5" means all four are entered
    String e1, e2, e3, e4, pin_code, evalue = "0";
    Check_Network check_network = new Check_Network();
    public static String decimal;
    /**
     * These static fields outlive this activity and keep the values of the last successful login
     * until the next one overwrites them.
     */
    public static String dayclose_permission, discount_permisson, settle_permission, report_permission = "N", shift_open_permission,manual_discount_permission,kot_cancel_permission,bill_cancel_permission;
    Check_Network checkNetwork = new Check_Network();
    SqliteClass sqliteClass;
    ProgressDialog pDialog;
    public static Boolean loyalty_online = true;
    public String branchid;
    SharedPreferences.Editor ed;
    public static final String Mypref = "info";
    SharedPreferences sp;
    public static String unique_number;
    ProgressShow progressShow = new ProgressShow();
    public static String device_branch = "", group_id = "", staffid, macid = "", username, branch_name, currency, be_decimal, exp_date;
    public static int seq_no, max_bill_count;

    public static double round_off;

    /**
     * Loads branch and plan settings from the "info" preferences before wiring the keypad.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_loginscreenz);

        vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        err_message = findViewById(R.id.txt_login_error);
        err_message.setVisibility(View.GONE);
        sqliteClass = new SqliteClass(this);
        sp = getSharedPreferences(Mypref, MODE_PRIVATE);
        device_branch = sp.getString("branchid", null);
        group_id = sp.getString("group_id", null);
        be_decimal = sp.getString("decimal", null);
        exp_date = sp.getString("exp_date", null);
        // max_billcount and round_off must already be stored as numeric strings. A missing or
        // non-numeric value makes onCreate throw.
        max_bill_count = Integer.parseInt(sp.getString("max_billcount", null));
        unique_number = sp.getString("unique_number", null);
        round_off = Double.parseDouble(sp.getString("round_off", null));
        // seq_no falls back to 0 when it has never been stored.
        seq_no = sp.getInt("seq_no", 0);
        // Builds a String.format pattern from the stored decimal count; for example, "2" becomes
        // "%.2f".
        decimal = "%.".concat(be_decimal).concat("f");

        macid = check_network.getMacId(this);
        try {
            // Base64.DEFAULT ends its output with a newline, so trim() is what keeps macid a
            // single-line value.
            macid = String.valueOf(Base64.encodeToString(macid.getBytes("UTF-8"), Base64.DEFAULT).trim());
            macid = String.valueOf(macid);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        keyboardLogin();
    }

    /**
     * Binds the four PIN slots and the keypad. The ten digit keys behave identically apart from
     * the digit they write.
     */
    public void keyboardLogin() {
        et_digit1 = (EditText) findViewById(R.id.edt_pin1);
        et_digit2 = (EditText) findViewById(R.id.edt_pin2);
        et_digit3 = (EditText) findViewById(R.id.edt_pin3);
        et_digit4 = (EditText) findViewById(R.id.edt_pin4);

        bg_img1 = (ImageView) findViewById(R.id.img_pin1);
        bg_img2 = (ImageView) findViewById(R.id.img_pin2);
        bg_img3 = (ImageView) findViewById(R.id.img_pin3);
        bg_img4 = (ImageView) findViewById(R.id.img_pin4);

        errormsg = (TextView) findViewById(R.id.txt_login_error);
        txt_1 = (LinearLayout) findViewById(R.id.txtV_1);
        txt_2 = (LinearLayout) findViewById(R.id.txtV_2);
        txt_3 = (LinearLayout) findViewById(R.id.txtV_3);
        txt_4 = (LinearLayout) findViewById(R.id.txtV_4);
        txt_5 = (LinearLayout) findViewById(R.id.txtV_5);
        txt_6 = (LinearLayout) findViewById(R.id.txtV_6);
        txt_7 = (LinearLayout) findViewById(R.id.txtV_7);
        txt_8 = (LinearLayout) findViewById(R.id.txtV_8);
        txt_9 = (LinearLayout) findViewById(R.id.txtV_9);
        txt_0 = (LinearLayout) findViewById(R.id.txtV_0);
        txt_c = (LinearLayout) findViewById(R.id.txtV_clear);
        txt_done = (LinearLayout) findViewById(R.id.txtV_done);

        // Entry always starts at the first slot.
        evalue = "1";
        txt_1.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // evalue is compared with ==, which matches only because every value it ever holds
                // is a string literal and literals are interned. Assign it only literals, or
                // switch every comparison to equals(), or these branches stop matching.
                if (evalue == "1") {
                    // Only the first digit hides the error message, since it begins a new attempt.
                    err_message.setVisibility(View.GONE);
                    et_digit1.setText("1");

                    bg_img1.setImageResource(R.drawable.circle_full);
                    evalue = "2";

                } else if (evalue == "2") {
                    et_digit2.setText("1");
                    bg_img2.setImageResource(R.drawable.circle_full);

                    evalue = "3";
                } else if (evalue == "3") {
                    et_digit3.setText("1");
                    bg_img3.setImageResource(R.drawable.circle_full);

                    evalue = "4";
                } else if (evalue == "4") {
                    et_digit4.setText("1");
                    bg_img4.setImageResource(R.drawable.circle_full);

                    // Moving to "5" before submitting makes further digit presses do nothing until
                    // the entry is cleared or reset.
                    evalue = "5";
                    lastdigitconfirm();
                }
            }
        });

        txt_2.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                if (evalue == "1") {
                    err_message.setVisibility(View.GONE);
                    et_digit1.setText("2");

                    bg_img1.setImageResource(R.drawable.circle_full);
                    evalue = "2";

                } else if (evalue == "2") {
                    et_digit2.setText("2");
                    bg_img2.setImageResource(R.drawable.circle_full);

                    evalue = "3";
                } else if (evalue == "3") {
                    et_digit3.setText("2");
                    bg_img3.setImageResource(R.drawable.circle_full);

                    evalue = "4";
                } else if (evalue == "4") {
                    et_digit4.setText("2");
                    bg_img4.setImageResource(R.drawable.circle_full);

                    evalue = "5";
                    lastdigitconfirm();
                }
            }
        });

        txt_3.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                if (evalue == "1") {
                    err_message.setVisibility(View.GONE);
                    et_digit1.setText("3");

                    bg_img1.setImageResource(R.drawable.circle_full);
                    evalue = "2";

                } else if (evalue == "2") {
                    et_digit2.setText("3");
                    bg_img2.setImageResource(R.drawable.circle_full);

                    evalue = "3";
                } else if (evalue == "3") {
                    et_digit3.setText("3");
                    bg_img3.setImageResource(R.drawable.circle_full);

                    evalue = "4";
                } else if (evalue == "4") {
                    et_digit4.setText("3");
                    bg_img4.setImageResource(R.drawable.circle_full);

                    evalue = "5";
                    lastdigitconfirm();
                }
            }
        });

        txt_4.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                if (evalue == "1") {
                    err_message.setVisibility(View.GONE);
                    et_digit1.setText("4");

                    bg_img1.setImageResource(R.drawable.circle_full);
                    evalue = "2";

                } else if (evalue == "2") {
                    et_digit2.setText("4");
                    bg_img2.setImageResource(R.drawable.circle_full);

                    evalue = "3";
                } else if (evalue == "3") {
                    et_digit3.setText("4");
                    bg_img3.setImageResource(R.drawable.circle_full);

                    evalue = "4";
                } else if (evalue == "4") {
                    et_digit4.setText("4");
                    bg_img4.setImageResource(R.drawable.circle_full);

                    evalue = "5";
                    lastdigitconfirm();
                }
            }
        });

        txt_5.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {

                if (evalue == "1") {
                    err_message.setVisibility(View.GONE);
                    et_digit1.setText("5");

                    bg_img1.setImageResource(R.drawable.circle_full);
                    evalue = "2";

                } else if (evalue == "2") {
                    et_digit2.setText("5");
                    bg_img2.setImageResource(R.drawable.circle_full);

                    evalue = "3";
                } else if (evalue == "3") {
                    et_digit3.setText("5");
                    bg_img3.setImageResource(R.drawable.circle_full);

                    evalue = "4";
                } else if (evalue == "4") {
                    et_digit4.setText("5");
                    bg_img4.setImageResource(R.drawable.circle_full);

                    evalue = "5";
                    lastdigitconfirm();
                }
            }
        });

        txt_6.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                if (evalue == "1") {
                    err_message.setVisibility(View.GONE);
                    et_digit1.setText("6");

                    bg_img1.setImageResource(R.drawable.circle_full);
                    evalue = "2";

                } else if (evalue == "2") {
                    et_digit2.setText("6");
                    bg_img2.setImageResource(R.drawable.circle_full);

                    evalue = "3";
                } else if (evalue == "3") {
                    et_digit3.setText("6");
                    bg_img3.setImageResource(R.drawable.circle_full);

                    evalue = "4";
                } else if (evalue == "4") {
                    et_digit4.setText("6");
                    bg_img4.setImageResource(R.drawable.circle_full);

                    evalue = "5";
                    lastdigitconfirm();
                }
            }
        });

        txt_7.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                if (evalue == "1") {
                    err_message.setVisibility(View.GONE);
                    et_digit1.setText("7");

                    bg_img1.setImageResource(R.drawable.circle_full);
                    evalue = "2";

                } else if (evalue == "2") {
                    et_digit2.setText("7");
                    bg_img2.setImageResource(R.drawable.circle_full);

                    evalue = "3";
                } else if (evalue == "3") {
                    et_digit3.setText("7");
                    bg_img3.setImageResource(R.drawable.circle_full);

                    evalue = "4";
                } else if (evalue == "4") {
                    et_digit4.setText("7");
                    bg_img4.setImageResource(R.drawable.circle_full);

                    evalue = "5";
                    lastdigitconfirm();
                }
            }
        });

        txt_8.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                if (evalue == "1") {
                    err_message.setVisibility(View.GONE);
                    et_digit1.setText("8");

                    bg_img1.setImageResource(R.drawable.circle_full);
                    evalue = "2";

                } else if (evalue == "2") {
                    et_digit2.setText("8");
                    bg_img2.setImageResource(R.drawable.circle_full);

                    evalue = "3";
                } else if (evalue == "3") {
                    et_digit3.setText("8");
                    bg_img3.setImageResource(R.drawable.circle_full);

                    evalue = "4";
                } else if (evalue == "4") {
                    et_digit4.setText("8");
                    bg_img4.setImageResource(R.drawable.circle_full);

                    evalue = "5";
                    lastdigitconfirm();
                }
            }
        });

        txt_9.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                if (evalue == "1") {
                    err_message.setVisibility(View.GONE);
                    et_digit1.setText("9");

                    bg_img1.setImageResource(R.drawable.circle_full);
                    evalue = "2";

                } else if (evalue == "2") {
                    et_digit2.setText("9");
                    bg_img2.setImageResource(R.drawable.circle_full);

                    evalue = "3";
                } else if (evalue == "3") {
                    et_digit3.setText("9");
                    bg_img3.setImageResource(R.drawable.circle_full);

                    evalue = "4";
                } else if (evalue == "4") {
                    et_digit4.setText("9");
                    bg_img4.setImageResource(R.drawable.circle_full);

                    evalue = "5";
                    lastdigitconfirm();
                }
            }
        });

        txt_0.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                if (evalue == "1") {
                    err_message.setVisibility(View.GONE);
                    et_digit1.setText("0");

                    bg_img1.setImageResource(R.drawable.circle_full);
                    evalue = "2";

                } else if (evalue == "2") {
                    et_digit2.setText("0");
                    bg_img2.setImageResource(R.drawable.circle_full);

                    evalue = "3";
                } else if (evalue == "3") {
                    et_digit3.setText("0");
                    bg_img3.setImageResource(R.drawable.circle_full);

                    evalue = "4";
                } else if (evalue == "4") {
                    et_digit4.setText("0");
                    bg_img4.setImageResource(R.drawable.circle_full);

                    evalue = "5";
                    lastdigitconfirm();
                }
            }
        });


        // Steps back one slot: "5" empties the fourth slot, "2" empties the first. At "1" it only
        // hides the error message.
        txt_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                err_message.setVisibility(View.GONE);
                if (evalue == "5") {
                    et_digit4.setText("");
                    bg_img4.setImageResource(R.drawable.circle_blank);
                    evalue = "4";
                } else if (evalue == "4") {
                    et_digit3.setText("");
                    bg_img3.setImageResource(R.drawable.circle_blank);
                    evalue = "3";
                } else if (evalue == "3") {
                    et_digit2.setText("");
                    bg_img2.setImageResource(R.drawable.circle_blank);
                    evalue = "2";
                } else if (evalue == "2") {
                    et_digit1.setText("");
                    bg_img1.setImageResource(R.drawable.circle_blank);
                    evalue = "1";
                }
            }
        });

        // Resets all four slots and restarts entry at the first digit.
        txt_done.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                vibe.vibrate(80);
                err_message.setVisibility(View.GONE);
                et_digit1.setText("");
                et_digit2.setText("");
                et_digit3.setText("");
                et_digit4.setText("");
                bg_img1.setImageResource(R.drawable.circle_blank);
                bg_img2.setImageResource(R.drawable.circle_blank);
                bg_img3.setImageResource(R.drawable.circle_blank);
                bg_img4.setImageResource(R.drawable.circle_blank);
                evalue = "1";
            }
        });
    }


    /**
     * Runs once the fourth digit is entered. It joins the four digits into pin_code, which
     * Go_to_Home matches later.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void lastdigitconfirm() {
        bg_img4.setImageResource(R.drawable.circle_full);
        e1 = et_digit1.getText().toString();
        e2 = et_digit2.getText().toString();
        e3 = et_digit3.getText().toString();
        e4 = et_digit4.getText().toString();

        pin_code = e1 + e2 + e3 + e4;
        Boolean isInternetPresent = new Check_Network().isNetworkAvailable(this);
        if (isInternetPresent) {
            validate_passcode();
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_LONG);
            toast.show();
        }
    }


    /**
     * Rejects the attempt if any slot is blank; otherwise it continues to the plan and bill
     * checks.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void validate_passcode() {
        String usercode1 = et_digit1.getText().toString();
        String usercode2 = et_digit2.getText().toString();
        String usercode3 = et_digit3.getText().toString();
        String usercode4 = et_digit4.getText().toString();
        if (usercode1.length() == 0 || usercode2.length() == 0 || usercode3.length() == 0 || usercode4.length() == 0) {

            vibe.vibrate(500);
            err_message.setText(R.string.login_usercode_error);
            err_message.setVisibility(View.VISIBLE);
            return;
        }
        if (checkNetwork.isNetworkAvailable(this)) {
            err_message.setVisibility(View.GONE);
            check_login_code(usercode1 + usercode2 + usercode3 + usercode4);

        } else {
            vibe.vibrate(500);
            err_message.setText(R.string.prblm_in_network);
            err_message.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decides which route the login takes: expired, within seven days of expiry, or within plan.
     * Only the last goes straight to the bill-count check and the PIN match.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void check_login_code(String code1) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date mydate = sdf.parse(exp_date);

            // warning period starts seven days before expiry
            Calendar c = Calendar.getInstance();
            c.setTime(mydate);
            c.add(Calendar.DAY_OF_YEAR, -7);

            // Formatting and re-parsing keeps only the date, so mydate1 is midnight seven days
            // before expiry.
            Date mydate1 = sdf.parse(sdf.format(c.getTime()));

            Date d = new Date();
            // mydate is midnight at the start of the expiry day, so the expiry day itself already
            // counts as expired. For an expiry on day X, days fall in the warning
            // branch and day X onward in the expired branch.
            if (d.after(mydate)) {
                Check_plan_expiry(mydate);

            } else if (d.after(mydate1)) {
                Check_plan_expiry_warning(mydate);
            } else {
                sqliteClass = new SqliteClass(this);
                sqliteClass.open();
                // Every row in tbl_billmaster counts toward the plan's bill limit.
                Cursor c1 = sqliteClass.getterClass("select * from tbl_billmaster");
                // Login is blocked only when the stored bill rows exceed the limit. With
                // max_bill_count 500, 500 rows still reach the PIN check and 501 rows show the
                // limit popup.
                if (c1.getCount() > max_bill_count) {
                    show_bill_max_countpopup();
                } else {
                    Go_to_Home();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closing this popup returns to the keypad without logging in.
     */
    private void show_bill_max_countpopup() {
        final Popup popup = new Popup();
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View PopupView = layoutInflater.inflate(R.layout.invalid_login_popup, null);
        final Dialog logout_popup = popup.dialoglog(this, PopupView);
        logout_popup.setCancelable(true);
        logout_popup.show();

        LinearLayout gmail_layout = (LinearLayout) PopupView.findViewById(R.id.lnr_gmail);
        TextView pop_msg = PopupView.findViewById(R.id.pop_content);
        pop_msg.setText("Bill count exeed  for current plan. Please contact Nimbus team for upgrading");
        ImageView im_close = PopupView.findViewById(R.id.im_close);

        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout_popup.dismiss();
            }
        });
        gmail_layout.setOnClickListener(new View.OnClickListener() {
            final String to = "info@nimbus-support.example";
            final String subject = "Renew Account";
            final String message = "Hi Nimbus Team,\n\nBill count exeed  for current plan. My Details as below-\n\n";

            @Override
            public void onClick(View v) {
                Intent email = new Intent(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                email.putExtra(Intent.EXTRA_SUBJECT, subject);
                email.putExtra(Intent.EXTRA_TEXT, message);
                email.setType("message/rfc822");
                startActivity(Intent.createChooser(email, "Choose an Email client :"));
            }
        });
    }


    /**
     * The parameter is only shown in the message and hides the exp_date field of the same name.
     */
    private void show_warning(String exp_date) {
        final Popup popup = new Popup();
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View PopupView = layoutInflater.inflate(R.layout.invalid_login_popup, null);
        final Dialog logout_popup = popup.dialoglog(this, PopupView);
        logout_popup.setCancelable(true);
        logout_popup.show();

        LinearLayout gmail_layout = (LinearLayout) PopupView.findViewById(R.id.lnr_gmail);
        ImageView im_close = (ImageView) PopupView.findViewById(R.id.im_close);
        TextView pop_msg = PopupView.findViewById(R.id.pop_content);
        pop_msg.setText("Kindly  renew your subscription Before "+ exp_date +". Please contact NIMBUS team for further assistance");

        // Closing the warning continues to the PIN check, so the warning never blocks login.
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout_popup.dismiss();
                Go_to_Home();
            }
        });
        gmail_layout.setOnClickListener(new View.OnClickListener() {
            final String to = "info@nimbus-support.example";
            final String subject = "Renew Account";
            final String message = "Hi NIMBUS Team,\n\nKindly  renew your subscription. My Details as below-\n\n";

            @Override
            public void onClick(View v) {
                Intent email = new Intent(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                email.putExtra(Intent.EXTRA_SUBJECT, subject);
                email.putExtra(Intent.EXTRA_TEXT, message);
                email.setType("message/rfc822");
                startActivity(Intent.createChooser(email, "Choose an Email client :"));
            }
        });
    }



    /**
     * Matches pin_code against this branch's logins. On success it loads the staff and permission
     * fields and opens Home; otherwise it resets the keypad.
     */
    private void Go_to_Home() {
        byte[] data12 = new byte[0];

        // StandardCharsets exists only from KITKAT on; below it, data12 stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            data12 = pin_code.getBytes(StandardCharsets.UTF_8);
        }
        // login codes are stored Base64-encoded
        String base64_12 = Base64.encodeToString(data12, Base64.DEFAULT).trim();
        // Only logins for this device's branch can match. The left join lets a login row match
        // even when its branch row is absent.
        String logi_query = "select b.branch,b.loyalty_online,b.branch_currency,c.* from tbl_login_details c left join tbl_branch b on b.branch_id=c.cld_branchid  where c.cld_login_code='" + base64_12 + "' and c.cld_branchid='" + device_branch + "'";
        sqliteClass = new SqliteClass(this);
        sqliteClass.open();
        Cursor login_cur = sqliteClass.getterClass(logi_query);
        // Any matching row counts as a valid login, and the values are read from the row the
        // cursor is on.
        if (login_cur.getCount() > 0) {
            branch_name = login_cur.getString(login_cur.getColumnIndex("branch"));
            staffid = login_cur.getString(login_cur.getColumnIndex("cld_id"));
            username = login_cur.getString(login_cur.getColumnIndex("cld_name"));
            branchid = login_cur.getString(login_cur.getColumnIndex("cld_branchid"));
            currency = login_cur.getString(login_cur.getColumnIndex("branch_currency"));
            discount_permisson = login_cur.getString(login_cur.getColumnIndex("discount"));
            settle_permission = login_cur.getString(login_cur.getColumnIndex("settle"));
            dayclose_permission = login_cur.getString(login_cur.getColumnIndex("dayclose"));
            shift_open_permission = login_cur.getString(login_cur.getColumnIndex("shift_open"));
            report_permission = login_cur.getString(login_cur.getColumnIndex("reports"));


            String online_loyal = login_cur.getString(login_cur.getColumnIndex("loyalty_online"));
            // Any value other than "Y" (in any case) turns online loyalty off.
            if ("Y".equalsIgnoreCase(online_loyal)) {
                loyalty_online = true;
            } else {
                loyalty_online = false;
            }
            Intent main = new Intent(this, Home.class);
            main.putExtra("from", "null");
            startActivity(main);
        } else {
            // Wrong PIN: every slot is emptied, entry restarts at the first digit and the error is
            // shown.
            bg_img4.setImageResource(R.drawable.circle_full);
            et_digit1.setText("");
            et_digit2.setText("");
            et_digit3.setText("");
            et_digit4.setText("");
            bg_img1.setImageResource(R.drawable.circle_blank);
            bg_img2.setImageResource(R.drawable.circle_blank);
            bg_img3.setImageResource(R.drawable.circle_blank);
            bg_img4.setImageResource(R.drawable.circle_blank);
            evalue = "1";
            vibe.vibrate(500);
            err_message.setVisibility(View.VISIBLE);
            err_message.setText("INVALID PIN");
        }
        login_cur.close();
        sqliteClass.close();

    }

    /**
     * Used when the plan is expired and not renewed. Closing the popup only dismisses it.
     */
    private void show_popup() {
        final Popup popup = new Popup();
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View PopupView = layoutInflater.inflate(R.layout.invalid_login_popup, null);
        final Dialog logout_popup = popup.dialoglog(this, PopupView);
        logout_popup.setCancelable(true);
        logout_popup.show();

        TextView pop_msg = PopupView.findViewById(R.id.pop_content);
        pop_msg.setText("Kindly  renew your subscription. Please contact NIMBUS team for further assistance");

        LinearLayout gmail_layout = (LinearLayout) PopupView.findViewById(R.id.lnr_gmail);

        ImageView im_close = (ImageView) PopupView.findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout_popup.dismiss();
            }
        });
        gmail_layout.setOnClickListener(new View.OnClickListener() {
            final String to = "info@nimbus-support.example";
            final String subject = "Renew Account";
            final String message = "Hi NIMBUS Team,\n\nKindly  renew your subscription. My Details as below-\n\n";

            @Override
            public void onClick(View v) {
                Intent email = new Intent(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                email.putExtra(Intent.EXTRA_SUBJECT, subject);
                email.putExtra(Intent.EXTRA_TEXT, message);
                email.setType("message/rfc822");
                startActivity(Intent.createChooser(email, "Choose an Email client :"));
            }
        });
    }

    /**
     * Asks the server for the current expiry date once the local date has passed.
     */
    private void Check_plan_expiry(final Date cur_date) {
        RetrofitInterface retrofitInterface = RetrofitInstance.getRetrofitInstance().create(RetrofitInterface.class);
        String URL = SplashScreen.main_link + "branch_exp?branch=" + device_branch;

        Call<AutoSych_Model> callApi = retrofitInterface.getExpDate(URL);
        callApi.enqueue(new retrofit2.Callback<AutoSych_Model>() {
            @Override
            public void onResponse(Call<AutoSych_Model> call, Response<AutoSych_Model> response) {
                // The server returns the expiry date Base64-encoded in the status field, and it is
                // expected to decode to yyyy-MM-dd.
                String base64String = response.body().getStatus();
                String api_exp = "";
                byte[] data12 = Base64.decode(base64String, Base64.DEFAULT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    api_exp = new String(data12, StandardCharsets.UTF_8);
                }

                Date api_expiry_date = null;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    api_expiry_date = sdf.parse(api_exp);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // A server date later than the local expiry means the plan was renewed. The new
                // date is stored and login proceeds.
                if (api_expiry_date.after(cur_date)) {
                    sp = getSharedPreferences(Mypref, MODE_PRIVATE);
                    ed = sp.edit();
                    // Updating the static field as well means later checks in this session use the
                    // renewed date without rereading preferences.
                    exp_date = api_exp;
                    ed.putString("exp_date", api_exp);
                    ed.apply();
                    ed.commit();
                    Go_to_Home();
                } else {
                    show_popup();
                }
            }
            @Override
            public void onFailure(Call<AutoSych_Model> call, Throwable t) {
                Toast.makeText(SecondLoginActivity.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                // Any network failure is treated the same as "not renewed", so an expired device
                // needs a successful server check to log in.
                show_popup();
            }
        });
    }

    /**
     * Same server check as Check_plan_expiry, but run during the seven-day warning period, so
     * every outcome still leads to Home.
     */
    private void Check_plan_expiry_warning(final Date cur_date) {
        RetrofitInterface retrofitInterface = RetrofitInstance.getRetrofitInstance().create(RetrofitInterface.class);
        String URL = SplashScreen.main_link + "branch_exp?branch=" + device_branch;

        Call<AutoSych_Model> callApi = retrofitInterface.getExpDate(URL);
        callApi.enqueue(new retrofit2.Callback<AutoSych_Model>() {
            @Override
            public void onResponse(Call<AutoSych_Model> call, Response<AutoSych_Model> response) {
                String base64String = response.body().getStatus();
                String api_exp = "";
                byte[] data12 = Base64.decode(base64String, Base64.DEFAULT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    api_exp = new String(data12, StandardCharsets.UTF_8);
                }

                Date api_expiry_date = null;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    api_expiry_date = sdf.parse(api_exp);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (api_expiry_date.after(cur_date)) {
                    sp = getSharedPreferences(Mypref, MODE_PRIVATE);
                    ed = sp.edit();
                    exp_date = api_exp;
                    ed.putString("exp_date", api_exp);
                    ed.apply();
                    ed.commit();
                    Go_to_Home();
                } else {
                    // The warning shows the stored local expiry date, not the date the server
                    // returned.
                    show_warning(exp_date);
                }
            }
            @Override
            public void onFailure(Call<AutoSych_Model> call, Throwable t) {
                Toast.makeText(SecondLoginActivity.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                // A failed check during the warning period still shows the warning, and closing it
                // logs in, so being offline does not block login here.
                show_warning(exp_date);
            }
        });
    }


    /**
     * Back must be pressed twice within two seconds to leave.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            // The second press sends the user to the launcher rather than finishing this activity.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // The flag clears after 2000 ms, so presses further apart each show the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}

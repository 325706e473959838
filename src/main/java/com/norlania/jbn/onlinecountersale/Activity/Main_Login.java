/*
 * Runs a two-stage sign-in for a counter-sale app. The user's credentials go to the server in
 * check_login, which fills parallel branch lists and swaps the form for a branch spinner. Pressing
 * next checks the chosen branch's expiry date, seeds tbl_branch through Synch when it is empty,
 * saves the choice to preferences and calls Send_branch_id. On "Data Exist" that call writes
 * branch details, device settings, users and a bill number to SQLite, then opens
 * SecondLoginActivity; "PlsVerifyEmail" opens an OTP dialog that re-runs Send_branch_id once the
 * code is verified. The selected branch, user id and group id are kept in static fields, and
 * storage permission gates login because the branch logo is saved to external storage.
 */
package com.norlania.jbn.onlinecountersale.Activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.SignUp.SignupScreen;
import com.norlania.jbn.onlinecountersale.SupportClasss.Check_Network;
import com.norlania.jbn.onlinecountersale.SupportClasss.Popup;
import com.norlania.jbn.onlinecountersale.SupportClasss.ProgressShow;
import com.norlania.jbn.onlinecountersale.SupportClasss.SharedPref;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;
import com.norlania.jbn.onlinecountersale.SupportClasss.VolleySingleton;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of both stages: each branch attribute sits in its own list, and the selected
 * values are copied from the list entry at the spinner position.
 */
public class Main_Login extends AppCompatActivity {

    /**
     * txt_welcome shows the greeting built from the server reply, and txt_forgot opens a web page
     * rather than a reset flow here.
     */
    TextView txt_welcome, txt_register, txt_version, txt_forgot;
    /**
     * lnr_login holds the credential form and lnr_spinner the branch picker; check_login hides the
     * first and shows the second.
     */
    LinearLayout lnr_login, lnr_spinner, lyt_register;
    EditText edt_username;
    /**
     * Overwritten with the "id" of every branch row in check_login, so it keeps the last row's
     * value; the OTP and branch calls send it Base64-encoded as usrpin.
     */
    public static String user_id = "";
    ShowHidePasswordEditText edt_paswd;
    Button btn_login, btn_next;
    /**
     * Passed to requestPermissions; onRequestPermissionsResult does not compare it, so any
     * permission result goes through the same handling.
     */
    private int STORAGE_PERMISSION_CODE = 23;
    /**
     * unique_num comes from the branch-list reply and becomes both the "unique" query value and
     * the bill-number prefix; macid is Base64-encoded once in onCreate and reused by every
     * request.
     */
    String welcome_text = "", unique_num = "", group_logo, macid;
    Bitmap myBitmap = null;
    /**
     * Shared by all server calls. check_login creates it, and Send_branch_id only calls show(), so
     * it relies on a login having run first.
     */
    ProgressDialog progressDialog;
    /**
     * Built in check_login and reused by resend_otp to obtain the dialog.
     */
    ProgressShow progressShow;

    Spinner spinner_branch;
    /**
     * Set by ActionLogin after trimming and removing quote and colon characters; username is also
     * quoted in the renewal email from show_popup.
     */
    String username = "", paswd = "";
    Boolean network;
    /**
     * Parsed from "sequence_number" in Send_branch_id's reply. The next button writes this field
     * to preferences right after queuing that request, so it writes the value held before the
     * reply arrives.
     */
    public int seq_no;
    public static String group_id = "";

    /**
     * Kept as a field so that send_otp can dismiss the dialog after a "verified" reply.
     */
    Dialog otp_popup;

    public static List<String> security_code;

    Check_Network check_network = new Check_Network();
    /**
     * These lists run in parallel: index i of each list describes the same branch, in the order of
     * the server's "branches" array. set_spinner and synch_start rely on all of them having the
     * same length.
     */
    final List<String> branch_list = new ArrayList<>();
    final List<String> branchid_list = new ArrayList<>();
    final List<String> branch_currency = new ArrayList<>();
    final List<String> decimal_list = new ArrayList<>();
    final List<String> round_off_list = new ArrayList<>();
    /**
     * Holds expiry dates decoded from Base64 into "yyyy-MM-dd" text, which the next button parses.
     */
    final List<String> exp_date_list = new ArrayList<>();
    /**
     * Holds maximum bill counts, also decoded from Base64 before they are stored.
     */
    final List<String> max_bill_count_list = new ArrayList<>();
    final List<String> exo_date = new ArrayList<>();
    /**
     * branch_pos stores the branch name last picked in the spinner; being static, it outlives this
     * activity instance and is used to restore the spinner's position.
     */
    public static String branch_pos = "", fetch_date = "";
    /**
     * These are copied from the parallel lists at the chosen position, either by check_login
     * (index 0) or by the spinner listener.
     */
    public static String branch_selected, decimal_selected, roundoff_selected, exp_date_selected = "", max_bill_count_selected = "";
    SqliteClass sqliteClass;
    /**
     * Armed by the first back press and cleared two seconds later; see onBackPressed.
     */
    boolean doubleBackToExitPressedOnce = false;

    //SharedPrefrencesstart
    SharedPreferences.Editor ed;
    /**
     * sp and ed are reassigned on each next press and point to the "info" preferences file.
     */
    SharedPreferences sp;
    /**
     * Both constants name the same preferences file "info"; only Mypref is used in this class.
     */
    public static final String MyPref = "info";
    public static final String Mypref = "info";

    /**
     * Gives a 50 ms buzz on validation failures and on server replies that are rejected.
     */
    Vibrator vibe;

    /**
     * Sets up the screen, opens the local database, encodes the device id and wires every button.
     * Window flags and requestWindowFeature run before super.onCreate and setContentView, because
     * the title feature can no longer be changed once content is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginscreen);

        txt_welcome = (TextView) findViewById(R.id.txt_welcome);
        lyt_register = (LinearLayout) findViewById(R.id.lyt_register);
        lnr_login = (LinearLayout) findViewById(R.id.lnr_login);
        lnr_spinner = (LinearLayout) findViewById(R.id.lnr_spinner);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_login = (Button) findViewById(R.id.btn_login);
        spinner_branch = (Spinner) findViewById(R.id.spinner_branch);
        edt_username = (EditText) findViewById(R.id.edt_username);
        edt_paswd = (ShowHidePasswordEditText) findViewById(R.id.edt_paswd);
        txt_register = (TextView) findViewById(R.id.txt_register);
        txt_version = (TextView) findViewById(R.id.txt_version);
        txt_forgot = (TextView) findViewById(R.id.txt_forgot);

        // The version label is a fixed string, not read from the package info.
        String version = "Version 2.4.5";
        txt_version.setText(version);

        // The helper is opened here, but several methods below open it again or replace it with a
        // new instance before use.
        sqliteClass = new SqliteClass(Main_Login.this);
        sqliteClass.open();

        vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // The device id is read raw and replaced a few lines below by its Base64 form, which is
        // what the server receives as macid.
        macid = check_network.getMacId(Main_Login.this);

        // Asks for storage permission as soon as the screen opens, so the prompt appears before
        // the first login attempt; the result here is not used.
        Boolean return_val=requestStoragePermission();

        try {
            // Base64.DEFAULT adds a trailing line feed, and trim removes it so that it does not
            // end up inside the URL query. The same encode-and-trim pattern is used for usrpin
            // further down.
            macid = String.valueOf(Base64.encodeToString(macid.getBytes("UTF-8"), Base64.DEFAULT).trim());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //get method called when btn clicked on keyboard
        edt_paswd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int id, KeyEvent event) {
                // Only the keyboard's Done action starts a login. Other editor actions fall
                // through and return false, which leaves the event to the default handling.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    // Login runs only when both storage permissions are already granted. Otherwise
                    // requestStoragePermission has just shown the system prompt, and the user has
                    // to submit again once the result arrives.
                    Boolean return_val=requestStoragePermission();
                    if (return_val == true)
                        ActionLogin();
                    else
                        requestStoragePermission();
                }
                // Returning false marks the action as not consumed, so the keyboard's own handling
                // still runs.
                return false;
            }

        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same gate as the Done action: with a permission missing the tap only triggers
                // the prompt, and no login request is made.
                Boolean return_val=requestStoragePermission();
                if (return_val == true)
                    ActionLogin();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //for expiry date check
                try {

                    // SimpleDateFormat turns a date-only string into local midnight at the start
                    // of that day. Any moment after that midnight counts as after(expdate), so
                    // logins are blocked from the start of the expiry day itself, not the day
                    // after.
                    SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
                    Date expdate = dateformat.parse(exp_date_selected);

                    Date currentDate = new Date();

                    if (currentDate.after(expdate)) {
                        show_popup();

                    } else {
                        // Synch runs first and, when tbl_branch is empty, inserts the branch rows
                        // synchronously. That way the row for branch_selected exists before
                        // Send_branch_id's reply tries to update it.
                        Synch();
                        Send_branch_id();
                        // These preferences are rewritten on every next press. The printer
                        // addresses are cleared and the printer is set back to "Device Print" each
                        // time, whatever was chosen before.
                        sp = getSharedPreferences(Mypref, MODE_PRIVATE);
                        ed = sp.edit();
                        ed.putString("branchid", branch_selected);
                        ed.putString("decimal", decimal_selected);
                        ed.putString("round_off", roundoff_selected);
                        ed.putString("exp_date", exp_date_selected);
                        ed.putString("max_billcount", max_bill_count_selected);
                        ed.putString("unique_number", unique_num);
                        ed.putInt("seq_no", seq_no);
                        ed.putString("group_id", group_id);
                        ed.putString("bill_ip", "");
                        ed.putString("kot_ip", "");
                        ed.putString("printer", "Device Print");
                        ed.apply();
                        sqliteClass.open();
                    }

                } catch (ParseException pex) {
                    pex.printStackTrace();
                    Toast.makeText(Main_Login.this, pex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        txt_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Main_Login.this, SignupScreen.class);
                startActivity(i);
            }
        });

        txt_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the admin web page instead of any in-app reset flow. Setting the package
                // limits the intent to one browser app, so without it startActivity throws and the
                // catch below shows the toast.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.pos-vendor.example/adminpanel/"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage("com.android.chrome");
                try {
                    startActivity(intent);
                } catch (Exception ee) {
                    Toast.makeText(Main_Login.this, "No browser found.", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    /**
     * Looks up the stored logo file name for the selected branch and starts a background download
     * from SplashScreen.img_link plus that name. Any exception, including a missing table or
     * column, is swallowed, so no logo and no message result.
     */
    private void getLogoUrl() {

        try {
            sqliteClass.open();
            // sqlEscapeString wraps the id in single quotes and doubles any quote inside it, so
            // the id is compared as a text literal.
            String select_query = "select branch_logo from tbl_branch where branch_id=" + DatabaseUtils.sqlEscapeString(branch_selected);
            Cursor menu_cursor = sqliteClass.getterClass(select_query);

            int i_val = menu_cursor.getCount();
            String[] columnNames = menu_cursor.getColumnNames();
            if (i_val > 0) {

                String branch_logo = menu_cursor.getString(menu_cursor.getColumnIndex("branch_logo"));

                DownloadImage image = new DownloadImage();
                // The download and the save to external storage run asynchronously, after this
                // method and synch_start have already returned.
                image.execute(SplashScreen.img_link + branch_logo);

            }
            menu_cursor.close();

        } catch (Exception ex) {
        }
    }

    /**
     * Collects whichever of the two storage permissions are not granted and asks for only those.
     * For example, with read granted and write denied, only write is requested and false is
     * returned. True is returned only when nothing is missing, because the request's outcome
     * arrives later in onRequestPermissionsResult.
     */
    private boolean requestStoragePermission() {

        int FirstPermission_check = ContextCompat.checkSelfPermission(Main_Login.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int SecondPermission_check = ContextCompat.checkSelfPermission(Main_Login.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> permissions = new ArrayList<String>();

        if (FirstPermission_check != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (SecondPermission_check != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(Main_Login.this, permissions.toArray(new String[permissions.size()]), STORAGE_PERMISSION_CODE);
            return false;
        }

        //if the above is not true
        return true;
    }

    /**
     * Used after a permanent denial, since the system will no longer show a prompt. The positive
     * button opens this package's app-details settings page, where storage can be enabled by hand.
     * Tapping outside does not close the dialog; only one of the two buttons does.
     */
    private void displayNeverAskAgainDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Main_Login.this);
        builder.setMessage("We need to access device storage for performing necessary task. " + "Please permit the permission through Settings screen." + "\n\nSelect Permissions -> Enable Storage permission");
        builder.setCancelable(false);
        builder.setPositiveButton("Permit Manually", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });

        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /**
     * doInBackground downloads and decodes the image on a worker thread, and onPostExecute hands
     * the result to saveImage on the main thread. A failed download gives a null bitmap, which
     * saveImage skips.
     */
    public class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        private String TAG = "DownloadImage";

        private Bitmap downloadImageBitmap(String sUrl) {
            Bitmap bitmap = null;
            try {
                // BitmapFactory.decodeStream returns null when the bytes are not a decodable
                // image, so a bad file behaves like a failed download.
                InputStream inputStream = new URL(sUrl).openStream();   // Download Image from URL
                bitmap = BitmapFactory.decodeStream(inputStream);       // Decode Bitmap
                inputStream.close();
            } catch (Exception e) {
                Log.d(TAG, "Exception 1, Something went wrong!");
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Only the first URL passed to execute is used.
            return downloadImageBitmap(params[0]);
        }

        @Override
        public void onPostExecute(Bitmap result) {
            // The name passed here is not used by saveImage, which always writes print_logo.png.
            saveImage(getApplicationContext(), result, "my_image.png");
        }
    }

    /**
     * Writes the bitmap as PNG into a folder under the external storage root, creating the folder
     * when needed and replacing any earlier file of the same name. The folder is created even when
     * the bitmap is null; in that case the method returns before opening a file. PNG is lossless,
     * so the quality value 100 has no effect.
     */
    public void saveImage(Context context, Bitmap b, String imageName) {
        FileOutputStream foStream;
        try {
            String path = Environment.getExternalStorageDirectory().toString();

            File myDir = new File(path + "/Ugopos");
            if (!myDir.exists())
                myDir.mkdirs();

            File f = new File(myDir, "print_logo.png");
            if (b == null) {
                return;
            }
            foStream = new FileOutputStream(f);
            b.compress(Bitmap.CompressFormat.PNG, 100, foStream);

            foStream.close();
        } catch (Exception e) {
            Log.d("saveImage", "Exception 2, Something went wrong!");
            e.printStackTrace();
        }
    }

    /**
     * Looks at each requested permission that was denied. If the rationale check returns false
     * right after a denial, the user chose not to be asked again, so on API 23 and above the
     * settings dialog opens, once for each such permission. When the rationale can still be shown,
     * nothing happens, and the next login tap will ask again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        for (int i = 0, len = permissions.length; i < len; i++) {
            String permission = permissions[i];

            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                boolean showRationale = true;

                // Below API 23 permissions are granted at install time, so showRationale stays
                // true there and the dialog branch only applies from API 23 up.
                if (Build.VERSION.SDK_INT >= 23) {
                    showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                }
                if (!showRationale) {
                    // user also CHECKED "never ask again"
                    if (Build.VERSION.SDK_INT >= 23) {
                        displayNeverAskAgainDialog();
                    } else {
                        requestStoragePermission();
                    }
                } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) { // user did NOT check "never ask again"
                } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) { // user did NOT check "never ask again"
                }
            }
        }
    }

    /**
     * Shows a dialog for entering the emailed code. It cannot be cancelled, so it only closes
     * after send_otp gets a "verified" reply. The entered text is sent exactly as typed, and an
     * empty field is sent as an empty code.
     */
    private void show__otp_popup() {
        Popup popup = new Popup();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View otp_popup_view = inflater.inflate(R.layout.layout_otp_popup, null);
        otp_popup = popup.dialog_customer(this, otp_popup_view);
        otp_popup.setCancelable(false);
        otp_popup.show();

        EditText edt_otp = (EditText) otp_popup_view.findViewById(R.id.edt_otp);
        TextView txt_resend = (TextView) otp_popup_view.findViewById(R.id.txt_resend);
        Button btn_otp = (Button) otp_popup_view.findViewById(R.id.btn_otp);

        btn_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp_number = edt_otp.getText().toString();
                send_otp(otp_number);
            }
        });

        txt_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resend_otp();
            }
        });
    }

    /**
     * Asks the server to send the code again by posting the same logins_list query that
     * Send_branch_id uses. The reply's "response" text is read but not checked: any reply that
     * contains the key shows "OTP Sent".
     */
    private void resend_otp() {
        progressDialog = progressShow.progressDialog(Main_Login.this);
        progressDialog.show();

        String usrpin_postion = "";

        try {
            // UTF-8 is always available on the Java platform, so this catch does not run in
            // practice; even if it did, the request below would still be sent with an empty
            // usrpin.
            usrpin_postion = String.valueOf(Base64.encodeToString(user_id.getBytes("UTF-8"), Base64.DEFAULT).trim());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }

        // Values are appended to the query without URL encoding, so the server receives branch,
        // macid, unique and usrpin exactly as written.
        String url = SplashScreen.main_link.concat("logins_list?branch=" + branch_selected + "&macid=" + macid + "&unique=" + unique_num + "&usrpin=" + usrpin_postion);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    public void onResponse(JSONObject response) {
                        try {

                            String response_branchdetails = response.getString("response");

                            Toast.makeText(Main_Login.this, "OTP Sent", Toast.LENGTH_SHORT).show();

                            progressDialog.dismiss();


                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }

                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        String message = "No Network";
                        if (error instanceof NetworkError) {
                            message = "Cannot connect to Internet...Please check your connection!";

                        } else if (error instanceof NoConnectionError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        }

                        Toast.makeText(Main_Login.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
        jsonObjectRequest.setShouldCache(false);
        // With zero retries the request is sent once, and any failure goes straight to the error
        // listener. Turning caching off makes every call reach the server.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
        VolleySingleton.getInstance(this).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Posts the entered code with the branch, device id and usrpin. A "verified" reply closes the
     * OTP dialog and starts the branch login again through Send_branch_id; any other reply keeps
     * the dialog open with an "INVALID OTP" toast so the user can retry or ask for a new code.
     */
    private void send_otp(String otp_number) {
        String usrpin_postion = "";

        try {
            usrpin_postion = String.valueOf(Base64.encodeToString(user_id.getBytes("UTF-8"), Base64.DEFAULT).trim());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The OTP text is placed in the query without encoding, so characters such as & or spaces
        // in the input change the query as sent.
        String url = SplashScreen.main_link.concat("reseller_verification?branch=" + branch_selected + "&mac_id=" + macid + "&ver_code=" + otp_number + "&usrpin=" + usrpin_postion);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    public void onResponse(JSONObject response) {
                        try {

                            String response_branchdetails = response.getString("response");

                            if (response_branchdetails.equals("verified")) {

                                Toast.makeText(Main_Login.this, "OTP Verified", Toast.LENGTH_SHORT).show();
                                otp_popup.dismiss();
                                Send_branch_id();
                            } else {
                                Toast.makeText(Main_Login.this, "INVALID OTP", Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();


                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            progressDialog.dismiss();
                        }

                    }

                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        String message = "No Network";
                        if (error instanceof NetworkError) {
                            message = "Cannot connect to Internet...Please check your connection!";

                        } else if (error instanceof NoConnectionError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        }

                        Toast.makeText(Main_Login.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
        jsonObjectRequest.setShouldCache(false);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
        VolleySingleton.getInstance(this).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Shown when the chosen branch's expiry date has passed. It can be cancelled with back or the
     * close icon, and its mail row opens a chooser with a prefilled renewal message.
     */
    private void show_popup() {
        Popup popup = new Popup();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View btn_no_view = inflater.inflate(R.layout.invalid_login_popup, null);
        final Dialog logout_popup = popup.dialoglog(Main_Login.this, btn_no_view);
        logout_popup.setCancelable(true);
        logout_popup.show();

        LinearLayout lnr_gmail = (LinearLayout) btn_no_view.findViewById(R.id.lnr_gmail);
        ImageView im_close = (ImageView) btn_no_view.findViewById(R.id.im_close);

        im_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                logout_popup.dismiss();
            }
        });
        lnr_gmail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String to = "support@pos-vendor.example";
                String subject = "Renew Account";
                // The message includes the field username, which is the value ActionLogin stored
                // after removing quotes and colons.
                String message = "Hi Ugopos Team,\n\nPlease guide on Ugopos Live Subscription Renewal. My Details as below-\n\n" + "Username - " + username;

                Intent email = new Intent(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                email.putExtra(Intent.EXTRA_SUBJECT, subject);
                email.putExtra(Intent.EXTRA_TEXT, message);

                //need this to prompts email client only
                email.setType("message/rfc822");
                startActivity(Intent.createChooser(email, "Choose an Email client :"));
            }
        });
    }

    ;

    /**
     * Registers this device for the selected branch and loads that branch's data into SQLite. A
     * "Data Exist" reply updates tbl_branch, adds one device-settings row and one row per user,
     * records the first bill number, subscribes to messaging topics and opens SecondLoginActivity.
     * "PlsVerifyEmail" opens the OTP dialog, and any other reply text is shown as a toast.
     */
    private void Send_branch_id() {

        // progressDialog must already exist, which holds because the next button only becomes
        // visible after check_login has created it.
        progressDialog.show();

        String usrpin_postion = "";
        try {
            usrpin_postion = String.valueOf(Base64.encodeToString(user_id.getBytes("UTF-8"), Base64.DEFAULT).trim());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = SplashScreen.main_link.concat("logins_list?branch=" + branch_selected + "&macid=" + macid + "&unique=" + unique_num + "&usrpin=" + usrpin_postion);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    public void onResponse(JSONObject response) {
                        try {

                            String response_branchdetails = response.getString("response").trim();

                            if (response_branchdetails.equals("Data Exist")) {

                                // Saves the typed username under "email", separate from the Base64
                                // "user_email" that check_login stores.
                                SharedPref.putString(Main_Login.this, "email", username);
                                JSONArray data_branch_users = response.getJSONArray("branch_users");
                                JSONArray data_device_settings = response.getJSONArray("device_settings");
                                JSONArray data_branch_details = response.getJSONArray("branch_details");

                                // branch details
                                int len_branch_details = data_branch_details.length();
                                // Only the first branch_details object is used, and an empty array
                                // leaves tbl_branch unchanged.
                                if (len_branch_details >0)
                                {
                                    JSONObject jsonObjects = data_branch_details.getJSONObject(0);
                                    String contact_name = jsonObjects.getString("contact_name");
                                    String address = jsonObjects.getString("address");
                                    String phone = jsonObjects.getString("phone_number");
                                    String email = jsonObjects.getString("contact_email");
                                    String tax_gstin = jsonObjects.getString("tax_code");

                                    // On Android, org.json's getString returns the text "null" for
                                    // a JSON null and throws when the key is missing. That is why
                                    // the next line maps "null" to an empty string: a tax_code of
                                    // null is stored as "".
                                    tax_gstin = tax_gstin !=null?tax_gstin:"";
                                    tax_gstin = !tax_gstin.equals("null")?tax_gstin:"";

                                    // This is an update, not an insert, so it only changes
                                    // something if synch_start or an earlier run created the row
                                    // for branch_selected; otherwise no row matches and nothing is
                                    // written.
                                    String insert_getdetailsfrom_server = "update tbl_branch set contact_name=" + DatabaseUtils.sqlEscapeString(contact_name) + ",address=" + DatabaseUtils.sqlEscapeString(address) + ",phone_number=" + DatabaseUtils.sqlEscapeString(phone) + ",contact_email=" + DatabaseUtils.sqlEscapeString(email) + ",tax_code=" + DatabaseUtils.sqlEscapeString(tax_gstin) + " where branch_id=" + DatabaseUtils.sqlEscapeString(branch_selected);
                                    sqliteClass.setterValues(insert_getdetailsfrom_server);

                                }


                                int len_device_settings = data_device_settings.length();

                                if (len_device_settings >0)
                                {
                                    // The loop bound is 1, so only the first settings object is
                                    // read even when the array holds more.
                                    for (int l = 0; l < 1; l++) {
                                        JSONObject jsonObjects = data_device_settings.getJSONObject(l);

                                        String print_bill = jsonObjects.getString("print_bill");
                                        String print_kot = jsonObjects.getString("print_kot");
                                        String shift = jsonObjects.getString("shift");
                                        String d_bfr_settle = jsonObjects.getString("d_bfr_settle");
                                        String bill_after_settle = jsonObjects.getString("bill_after_settle");
                                        String print_in_arabic = jsonObjects.getString("print_in_arabic");
                                        String print_kot_cancel = jsonObjects.getString("print_kot_cancel");
                                        String d_cust_details_popup= jsonObjects.getString("d_cust_details_popup");
                                        String d_discount_popup= jsonObjects.getString("d_discount_popup");
                                        String d_sms_bill= jsonObjects.getString("d_sms_bill");

                                        // The SMS, email, redeemable-limit and WhatsApp columns
                                        // are not in the reply; they get fixed defaults of 'N',
                                        // except the limit, which gets '0'.
                                        String insert_device_settings_query = "insert into tbl_device_settings(branch_id,d_kot_print,d_bill_print,d_shift,d_bfr_settle,d_aftr_settle,d_print_in_arabic,d_kotcancel_print,d_cust_details_popup,d_discount_popup,d_sms_bill,d_sms_bfr_settle,d_sms_aftr_settle,d_email_bill,d_email_bfr_settle,d_email_aftr_settle,d_redeemable_lmt,d_whatsapp_bill) " +
                                                "values(" + DatabaseUtils.sqlEscapeString(branch_selected) + "," + DatabaseUtils.sqlEscapeString(print_kot) + "," + DatabaseUtils.sqlEscapeString(print_bill) + "," + DatabaseUtils.sqlEscapeString(shift) + "," + DatabaseUtils.sqlEscapeString(d_bfr_settle) + "," + DatabaseUtils.sqlEscapeString(bill_after_settle) + "," + DatabaseUtils.sqlEscapeString(print_in_arabic) + "," + DatabaseUtils.sqlEscapeString(print_kot_cancel) + "," + DatabaseUtils.sqlEscapeString(d_cust_details_popup) + "," + DatabaseUtils.sqlEscapeString(d_discount_popup) + "," + DatabaseUtils.sqlEscapeString(d_sms_bill) + ",'N','N','N','N','N','0','N')";


                                        // Any exception from this insert is swallowed, so the user
                                        // rows below are still processed.
                                        try{
                                            sqliteClass.setterValues(insert_device_settings_query);

                                        }catch(Exception lx){}
                                    }
                                }

                                int len_branch_users = data_branch_users.length();
                                if (len_branch_users > 0) {

                                    // Each user row becomes one tbl_login_details insert. The
                                    // "Logged In" toast is shown once for each row, so an array of
                                    // three users shows it three times.
                                    for (int l = 0; l < len_branch_users; l++) {
                                        JSONObject jsonObjects = data_branch_users.getJSONObject(l);

                                        String userid = jsonObjects.getString("cld_id");
                                        // This local variable hides the field username, so the
                                        // trim below and the insert use the server's login code,
                                        // while the renewal email keeps the typed name.
                                        String username = jsonObjects.getString("cld_login_code");
                                        String pswd = jsonObjects.getString("cld_name");

                                        byte[] data3 = Base64.decode("cld_login_code", Base64.DEFAULT);
                                        String text3 = new String(data3, StandardCharsets.UTF_8);

                                        String item_cancellation = jsonObjects.getString("item_cancellation");
                                        String bill_cancellation = jsonObjects.getString("bill_cancellation");


                                        String discount_permission = jsonObjects.getString("discount_permission");

                                        String cld_settle = jsonObjects.getString("cld_settle");
                                        String cld_manual_discount = jsonObjects.getString("cld_manual_discount");
                                        String cld_shift_open = jsonObjects.getString("cld_shift_open");
                                        String cld_day_close = jsonObjects.getString("cld_day_close");
                                        String user_permission = jsonObjects.getString("user_permission");
                                        String app_settings = jsonObjects.getString("app_settings");
                                        String reports = jsonObjects.getString("reports");
                                        String bill_reprint = jsonObjects.getString("bill_reprint");
                                        username = username.trim();
                                        //insert tbl_login_details
                                        String tbl_login_details = "insert into tbl_login_details(cld_id,cld_branchid,cld_login_code,cld_name,kot_cancel,discount,settle,bill_cancel,manual_discount,shift_open,dayclose,userpermission,app_settings,reports,bill_reprint) values(" + DatabaseUtils.sqlEscapeString(userid) + "," + DatabaseUtils.sqlEscapeString(branch_selected) + "," + DatabaseUtils.sqlEscapeString(username) + "," + DatabaseUtils.sqlEscapeString(pswd) + "," + DatabaseUtils.sqlEscapeString(item_cancellation) + "," + DatabaseUtils.sqlEscapeString(discount_permission) + "," + DatabaseUtils.sqlEscapeString(cld_settle) + "," + DatabaseUtils.sqlEscapeString(bill_cancellation) + "," + DatabaseUtils.sqlEscapeString(cld_manual_discount) + "," + DatabaseUtils.sqlEscapeString(cld_shift_open) + "," + DatabaseUtils.sqlEscapeString(cld_day_close) + "," + DatabaseUtils.sqlEscapeString(user_permission) + "," + DatabaseUtils.sqlEscapeString(app_settings) + "," + DatabaseUtils.sqlEscapeString(reports) + "," + DatabaseUtils.sqlEscapeString(bill_reprint) + ")";
                                        // This insert is not wrapped in its own try, so an
                                        // exception jumps to the outer catch. That skips the bill
                                        // number, the topic subscriptions and navigation, and only
                                        // the dialog is dismissed.
                                        sqliteClass.setterValues(tbl_login_details);

                                        byte[] data2 = Base64.decode(username, Base64.DEFAULT);
                                        String text2 = new String(data2, StandardCharsets.UTF_8);

                                        byte[] data1 = Base64.decode("MTAwMDAw", Base64.DEFAULT);
                                        String text1 = new String(data1, StandardCharsets.UTF_8);

                                        Toast.makeText(Main_Login.this, "Logged In", Toast.LENGTH_SHORT).show();
                                    }

                                    // This runs only when the user array is non-empty, so a reply
                                    // without users never stores a bill number or leaves this
                                    // screen. A non-numeric sequence_number throws into the outer
                                    // catch with the same outcome.
                                    seq_no = Integer.parseInt(response.getString("sequence_number"));
                                    //insert latest bill_no

                                    try {
                                        // The field is replaced by a fresh, newly opened helper,
                                        // and later methods use this new instance.
                                        sqliteClass = new SqliteClass(Main_Login.this);
                                        sqliteClass.open();
                                        // The year is taken modulo 100 as an int, so a year ending
                                        // in 07 gives 7, with no leading zero.
                                        int year = Calendar.getInstance().get(Calendar.YEAR) % 100;

                                        // The parts are joined as text. For example, unique_num
                                        // "U1", year part 9 and seq_no 45 give "U1945", and the
                                        // bare seq_no is stored alongside it.
                                        String billno = unique_num + year + seq_no;
                                        String insertbill_query = "insert into tbl_billnumber (tab_billno,seq_no) values (" + DatabaseUtils.sqlEscapeString(billno) + ",'" + seq_no + "')";
                                        sqliteClass.setterValues(insertbill_query);

                                        // Topics are named after the branch id and the group id,
                                        // so pushes sent to either topic reach this device.
                                        FirebaseMessaging.getInstance().subscribeToTopic(branch_selected);
                                        FirebaseMessaging.getInstance().subscribeToTopic(group_id);

                                        // This activity is not finished, so it stays on the back
                                        // stack under SecondLoginActivity.
                                        Intent i_home = new Intent(Main_Login.this, SecondLoginActivity.class);
                                        startActivity(i_home);
                                        progressDialog.dismiss();

                                    } catch (Exception ex) {
                                        progressDialog.dismiss();
                                    }
                                }

                                // Reached on every "Data Exist" path; the dialog is dismissed
                                // again whether or not the user block ran.
                                progressDialog.dismiss();

                            } else if (response_branchdetails.equals("PlsVerifyEmail")) {
                                progressDialog.dismiss();

                                vibe.vibrate(50);
                                show__otp_popup();


                            } else {
                                progressDialog.dismiss();

                                vibe.vibrate(50);
                                Toast.makeText(Main_Login.this, response_branchdetails, Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }

                    }

                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        String message = "No Network";
                        if (error instanceof NetworkError) {
                            message = "Cannot connect to Internet...Please check your connection!";

                        } else if (error instanceof NoConnectionError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        }

                        Toast.makeText(Main_Login.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
        jsonObjectRequest.setShouldCache(false);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
        VolleySingleton.getInstance(this).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Reads and trims both fields, hides the keyboard, then checks them in a fixed order: an empty
     * username, an empty password, and no network each stop the login with a buzz and a message.
     * Only when all three checks pass is check_login called.
     */
    private void ActionLogin() {
        username = edt_username.getText().toString().trim();
        paswd = edt_paswd.getText().toString().trim();

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (TextUtils.isEmpty(username)) {
            vibe.vibrate(50);
            edt_username.requestFocus();
            edt_username.setError("Enter Username");
        } else if (TextUtils.isEmpty(paswd)) {
            vibe.vibrate(50);
            edt_paswd.requestFocus();
            edt_paswd.setError("Enter Password");
        } else if (check_network.isNetworkAvailable(getApplicationContext())) {  //check internet connection is available or not
            // Single quotes and colons are removed from both values before sending. For example, a
            // password typed as ab:c'd is sent as abcd, so a stored password that contains those
            // characters cannot match.
            username = username.replace("'", "");
            username = username.replace(":", "");
            paswd = paswd.replace("'", "");
            paswd = paswd.replace(":", "");
            check_login(username, paswd);
        } else {
            vibe.vibrate(50);
            Toast.makeText(this, "No Network", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the credentials and device id in a GET request and, on "Data Exist", saves the
     * credentials Base64-encoded and fills the parallel branch lists. It then selects index 0 by
     * default, builds the spinner and replaces the login form with the branch picker. Any other
     * status is shown as a toast.
     */
    private void check_login(String username, String paswd) {

        progressShow = new ProgressShow();
        progressDialog = progressShow.progressDialog(Main_Login.this);
        progressDialog.show();

        // Uri.encode already turns spaces in the credentials into %20, so the final replace only
        // affects spaces in the base link or the device id.
        String url = SplashScreen.main_link.concat("branch_list?username=" + Uri.encode(username) + "&psw=" + Uri.encode(paswd) + "&macid=" + macid).replace(" ", "");

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    public void onResponse(JSONObject response) {
                        try {

                            String response_branchdetails = response.getString("response").trim();
                            if (response_branchdetails.equals("Data Exist")) {
                                progressDialog.dismiss();

                                // These values are encoded with the platform default charset and
                                // keep the trailing line feed that Base64.DEFAULT adds, unlike the
                                // trimmed encodings used in the query strings.
                                SharedPref.putString(Main_Login.this, "user_email", Base64.encodeToString(username.getBytes(), Base64.DEFAULT));
                                SharedPref.putString(Main_Login.this, "user_password", Base64.encodeToString(paswd.getBytes(), Base64.DEFAULT));


                                JSONArray dataArray = response.getJSONArray("branches");

                                int len = dataArray.length();

                                // The lists are cleared only when the array has rows. With an
                                // empty array, the get(0) calls below either read entries left by
                                // an earlier login or throw into the generic catch, which only
                                // dismisses the dialog.
                                if (len > 0) {
                                    branch_list.clear();
                                    branchid_list.clear();
                                    branch_currency.clear();
                                    decimal_list.clear();
                                    round_off_list.clear();
                                    exp_date_list.clear();
                                    max_bill_count_list.clear();
                                    for (int i = 0; i < len; i++) {
                                        JSONObject jsonObjects = dataArray.getJSONObject(i);

                                        String col_user_id = jsonObjects.getString("id");
                                        // Each row overwrites user_id, welcome_text, group_logo
                                        // and group_id, so all four end up holding the last branch
                                        // row's values.
                                        user_id = col_user_id;
                                        String branch_id = jsonObjects.getString("branch_id");
                                        String branch_name = jsonObjects.getString("branch_name");
                                        String exp_date = jsonObjects.getString("cs_encr_dat");
                                        String bill_count = jsonObjects.getString("max_bill_count");

                                        String column_roundoff = jsonObjects.getString("round_off");


                                        String currency = jsonObjects.getString("c_short_code");
                                        String decimal = jsonObjects.getString("group_decimal");
                                        String cantact_name = jsonObjects.getString("contact_name");

                                        welcome_text = "Hi " + cantact_name + ", Welcome to UGOPOS !";
                                        group_logo = jsonObjects.getString("group_logo");
                                        group_id = jsonObjects.getString("group_id");

                                        SharedPreferences sp1 = getSharedPreferences(Mypref, MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sp1.edit();
                                        // The group id is written to preferences on each pass,
                                        // which likewise leaves the last row's group stored.
                                        editor.putString("fcm_group", group_id).apply();

                                        branch_list.add(branch_name);
                                        branchid_list.add(branch_id);
                                        branch_currency.add(currency);
                                        decimal_list.add(decimal);
                                        round_off_list.add(column_roundoff);
                                        // cs_encr_dat arrives Base64-encoded; the decoded text has
                                        // to be a yyyy-MM-dd date for the next button's parse to
                                        // succeed.
                                        byte[] data1 = Base64.decode(exp_date, Base64.DEFAULT);
                                        String text1 = new String(data1, StandardCharsets.UTF_8);
                                        exp_date_list.add(text1);

                                        byte[] data = Base64.decode(bill_count, Base64.DEFAULT);
                                        String text = new String(data, StandardCharsets.UTF_8);
                                        max_bill_count_list.add(text);

                                    }
                                    // Read once per reply, outside the row loop, so every branch
                                    // shares the same bill-number prefix.
                                    unique_num = response.getString("unique_num");

                                }

                                decimal_selected = decimal_list.get(0); // set default selected branch decimal
                                branch_selected = branchid_list.get(0); // set default selected branch_id

                                // The default branch is written as the messaging branch here, and
                                // the spinner listener rewrites it whenever the selection changes.
                                SharedPreferences sp1 = getSharedPreferences(Mypref, MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp1.edit();
                                editor.putString("fcm_branch", branch_selected).apply();


                                roundoff_selected = round_off_list.get(0);
                                exp_date_selected = exp_date_list.get(0);
                                max_bill_count_selected = max_bill_count_list.get(0);

                                set_spinner();


                                // Swapping the layouts ends the credential stage, and from here on
                                // the next button drives the flow.
                                lnr_login.setVisibility(View.GONE);
                                lnr_spinner.setVisibility(View.VISIBLE);
                                btn_next.setVisibility(View.VISIBLE);
                                txt_welcome.setText(welcome_text);
                            } else {
                                progressDialog.dismiss();

                                vibe.vibrate(50);
                                Toast.makeText(Main_Login.this, response_branchdetails, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            progressDialog.dismiss();
                        }
                    }

                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        String message = "No Network";
                        if (error instanceof NetworkError) {
                            message = "Cannot connect to Internet...Please check your connection!";

                        } else if (error instanceof NoConnectionError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        }

                        Toast.makeText(Main_Login.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
        jsonObjectRequest.setShouldCache(false);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1f));
        VolleySingleton.getInstance(this).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Binds the branch names to the spinner and keeps the selected values in step with it. With
     * exactly one branch the buttons are restyled at once, since the user may never change the
     * selection.
     */
    private void set_spinner() {

        if (branch_list.size() == 1) {
            btn_next.setBackgroundResource(R.drawable.login_btn);
            btn_login.setBackgroundResource(R.drawable.grey_btn);
        }

        // The adapter is given branch_list itself, so it shows whatever that list holds when it is
        // drawn.
        ArrayAdapter<String> Adapter = new ArrayAdapter<String>(this, R.layout.center_spinner_background, branch_list);
        Adapter.setDropDownViewResource(R.layout.center_spinner);     // The drop down vieww
        spinner_branch.setAdapter(Adapter);

        // branch_pos holds a name from an earlier selection in this process. getPosition returns
        // -1 when the name is not in the current list, for example before the first selection.
        spinner_branch.setSelection(Adapter.getPosition(branch_pos));

        spinner_branch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // A Spinner also calls this once for its initial selection after the adapter is set.
            // Because of that, the login button is greyed and disabled as soon as the branch
            // picker appears, not only after the user picks a branch.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Every selected value is read from its list at the same position, which keeps the
                // id, decimals, rounding, expiry and bill count of one branch together.
                branch_selected = branchid_list.get(position);

                SharedPreferences sp1 = getSharedPreferences(Mypref, MODE_PRIVATE);
                SharedPreferences.Editor editor = sp1.edit();
                editor.putString("fcm_branch", branch_selected).apply();

                decimal_selected = decimal_list.get(position);
                branch_pos = branch_list.get(position);
                roundoff_selected = round_off_list.get(position);
                exp_date_selected = exp_date_list.get(position);
                max_bill_count_selected = max_bill_count_list.get(position);
                btn_next.setBackgroundResource(R.drawable.login_btn);
                btn_login.setBackgroundResource(R.drawable.grey_btn);
                btn_login.setEnabled(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

                branch_selected = branchid_list.get(0);
                SharedPreferences sp1 = getSharedPreferences(Mypref, MODE_PRIVATE);
                SharedPreferences.Editor editor = sp1.edit();
                editor.putString("fcm_branch", branch_selected).apply();

                FirebaseMessaging.getInstance().subscribeToTopic(branch_selected);

                decimal_selected = decimal_list.get(0);
                branch_pos = branch_list.get(0);
                roundoff_selected = round_off_list.get(0);
                exp_date_selected = exp_date_list.get(0);

                max_bill_count_selected = max_bill_count_list.get(0);



            }
        });
    }

    /**
     * Seeds the local branch table, but only when the network is available and tbl_branch has no
     * rows; otherwise it does nothing. Any database exception is swallowed, and the caller then
     * goes on to Send_branch_id.
     */
    private void Synch() {

        check_network = new Check_Network();
        network = check_network.isNetworkAvailable(Main_Login.this);
        if (network) {

            sqliteClass = new SqliteClass(Main_Login.this);


            try {
                sqliteClass.open();
                String select_query = "select * from tbl_branch";
                Cursor menu_cursor = sqliteClass.getterClass(select_query);

                int i_val = menu_cursor.getCount();
                // The cursor is closed as soon as the count is read, because only the row count
                // matters here.
                menu_cursor.close();
                if (i_val <= 0) {

                    //call delete function here
                    sqliteClass.delete();

                    progressDialog.show();
                    synch_start();
                }

            } catch (Exception ex) {
            }

        }


    }

    /**
     * Inserts one tbl_branch row per loaded branch, then starts the logo download for the selected
     * branch. It runs synchronously on the calling thread, so the rows exist as soon as it
     * returns.
     */
    private void synch_start() {

        sqliteClass.open();
        for (int i = 0; i < branch_list.size(); i++) {
            // A space is appended to each currency code before storing. Every row gets the same
            // group_logo, and String.valueOf stores the text "null" when no logo was received.
            String insert_query_branch = "insert into tbl_branch(branch_id,branch_name,branch_currency,branch_decimal,branch_logo) values(" + DatabaseUtils.sqlEscapeString(branchid_list.get(i)) + "," + DatabaseUtils.sqlEscapeString(branch_list.get(i)) + "," + DatabaseUtils.sqlEscapeString(branch_currency.get(i) + " ") + "," + DatabaseUtils.sqlEscapeString(decimal_list.get(i)) + "," + DatabaseUtils.sqlEscapeString(String.valueOf(group_logo)) + ")";
            sqliteClass.setterValues(insert_query_branch);

        }


        // Runs after the inserts, because getLogoUrl reads branch_logo from the row that was just
        // written.
        getLogoUrl();
        progressDialog.dismiss();

    }

    /**
     * Needs two back presses within two seconds to leave. The second press sends a home-screen
     * intent, so the activity moves to the background without being finished. The flag is set
     * after either branch and cleared by the delayed task. For example, presses at 0 s and 1.5 s
     * go home, while a press at 2.5 s only shows the toast again.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // The delayed task runs on the main thread two seconds later and disarms the flag,
            // even if the second press has already happened.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }

        doubleBackToExitPressedOnce = true;
    }
}

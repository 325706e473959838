/*
 * Entry screen that, when online, asks the server whether a forced update is required before
 * moving on. check_for_updation calls the force_updation endpoint through Retrofit. A "Y" status
 * shows a non-cancelable update popup, while any other status, an HTTP error or a network failure
 * continues to perform_Action. perform_Action stores the API base links in the "info" preferences
 * and fetches a Firebase instance token if none is saved. It then opens SecondLoginActivity when a
 * login row exists locally, or Main_Login after one second otherwise.
 */
package com.norlania.jbn.onlinecountersale.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.norlania.jbn.onlinecountersale.Network.RetrofitInstance;
import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.Retrofit.RetrofitInterface;
import com.norlania.jbn.onlinecountersale.RetrofitModel.ForceupdateModel;
import com.norlania.jbn.onlinecountersale.SupportClasss.Popup;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreen  extends AppCompatActivity {
    /**
     * These base links are written into the "info" preferences by perform_Action on every start.
     */
    public static String main_link = "https://www.pos-vendor.example/adminpanel/api/";
    public static String signup_link = "https://www.pos-vendor.example/api/";
    public UsbInterface mInterface = null;
    public UsbEndpoint mEndPoint = null;
    public UsbDeviceConnection mConnection = null;
    public static String img_link="https://www.pos-vendor.example/adminpanel/";
    public static String defaultimg_link="public/assets/images/no_image.jpg";


    private static final String TAG = "USB";
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    private static BroadcastReceiver mUsbReceiver;
    private UsbManager mUsbManager;

    String fcm_token;
    SqliteClass sqliteClass;
    SharedPreferences prefs;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        sqliteClass = new SqliteClass(this);
        prefs=getSharedPreferences("info",MODE_PRIVATE);
        // Without connectivity the update check is skipped, so the app still opens offline.
        if (isNetworkAvailable()) {
            check_for_updation();
        } else {
            perform_Action();
        }

    }

    private void check_for_updation() {
        // The current version is sent as a fixed query value and is not read from the installed
        // package.
        String url = main_link + "force_updation?current_version=57";
        Log.e("url", url);
        RetrofitInterface apiService = RetrofitInstance.getRetrofitInstance().create(RetrofitInterface.class);
        Call<ForceupdateModel> call = apiService.check_force_up(url);
        call.enqueue(new Callback<ForceupdateModel>() {
            @Override
            public void onResponse(Call<ForceupdateModel> call, Response<ForceupdateModel> response) {

                // The body is read only on HTTP 200, and its update flag is compared
                // case-insensitively.
                if(response.code()==200)
                {
                    if(response.body().getUpStatus().equalsIgnoreCase("Y"))
                    {
                       show_poup(response.body().getMessage());
                    }
                    else
                    {
                        perform_Action();
                    }

                }
                else
                {
                    // A server error shows a toast but does not block startup.
                    Toast.makeText(SplashScreen.this , getString(R.string.server_error), Toast.LENGTH_LONG).show();
                    perform_Action();

                }


            }

            @Override
            public void onFailure(Call<ForceupdateModel> call, Throwable t) {
               // Network failures continue startup without any message.
               perform_Action();
            }
        });

    }

    /**
     * Shows the server's message in a dialog that back and outside touches cannot dismiss. Close
     * continues startup; update opens the store app through a market: URI and falls back to the
     * web store page when no activity handles that scheme.
     */
    private void show_poup(String msg) {
        Popup popup=new Popup();
        LayoutInflater layoutinflater = (LayoutInflater) getSystemService( LAYOUT_INFLATER_SERVICE );
        View inflatedLayout= layoutinflater.inflate( R.layout.update_popup, null);

        Dialog alert_Dialog = popup.dialoglog(SplashScreen.this, inflatedLayout);
        alert_Dialog.setCancelable(false);
        alert_Dialog.show();

        final Button btn_update = inflatedLayout.findViewById(R.id.btn_update);
        final Button btn_close = inflatedLayout.findViewById(R.id.btn_close);
        TextView txt_msg = inflatedLayout.findViewById(R.id.txt_msg);

        txt_msg.setText(msg);


        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                perform_Action();

            }
        });

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {

                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

            }
        });
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null result means no active network at all; otherwise the network must also report
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void perform_Action() {
        // Two separate edits, each applied asynchronously.
        getSharedPreferences("info", Context.MODE_PRIVATE).edit().putString("signup_link",signup_link).apply();
        getSharedPreferences("info", Context.MODE_PRIVATE).edit().putString("main_link",main_link).apply();

           fcm_token=prefs.getString("fcm_token",null);
        // The token is requested only when none has been saved, and the routing below does not
        // wait for it to arrive.
        if(fcm_token==null) {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            // A failed fetch is only logged; since nothing is saved, the next
                            // start tries again.
                            if (!task.isSuccessful()) {
                                Log.w("INSTANCE Token", "getInstanceId failed", task.getException());
                                return;
                            }

                            // Get new Instance ID token
                            String token = task.getResult().getToken();
                            getSharedPreferences("info",MODE_PRIVATE).edit().putString("fcm_token",token).apply();



                        }
                    });
        }

        // Any row in tbl_login_details counts as a saved login and routes straight on with no
        // delay. An exception here is caught and ignored, so no next screen is opened in that
        // case.
        try {
            sqliteClass.open();
            Cursor cursor = sqliteClass.getterClass("select * from tbl_login_details");
            boolean hasLogin = cursor.getCount() > 0;
            cursor.close();
            if (hasLogin) {
                Intent intent = new Intent(SplashScreen.this, SecondLoginActivity.class);
                startActivity(intent);
            } else {
                // Without a saved login, the splash stays up for one second before Main_Login
                // opens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SplashScreen.this, Main_Login.class);
                        startActivity(intent);
                    }
                }, 1000);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen instead of finishing, which leaves this task
        // running in the background.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}

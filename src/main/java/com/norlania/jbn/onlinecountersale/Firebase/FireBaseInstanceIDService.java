/*
 * Runs when the instance ID token changes. It reads the current token, keeps it in the static
 * fcm_token field and writes it under "fcm_token" in the private "info" preferences file, the same
 * file and key that MyFireBaseMessagingService.onNewToken writes.
 */
package com.norlania.jbn.onlinecountersale.Firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FireBaseInstanceIDService extends FirebaseInstanceIdService {
    public static String fcm_token = "";
    private static final String TAG = "MyFirebaseIIDService";
    public static final String MyPref = "info";
    SharedPreferences prefs;


    @Override
    public void onTokenRefresh() {

        String token = FirebaseInstanceId.getInstance().getToken();
        fcm_token = token;
        prefs = getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("fcm_token", token);
        // commit() writes to disk before returning, so the token can be read back as soon as this
        // method ends.
        editor.commit();

    }


}

/*
 * Reads both values from the PackageManager once, in onCreate, and never refreshes them.
 */
package com.norlania.jbn.onlinecountersale.Activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.norlania.jbn.onlinecountersale.R;

/**
 * About screen: the app's name and installed version.
 */
public class AboutUs extends AppCompatActivity {
    TextView txt_app_name, txt_app_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitle("About us");

        txt_app_name = (TextView) findViewById(R.id.txt_app_name);
        txt_app_version = (TextView) findViewById(R.id.txt_app_version);

        PackageManager pm = getPackageManager();
        // The label comes from the application info, so it follows the manifest label rather than
        // a string set here.
        txt_app_name.setText(getApplicationInfo().loadLabel(pm));
        try {
            // Flags 0 asks for basic package info only, which already includes versionName.
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            txt_app_version.setText("Version " + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up this app's own package is not expected to fail; if it does, the version
            // line is left blank.
            txt_app_version.setText("");
        }
    }
}

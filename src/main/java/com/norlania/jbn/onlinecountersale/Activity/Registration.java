/*
 * Shows the registration layout and nothing more; no input handling or navigation is attached
 * here.
 */
package com.norlania.jbn.onlinecountersale.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.norlania.jbn.onlinecountersale.R;

public class Registration extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
    }
}

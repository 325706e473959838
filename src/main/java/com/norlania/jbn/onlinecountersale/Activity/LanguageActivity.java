/*
 * Switches the app's resource locale to Arabic when the button is pressed, then opens this screen
 * again so its strings reload in the new language.
 */
package com.norlania.jbn.onlinecountersale.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.norlania.jbn.onlinecountersale.R;

import java.util.Locale;

public class LanguageActivity extends AppCompatActivity {
    Button btn_lang;
    Locale myLocale;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        btn_lang=(Button)findViewById(R.id.btn_lang);
        btn_lang.setText(R.string.lang);
        btn_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocale("ar");
                // Re-reads R.string.lang after the update, so the label resolves against the new
                // locale.
                btn_lang.setText(R.string.lang);
            }
        });

    }
    /**
     * Writes the locale into the current resource configuration, then starts a new
     * LanguageActivity; this instance is not finished, so it stays below the new one on the back
     * stack.
     */
    public void setLocale(String lang) {

        myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        Intent refresh = new Intent(this, LanguageActivity.class);
        startActivity(refresh);
    }
}

package com.norlania.jbn.onlinecountersale.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norlania.jbn.onlinecountersale.R;

/**
 * Item master: the web admin panel opened inside the app, so items are maintained there.
 */
public class WebActvity extends AppCompatActivity {
    WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setTitle("Item Master");

        web_view = (WebView) findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        // Links of the panel stay in this view instead of opening a browser.
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(SplashScreen.img_link);
    }

    @Override
    public void onBackPressed() {
        if (web_view.canGoBack()) {
            web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

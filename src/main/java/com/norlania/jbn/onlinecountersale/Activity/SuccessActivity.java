/*
 * Shows a full-screen confirmation after a bill is completed, with a tick animation and a bouncing
 * caption, and offers to resend the bill by SMS, WhatsApp or email, or to go home. The bill number
 * arrives as the "bill_no" intent extra, and each channel passes it to the matching method of the
 * SMS helper. A Handler posts a runnable that opens Home and finishes this screen after ten
 * seconds. Every option's click handler first clears that Handler, so picking anything stops the
 * automatic return. SMS and WhatsApp resends are allowed only when their flags in the device
 * settings table read "Y".
 */
package com.norlania.jbn.onlinecountersale.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlania.jbn.onlinecountersale.R;
import com.norlania.jbn.onlinecountersale.SupportClasss.SMS;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

public class SuccessActivity extends AppCompatActivity {
LinearLayout lnr_msg,lnr_mail,lnr_whatsapp,lnr_reprint;
TextView mid;
    /**
     * onCreate posts the auto-return here, and each button clears it with
     * removeCallbacksAndMessages(null), which drops every pending message on this Handler.
     */
    final Handler handler = new Handler();
    private Runnable runnable;
    SqliteClass sqliteClass;
LinearLayout lyt_home;
    /**
     * Bill number from the launching intent; all three resend channels send this same value.
     */
    String billno;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags and the no-title feature are set before setContentView because the
        // framework rejects requestWindowFeature once content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);

        sqliteClass = new SqliteClass(this);
        sqliteClass.open();
        lnr_msg=(LinearLayout)findViewById(R.id.lnr_msg);
        mid=(TextView)findViewById(R.id.mid);
        lnr_mail=(LinearLayout)findViewById(R.id.lnr_mail);
        lnr_whatsapp=(LinearLayout)findViewById(R.id.lnr_whatsapp);
        lyt_home=(LinearLayout)findViewById(R.id.lyt_home);
        // The launching intent must carry extras; without them getExtras() returns null and this
        // line throws.
        billno=getIntent().getExtras().getString("bill_no");
        ImageView img_tick= (ImageView)findViewById(R.id.img_tick);
        // The cast needs the layout's tick drawable to be animatable; start() then plays it.
        Animatable progress = (Animatable) img_tick.getDrawable();
        progress.start();
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        // Amplitude 0.2 and frequency 20 give a quick, decaying wobble; MyBounceInterpolator
        // traces the curve.
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        mid.startAnimation(myAnim);
        lyt_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel the auto-return first, otherwise the pending runnable would still start
                // Home a second time after this screen finishes.
                handler.removeCallbacksAndMessages(null);
                        Intent in = new Intent(SuccessActivity.this, Home.class);
                        in.putExtra("from","");
                        startActivity(in);
                        finish();
            }
        });
        lnr_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeCallbacksAndMessages(null);
                sqliteClass = new SqliteClass(SuccessActivity.this);
                sqliteClass.open();
                // Defaults to "N", so the resend is refused when the settings table has no row;
                // only an exact "Y" enables it.
                String sms_permission="N";
                Cursor cur=sqliteClass.getterClass("select d_sms_bill from tbl_device_settings ");
                if (cur.getCount()>0){
                    sms_permission=cur.getString(cur.getColumnIndex("d_sms_bill"));
                }
                cur.close();

                if (sms_permission.equals("Y")){
                    Resend_sms();
                }
                else {
                    Toast.makeText(SuccessActivity.this, "Enable Bill Sms Option", Toast.LENGTH_SHORT).show();
                }


            }
        });
        lnr_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeCallbacksAndMessages(null);
                sqliteClass = new SqliteClass(SuccessActivity.this);
                sqliteClass.open();
                // Same gate as the SMS button but on the WhatsApp flag; an empty settings table
                // leaves it at "N".
                String whatsapp_permission="N";
                Cursor cur=sqliteClass.getterClass("select d_whatsapp_bill from tbl_device_settings ");
                if (cur.getCount()>0){
                    whatsapp_permission=cur.getString(cur.getColumnIndex("d_whatsapp_bill"));
                }
                cur.close();

                if (whatsapp_permission.equals("Y")){
                    new SMS(SuccessActivity.this).whatsapp_bill(SuccessActivity.this,billno);
                }
                else {
                    Toast.makeText(SuccessActivity.this, "Enable Whatsapp Bill permission", Toast.LENGTH_SHORT).show();
                }


            }
        });
        lnr_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Email has no settings gate; it only stops the timer and sends.
                handler.removeCallbacksAndMessages(null);
                send_email();
            }
        });
        // Returns to the home screen automatically unless the user picks an option first
        runnable = new Runnable() {
            @Override
            public void run() {
                Intent in = new Intent(SuccessActivity.this, Home.class);
                in.putExtra("from", "");
                startActivity(in);
                finish();
            }
        };

        // 10000 ms: with no tap, the screen returns to Home after ten seconds.
        handler.postDelayed(runnable, 10000);

    }

    /**
     * Reached only after the d_sms_bill check has passed.
     */
    private void Resend_sms() {
        new SMS(SuccessActivity.this).sms_bill(SuccessActivity.this,billno);
    }
    private void send_email() {
        new SMS(SuccessActivity.this).email_bill(SuccessActivity.this,billno);
    }
    /**
     * Back is ignored, so the back button cannot leave this screen.
     */
    @Override
    public void onBackPressed(){
    }
    /**
     * A damped cosine used as the caption's interpolator, f(t) = 1 - e^(-t/amplitude) *
     * cos(frequency * t). It starts at 0, overshoots and settles at 1.
     */
    class MyBounceInterpolator implements Interpolator {
        /**
         * These defaults are always replaced by the constructor, which is the only way to build
         * one.
         */
        private double mAmplitude = 1;
        private double mFrequency = 10;

        MyBounceInterpolator(double amplitude, double frequency) {
            mAmplitude = amplitude;
            mFrequency = frequency;
        }

        /**
         * With amplitude 0.2 and frequency 20: t=0 gives 1-1*1=0; t≈0.157, where cos is -1, gives
         * 1+e^-0.785≈1.46, an overshoot; t=1 gives 1-e^-5*cos(20)≈0.997.
         */
        public float getInterpolation(float time) {
            return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) *
                    Math.cos(mFrequency * time) + 1);
        }
    }

}

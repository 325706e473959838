/*
 * Lets the user store a Bluetooth printer name in the "info" preferences and try a test print.
 * Save writes the typed name only when it is non-empty. Test builds a BluetoothPrint and prints
 * one line only if the shared static output stream is set.
 */
package com.norlania.jbn.onlinecountersale.Bluetooth;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norlania.jbn.onlinecountersale.R;

/**
 * Bluetooth printer screen: the paired printer's name (pref "bt_printer", which BluetoothPrint
 * connects to) and a test print.
 */
public class NewPrinTnter extends AppCompatActivity {
    EditText edt_bt_printer;
    Button btn_bt_save, btn_bt_test;
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_printer);
        setTitle("Bluetooth Printer");

        sp = getSharedPreferences("info", MODE_PRIVATE);
        edt_bt_printer = (EditText) findViewById(R.id.edt_bt_printer);
        btn_bt_save = (Button) findViewById(R.id.btn_bt_save);
        btn_bt_test = (Button) findViewById(R.id.btn_bt_test);

        // With no saved name the default is null, which leaves the field empty.
        edt_bt_printer.setText(sp.getString("bt_printer", null));

        btn_bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s_bt_printer = edt_bt_printer.getText().toString();
                // isEmpty does not trim, so a name made only of spaces passes and is saved as
                // typed.
                if (TextUtils.isEmpty(s_bt_printer)) {
                    Toast.makeText(NewPrinTnter.this, "Enter Bluetooth printer name", Toast.LENGTH_SHORT).show();
                } else {
                    // apply writes to disk in the background, but later getString calls see the
                    // new value at once.
                    sp.edit().putString("bt_printer", s_bt_printer).apply();
                    Toast.makeText(NewPrinTnter.this, "Saved", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_bt_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the context is passed here; the name in the field is not handed over.
                BluetoothPrint print = new BluetoothPrint(NewPrinTnter.this);
                // outputStream is a static field, so a stream set by an earlier connection also
                // passes this check.
                if (BluetoothPrint.outputStream != null) {
                    print.printText("Test print");
                } else {
                    Toast.makeText(NewPrinTnter.this, "Printer conection error", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

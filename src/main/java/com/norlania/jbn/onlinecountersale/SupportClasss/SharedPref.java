/*
 * Reads and writes string values in the private preferences file named info through static
 * methods, so no instance is needed. Writes use apply, which saves in the background without
 * blocking.
 */
package com.norlania.jbn.onlinecountersale.SupportClasss;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {
    public static final String MyPref = "info";
    Context context;
    String key;

    public static String getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences
                (MyPref, Context.MODE_PRIVATE);

        String s_key = sp.getString(key, null);
        // A missing key comes back as an empty string, so it cannot be told apart from a stored
        // empty value.
        if (s_key == null) {
            s_key= "";
        }
        return s_key;

    }

    public static void putString(Context context, String key, String value) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value).apply();
    }


}

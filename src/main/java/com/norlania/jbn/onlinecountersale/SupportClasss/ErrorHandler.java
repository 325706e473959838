/*
 * Shows a short toast with the no_net string; any Context that can resolve resources will do.
 */
package com.norlania.jbn.onlinecountersale.SupportClasss;

import android.content.Context;
import android.widget.Toast;

import com.norlania.jbn.onlinecountersale.R;

public class ErrorHandler {

    public static void ThrowError(Context context) {
        Toast.makeText(context, context.getString(R.string.no_net), Toast.LENGTH_SHORT).show();
    }
}

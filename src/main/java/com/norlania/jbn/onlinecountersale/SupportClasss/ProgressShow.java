package com.norlania.jbn.onlinecountersale.SupportClasss;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds the app's progress dialogs. The caller shows and dismisses them.
 */
public class ProgressShow {

    public ProgressDialog progressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Used around master-data download and upload.
     */
    public ProgressDialog progressDialogSync(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle("Synchronizing");
        dialog.setMessage("Please wait while data is synchronized...");
        dialog.setCancelable(false);
        return dialog;
    }
}

/*
 * Builds and shows non-cancelable dialogs in the MaterialDialogSheet style, with each method
 * sizing and placing the window differently based on the default display size. Every method
 * follows the same order: set the content view, size the window, then call show, and it returns
 * the dialog even if showing failed. The last dialog built is kept in a field that each call
 * overwrites, so an instance tracks only its most recent dialog.
 */
package com.norlania.jbn.onlinecountersale.SupportClasss;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.norlania.jbn.onlinecountersale.R;

public class Popup {

    /**
     * Overwritten by every builder method, so callers need the returned Dialog to keep hold of
     * earlier ones.
     */
    Dialog mBottomSheetDialog;
    Context context;
    Display display;
    DisplayMetrics outMetrics;

    public Dialog dialog(Context context, View view) {

        mBottomSheetDialog = new Dialog(context, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        // Back presses and outside touches do not close it, so the caller must dismiss it.
        mBottomSheetDialog.setCancelable(false);
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.x;
        int height_percentage = height * 50 / 100;
        int width_percentage = width * 60 / 100;
        // Both values here come from the display width. With x = 1080, height_percentage is 540
        // and the window width becomes 1080 - 540/2 = 810, with the height wrapping the content.
        mBottomSheetDialog.getWindow().setLayout(width - (height_percentage / 2), ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
        // show throws BadTokenException when the context's window is no longer valid, such as for
        // a finishing activity; the exception is swallowed and the dialog is returned unshown.
        try {
            mBottomSheetDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        return mBottomSheetDialog;

    }

    /**
     * Stretches the dialog to the full window width with content height, centred, by editing the
     * window attributes directly.
     */
    public Dialog dialogAddtoCart(Context context, View view) {

        mBottomSheetDialog = new Dialog(context, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(false);
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.x;
        int height_percentage = height * 20 / 100;
        int width_percentage = width * 60 / 100;
        // Get the Window of the Dialog
        Window wind = mBottomSheetDialog.getWindow();

// Get the WindowManager.LayoutParams of the window
        WindowManager.LayoutParams layoutParams = wind.getAttributes();

// Set the width as match_parent
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

// Set the height as wrap_content
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With ADJUST_PAN the keyboard pans the window instead of resizing it, which keeps the
        // focused field in view.
        wind.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


// Set gravity as center
        layoutParams.gravity = Gravity.CENTER;

// Apply the changes to WindowManager.LayoutParams
        wind.setAttributes(layoutParams);
        try {
            mBottomSheetDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        return mBottomSheetDialog;

    }

    /**
     * Fixed-size centred dialog with keyboard panning.
     */
    public Dialog dialog_customer(Context context, View view) {

        mBottomSheetDialog = new Dialog(context, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(false);
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;


        int dialog_width = width * 30 / 100;
        int dialog_height = height * 50 / 100;
        // Get the Window of the Dialog
        Window wind = mBottomSheetDialog.getWindow();

        // With a 1080 x 1920 display, dialog_width = 324 and dialog_height = 960, so the window is
        // 1080 - 162 = 918 wide by 1920 - 480 = 1440 tall.
        wind.setLayout(width - (dialog_width / 2), height - (dialog_height / 2));

        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);

        // The same size and gravity are then written again through the attributes, which
        // setAttributes applies last together with the pan mode.
        Window window = mBottomSheetDialog.getWindow();

// Get the WindowManager.LayoutParams of the window
        WindowManager.LayoutParams layoutParams = window.getAttributes();

// Set the width
        layoutParams.width = width - (dialog_width / 2);

// Set the height
        layoutParams.height = height - (dialog_height / 2);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


// Set gravity as center
        layoutParams.gravity = Gravity.CENTER;

// Apply the changes to WindowManager.LayoutParams
        window.setAttributes(layoutParams);

        try {
            mBottomSheetDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        return mBottomSheetDialog;

    }

    /**
     * Centred dialog sized on both axes from the display.
     */
    public Dialog dialog_authorization(Context context, View view) {

        mBottomSheetDialog = new Dialog(context, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(false);
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        int width_percentage = width * 50 / 100;
        int height_percentage = height * 60 / 100;
        // With a 1080 x 1920 display, width_percentage = 540 and height_percentage = 1152, giving
        // a centred window of 810 by 1920 - 576 = 1344.
        mBottomSheetDialog.getWindow().setLayout(width - (width_percentage / 2), height - (height_percentage / 2));
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);

        try {
            mBottomSheetDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        return mBottomSheetDialog;

    }

    public Dialog dialoglog(Context context, View view) {

        mBottomSheetDialog = new Dialog(context, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(false);
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        int width_percentage = width * 30 / 100;
        // With x = 1080, width_percentage = 324 and the width is 1080 - 162 = 918; the height
        // wraps the content.
        mBottomSheetDialog.getWindow().setLayout(width - (width_percentage / 2), ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);

        try {
            mBottomSheetDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        return mBottomSheetDialog;

    }

    /**
     * Bottom-anchored dialog as wide as the display, with its height set by the content.
     */
    public Dialog large_dialog(Context context, View view) {
        mBottomSheetDialog = new Dialog(context, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(false);
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.x;

        mBottomSheetDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);

        try {
            mBottomSheetDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        return mBottomSheetDialog;

    }

    public Dialog dialog_spinner(Context context, View view) {

        mBottomSheetDialog = new Dialog(context, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(false);
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        int height_percentage = height * 30 / 100;
        int width_percentage = width * 60 / 100;
        // With x = 1080, width_percentage = 648 and the width is 1080 - 324 = 756, with the height
        // wrapping the content.
        mBottomSheetDialog.getWindow().setLayout(width - (width_percentage / 2), ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
        // Clearing the window background leaves only the content view's own drawing visible.
        mBottomSheetDialog.getWindow().setBackgroundDrawable(
                null);
        try {
            mBottomSheetDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        return mBottomSheetDialog;

    }


}

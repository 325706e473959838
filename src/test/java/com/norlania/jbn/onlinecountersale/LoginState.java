package com.norlania.jbn.onlinecountersale;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Base64;

import com.norlania.jbn.onlinecountersale.Activity.Home;
import com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity;
import com.norlania.jbn.onlinecountersale.Activity.SplashScreen;
import com.norlania.jbn.onlinecountersale.SupportClasss.SqliteClass;

import org.robolectric.RuntimeEnvironment;

/**
 * The state a login leaves, for tries and tests of what lies behind the plan-expiry check (which stays in force):
 * the rows and "info" prefs that Main_Login's device login writes for branch 12 of the stand-in's data, and the
 * statics that SecondLoginActivity's PIN login sets.
 */
public final class LoginState {
    private LoginState() {
    }

    /** What Main_Login writes after logins_list answers "Data Exist" (its expiry date is the server's, expired). */
    public static void deviceLogin() {
        Context ctx = RuntimeEnvironment.getApplication();
        SqliteClass db = new SqliteClass(ctx).open();
        db.setterValues("insert into tbl_branch(branch_id,branch_name,branch_currency,branch_decimal,branch_logo,contact_name,address,phone_number,contact_email,tax_code)"
                + " values('12','MG Road','INR ','2','uploads/logo/group_7.png','Asha','14 MG Road, Kochi','9800000001','mgroad@harbourfoods.test','32ABCDE1234F1Z5')");
        db.setterValues("insert into tbl_device_settings(branch_id,d_kot_print,d_bill_print,d_shift,d_bfr_settle,d_aftr_settle,d_print_in_arabic,d_kotcancel_print,d_cust_details_popup,d_discount_popup,d_sms_bill,d_sms_bfr_settle,d_sms_aftr_settle,d_email_bill,d_email_bfr_settle,d_email_aftr_settle,d_redeemable_lmt,d_whatsapp_bill)"
                + " values('12','N','Y','N','N','Y','N','N','N','Y','Y','N','N','N','N','N','0','N')");
        user(db, 1, "1234", "Manager", "YYYYYYYYYYY");
        user(db, 2, "2345", "Cashier", "NYYNNYNNNNY");
        user(db, 3, "3456", "Waiter", "NNNNNNNNNNN");
        db.setterValues("insert into tbl_billnumber (tab_billno,seq_no) values ('101" + java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) % 100 + "1','1')");
        ctx.getSharedPreferences("info", Context.MODE_PRIVATE).edit()
                .putString("branchid", "12").putString("decimal", "2").putString("round_off", "0.50")
                .putString("exp_date", "2025-01-31").putString("max_billcount", "20000").putString("unique_number", "101")
                .putInt("seq_no", 1).putString("group_id", "7").putString("bill_ip", "").putString("kot_ip", "")
                .putString("printer", "Device Print").putString("email", "owner@harbourfoods.test").apply();
    }

    /** flags: kot_cancel,discount,settle,bill_cancel,manual_discount,shift_open,dayclose,userpermission,app_settings,reports,bill_reprint */
    private static void user(SqliteClass db, int id, String pin, String name, String flags) {
        StringBuilder values = new StringBuilder();
        for (char f : flags.toCharArray()) values.append(",'").append(f).append('\'');
        db.setterValues("insert into tbl_login_details(cld_id,cld_branchid,cld_login_code,cld_name,kot_cancel,discount,settle,bill_cancel,manual_discount,shift_open,dayclose,userpermission,app_settings,reports,bill_reprint) values("
                + id + ",'12','" + Base64.encodeToString(pin.getBytes(), Base64.DEFAULT).trim() + "','" + name + "'" + values + ")");
    }

    /**
     * Behind the PIN login: SecondLoginActivity loads the device's prefs, then the staff member with this PIN is
     * set as its PIN match does, and Home opens as it would after a login.
     */
    public static AppDriver home(String pin) throws java.io.IOException {
        AppDriver.pointAtServer();
        AppDriver.freshServer();
        deviceLogin();
        // and what SplashScreen writes at every start, before any login
        RuntimeEnvironment.getApplication().getSharedPreferences("info", Context.MODE_PRIVATE).edit()
                .putString("main_link", SplashScreen.main_link).putString("signup_link", SplashScreen.signup_link).apply();
        AppDriver app = new AppDriver().start(SecondLoginActivity.class, null);
        Cursor c = new SqliteClass(app.current()).open().getterClass("select b.branch,b.loyalty_online,b.branch_currency,c.* from tbl_login_details c"
                + " left join tbl_branch b on b.branch_id=c.cld_branchid where c.cld_login_code='"
                + Base64.encodeToString(pin.getBytes(), Base64.DEFAULT).trim() + "'");
        SecondLoginActivity.branch_name = c.getString(c.getColumnIndex("branch"));
        SecondLoginActivity.staffid = c.getString(c.getColumnIndex("cld_id"));
        SecondLoginActivity.username = c.getString(c.getColumnIndex("cld_name"));
        SecondLoginActivity.currency = c.getString(c.getColumnIndex("branch_currency"));
        SecondLoginActivity.discount_permisson = c.getString(c.getColumnIndex("discount"));
        SecondLoginActivity.settle_permission = c.getString(c.getColumnIndex("settle"));
        SecondLoginActivity.dayclose_permission = c.getString(c.getColumnIndex("dayclose"));
        SecondLoginActivity.shift_open_permission = c.getString(c.getColumnIndex("shift_open"));
        SecondLoginActivity.report_permission = c.getString(c.getColumnIndex("reports"));
        SecondLoginActivity.loyalty_online = "Y".equalsIgnoreCase(c.getString(c.getColumnIndex("loyalty_online")));
        c.close();
        app.open(new Intent(app.current(), Home.class).putExtra("from", "null"));
        return app;
    }

    /** Opens the business day through Home's day/shift dialog, authorised by the PIN (a user with dayclose=Y). */
    public static void openDay(AppDriver app, String pin) {
        app.menu("nav_dayclose");
        app.click("button_dayopn");
        app.type("txt_code", pin);
        app.click("button_proceed");
    }
}

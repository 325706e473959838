/*
 * Keeps the point-of-sale data in one on-device SQLite database: it holds the schema as CREATE
 * TABLE strings, builds and migrates it through a nested SQLiteOpenHelper, and offers thin helpers
 * that run statements and raw queries. Every helper works through the shared db field, which is
 * null until open() assigns it, so callers must open() before anything else and close() when done.
 * Two bulk methods empty different sets of tables. update_bill_detals recomputes one bill's item
 * rows and its master totals from stored item data, using static branch, decimal-format and
 * round-off values read from SecondLoginActivity. A bill whose net amount drops to zero or below
 * is marked Cancelled, and the loyalty points redeemed on it go back to the customer.
 */
package com.norlania.jbn.onlinecountersale.SupportClasss;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.norlania.jbn.onlinecountersale.Activity.SecondLoginActivity;
import com.norlania.jbn.onlinecountersale.ModelClass.TaxModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SqliteClass {
    /**
     * Null until open() runs; every query and statement helper below dereferences it, and close()
     * leaves it pointing at a closed handle.
     */
    private SQLiteDatabase db;
    /**
     * Created once in the constructor; it owns the database file, its version number and the
     * create and upgrade callbacks.
     */
    private DataBaseHelper DBHelper;
    private Context context;
    /**
     * File name handed to SQLiteOpenHelper; changing it makes the app open a separate, newly
     * created database rather than rename the existing one.
     */
    private static final String DATABSE_NAME="ugopos";
    /**
     * Table names; the CREATE strings and the queries below spell the same names out literally, so
     * a rename has to be made in that SQL as well.
     */
    private static final String DATABASE_TABLE_LOGIN="tbl_login_details";
    private static final String DATABASE_TABLE_BRANCH="tbl_branch";
    private static final String DATABASE_MENUMASTER="cs_menumaster";
    private static final String DATABASE_PORTIONMASTER="cs_portionmater";
    /**
     * cs_unit_master is a separate table from tbl_unit_master, which holds base-unit to sub-unit
     * conversion rates.
     */
    private static final String DATABASE_UNITMASTER="cs_unit_master";
    private static final String DATABASE_BASE_UNITMASTER="cs_base_unit_master";
    private static final String DATABASE_TABLE_MENU_CAT="tbl_menu_category";
    private static final String DATABASE_DISCOUNTMASTER="cs_discountmaster";
    private static final String DATABASE_TAXMASTER="tbl_taxmaster";
    private static final String DATABASE_PREFERENCEMASTER="cs_preferencemaster";
    private static final String DATABASE_TABLE_CANCEL_REASON="cs_cancel_reason";
    private static final String DATABASE_TABLE_CAT="tbl_category";
    private static final String DATABASE_TABLE_MENU_SUBCATEGORY="cs_menu_subcategory";
    private static final String DATABASE_TABLE_BILLMASTER="tbl_billmaster";
    private static final String DATABASE_TABLE_COUNTER_ORDER="tbl_counter_order";
    private static final String DATABASE_TABLE_BILL_DETAILS="tbl_bill_details";
    private static final String DATABASE_TABLE_DAYCLOSE_DATE="tbl_dayclose";
    private static final String DATABASE_TABLE_SHIFT_DETAILS="tbl_shift_details";
    private static final String DATABASE_TABLE_BANK_MASTER="tbl_bank_master";
    private static final String DATABASE_TABLE_PAYMENT_MODES="tbl_payment_modes";
    private static final String DATABASE_TABLE_DENOMIMNATION_MASTER="tbl_denomination_master";
    private static final String DATABASE_TABLE_BILL_NUMBER="tbl_billnumber";
    private static final String DATABASE_TABLE_ORDER_NUMBER="tbl_counter_ordernumber";
    private static final String DATABASE_TABLE_SHIFT_CARD_DETAILS_OPEN="tbl_shift_card_details_open";
    private static final String DATABASE_TABLE_SHIFT_CARD_DETAILS_CLOSE="tbl_shift_card_details_close";
    private static final String DATABASE_TABLE_SHIFT_OPEN_DENOMINATION="tbl_shift_open_denomination";
    private static final String DATABASE_TABLE_SHIFT_CLOSE_DENOMINATION="tbl_shift_close_denomination";
    private static final String DATABASE_TABLE_BILL_CARD_PAYMENTS="tbl_bill_card_payments";
    private static final String DATABASE_TABLE_DEVICE_SETTINGS="tbl_device_settings";
    private static final String DATABASE_TABLE_KOT_CANCEL="tbl_kot_cancel";
    private static final String DATABASE_TABLE_VOUCHER_ACCOUNT_HEADMASTER="tbl_voucher_account_head_master";
    private static final String DATABASE_TABLE_VOUCHER_PAYMENT="tbl_voucher_payment";
    private static final String DATABASE_TABLE_FEEDBACK_MASTER="tbl_feedback_master";
    private static final String DATABASE_TABLE_FEEDBACK_RATING="tbl_feedback_rating";
    private static final String DATABASE_TABLE_CREDIT_MASTER="tbl_credit_master";
    private static final String DATABASE_TABLE_CREDIT_SETTLE="tbl_credit_settle";
    private static final String DATABASE_TABLE_UNIT_MASTER="tbl_unit_master";
    private static final String DATABASE_TABLE_LOYALTY="tbl_loyalty";
    private static final String DATABASE_TABLE_LOYALTY_REG="tbl_loyalty_reg";
    private static final String DATABASE_TABLE_REDEEM_DETAILS="tbl_redeem_details";
    private static final String DATABASE_TABLE_LOYALTY_SETTINGS="tbl_loyalty_settings";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored old version on existing
     * installs, while new installs run only onCreate; so every added column must go both into its
     * CREATE string and into an onUpgrade step.
     */
    private static final int DATABASE_VERSION=5;

    /**
     * One row per staff login; each permission is a single character, and every permission
     * defaults to 'N' except cld_active and sync, which default to 'Y'.
     */
    static final  String TABLE_LOGIN_DETAILS="CREATE TABLE tbl_login_details (cld_id  INTEGER PRIMARY KEY AUTOINCREMENT,"
            +"cld_branchid int(11),"
            +"cld_login_code varchar(10),cld_name varchar(50),"
            +"cld_active char(1) DEFAULT 'Y',"
            +"kot_cancel char(1) DEFAULT 'N',"
            +"discount char(1) DEFAULT 'N',"
            +"settle char(1) DEFAULT 'N',"
            +"bill_cancel char(1) DEFAULT 'N',"
            +"manual_discount char(1) DEFAULT 'N',"
            +"shift_open char(1) DEFAULT 'N',"
            +"dayclose char(1) DEFAULT 'N',"
            +"userpermission char(1) DEFAULT 'N',"
            +"app_settings char(1) DEFAULT 'N',"
            +"reports char(1) DEFAULT 'N',"
            +"sync char(1) DEFAULT 'Y',"
            +"bill_reprint char(1) DEFAULT 'N')";

    /**
     * Branch profile, including the currency and the decimal setting; it has no key, so nothing in
     * the schema stops a second branch row.
     */
    static final String TABLE_BRANCH="CREATE TABLE tbl_branch (branch_id int(11),"
          +"branch varchar(50) DEFAULT '',branch_name varchar(50),"
          +"branch_currency varchar(10),"
          +"branch_decimal varchar(4),"
          +"branch_logo varchar(50),"
          +"contact_name text DEFAULT '',"
          +"address text DEFAULT '',"
          +"phone_number varchar(15) DEFAULT '',"
          +"contact_email text DEFAULT '',"
          +"tax_code text DEFAULT '',"
          +"loyalty_online char(1) DEFAULT 'N')";

    /**
     * The category name is the primary key, so inserting the same name twice fails, and through
     * setterValues that shows up only as a false result.
     */
    static final String TABLE_MENU_MAIN_CAT="CREATE TABLE tbl_category (cat_name varchar(100),PRIMARY KEY(cat_name))";

    /**
     * The composite key lets one menu item appear under several categories but each category and
     * menu pair only once.
     */
    static final String TABLE_MENU_CAT="CREATE TABLE tbl_menu_category (c_cat_name varchar(100),c_menu_name  varchar(150),PRIMARY KEY(c_cat_name,c_menu_name))";

    /**
     * Portion names with their short codes, with no key or uniqueness rule.
     */
    static final String TABLE_PORTION_MASTER="CREATE TABLE cs_portionmater (portion_name varchar(100),short_code varchar(20))";
    static final  String TABLE_UNIT_MASTER="CREATE TABLE cs_unit_master (unit_name varchar(20))";
    static final String TABLE_BASE_UNIT_MASTER="CREATE TABLE cs_base_unit_master (unit_name varchar(20))";

    /**
     * Named discounts with a value, a one-character mode and an item-level flag; decimal(15,3)
     * only gives the column numeric affinity in SQLite, it does not round stored values.
     */
    static final String TABLE_DISCOUNT_MASTER="CREATE TABLE cs_discountmaster (dis_name varchar(100),dis_value decimal(15,3)," +
            "dis_mode char(1),item_discount char(1),status char(1))";

    /**
     * One row per business day, with open and close dates, times and staff stored as text that
     * defaults to an empty string until set.
     */
    private static final String DATABASE_CREATE_DAY_DETAILS="CREATE TABLE IF NOT EXISTS tbl_dayclose (dc_id INTEGER PRIMARY KEY AUTOINCREMENT, dc_day TEXT DEFAULT '',"
            +"dc_dayopen_date date DEFAULT '' ,dc_dayopen_time time DEFAULT '',"
            +"dc_dayclose_date date DEFAULT '' ,dc_dayclose_time time DEFAULT '',"
            +"sync char(1) DEFAULT 'N',dc_dayopen_staff varchar(50) DEFAULT '',dc_dayclose_staff varchar(50) DEFAULT '')";

    /**
     * Shift open and close figures; DEFAULT '' means columns such as sd_open_balance hold empty
     * text, not zero, until a value is written, so readers must expect that.
     */
    private static final String DATABASE_CREATE_SHIFT_DETAILS="CREATE TABLE IF NOT EXISTS tbl_shift_details (sd_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            +" sd_day TEXT,"
            +"sd_open date DEFAULT '' ,"
            +" sd_open_time time DEFAULT '' ,"
            +"sd_open_staff INTEGER DEFAULT '',"
            +"sd_open_balance DECIMAL(6,3) DEFAULT '',"
            +"sd_open_petty DECIMAL(6,3) DEFAULT '',"
            +"sd_total_value DECIMAL(6,3) DEFAULT '',"
            +"sd_total_deno_value DECIMAL(6,3) DEFAULT '',"
            +"sd_open_mac_id TEXT NOT NULL DEFAULT '',"
            +" sd_close date DEFAULT '',"
            +" sd_close_balance DECIMAL(6,3) DEFAULT ''," +
            "sd_close_petty DECIMAL(6,3) DEFAULT ''," +
            "sd_total_value_close DECIMAL(6,3) DEFAULT ''," +
            " sd_total_deno_value_close DECIMAL(6,3) DEFAULT ''," +

            " sd_close_mac_id TEXT DEFAULT '',sd_changein_open DECIMAL(6,3) DEFAULT ''," +
            "sd_changein_close DECIMAL(6,3) DEFAULT '',sync DEFAULT 'N')";

    /**
     * Card amounts per bank recorded when a shift opens, linked to the shift by sb_shiftid.
     */
    private static final String DATABASE_CREATE_SHIFT_CARD_DETAILS_OPEN = "CREATE TABLE IF NOT EXISTS tbl_shift_card_details_open (id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "sb_shiftdate date," +
            "sb_shiftid INTEGER, sb_bankid INTEGER,sb_card_amount DECIMAL(6,3),sync char(1) DEFAULT 'N')";

    /**
     * Same layout as the shift-open card table, holding the amounts counted at shift close.
     */
    private static final String DATABASE_CREATE_SHIFT_CARD_DETAILS_CLOSE = "CREATE TABLE IF NOT EXISTS tbl_shift_card_details_close (id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "sb_shiftdate date," +
            "sb_shiftid INTEGER, sb_bankid INTEGER,sb_card_amount DECIMAL(6,3),sync DEFAULT 'N')";

    /**
     * Card payments split per bill, keyed by bill number; mc_cardnumber keeps four characters.
     */
    private static final String TABLE_BILL_CARD_PAYMENTS="CREATE TABLE IF NOT EXISTS tbl_bill_card_payments (id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "mc_billno varchar(30)," +
            "mc_cardtype int(11)," +
            "mc_cardamount decimal(15,3)," +
            "mc_cardnumber char(4)," +
            "sync char(1) DEFAULT 'N')";


    /**
     * Bank names for card payments; the id is generated on insert.
     */
    private static final String DATABASE_CREATE_BANK_MASTER="CREATE TABLE IF NOT EXISTS tbl_bank_master (id INTEGER PRIMARY KEY AUTOINCREMENT, bank_name TEXT NOT NULL)";
    /**
     * Payment mode names, one per row, with a generated id.
     */
    private static final String DATABASE_CREATE_PAYMENT_MODES="CREATE TABLE IF NOT EXISTS tbl_payment_modes (id INTEGER PRIMARY KEY AUTOINCREMENT, payment_mode TEXT NOT NULL)";

    /**
     * dm_denomination is unique, so a repeated denomination insert fails instead of adding a
     * second row.
     */
    private static final String DATABASE_CREATE_DENOMINATION_MASTER="CREATE TABLE IF NOT EXISTS tbl_denomination_master (dm_id INTEGER primary key autoincrement,dm_denomination TEXT, dm_active TEXT NOT NULL, dm_display_order TEXT NOT NULL,sync char(1) DEFAULT 'N', unique (dm_denomination))";

    /**
     * Counted denominations at shift open: count and value per denomination id, linked to a shift
     * by dod_shiftdtl_id.
     */
    private static final String DATABASE_CREATE_SHIFT_OPEN_DENOMINATION = "CREATE TABLE IF NOT EXISTS tbl_shift_open_denomination (id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "dod_day date," +
            "dod_shiftdtl_id INTEGER, dod_deno_id INTEGER,dod_count INTEGER,dod_value DECIMAL(6,4),sync DEFAULT 'N')";
    /**
     * Same layout as the open-denomination table, for the count made at shift close.
     */
    private static final String DATABASE_CREATE_SHIFT_CLOSE_DENOMINATION = "CREATE TABLE IF NOT EXISTS tbl_shift_close_denomination (id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "dod_day date," +
            "dod_shiftdtl_id INTEGER, dod_deno_id INTEGER,dod_count INTEGER,dod_value DECIMAL(6,4),sync DEFAULT 'N')";

    /**
     * Bill number paired with a sequence number; the table has no key, so rows are kept as
     * inserted.
     */
    private static final String TABLE_BILL_NUMBER="CREATE TABLE IF NOT EXISTS tbl_billnumber (tab_billno varchar(15),seq_no int(11),sync char(1) DEFAULT 'N')";


    /**
     * One row per bill, keyed by tab_billno; update_bill_detals rewrites its subtotal, discount,
     * tax, total, net, round-off, status and cancellation columns, and tab_tax_details holds a
     * JSON array of tax name, rate and amount. The three point columns at the end are also added
     * by onUpgrade for databases older than version 4.
     */
    static final String TABLE_BILLMASTER="CREATE TABLE tbl_billmaster (" +
            "tab_billno varchar(15) PRIMARY KEY ," +
            "tab_date date,tab_time time," +
            "tab_branchid int(11)," +
            "tab_loginid varchar(15),"+
            "tab_subtotal decimal(15,3)," +
            "tab_discount_label varchar(10)," +
            "tab_discount_mode char(1) DEFAULT ''," +
            "tab_discount_of decimal(15,3)," +
            "tab_discountvalue decimal(15,3)," +
            "tab_discount_total decimal(15,3)," +
            "tab_subtotal_final decimal(15,3)," +
            "tab_tax_exempt decimal(15,3)," +
            "tab_taxable_amount decimal(15,3)," +
            "tab_tax_details text DEFAULT ''," +
            "tab_taxtotal decimal(15,3)," +
            "tab_total decimal(15,3)," +
            "tab_roundoff_value decimal(10,3) DEFAULT 0.0," +
            "tab_netamt decimal(15,3)," +
            "tab_payment_settled char(1) DEFAULT 'N'," +
            "tab_kotno varchar(20) DEFAULT ''," +
            "tab_status varchar(100) DEFAULT ''," +
            "tab_dayclosedate date DEFAULT '',"+
            "tab_settlement_time datetime DEFAULT ''," +
            "tab_paymode text DEFAULT ''," +
            "tab_complimentary char(1) DEFAULT 'N'," +
            "tab_complimentaryremark varchar(200) DEFAULT ''," +
            "tab_amountpaid decimal(15,3) DEFAULT 0.0,"+
            "tab_upi_amount decimal(15,3) DEFAULT 0.0,"+
            "tab_upi_txn_id varchar(100) DEFAULT 0.0,"+
            "tab_amountbalace decimal(15,3) DEFAULT 0.0,"+
            "tab_transcbank varchar(100) DEFAULT 0.0,"+
            "tab_transactionamount decimal(15,3) DEFAULT 0.0,"+
            "tab_bill_print char(1) DEFAULT 'N'," +
            "tab_bill_print_time datetime DEFAULT ''," +
            "tab_credit char(1) DEFAULT ''," +
            "tab_creditmasterid varchar(15) DEFAULT ''," +
            "tab_cancelled_staffid varchar(50) DEFAULT ''," +
            "tab_cancelledreason varchar(250) DEFAULT ''," +
            "tab_cancelledstaffname varchar(15) DEFAULT ''," +
            "tab_cancelled char(1) DEFAULT ''," +
            "tab_cancelledtime datetime DEFAULT ''," +
            "tab_bill_ref varchar(30) DEFAULT ''," +
            "tab_bill_gen_login varchar(15)DEFAULT ''," +
            "tab_settlement_login varchar(15) DEFAULT ''," +
            "tab_creditremark varchar(250) DEFAULT ''," +
            "tab_upi_requestid varchar(10) DEFAULT ''," +
            "tab_c_name varchar(150) DEFAULT ''," +
            "tab_c_no varchar(150) DEFAULT ''," +
            "tab_c_veh_no varchar(150) DEFAULT '',"+
            "sync char(1) DEFAULT 'N',"+
            "tab_credit_settle char(1) DEFAULT 'N',"+
            "tab_creditamount decimal(9,3) DEFAULT 0,"+
            "tab_creditsettle_date date DEFAULT '',"+
            "tab_c_lastname varchar(150) DEFAULT '',"+
            "tab_c_email varchar(150) DEFAULT '',"+
            "tab_redeem_amount decimal(15,3) DEFAULT 0,"+
            "tab_redeemed_pts INTEGER DEFAULT 0,"+
            "tab_pts_earned INTEGER DEFAULT 0,"+
            "tab_total_pts INTEGER DEFAULT 0)";


    /**
     * Order lines before billing; the UNIQUE rule allows one line per order number, branch and
     * serial number, so re-inserting the same serial fails.
     */
    private static final String TABLE_COUNTER_ORDER="CREATE TABLE tbl_counter_order (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "ter_orderno TEXT NOT NULL, ter_branchid TEXT NOT NULL, ter_slno int(11)," +
            "ter_menuname TEXT NOT NULL, ter_portion TEXT NOT NULL," +
            "ter_qty TEXT NOT NULL, ter_rate decimal(15,3)," +
            "ter_con_rate decimal(15,3)," +
            "ter_disc_mode char(1)," +
            "ter_discount_percent decimal(15,3)," +
            "ter_discount_val decimal(15,3),ter_discount_value decimal(15,3)," +
            "ter_subtotal decimal(15,3),ter_taxname varchar(250),ter_taxpercent decimal(15,3)," +
            "ter_tax_val decimal(15,3),ter_total decimal(15,3), " +
            "ter_status TEXT NOT NULL, ter_preferencetext TEXT," +
            "ter_kotno TEXT, "+
            "ter_itemtax text," +
            "ter_tax_exflag text not null, "+
            "ter_cancel char(1) default 'N'," +
            "ter_rate_type TEXT not null," +
            "ter_flag TEXT not null,"+
            "ter_unit_weight decimal(15,5) DEFAULT '0.00000',"+
            "ter_unit_name varchar(10) DEFAULT NULL," +
            "ter_base_unit_name varchar(10) DEFAULT NULL," +
            "ter_base_rate decimal(15,3) DEFAULT NULL," +
            "discount text DEFAULT null,"+
            "ter_entrytime text,"+
            "is_itemdiscount char(1) Default 'N',is_itemtax char(1) Default 'N',"+
            "ter_single_rate_final decimal(15,5) default 0, " +
            "UNIQUE(ter_orderno,ter_branchid,ter_slno))";

    /**
     * Billed item lines, with the same uniqueness as the order lines. Several columns default to
     * the text 'null' rather than SQL NULL; ter_redeem and ter_common_discount_split hold
     * percentages of ter_amount, and the with-discount, with-tax, tax and discount value columns
     * are rewritten by update_bill_detals.
     */
    private static final String  TABLE_BILL_DETAILS="CREATE TABLE tbl_bill_details (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "ter_orderno TEXT NOT NULL, ter_branchid TEXT NOT NULL, ter_slno int(11)," +
            "ter_menuname TEXT NOT NULL, ter_portion TEXT NOT NULL, " +
            "ter_rate decimal(15,3), ter_qty int(11) NOT NULL, ter_amount decimal(15,3)," +
            "discount text default 'null',ter_discount_value decimal(15,3) default 0,ter_redeem decimal(15,3) default 0," +
            "ter_common_discount_split decimal(15,3) default 0," +
            "ter_rate_with_dis decimal(15,3) default 0, ter_itemtax text default 'null'," +
            "ter_tax_exflag text not null,ter_tax_value decimal(15,3) default 0," +
            "ter_rate_with_tax decimal(15,3) default 0, " +
            "ter_status TEXT NOT NULL, ter_preferencetext TEXT default 'null'," +
            "ter_kotno TEXT, "+
            "ter_cancel char(1) default 'N'," +
            "ter_rate_type TEXT not null," +
            "ter_flag TEXT not null,"+
            "ter_unit_weight decimal(15,5) DEFAULT '0.00000',"+
            "ter_unit_name varchar(10) DEFAULT NULL," +
            "ter_base_unit_name varchar(10) DEFAULT NULL," +
            "ter_base_rate decimal(15,3) default 0, "+
            "sync char(1) DEFAULT 'N',is_itemdiscount char(1) DEFAULT 'N',is_itemtax char(1) DEFAULT 'N', "+
            "ter_item_points int(11) DEFAULT '0',"+
            "UNIQUE(ter_orderno,ter_branchid,ter_slno))";


    /**
     * Cancel reasons, one text per row.
     */
    static final String TABLE_CANCEL_REASON="CREATE TABLE cs_cancel_reason (reason varchar(100))";
    /**
     * Menu items with discount, tax, preference and image data kept as JSON text. bill_name and
     * multi_lang_name are NOT NULL with an empty default, which is what lets onUpgrade add them to
     * an existing table that already has rows.
     */
    static final String TABLE_MENU_MASTER="CREATE TABLE cs_menumaster (id INTEGER PRIMARY KEY AUTOINCREMENT,sl_no int(11),"+
                                         "menu_name TEXT NOT NULL,menu_code varchar(10),menu_subcategory varchar(200),menu_diet varchar(10),rate_type varchar(50),"+
                                          "rate decimal(15,3),portion_name varchar(50),portion_shortcode char(3),unit_name varchar(10),unit_weight decimal(15,5),"+
                                          "base_unitname varchar(10),discount json,tax_details json,preferences json,menu_image json,description  text DEFAULT NULL,"+
                                        "dynamic_rate char(1),stock_in_nos char(1),tax_exmpt char(1),show_in_kot char(1),manual_rating int(11),dynamic_rating int(11),"+
                                        "status char(1),item_points int(11) DEFAULT '0',is_itemtax char(1) default 'N',is_itemdiscount char(1) default 'N'," +
                                          "is_commontax char(1) default 'N',"+
                                          "bill_name TEXT NOT NULL default '',"+
                                          "multi_lang_name TEXT NOT NULL default '')";
    /**
     * Preference names offered for order lines.
     */
    static final String TABLE_PREFERENCEMASTER="CREATE TABLE cs_preferencemaster (pref_name varchar(20))";
    /**
     * Tax names with rates, an item-tax flag and a status.
     */
    static final String TABLE_TAX_MASTER="CREATE TABLE tbl_taxmaster (tax_name varchar(100),"
            +"tax_value decimal(15,3),item_tax char(1),status char(1))";
    /**
     * Per-branch device options, each a one-character flag defaulting to 'N', plus a redeemable
     * limit defaulting to 0.
     */
    private static final String DATABASE_CREATE_DEVICE_SETTINGS="CREATE TABLE IF NOT EXISTS tbl_device_settings (id INTEGER PRIMARY KEY AUTOINCREMENT,"
            +"branch_id varchar(30),"
            +"d_kot_print char(1) default 'N',"
            +"d_bill_print char(1) default 'N',"
            +"d_shift char(1) default 'N',"
            +"sync char(1) DEFAULT 'N',d_bfr_settle char(1) DEFAULT 'N',"
            +"d_aftr_settle char(1) DEFAULT 'N',"
            +"d_print_in_arabic char(1) DEFAULT 'N',"
            +"d_kotcancel_print DEFAULT 'N',"
            +"d_cust_details_popup DEFAULT 'N',"
            +"d_discount_popup DEFAULT 'N',"
            +"d_sms_bill DEFAULT 'N',"
            +"d_sms_bfr_settle DEFAULT 'N',"
            +"d_sms_aftr_settle DEFAULT 'N',"
            +"d_email_bill DEFAULT 'N',"
            +"d_email_bfr_settle DEFAULT 'N',"
            +"d_email_aftr_settle DEFAULT 'N',"
            +"d_redeemable_lmt INTEGER(50) DEFAULT 0,d_whatsapp_bill DEFAULT 'N',d_usb_print DEFAULT 'N')";
    /**
     * Menu sub-category names, one per row.
     */
    static final String TABLE_MENU_SUBCATEGORY="CREATE TABLE cs_menu_subcategory (sub_cat_name varchar(100))";
    /**
     * KOT cancellations: which bill line, how many units, who cancelled it, when and why.
     */
    private static final String TABLE_KOT_CANCEL="CREATE TABLE IF NOT EXISTS tbl_kot_cancel (id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "kc_billno varchar(15)," +
            "kc_bill_slno int(11)," +
            "kc_cancel_qty int(11)," +
            "kc_cancelled_by varchar(15)," +
            "kc_cancelled_time varchar(30)," +
            "kc_reason text DEFAULT ''," +
            "kc_cancel_kotno text,"+
            "kc_dayclosedate date,"+
            "sync char(1) DEFAULT 'N',kc_cancel_id INTEGER DEFAULT 0)";

    /**
     * Account heads available for voucher payments.
     */
    private static final String TABLE_VOUCHER_ACCOUNT_HEADMASTER="CREATE TABLE IF NOT EXISTS tbl_voucher_account_head_master (id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "account_head varchar(30)," +
            "sync char(1) DEFAULT 'N')";

    /**
     * Voucher payments, each with its account head, amount, payment mode, payee, bill and
     * day-close date.
     */
    private static final String TABLE_VOUCHER_PAYMENT="CREATE TABLE IF NOT EXISTS tbl_voucher_payment (vp_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "vp_entry_date date," +
            "vp_account_head text(30)," +
            "vp_amount DECIMAL(6,4)," +
            "vp_paymentmode text(30)," +
            "vp_paid_to text(30), " +
            "vp_billno text(30)," +
            "vp_remarks text(150)," +
            "vp_dayclose date," +
            "sync char(1) DEFAULT 'N')";
    /**
     * Feedback questions keyed by an id supplied by the caller, not generated here.
     */
    static final String TABLE_FEEDBACK_MASTER="CREATE TABLE tbl_feedback_master (fbm_id int(11),fbm_question varchar(250))";
    /**
     * Customer feedback entries with a rating and an optional bill number.
     */
    static final String TABLE_FEEDBACK_RATING="CREATE TABLE tbl_feedback_rating (fbr_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            +"fbr_customer_name varchar(100),"
            +"fbr_customer_mobile varchar(20),fbr_entry_time varchar(50),"
            +"fbr_review_text varchar(250) DEFAULT null,"
            +"fbr_rating decimal(2,1),fbr_bill_no DEFAULT null,sync char(1) DEFAULT 'N')";

    /**
     * Credit customers with their running total; crm_active defaults to 'Y'.
     */
    static final String TABLE_CREDIT_MASTER="CREATE TABLE tbl_credit_master (crm_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "crm_type varchar(60)," +
            "crm_name varchar(60)," +
            "crm_phone varchar(15) DEFAULT ''," +
            "crm_total decimal(15,3) DEFAULT 0," +
            "crm_active char(1) DEFAULT 'Y'," +
            "sync char(1) DEFAULT 'N')";

    /**
     * Payments against a credit customer, split into cash and card amounts.
     */
    static final String TABLE_CREDIT_SETTLE="CREATE TABLE tbl_credit_settle (" +
            "crs_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "crs_creditmaster_id int(11)," +
            "crs_paid_date date DEFAULT ''," +
            "crs_payment_mode varchar(30)," +
            "crs_paid_amount decimal(15,3) DEFAULT 0," +
            "crs_cash_balance decimal(15,3) DEFAULT 0," +
            "crs_card_amount decimal(15,3) DEFAULT 0," +
            "sync char(1) DEFAULT 'N')";

    /**
     * Conversion rates from a base unit to a sub-unit.
     */
    private static final String DATABASE_CREATE_TABLE_UNIT_MASTER="CREATE TABLE IF NOT EXISTS tbl_unit_master (um_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "um_base_unit varchar(50)," +
            "um_sub_unit text(30)," +
            "um_con_rate DECIMAL(6,4))";
    /**
     * Loyalty totals per phone number, with bill count, amount and earned and redeemed points.
     */
    static final String TABLE_LOYALTY="CREATE TABLE tbl_loyalty (l_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "l_phone varchar(20)," +
            "l_total_bill_count int(11) DEFAULT 0," +
            "l_total_amount decimal(15,3) DEFAULT 0," +
            "l_total_points decimal(15,3) DEFAULT 0,"+
            "l_redeem_points decimal(15,3) DEFAULT 0," +
            "sync char(1) default 'N')";
    /**
     * Registered loyalty customers keyed by phone number; update_bill_detals reads l_total_points
     * and l_total_redeemed_points and rewrites l_total_redeemable from them.
     */
    static final String TABLE_LOYALTY_REG="CREATE TABLE tbl_loyalty_reg (" +
            "l_branch_id varchar DEFAULT ''," +
            "l_phone varchar(20) PRIMARY KEY," +
            "l_name varchar(50) DEFAULT ''," +
            "l_email varchar(50) DEFAULT ''," +
            "l_remarks varchar(50) DEFAULT ''," +
            "l_total_bill_count int(11) DEFAULT 0," +
            "l_total_amount decimal(15,3) DEFAULT 0," +
            "l_total_points decimal(15,3) DEFAULT 0,"+
            "l_total_redeemed_points decimal(15,3) DEFAULT 0,"+
            "l_total_redeemable decimal(15,3) DEFAULT 0,"+
            "sync char(1) default 'N')";
    /**
     * One row per redemption; update_bill_detals finds these rows by phone and bill number and
     * deletes them when it cancels a bill.
     */
    static final String TABLE_REDEEM="CREATE TABLE tbl_redeem_details (" +
            "rd_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "rd_phone varchar(20)," +
            "rd_redeemed_points int(11)," +
            "rd_redeemed_amount decimal(15,3) DEFAULT 0," +
            "rd_date datetime," +
            "rd_billno DEFAULT ''," +
            "rd_branch_id DEFAULT ''," +
            "rd_branch_name DEFAULT ''," +
            "sync char(1) default 'N')";
    /**
     * Loyalty rules: the redeem limit, the maximum points per redemption, and the point-to-amount
     * ratios for earning and redeeming.
     */
    static final String TABLE_LOYALTY_SETTINGS="CREATE TABLE tbl_loyalty_settings (" +
            "ls_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "ls_redeem_lmt decimal(15,3) DEFAULT 0," +
            "ls_max_redeem_points decimal(15,3) DEFAULT 0," +
            "ls_ponit decimal(15,3) DEFAULT 0," +
            "ls_amount decimal(15,3) DEFAULT 0," +
            "ls_redeem_ponit decimal(15,3) DEFAULT 0," +
            "ls_redeem_amount decimal(15,3) DEFAULT 0) ";

    /**
     * Holds the temporary order number and its sequence, with no key.
     */
    private static final String TABLE_ORDER_NUMBER="CREATE TABLE IF NOT EXISTS tbl_counter_ordernumber (temp_ordernumber TEXT DEFAULT NULL,seq_no int(11))";

    /**
     * Builds the helper without touching the database file; nothing is opened or created until
     * open() is called.
     */
    public SqliteClass(Context ctx) {
        context=ctx;
        DBHelper=new DataBaseHelper(context);
    }


    /**
     * A static nested class, so it keeps no reference to the outer SqliteClass instance.
     */
    private static class DataBaseHelper extends  SQLiteOpenHelper{

         DataBaseHelper(Context context){
             // The null cursor factory gives default cursors; the version constant decides whether
             // onCreate or onUpgrade runs when the database is first opened.
             super(context,DATABSE_NAME,null,DATABASE_VERSION);
         }
        @Override
        public void onCreate(SQLiteDatabase db) {
            // onCreate of SQLiteOpenHelper will be called only at the first attempt to touch the database
             db.execSQL(TABLE_BRANCH);
             // SQLiteOpenHelper runs onCreate inside a transaction, so if any of these plain
             // CREATE TABLE statements throws, the whole creation rolls back and the database
             // stays without tables.
             db.execSQL(TABLE_LOGIN_DETAILS);
             db.execSQL(TABLE_MENU_MAIN_CAT);
             db.execSQL(TABLE_MENU_CAT);
             db.execSQL(TABLE_PORTION_MASTER);
             db.execSQL(TABLE_UNIT_MASTER);
             db.execSQL(TABLE_BASE_UNIT_MASTER);
             db.execSQL(TABLE_DISCOUNT_MASTER);
             db.execSQL(TABLE_MENU_MASTER);
             db.execSQL(TABLE_PREFERENCEMASTER);
             db.execSQL(TABLE_CANCEL_REASON);
             db.execSQL(TABLE_MENU_SUBCATEGORY);
             // The bill master string already includes the point columns, so a fresh install never
             // runs the matching ALTER statements in onUpgrade.
             db.execSQL(TABLE_BILLMASTER);
             db.execSQL(TABLE_ORDER_NUMBER);
             db.execSQL(TABLE_COUNTER_ORDER);
             db.execSQL(TABLE_BILL_DETAILS);
             db.execSQL(TABLE_BILL_NUMBER);
             db.execSQL(DATABASE_CREATE_DAY_DETAILS);
             db.execSQL(DATABASE_CREATE_SHIFT_DETAILS);
             db.execSQL(DATABASE_CREATE_BANK_MASTER);
             db.execSQL(DATABASE_CREATE_PAYMENT_MODES);
             db.execSQL(DATABASE_CREATE_DENOMINATION_MASTER);
             db.execSQL(DATABASE_CREATE_SHIFT_CARD_DETAILS_OPEN);
             db.execSQL(DATABASE_CREATE_SHIFT_CARD_DETAILS_CLOSE);
             db.execSQL(DATABASE_CREATE_SHIFT_OPEN_DENOMINATION);
             db.execSQL(DATABASE_CREATE_SHIFT_CLOSE_DENOMINATION);
             db.execSQL(TABLE_TAX_MASTER);
             db.execSQL(TABLE_BILL_CARD_PAYMENTS);
             db.execSQL(DATABASE_CREATE_DEVICE_SETTINGS);
             db.execSQL(TABLE_KOT_CANCEL);
             db.execSQL(TABLE_VOUCHER_ACCOUNT_HEADMASTER);
             db.execSQL(TABLE_VOUCHER_PAYMENT);
             db.execSQL(TABLE_FEEDBACK_MASTER);
             db.execSQL(TABLE_FEEDBACK_RATING);
             db.execSQL(TABLE_CREDIT_MASTER);
             db.execSQL(TABLE_CREDIT_SETTLE);
             db.execSQL(DATABASE_CREATE_TABLE_UNIT_MASTER);
             db.execSQL(TABLE_LOYALTY);
             db.execSQL(TABLE_LOYALTY_REG);
             db.execSQL(TABLE_REDEEM);
             db.execSQL(TABLE_LOYALTY_SETTINGS);

        }

        /**
         * Each block checks oldVersion on its own, so upgrading from version 3 runs both blocks;
         * they touch different tables, so the order between them does not matter.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
             // Databases at version 4 or lower gain the two menu name columns; they are NOT NULL,
             // so existing rows get the empty default.
             if(oldVersion < 5){
                 db.execSQL("ALTER TABLE cs_menumaster ADD COLUMN bill_name TEXT NOT NULL  DEFAULT ''");
                 db.execSQL("ALTER TABLE cs_menumaster ADD COLUMN multi_lang_name TEXT NOT NULL  DEFAULT ''");
            }
             // Databases below version 4 gain the bill point columns; existing bills get 0 through
             // the default.
             if(oldVersion < 4){
                 db.execSQL("ALTER TABLE tbl_billmaster ADD COLUMN tab_redeemed_pts INTEGER DEFAULT 0");
                 db.execSQL("ALTER TABLE tbl_billmaster ADD COLUMN tab_pts_earned INTEGER DEFAULT 0");
                 db.execSQL("ALTER TABLE tbl_billmaster ADD COLUMN tab_total_pts INTEGER DEFAULT 0");
            }
        }

    }

    /**
     * The first call creates the database or runs onUpgrade; it returns this so a caller can chain
     * open() with a query. Calling it again reassigns db to the helper's cached handle.
     */
    public SqliteClass open() throws SQLException {
        db=DBHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closes the helper's database; any further statement needs another open() first.
     */
    public  void close(){
        DBHelper.close();
    }

    /**
     * Runs one statement with no bound arguments and reports success only as true or false; the
     * exception is discarded, so callers never see why a statement failed.
     */
    public boolean setterValues(String query){
        Boolean result=false;
        try{
            db.execSQL(query);
            result=true;
        }catch(Exception e){
            e.getMessage();
        }

        return  result;
    }

    /**
     * Returns the cursor already moved to its first row, so a caller can read columns at once; on
     * an empty result moveToFirst leaves it before the first row, so callers must check getCount()
     * first, and they must close the cursor themselves.
     */
    public Cursor getterClass(String query){
        Cursor cur=db.rawQuery(query, null);
        if(cur!=null){
            cur.moveToFirst();
        }
        return  cur;
    }

    /**
     * Same as the public query helper but binds args to the ? placeholders in order;
     * update_bill_detals uses it for every lookup it makes.
     */
    private Cursor getterClass(String query, String[] args){
        Cursor cur=db.rawQuery(query, args);
        if(cur!=null){
            cur.moveToFirst();
        }
        return  cur;
    }

    /**
     * Binds the array's values in order to the ? placeholders; like the one-argument form, a
     * failure only turns the result to false.
     */
    public boolean setterValues(String query, Object[] args){
        Boolean result=false;
        try{
            db.execSQL(query, args);
            result=true;
        }catch(Exception e){
            e.getMessage();
        }

        return  result;
    }

    /**
     * Empties most tables, but leaves tbl_login_details, tbl_branch, tbl_billnumber,
     * tbl_device_settings, tbl_credit_master and tbl_credit_settle untouched. The statements run
     * one by one with no transaction or catch, so a failure throws and leaves the earlier tables
     * already empty.
     */
    public   void delete(){
        db.execSQL("delete from tbl_category");
        db.execSQL("delete from tbl_menu_category");
        db.execSQL("delete from cs_menumaster");
        db.execSQL("delete from cs_portionmater");
        db.execSQL("delete from cs_unit_master");
        db.execSQL("delete from cs_base_unit_master");
        db.execSQL("delete from cs_discountmaster");
        db.execSQL("delete from cs_preferencemaster");
        db.execSQL("delete from cs_cancel_reason");
        db.execSQL("delete from cs_menu_subcategory");
        db.execSQL("delete from tbl_billmaster");
        db.execSQL("delete from tbl_bill_details");
        db.execSQL("delete from tbl_counter_order");
        db.execSQL("delete from tbl_dayclose");
        db.execSQL("delete from tbl_shift_details");
        db.execSQL("delete from tbl_bank_master");
        db.execSQL("delete from tbl_payment_modes");
        db.execSQL("delete from tbl_denomination_master");
        db.execSQL("delete from tbl_counter_ordernumber");
        db.execSQL("delete from tbl_shift_card_details_open");
        db.execSQL("delete from tbl_shift_card_details_close");
        db.execSQL("delete from tbl_shift_open_denomination");
        db.execSQL("delete from tbl_shift_close_denomination");
        db.execSQL("delete from tbl_taxmaster");
        db.execSQL("delete from tbl_bill_card_payments");
        db.execSQL("delete from tbl_kot_cancel");
        db.execSQL("delete from tbl_voucher_account_head_master");
        db.execSQL("delete from tbl_voucher_payment");
        db.execSQL("delete from tbl_feedback_master");
        db.execSQL("delete from tbl_feedback_rating");
        db.execSQL("delete from tbl_unit_master");
        db.execSQL("delete from tbl_loyalty");
        db.execSQL("delete from tbl_loyalty_reg");
        db.execSQL("delete from tbl_redeem_details");
        db.execSQL("delete from tbl_loyalty_settings");

    }

    /**
     * Empties the master and reference tables, login details included, while keeping bills,
     * orders, shifts and loyalty registrations. A failing delete stops the run and returns false,
     * and tables deleted before it stay empty.
     */
    public boolean deleteBeforeFetch(){
        Boolean result=false;
        try{
            db.execSQL("delete from cs_base_unit_master");
            db.execSQL("delete from cs_cancel_reason");
            db.execSQL("delete from cs_discountmaster");
            db.execSQL("delete from cs_menu_subcategory");
            db.execSQL("delete from cs_menumaster");
            db.execSQL("delete from cs_portionmater");
            db.execSQL("delete from cs_preferencemaster");
            db.execSQL("delete from cs_unit_master");
            db.execSQL("delete from tbl_bank_master");
            db.execSQL("delete from tbl_category");
            db.execSQL("delete from tbl_denomination_master");
            db.execSQL("delete from tbl_menu_category");
            db.execSQL("delete from tbl_payment_modes");
            db.execSQL("delete from tbl_taxmaster");
            db.execSQL("delete from tbl_feedback_master");
            db.execSQL("delete from tbl_login_details");
            db.execSQL("delete from tbl_unit_master");
            db.execSQL("delete from tbl_loyalty_settings");
            result=true;
        }catch (Exception e){
            e.getMessage();
        }
        return  result;
    }

    /**
     * Recomputes every item line of one bill for the device branch, then the bill master totals.
     * With print true it returns 1 when the bill stays Billed or 3 when it becomes Cancelled;
     * otherwise it returns the rounded net amount. It returns 0 when the bill has no item rows. It
     * calls open() itself and does not close the database.
     */
    public  double update_bill_detals(String billno, String cancelled_time, String cancelled_staffid, String cancelled_staffname,
                                      String cancelled_reason, Boolean print){
        // Tax totals merged by tax name and rate across all items; it later becomes the bill's
        // tax_details JSON.
        List<TaxModel> tax_list=new ArrayList<>();
        // dis_total sums the common-discount and redeem amounts of every item; tax_total_all sums
        // every item's tax.
        double dis_total=0,tax_total_all=0;
        open();
        double bill_amount=0;
        // ter_amount is selected twice, once read as the base for percentages and once, under the
        // alias subtotal, as the starting amount that discounts are taken from.
        Cursor cur_item_details=getterClass("select ter_common_discount_split,ter_redeem,discount,ter_tax_exflag,id,ter_itemtax,ter_amount,ter_amount as subtotal from tbl_bill_details  where ter_orderno=? and ter_branchid =? ",
                new String[]{String.valueOf(billno),String.valueOf(SecondLoginActivity.device_branch)});
        // When the bill has no rows for this branch, the whole calculation is skipped and the
        // method returns 0 at the end.
        if(cur_item_details.getCount() > 0) {
            for(int i=0;i<cur_item_details.getCount();i++){
                // Reset for each item, since it carries the per-item amount through the discount
                // and tax steps.
                bill_amount=0;

                String discount=cur_item_details.getString(cur_item_details.getColumnIndex("discount"));
                String tax_extext=cur_item_details.getString(cur_item_details.getColumnIndex("ter_tax_exflag"));
                String id=cur_item_details.getString(cur_item_details.getColumnIndex("id"));
                String item_tax=cur_item_details.getString(cur_item_details.getColumnIndex("ter_itemtax"));
                // This is the line amount in ter_amount, not a unit rate, so every percentage
                // below applies to the whole line.
                double rate=cur_item_details.getDouble(cur_item_details.getColumnIndex("ter_amount"));
                double common_dis_per=cur_item_details.getDouble(cur_item_details.getColumnIndex("ter_common_discount_split"));
                // The bill-wide discount is stored per item as a percentage; for example an amount
                // of 200 with 10 gives 20.
                double common_dis_val=(rate * common_dis_per)/100;
                double redeem_per_percent=cur_item_details.getDouble(cur_item_details.getColumnIndex("ter_redeem"));
                // The loyalty redemption is also stored per item as a percentage; 200 with 5 gives
                // 10.
                double ter_redeem_value=(rate * redeem_per_percent)/100;
                // Both amounts add to dis_total even when the item's JSON later fails to parse, so
                // the bill totals still count them.
                dis_total=dis_total+common_dis_val+ter_redeem_value;
                bill_amount=cur_item_details.getDouble(cur_item_details.getColumnIndex("subtotal"));
                try{
                    // The text 'null' that tbl_bill_details stores by default means no discounts.
                    // Anything else that is not a JSON array throws here; the catch then skips
                    // this item's update, and the cursor still moves on.
                    JSONArray jArray = new JSONArray("null".equals(discount) ? "[]" : discount);
                    double discount_value=0;
                    for (int k=0; k < jArray.length(); k++) {
                        JSONObject json_data = jArray.getJSONObject(k);
                        // A missing dis_mode or dis_value key throws here, and the outer catch
                        // then skips this item's update.
                        String dis_mode=json_data.getString("dis_mode");
                        double temp_dis_value=json_data.getDouble("dis_value");
                        // percentage discounts are converted to a value on the item amount
                        if(!dis_mode.equalsIgnoreCase("V")){
                            // Locale.US keeps a dot as the decimal separator, so parseDouble can
                            // read back the text that the branch decimal pattern produces; a 10
                            // percent discount on 200 becomes 20.
                            temp_dis_value=Double.parseDouble(String.format(Locale.US,SecondLoginActivity.decimal,(rate * temp_dis_value)/100));
                        }
                        discount_value=discount_value+temp_dis_value;
                    }
                    // Continuing the example: 200 minus 20 item discount, 10 redeem and 20 common
                    // discount leaves 150 for tax.
                    bill_amount=bill_amount-discount_value-ter_redeem_value-common_dis_val;
                    try{
                        // Each element needs name and tax_value; if the column holds anything that
                        // does not parse as a JSON array, the text 'null' included, the catch
                        // below logs it and this item's row keeps its old values.
                        JSONArray tax_array = new JSONArray(item_tax);
                        double itemTax=0;
                        for (int l=0; l < tax_array.length(); l++) {
                            JSONObject tax_obj = tax_array.getJSONObject(l);
                            String tax_name=tax_obj.getString("name");
                            double tax_value=tax_obj.getDouble("tax_value");
                            // Tax is charged on the discounted amount and rounded with the same
                            // decimal pattern; 5 percent of 150 gives 7.5.
                            double temp_tax_value=Double.parseDouble(String.format(Locale.US,SecondLoginActivity.decimal,(bill_amount * tax_value)/100));
                            tax_obj.put("value",temp_tax_value);
                            tax_array.put(l,tax_obj);
                            itemTax=itemTax+temp_tax_value;
                            // accumulate the tax per name and rate over all items
                            if(temp_tax_value > 0){
                                TaxModel taxModel;
                                boolean tax_exit=false;
                                for(int j=0;j< tax_list.size();j++){
                                    taxModel=tax_list.get(j);
                                    // An entry matches only when the label is equal ignoring case
                                    // and the rate is exactly equal; VAT 5 items of 7.5 and 2.5
                                    // merge into one entry worth 10.
                                    if(taxModel.getTax_label().equalsIgnoreCase(tax_name) && taxModel.getTax_of()== tax_value){
                                        temp_tax_value=temp_tax_value+taxModel.getValue();
                                        taxModel=new TaxModel(tax_name,tax_value,temp_tax_value);
                                        tax_list.set(j,taxModel);
                                        tax_exit=true;
                                    }
                                }
                                // A new name or rate adds its own entry; taxes of zero were
                                // filtered out above and never reach the list.
                                if(!tax_exit){
                                    taxModel=new TaxModel(tax_name,tax_value,temp_tax_value);
                                    tax_list.add(taxModel);
                                }}
                        }
                        // Line total after tax, 150 plus 7.5 gives 157.5 in the example.
                        double rate_finfl=bill_amount+itemTax;
                        // Added before the clamp below, so the bill's tax total includes this
                        // item's tax even when the stored line values are raised to zero.
                        tax_total_all=tax_total_all+itemTax;
                        double rate_wtiout_tax=bill_amount;
                        // Only the stored line values are kept from going below zero; the bill
                        // totals below come from other sums.
                        if(rate_finfl < 0){
                            rate_finfl=0;
                        }
                        if(rate_wtiout_tax < 0){
                            rate_wtiout_tax=0;
                        }
                        String update_item_query="update tbl_bill_details set ter_rate_with_dis=?,ter_rate_with_tax=?,ter_tax_value=?, ter_discount_value=? where id=?";
                        // All values are bound as text; a failed update is only visible as
                        // setterValues returning false, which is not checked here.
                        setterValues(update_item_query,new Object[]{String.valueOf(rate_wtiout_tax),String.valueOf(rate_finfl),
                                String.valueOf(itemTax),String.valueOf(discount_value),String.valueOf(id)});

                    }catch (Exception e){
                        Log.e("msg",e.getMessage());
                    }

                }catch (Exception e){
                    Log.e("msg",e.getMessage());
                }
                // The cursor moves on even when the item's parsing failed, so every row is visited
                // exactly once.
                cur_item_details.moveToNext();
            }
            cur_item_details.close();
            double exempt_amount=0,taxable_amount=0,subtotal_final=0,item_dis_total=0;
            // Taxable and exempt sums add each line's value after tax and leave out Cancelled
            // lines, while the subtotal sums ter_amount over every line, cancelled ones included;
            // all three match on order number alone.
            String query_tax="select (select sum(ter_rate_with_tax) from tbl_bill_details where ter_orderno=? and ter_tax_exflag='N' and ter_status!='Cancelled') as taxable," +
                    "(select  sum(ter_rate_with_tax) from tbl_bill_details where ter_orderno=? and ter_tax_exflag='Y' and ter_status!='Cancelled') as exempt," +
                    "(select sum(ter_amount) from tbl_bill_details where ter_orderno=? )as subtotal";
            // A select of scalar subqueries always yields one row, so the count check passes even
            // for sums over no rows.
            Cursor cursor_tax=getterClass(query_tax,new String[]{String.valueOf(billno),String.valueOf(billno),String.valueOf(billno)});
            if(cursor_tax.getCount() > 0){
                exempt_amount=cursor_tax.getDouble(cursor_tax.getColumnIndex("exempt"));
                taxable_amount=cursor_tax.getDouble(cursor_tax.getColumnIndex("taxable"));
                subtotal_final=cursor_tax.getDouble(cursor_tax.getColumnIndex("subtotal"));
            }

            // Totals the per-item discount values that the loop above has just written.
            Cursor item_dis=getterClass("select sum(ter_discount_value) as item_dis from tbl_bill_details where ter_orderno=?",new String[]{String.valueOf(billno)});
            if(cursor_tax.getCount() > 0){
                item_dis_total=item_dis.getDouble(item_dis.getColumnIndex("item_dis"));
            }
            cursor_tax.close();
            item_dis.close();

            double redeem_value=0;
            String cno="";

            // Reads the customer phone and the amount redeemed on this bill, both needed to give
            // points back if the bill ends up cancelled.
            Cursor cursor=getterClass("select tab_status,tab_c_no,tab_redeem_amount from tbl_billmaster where tab_billno=?",new String[]{String.valueOf(billno)});
            if(cursor.getCount() > 0){
                cno=cursor.getString(cursor.getColumnIndex("tab_c_no"));
                redeem_value=cursor.getDouble(cursor.getColumnIndex("tab_redeem_amount"));
            }
            cursor.close();

            // The stored subtotal comes after item discounts; for example 400 minus 30 leaves 370.
            subtotal_final=subtotal_final-item_dis_total;
            double tab_subtotal=subtotal_final;

            double tab_discountvalue=0;

            // The common and redeem amounts minus the bill's redeemed amount; with dis_total 50
            // and a redeem amount of 15 this gives 35.
            double tab_discount_total=dis_total-redeem_value;
            tab_discountvalue=tab_discount_total;
            // The full dis_total, redeem included, comes off the subtotal, so 370 minus 50 leaves
            // 320.
            subtotal_final=subtotal_final-dis_total;
            // Turns the merged tax list into the JSON array stored in tab_tax_details, one object
            // per name and rate.
            JSONArray jArray = new JSONArray();
            TaxModel taxModel1;
            for(int j=0;j< tax_list.size();j++){
                taxModel1=tax_list.get(j);
                JSONObject json_data = new JSONObject();
                try {
                    json_data.put("name", taxModel1.getTax_label());
                    json_data.put("tax_value", taxModel1.getTax_of());
                    json_data.put("value", taxModel1.getValue());
                    jArray.put(json_data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            double tab_taxtotal=tax_total_all;
            // Total before rounding; 320 plus 16 of tax gives 336.
            double tab_total=subtotal_final+tab_taxtotal;
            double tab_netamt=0;
            double tab_roundoff_value=0;
            // round the total to the net amount and keep the fractional part as round-off value
            if(tab_total >= 0) {
                // The int cast truncates toward zero after round_off is added; if round_off were
                // 0.5, a total of 157.6 would give 158 and 157.4 would give 157.
                tab_netamt = (int) (tab_total + SecondLoginActivity.round_off);
                String number = String.valueOf(tab_total);
                int index = number.indexOf(".");
                // Round-off starts as the digits after the dot of the total's text, so 157.6 gives
                // 0.6.
                tab_roundoff_value = Double.parseDouble(number.substring(index));
            }else{
                String number = String.valueOf(tab_total);
                int index = number.indexOf(".");
                // For negative totals round_off is subtracted, so truncation still moves away from
                // zero; the fractional text is read without its sign, so -3.2 gives 0.2.
                tab_netamt = (int) (tab_total - SecondLoginActivity.round_off);
                tab_roundoff_value = Double.parseDouble(number.substring(index));

            }

            // When rounding went up, the round-off becomes the gap instead, so 158 against 157.6
            // stores about 0.4.
            if(tab_netamt > tab_total){
                String number = String.valueOf(tab_netamt-tab_total);
                int index = number.indexOf(".");
                tab_roundoff_value = Double.parseDouble(number.substring(index));
            }

            String bill_status="Billed";
            // The value returned when print is true: 1 for a bill that stays Billed.
            double bill_ret=1;

            // a bill with no remaining amount is cancelled and its redeemed points are returned
            if(tab_netamt <= 0){
                // The value returned when print is true for a bill that is now Cancelled.
                bill_ret=3;
                bill_status="Cancelled";
                if(redeem_value > 0){
                    // Only the first redeem row for this phone and bill supplies the points to
                    // return; all matching rows are deleted next.
                    Cursor cr_points=getterClass("select rd_redeemed_points from tbl_redeem_details where rd_phone=? and rd_billno=?",new String[]{String.valueOf(cno),String.valueOf(billno)});
                    int redeemed_points=0;
                    if(cr_points.getCount() > 0){
                        redeemed_points=cr_points.getInt(cr_points.getColumnIndex("rd_redeemed_points"));
                    }
                    cr_points.close();
                    setterValues("delete from tbl_redeem_details where rd_phone=? and rd_billno=?",new Object[]{String.valueOf(cno),String.valueOf(billno)});
                    Cursor cursor_login=getterClass("select * from tbl_loyalty_reg where l_phone=? ",new String[]{String.valueOf(cno)});
                    if(cursor_login.getCount() > 0){
                        // getInt truncates these decimal columns to whole points.
                        int total_red_points=cursor_login.getInt(cursor_login.getColumnIndex("l_total_redeemed_points"));
                        int l_total_points=cursor_login.getInt(cursor_login.getColumnIndex("l_total_points"));
                        // The points redeemed on this bill are added back to the customer's total,
                        // while the redeemed total stays unchanged.
                        l_total_points=l_total_points+redeemed_points;

                        // Redeemable is total minus redeemed; with a total of 120 after restoring
                        // 30 and 40 already redeemed this stores 80, and sync is set to 'N' so the
                        // row is sent again.
                        setterValues("update tbl_loyalty_reg set l_total_redeemed_points=?,l_total_redeemable=?,l_total_points=?,sync='N' where l_phone=?",
                                new Object[]{String.valueOf(total_red_points),String.valueOf(l_total_points-total_red_points),String.valueOf(l_total_points),String.valueOf(cno)});
                    }
                    cursor_login.close();

                }
            }else{
                // A bill that is still payable stores empty cancellation details, whatever the
                // caller passed in.
                cancelled_time=""; cancelled_reason=""; cancelled_staffname=""; cancelled_staffid="";
            }

            // Limited to the device's branch, the same branch the item query used.
            String update_bill_query="update tbl_billmaster set tab_subtotal=?,tab_subtotal_final=?" +
                    ",tab_discountvalue=?,tab_discount_total=?" +
                    ",tab_tax_exempt=?,tab_taxable_amount=?,tab_taxtotal=?" +
                    ",tab_tax_details=?,tab_total=?,tab_netamt=?" +
                    ",tab_roundoff_value=?,tab_status=?,tab_cancelledtime=?" +
                    ",tab_cancelledreason=?,tab_cancelledstaffname=?,tab_cancelled_staffid=?" +
                    " where tab_billno=? and tab_branchid =?";
            Log.e("sql_u",update_bill_query);
            try{
                // Executed directly rather than through setterValues; a failure is swallowed and
                // the method still returns its status or net amount.
                db.execSQL(update_bill_query,new Object[]{
                        String.valueOf(tab_subtotal),String.valueOf(subtotal_final),
                        String.valueOf(tab_discountvalue),String.valueOf(tab_discount_total),
                        String.valueOf(exempt_amount),String.valueOf(taxable_amount),String.valueOf(tab_taxtotal),
                        String.valueOf(jArray),String.valueOf(tab_total),String.valueOf(tab_netamt),
                        String.valueOf(tab_roundoff_value),bill_status,String.valueOf(cancelled_time),
                        String.valueOf(cancelled_reason),String.valueOf(cancelled_staffname),String.valueOf(cancelled_staffid),
                        String.valueOf(billno),String.valueOf(SecondLoginActivity.device_branch)});
            }catch(Exception e){
                e.getMessage();
            }

            // Callers that print need the status code, while other callers take the rounded net
            // amount.
            if(print){
                return bill_ret;
            }else {
                return tab_netamt;
            }
        }
        // Reached only when the bill had no item rows, so the unused cursor is closed before
        // returning 0.
        cur_item_details.close();
        return 0;
    }



}

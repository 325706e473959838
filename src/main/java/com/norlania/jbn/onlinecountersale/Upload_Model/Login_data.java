/*
 * Carries one user record as sixteen strings: cld_-prefixed identity fields followed by a set of
 * permission entries, each tied by @SerializedName to a fixed JSON key. Nothing here interprets
 * these strings; the class only stores and returns them, so any meaning given to a value such as
 * an active or permission flag is decided by whatever code reads them.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Login_data {
    @SerializedName("cld_id")
    @Expose
    private String cld_id;
    @SerializedName("cld_branchid")
    @Expose
    private String cld_branchid;
    /**
     * Stored as ordinary text like every other field, so this value is written into the JSON as
     * given.
     */
    @SerializedName("cld_login_code")
    @Expose
    private String cld_login_code;

    @SerializedName("cld_name")
    @Expose
    private String cld_name;
    /**
     * A String rather than a boolean, so any test of whether the record is active depends on how
     * callers compare this text.
     */
    @SerializedName("cld_active")
    @Expose
    private String cld_active;
    /**
     * From this field through bill_reprint, each entry is a free-form string with no restricted
     * set of values in this class; a typo in the value is stored just as faithfully as a valid
     * one.
     */
    @SerializedName("kot_cancel")
    @Expose
    private String kot_cancel;
    @SerializedName("discount")
    @Expose
    private String discount;
    @SerializedName("settle")
    @Expose
    private String settle;
    @SerializedName("bill_cancel")
    @Expose
    private String bill_cancel;
    @SerializedName("manual_discount")
    @Expose
    private String manual_discount;

    @SerializedName("shift_open")
    @Expose
    private String shift_open;
    @SerializedName("dayclose")
    @Expose
    private String dayclose;
    /**
     * A single string beside the individual permission fields; the class keeps no link between
     * this value and the others.
     */
    @SerializedName("userpermission")
    @Expose
    private String userpermission;
    @SerializedName("app_settings")
    @Expose
    private String app_settings;
    @SerializedName("reports")
    @Expose
    private String reports;
    @SerializedName("bill_reprint")
    @Expose
    private String bill_reprint;

    /**
     * Assigns all sixteen arguments in declaration order with no validation. All parameters are
     * Strings, so passing two of them in the wrong order still compiles and silently fills the
     * wrong fields; a caller must follow this order exactly. With no no-argument constructor, Gson
     * builds instances from JSON without running this constructor.
     */
    public Login_data(String cld_id, String cld_branchid, String cld_login_code, String cld_name, String cld_active, String kot_cancel, String discount, String settle, String bill_cancel, String manual_discount, String shift_open, String dayclose, String userpermission, String app_settings, String reports, String bill_reprint) {
        this.cld_id = cld_id;
        this.cld_branchid = cld_branchid;
        this.cld_login_code = cld_login_code;
        this.cld_name = cld_name;
        this.cld_active = cld_active;
        this.kot_cancel = kot_cancel;
        this.discount = discount;
        this.settle = settle;
        this.bill_cancel = bill_cancel;
        this.manual_discount = manual_discount;
        this.shift_open = shift_open;
        this.dayclose = dayclose;
        this.userpermission = userpermission;
        this.app_settings = app_settings;
        this.reports = reports;
        this.bill_reprint = bill_reprint;
    }

    public String getCld_id() {
        return cld_id;
    }

    public void setCld_id(String cld_id) {
        this.cld_id = cld_id;
    }

    public String getCld_branchid() {
        return cld_branchid;
    }

    public void setCld_branchid(String cld_branchid) {
        this.cld_branchid = cld_branchid;
    }

    public String getCld_login_code() {
        return cld_login_code;
    }

    public void setCld_login_code(String cld_login_code) {
        this.cld_login_code = cld_login_code;
    }

    public String getCld_name() {
        return cld_name;
    }

    public void setCld_name(String cld_name) {
        this.cld_name = cld_name;
    }

    public String getCld_active() {
        return cld_active;
    }

    public void setCld_active(String cld_active) {
        this.cld_active = cld_active;
    }

    public String getKot_cancel() {
        return kot_cancel;
    }

    public void setKot_cancel(String kot_cancel) {
        this.kot_cancel = kot_cancel;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getSettle() {
        return settle;
    }

    public void setSettle(String settle) {
        this.settle = settle;
    }

    public String getBill_cancel() {
        return bill_cancel;
    }

    public void setBill_cancel(String bill_cancel) {
        this.bill_cancel = bill_cancel;
    }

    public String getManual_discount() {
        return manual_discount;
    }

    public void setManual_discount(String manual_discount) {
        this.manual_discount = manual_discount;
    }

    public String getShift_open() {
        return shift_open;
    }

    public void setShift_open(String shift_open) {
        this.shift_open = shift_open;
    }

    public String getDayclose() {
        return dayclose;
    }

    public void setDayclose(String dayclose) {
        this.dayclose = dayclose;
    }

    public String getUserpermission() {
        return userpermission;
    }

    public void setUserpermission(String userpermission) {
        this.userpermission = userpermission;
    }

    public String getApp_settings() {
        return app_settings;
    }

    public void setApp_settings(String app_settings) {
        this.app_settings = app_settings;
    }

    public String getReports() {
        return reports;
    }

    public void setReports(String reports) {
        this.reports = reports;
    }

    public String getBill_reprint() {
        return bill_reprint;
    }

    public void setBill_reprint(String bill_reprint) {
        this.bill_reprint = bill_reprint;
    }
}

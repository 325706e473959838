/*
 * Bundles thirteen string fields (ids, a name, a login code, values keyed kot_cancel, discount,
 * settle, bill_cancel, manual_discount, shift_open and dayclose, plus userpermission and
 * app_settings) that are set in one constructor call and mapped to JSON by Gson. Every value is a
 * String, even where it might hold a flag or a number, so callers compare or parse the text
 * themselves. There is no no-arg constructor, so Gson decoding skips the constructor and leaves
 * missing keys null. When encoding, null fields are left out under Gson's default settings.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Upload_Sub {

    @SerializedName("cld_id")
    @Expose
    private String cldId;
    @SerializedName("cld_branchid")
    @Expose
    private String cldBranchid;
    @SerializedName("cld_name")
    @Expose
    private String cldName;
    @SerializedName("cld_login_code")
    @Expose
    private String cldLoginCode;
    /**
     * kot_cancel and the keys after it are independent text values; nothing here limits them to
     * particular strings.
     */
    @SerializedName("kot_cancel")
    @Expose
    private String kotCancel;
    @SerializedName("discount")
    @Expose
    private String discount;
    @SerializedName("settle")
    @Expose
    private String settle;
    @SerializedName("bill_cancel")
    @Expose
    private String billCancel;

    /**
     * A separate key from discount; the two are set and read independently.
     */
    @SerializedName("manual_discount")
    @Expose
    private String manualDiscount;
    @SerializedName("shift_open")
    @Expose
    private String shiftOpen;
    @SerializedName("dayclose")
    @Expose
    private String dayclose;
    /**
     * userpermission and app_settings are single strings as well, so any structure inside them is
     * carried as raw text.
     */
    @SerializedName("userpermission")
    @Expose
    private String userpermission;
    @SerializedName("app_settings")
    @Expose
    private String appSettings;


    /**
     * All parameters are positional Strings in field-declaration order. Swapping two of them, say
     * settle and billCancel, compiles without error and sends each value under the other's key.
     */
    public Upload_Sub(String cldId, String cldBranchid, String cldName, String cldLoginCode, String kotCancel, String discount, String settle, String billCancel, String manualDiscount, String shiftOpen, String dayclose, String userpermission, String appSettings) {
        this.cldId = cldId;
        this.cldBranchid = cldBranchid;
        this.cldName = cldName;
        this.cldLoginCode = cldLoginCode;
        this.kotCancel = kotCancel;
        this.discount = discount;
        this.settle = settle;
        this.billCancel = billCancel;
        this.manualDiscount = manualDiscount;
        this.shiftOpen = shiftOpen;
        this.dayclose = dayclose;
        this.userpermission = userpermission;
        this.appSettings = appSettings;
    }

    public String getCldId() {
        return cldId;
    }

    public void setCldId(String cldId) {
        this.cldId = cldId;
    }

    public String getCldBranchid() {
        return cldBranchid;
    }

    public void setCldBranchid(String cldBranchid) {
        this.cldBranchid = cldBranchid;
    }

    public String getCldName() {
        return cldName;
    }

    public void setCldName(String cldName) {
        this.cldName = cldName;
    }

    public String getCldLoginCode() {
        return cldLoginCode;
    }

    public void setCldLoginCode(String cldLoginCode) {
        this.cldLoginCode = cldLoginCode;
    }

    public String getKotCancel() {
        return kotCancel;
    }

    public void setKotCancel(String kotCancel) {
        this.kotCancel = kotCancel;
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

    public String getBillCancel() {
        return billCancel;
    }

    public void setBillCancel(String billCancel) {
        this.billCancel = billCancel;
    }

    public String getManualDiscount() {
        return manualDiscount;
    }

    public void setManualDiscount(String manualDiscount) {
        this.manualDiscount = manualDiscount;
    }

    public String getShiftOpen() {
        return shiftOpen;
    }

    public void setShiftOpen(String shiftOpen) {
        this.shiftOpen = shiftOpen;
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

    public String getAppSettings() {
        return appSettings;
    }

    public void setAppSettings(String appSettings) {
        this.appSettings = appSettings;
    }
}

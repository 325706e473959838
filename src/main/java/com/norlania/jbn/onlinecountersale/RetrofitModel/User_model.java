/*
 * Gson target for one user: an id, a login code, a name and eleven permission values, each read
 * through a getter. Nothing is set outside parsing.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One user of "branch_users" with its permission flags. cld_id is unboxed by the caller, so it must be present.
 */
public class User_model {

    /**
     * Boxed Integer, so an absent key gives null rather than 0.
     */
    @SerializedName("cld_id")
    @Expose
    private Integer cldId;
    /**
     * The login code is kept as text, so any leading zeros survive.
     */
    @SerializedName("cld_login_code")
    @Expose
    private String cldLoginCode;
    @SerializedName("cld_name")
    @Expose
    private String cldName;
    /**
     * This permission and those below it are the raw text the server sent, not booleans. Any check
     * against them is a string comparison and must match the server's spelling and case.
     */
    @SerializedName("item_cancellation")
    @Expose
    private String itemCancellation;
    @SerializedName("bill_cancellation")
    @Expose
    private String billCancellation;
    @SerializedName("discount_permission")
    @Expose
    private String discountPermission;
    @SerializedName("cld_settle")
    @Expose
    private String cldSettle;
    @SerializedName("cld_manual_discount")
    @Expose
    private String cldManualDiscount;
    @SerializedName("cld_shift_open")
    @Expose
    private String cldShiftOpen;
    @SerializedName("cld_day_close")
    @Expose
    private String cldDayClose;
    @SerializedName("user_permission")
    @Expose
    private String userPermission;
    @SerializedName("app_settings")
    @Expose
    private String appSettings;
    @SerializedName("reports")
    @Expose
    private String reports;
    /**
     * Like the others, this is null when the key is missing from the reply.
     */
    @SerializedName("bill_reprint")
    @Expose
    private String billReprint;

    public Integer getCldId() {
        return cldId;
    }

    public String getCldLoginCode() {
        return cldLoginCode;
    }

    /**
     * Display name; null if cld_name is absent.
     */
    public String getCldName() {
        return cldName;
    }

    public String getItemCancellation() {
        return itemCancellation;
    }

    public String getBillCancellation() {
        return billCancellation;
    }

    public String getDiscountPermission() {
        return discountPermission;
    }

    public String getCldSettle() {
        return cldSettle;
    }

    public String getCldManualDiscount() {
        return cldManualDiscount;
    }

    public String getCldShiftOpen() {
        return cldShiftOpen;
    }

    public String getCldDayClose() {
        return cldDayClose;
    }

    public String getUserPermission() {
        return userPermission;
    }

    public String getAppSettings() {
        return appSettings;
    }

    public String getReports() {
        return reports;
    }

    public String getBillReprint() {
        return billReprint;
    }
}

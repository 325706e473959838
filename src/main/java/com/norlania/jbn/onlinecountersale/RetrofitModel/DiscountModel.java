/*
 * Holds one discount definition parsed from JSON: a name, a value, a mode, an item discount
 * setting and an active flag. Each is kept as a string with no validation.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiscountModel {

    @SerializedName("dis_name")
    @Expose
    private String disName;
    /**
     * The value is text, so it must be parsed before any arithmetic; nothing in this class checks
     * that it is numeric or relates it to disMode.
     */
    @SerializedName("dis_value")
    @Expose
    private String disValue;
    @SerializedName("dis_mode")
    @Expose
    private String disMode;
    @SerializedName("item_discount")
    @Expose
    private String itemDiscount;
    /**
     * The field and its accessors keep the snake_case name dis_active, unlike the camelCase fields
     * above.
     */
    @SerializedName("dis_active")
    @Expose
    private String dis_active;

    public String getDisName() {
        return disName;
    }

    public void setDisName(String disName) {
        this.disName = disName;
    }

    public String getDisValue() {
        return disValue;
    }

    public void setDisValue(String disValue) {
        this.disValue = disValue;
    }

    public String getDisMode() {
        return disMode;
    }

    public void setDisMode(String disMode) {
        this.disMode = disMode;
    }

    public String getItemDiscount() {
        return itemDiscount;
    }

    public void setItemDiscount(String itemDiscount) {
        this.itemDiscount = itemDiscount;
    }

    public String getDis_active() {
        return dis_active;
    }

    public void setDis_active(String dis_active) {
        this.dis_active = dis_active;
    }
}

/*
 * Holds one record of thirteen string fields. The constructor sets all of them together, and each
 * field has its own getter and setter, with no checks or conversion.
 */
package com.norlania.jbn.onlinecountersale.Reports;

public class Item_cancel_model {
    /**
     * Numeric-looking values such as qty, rate and unit_weight are kept as text, so a null or
     * malformed value is stored unchanged.
     */
    private String billno,menuname,qty,user,reason,time,portion,short_code,rate_type,base_unit_name,rate,unit_name,unit_weight;

    /**
     * All thirteen parameters are positional Strings, so arguments passed in the wrong order still
     * compile and silently land in the wrong fields. Callers must follow the declared order
     * exactly.
     */
    public Item_cancel_model(String billno, String menuname, String qty, String user, String reason, String time, String portion,String short_code,String rate_type,String base_unit_name,String rate,String unit_name,String unit_weight) {
        this.billno = billno;
        this.menuname = menuname;
        this.qty = qty;
        this.user = user;
        this.reason = reason;
        this.time = time;
        this.portion = portion;
        this.short_code = short_code;
        this.rate_type = rate_type;
        this.base_unit_name = base_unit_name;
        this.rate = rate;
        this.unit_name = unit_name;
        this.unit_weight = unit_weight;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getMenuname() {
        return menuname;
    }

    public void setMenuname(String menuname) {
        this.menuname = menuname;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPortion() {
        return portion;
    }

    public void setPortion(String portion) {
        this.portion = portion;
    }

    public String getShort_code() {
        return short_code;
    }

    public void setShort_code(String short_code) {
        this.short_code = short_code;
    }

    public String getRate_type() {
        return rate_type;
    }

    public void setRate_type(String rate_type) {
        this.rate_type = rate_type;
    }

    public String getBase_unit_name() {
        return base_unit_name;
    }

    public void setBase_unit_name(String base_unit_name) {
        this.base_unit_name = base_unit_name;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getUnit_weight() {
        return unit_weight;
    }

    public void setUnit_weight(String unit_weight) {
        this.unit_weight = unit_weight;
    }
}

/*
 * Holds one cancellation record as nine strings whose JSON keys come from @SerializedName, so
 * renaming a Java field leaves the JSON unchanged while editing an annotation value changes it.
 * Every value, including the quantity and the time, is plain text that nothing here parses or
 * validates.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KOTCancel_data {
    /**
     * Its key is the bare "id", while every other key in this class carries the kc_ prefix.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("kc_billno")
    @Expose
    private String kc_billno;
    @SerializedName("kc_bill_slno")
    @Expose
    private String kc_bill_slno;
    /**
     * A String, so Gson writes it quoted, for example "2" rather than 2; any caller that needs
     * arithmetic on it has to parse it first.
     */
    @SerializedName("kc_cancel_qty")
    @Expose
    private String kc_cancel_qty;
    @SerializedName("kc_cancelled_by")
    @Expose
    private String kc_cancelled_by;
    /**
     * Only a string is stored; the class imposes no date or time format, so whatever text the
     * caller supplies goes into the JSON as is.
     */
    @SerializedName("kc_cancelled_time")
    @Expose
    private String kc_cancelled_time;
    @SerializedName("kc_reason")
    @Expose
    private String kc_reason;

    @SerializedName("kc_cancel_kotno")
    @Expose
    private String kc_cancel_kotno;

    @SerializedName("kc_dayclosedate")
    @Expose
    private String kc_dayclosedate;


    /**
     * Stores the nine arguments in declaration order without checks. Because all of them are
     * Strings, swapping two arguments still compiles, so a call site must follow this exact order.
     * With no no-argument constructor, Gson creates the object without running this constructor
     * when it reads JSON and sets the fields directly.
     */
    public KOTCancel_data(String id, String kc_billno, String kc_bill_slno, String kc_cancel_qty, String kc_cancelled_by, String kc_cancelled_time, String kc_reason, String kc_cancel_kotno, String kc_dayclosedate) {
        this.id = id;
        this.kc_billno = kc_billno;
        this.kc_bill_slno = kc_bill_slno;
        this.kc_cancel_qty = kc_cancel_qty;
        this.kc_cancelled_by = kc_cancelled_by;
        this.kc_cancelled_time = kc_cancelled_time;
        this.kc_reason = kc_reason;
        this.kc_cancel_kotno = kc_cancel_kotno;
        this.kc_dayclosedate = kc_dayclosedate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKc_billno() {
        return kc_billno;
    }

    public void setKc_billno(String kc_billno) {
        this.kc_billno = kc_billno;
    }

    public String getKc_bill_slno() {
        return kc_bill_slno;
    }

    public void setKc_bill_slno(String kc_bill_slno) {
        this.kc_bill_slno = kc_bill_slno;
    }

    public String getKc_cancel_qty() {
        return kc_cancel_qty;
    }

    public void setKc_cancel_qty(String kc_cancel_qty) {
        this.kc_cancel_qty = kc_cancel_qty;
    }

    public String getKc_cancelled_by() {
        return kc_cancelled_by;
    }

    public void setKc_cancelled_by(String kc_cancelled_by) {
        this.kc_cancelled_by = kc_cancelled_by;
    }

    public String getKc_cancelled_time() {
        return kc_cancelled_time;
    }

    public void setKc_cancelled_time(String kc_cancelled_time) {
        this.kc_cancelled_time = kc_cancelled_time;
    }

    public String getKc_reason() {
        return kc_reason;
    }

    public void setKc_reason(String kc_reason) {
        this.kc_reason = kc_reason;
    }

    public String getKc_cancel_kotno() {
        return kc_cancel_kotno;
    }

    public void setKc_cancel_kotno(String kc_cancel_kotno) {
        this.kc_cancel_kotno = kc_cancel_kotno;
    }

    public String getKc_dayclosedate() {
        return kc_dayclosedate;
    }

    public void setKc_dayclosedate(String kc_dayclosedate) {
        this.kc_dayclosedate = kc_dayclosedate;
    }
}

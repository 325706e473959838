/*
 * Holds four String values under the mc_billno, mc_cardtype, mc_cardamount and mc_cardnumber JSON
 * keys, set together through the constructor or one at a time through setters.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bill_card_payment_model {
    @SerializedName("mc_billno")
    @Expose
    private String mc_billno;
    @SerializedName("mc_cardtype")
    @Expose
    private String mc_cardtype;
    @SerializedName("mc_cardamount")
    @Expose
    private String mc_cardamount;
    @SerializedName("mc_cardnumber")
    @Expose
    private String mc_cardnumber;

    /**
     * Arguments are stored in the order given, and all four are Strings, so swapping two at a call
     * site still compiles but files values under the wrong keys. Because there is no no-argument
     * constructor, Gson deserializing this class creates the object without running this
     * constructor.
     */
    public Bill_card_payment_model(String mc_billno, String mc_cardtype, String mc_cardamount, String mc_cardnumber) {
        this.mc_billno = mc_billno;
        this.mc_cardtype = mc_cardtype;
        this.mc_cardamount = mc_cardamount;
        this.mc_cardnumber = mc_cardnumber;
    }

    public String getMc_billno() {
        return mc_billno;
    }

    public void setMc_billno(String mc_billno) {
        this.mc_billno = mc_billno;
    }

    public String getMc_cardtype() {
        return mc_cardtype;
    }

    public void setMc_cardtype(String mc_cardtype) {
        this.mc_cardtype = mc_cardtype;
    }

    public String getMc_cardamount() {
        return mc_cardamount;
    }

    public void setMc_cardamount(String mc_cardamount) {
        this.mc_cardamount = mc_cardamount;
    }

    public String getMc_cardnumber() {
        return mc_cardnumber;
    }

    public void setMc_cardnumber(String mc_cardnumber) {
        this.mc_cardnumber = mc_cardnumber;
    }
}

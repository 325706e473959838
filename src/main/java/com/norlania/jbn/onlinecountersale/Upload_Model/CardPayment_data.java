/*
 * Holds one card payment as five strings that Gson maps to JSON keys of the same names. The values
 * are set through the constructor or later through the setters, with no checks.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * mc_billno is plain text; nothing here links an instance to a Billmaster_data object, so any
 * pairing with tab_billno is left to the code that builds both.
 */
public class CardPayment_data {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("mc_billno")
    @Expose
    private String mc_billno;

    @SerializedName("mc_cardtype")
    @Expose
    private String mc_cardtype;

    /**
     * The amount is text, so "250.00" goes out as a JSON string; it is not parsed or checked here.
     */
    @SerializedName("mc_cardamount")
    @Expose
    private String mc_cardamount;

    @SerializedName("mc_cardnumber")
    @Expose
    private String mc_cardnumber;

    /**
     * Arguments are positional and all String, so swapping two still compiles and puts each value
     * under the other's key.
     */
    public CardPayment_data(String id, String mc_billno, String mc_cardtype, String mc_cardamount, String mc_cardnumber) {
        this.id = id;
        this.mc_billno = mc_billno;
        this.mc_cardtype = mc_cardtype;
        this.mc_cardamount = mc_cardamount;
        this.mc_cardnumber = mc_cardnumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

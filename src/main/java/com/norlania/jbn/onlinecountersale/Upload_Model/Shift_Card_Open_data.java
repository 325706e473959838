/*
 * Holds the same five JSON keys and the same constructor order as Shift_Card_Close_data, with
 * every value stored as text. The two are separate Java types, so a list of one cannot be passed
 * where a list of the other is expected, even though they produce identical JSON.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Shift_Card_Open_data {


    @SerializedName("sb_shiftdate")
    @Expose
    private String sb_shiftdate;
    @SerializedName("sb_shiftid")
    @Expose
    private String sb_shiftid;
    @SerializedName("sb_bankid")
    @Expose
    private String sb_bankid;
    /**
     * Kept as a String; Gson writes it quoted and never checks that it is numeric.
     */
    @SerializedName("sb_card_amount")
    @Expose
    private String sb_card_amount;
    @SerializedName("id")
    @Expose
    private String id;

    /**
     * Assigns the five Strings in field order, with id last; a call that swaps two of them still
     * compiles. Because there is no no-argument constructor, Gson creates instances from JSON
     * without running it.
     */
    public Shift_Card_Open_data(String sb_shiftdate, String sb_shiftid, String sb_bankid, String sb_card_amount, String id) {
        this.sb_shiftdate = sb_shiftdate;
        this.sb_shiftid = sb_shiftid;
        this.sb_bankid = sb_bankid;
        this.sb_card_amount = sb_card_amount;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSb_shiftdate() {
        return sb_shiftdate;
    }

    public void setSb_shiftdate(String sb_shiftdate) {
        this.sb_shiftdate = sb_shiftdate;
    }

    public String getSb_shiftid() {
        return sb_shiftid;
    }

    public void setSb_shiftid(String sb_shiftid) {
        this.sb_shiftid = sb_shiftid;
    }

    public String getSb_bankid() {
        return sb_bankid;
    }

    public void setSb_bankid(String sb_bankid) {
        this.sb_bankid = sb_bankid;
    }

    public String getSb_card_amount() {
        return sb_card_amount;
    }

    public void setSb_card_amount(String sb_card_amount) {
        this.sb_card_amount = sb_card_amount;
    }
}

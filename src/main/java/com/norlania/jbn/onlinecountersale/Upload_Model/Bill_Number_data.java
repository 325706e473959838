/*
 * Holds one pair of text values, tab_billno and seq_no, that Gson maps to JSON keys of the same
 * names; a list of these fills the tabledata of Bill_Number_response.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bill_Number_data {

    @Expose
    @SerializedName("tab_billno")
    private String tab_billno;
    @Expose
    @SerializedName("seq_no")
    private String seq_no;

    /**
     * Both values are stored as given, null included, with no checks.
     */
    public Bill_Number_data(String tab_billno, String seq_no) {
        this.tab_billno = tab_billno;
        this.seq_no = seq_no;
    }

    public String getTab_billno() {
        return tab_billno;
    }

    public void setTab_billno(String tab_billno) {
        this.tab_billno = tab_billno;
    }

    public String getSeq_no() {
        return seq_no;
    }

    public void setSeq_no(String seq_no) {
        this.seq_no = seq_no;
    }
}

/*
 * Holds one upload envelope for Gson: four string header fields plus a tabledata list of
 * CardPayment_data rows, each field bound to a fixed JSON key. Callers fill it through the
 * setters, and Gson reads and writes the fields directly by reflection, so the getters and setters
 * matter only to application code.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardPayment_response {
    @SerializedName("branch_id")
    @Expose
    private String branch_id;
    @SerializedName("tablename")
    @Expose
    private String tablename;
    @SerializedName("machine")
    @Expose
    private String machine;
    @SerializedName("groupid")
    @Expose
    private String groupid;
    /**
     * Left null until set. Gson omits null fields by default, so the tabledata key is absent from
     * the JSON unless serializeNulls is enabled.
     */
    @SerializedName("tabledata")
    @Expose
    private List<CardPayment_data> tabledata = null;

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getMachine() {
        return machine;
    }

    public void setMachine(String machine) {
        this.machine = machine;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public List<CardPayment_data> getTabledata() {
        return tabledata;
    }

    public void setTabledata(List<CardPayment_data> tabledata) {
        this.tabledata = tabledata;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }
}

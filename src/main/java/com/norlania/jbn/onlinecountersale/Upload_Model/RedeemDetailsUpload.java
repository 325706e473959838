/*
 * Wraps a list of RedeemDetails rows with branch_id, machine, tablename and groupid strings, and
 * Gson maps each field to the JSON key named in its annotation. The accessors only store and
 * return values, with no checks and no copying.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RedeemDetailsUpload {
    @SerializedName("branch_id")
    @Expose
    private String branch_id;
    @SerializedName("machine")
    @Expose
    private String machine;

    @SerializedName("tablename")
    @Expose
   private String tablename;

    @SerializedName("groupid")
    @Expose
    private String groupid;
    /**
     * Null until setTabledata runs; with Gson's default settings a null list makes the tabledata
     * key disappear from the written JSON.
     */
    @SerializedName("tabledata")
    @Expose
    private List<RedeemDetails> tabledata = null;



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

    public List<RedeemDetails> getTabledata() {
        return tabledata;
    }

    public void setTabledata(List<RedeemDetails> tabledata) {
        this.tabledata = tabledata;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }
}

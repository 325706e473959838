/*
 * Wraps a list of CreditSettle rows in the same branch_id, groupid, machine and tablename envelope
 * used by the other upload classes here, for Gson to serialize as one JSON object.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreditSettleUpload {
    @SerializedName("branch_id")
    @Expose
    private String branch_id;
    @SerializedName("groupid")
    @Expose
    private String groupid;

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

    public List<CreditSettle> getTabledata() {
        return tabledata;
    }

    public void setTabledata(List<CreditSettle> tabledata) {
        this.tabledata = tabledata;
    }

    @SerializedName("machine")
    @Expose
    private String machine;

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

    @SerializedName("tablename")
    @Expose
    private String tablename;
    /**
     * Starts as null when built with the implicit no-argument constructor. A caller that never
     * calls setTabledata gets null back from getTabledata, and Gson drops the key by default.
     */
    @SerializedName("tabledata")
    @Expose
    private List<CreditSettle> tabledata = null;

}

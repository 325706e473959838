/*
 * Wraps a list of KOTCancel_data rows with branch_id, machine, groupid and tablename strings, and
 * Gson maps each field to the JSON key named in its annotation. The class only stores and returns
 * what the setters receive; it does no checks and makes no copies.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KOTCancel_response {

    @SerializedName("branch_id")
    @Expose
    private String branch_id;
    @SerializedName("machine")
    @Expose
    private String machine;

    @SerializedName("groupid")
    @Expose
    private String groupid;
    @SerializedName("tablename")
    @Expose
    private String tablename;

    /**
     * Null until setTabledata is called; with Gson's default settings a null list is left out of
     * the written JSON entirely instead of appearing as an empty array.
     */
    @SerializedName("tabledata")
    @Expose
    private List<KOTCancel_data> tabledata = null;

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

    public List<KOTCancel_data> getTabledata() {
        return tabledata;
    }

    public void setTabledata(List<KOTCancel_data> tabledata) {
        this.tabledata = tabledata;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }
}

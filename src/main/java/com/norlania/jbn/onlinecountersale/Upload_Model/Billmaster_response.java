/*
 * Wraps a list of Billmaster_data rows with four text values, branch_id, machine, groupid and
 * tablename, under JSON keys of the same names for Gson. Instances are built with the default
 * constructor and filled through the setters or by Gson when it reads JSON.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Billmaster_response {

    @SerializedName("branch_id")
    @Expose
    private String branch_id;

    @SerializedName("machine")
    @Expose
    private String machine;

    @SerializedName("groupid")
    @Expose
    private String groupid;

    /**
     * Starts as null and stays null when the JSON has no tabledata key, so callers must check
     * before iterating. The getter returns the list itself, not a copy.
     */
    @SerializedName("tabledata")
    @Expose
    private List<Billmaster_data> tabledata = null;

    @SerializedName("tablename")
    @Expose
    private String tablename;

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

    public List<Billmaster_data> getTabledata() {
        return tabledata;
    }

    public void setTabledata(List<Billmaster_data> tabledata) {
        this.tabledata = tabledata;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }
}

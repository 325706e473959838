/*
 * Carries a list of Devicesettings_data rows with branch_id, machine, groupid and tablename header
 * strings. It uses the same envelope layout as the other response and upload classes in this
 * package, so Gson maps each to the same five JSON keys.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Devicesettings_response {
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
    @SerializedName("tabledata")
    @Expose
    private List<Devicesettings_data> tabledata = null;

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

    /**
     * Hands back the stored list itself. Callers iterating it must handle null, since tabledata
     * stays null when unset or absent from the JSON.
     */
    public List<Devicesettings_data> getTabledata() {
        return tabledata;
    }

    public void setTabledata(List<Devicesettings_data> tabledata) {
        this.tabledata = tabledata;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }
}

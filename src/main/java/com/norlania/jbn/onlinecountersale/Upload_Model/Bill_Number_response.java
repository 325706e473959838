/*
 * Gson model for a JSON object that carries four text header values, branch_id, groupid, machine
 * and tablename, next to a tabledata array whose elements are read into Bill_Number_data objects.
 * The class has only the implicit no-argument constructor, so code fills it through its setters,
 * while Gson sets the fields directly by the names in @SerializedName.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Bill_Number_response {

    @Expose
    @SerializedName("branch_id")
    private String branch_id;
    @Expose
    @SerializedName("groupid")
    private String groupid;
    @Expose
    @SerializedName("machine")
    private String machine;
    @Expose
    @SerializedName("tablename")
    private String tablename;
    /**
     * Stays null until set or until JSON with a tabledata key is read; an empty JSON array gives
     * an empty list rather than null, so callers must handle both cases.
     */
    @Expose
    @SerializedName("tabledata")
    private List<Bill_Number_data> tabledata = null;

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

    public List<Bill_Number_data> getTabledata() {
        return tabledata;
    }

    public void setTabledata(List<Bill_Number_data> tabledata) {
        this.tabledata = tabledata;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }
}

/*
 * Gson model for a JSON object with the same header keys as Bill_Number_response (branch_id,
 * groupid, machine, tablename), but whose tabledata array is read into Billdetails_data objects.
 * With no declared constructor it starts empty and is filled through its setters or by Gson.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Billdetails_response {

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
     * Null until assigned; the getter hands back this same list, so edits made through it change
     * this object.
     */
    @Expose
    @SerializedName("tabledata")
    private List<Billdetails_data> tabledata = null;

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

    public List<Billdetails_data> getTabledata() {
        return tabledata;
    }

    public void setTabledata(List<Billdetails_data> tabledata) {
        this.tabledata = tabledata;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

}

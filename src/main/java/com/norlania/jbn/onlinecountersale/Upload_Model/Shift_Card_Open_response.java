/*
 * Wraps a list of Shift_Card_Open_data rows with branch_id, machine, groupid and tablename
 * strings, each mapped by Gson to the JSON key in its annotation. The accessors store and return
 * values unchanged, so the list from getTabledata is the same instance that was set.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Shift_Card_Open_response {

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
     * Null until setTabledata is called; with Gson's default settings a null list drops the
     * tabledata key from the output instead of writing an empty array.
     */
    @SerializedName("tabledata")
    @Expose
    private List<Shift_Card_Open_data> tabledata = null;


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

    public List<Shift_Card_Open_data> getTabledata() {
        return tabledata;
    }

    public void setTabledata(List<Shift_Card_Open_data> tabledata) {
        this.tabledata = tabledata;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

}

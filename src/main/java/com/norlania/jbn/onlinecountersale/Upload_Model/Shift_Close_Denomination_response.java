/*
 * Wraps a list of Shift_Close_Denomination_data rows with branch_id, machine, groupid and
 * tablename keys, giving one JSON object that Gson can build or read as a whole. Plain getters and
 * setters are the only logic, and nothing checks that the keys are filled or that the list is
 * non-empty.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Shift_Close_Denomination_response {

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
     * Starts as null; with Gson's default settings a null list is left out of the output rather
     * than written as an empty array.
     */
    @SerializedName("tabledata")
    @Expose
    private List<Shift_Close_Denomination_data> tabledata = null;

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

    public List<Shift_Close_Denomination_data> getTabledata() {
        return tabledata;
    }

    public void setTabledata(List<Shift_Close_Denomination_data> tabledata) {
        this.tabledata = tabledata;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }


}

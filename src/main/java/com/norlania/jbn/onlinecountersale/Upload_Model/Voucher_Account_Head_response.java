/*
 * Pairs a list of Voucher_Account_Headmaster_data rows with branch_id, groupid, machine and
 * tablename keys for Gson to map as one JSON object. The fields are declared in a different order
 * from the other response classes, but Gson matches keys by name when reading, so incoming key
 * order does not matter.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Voucher_Account_Head_response {
    @SerializedName("branch_id")
    @Expose
    private String branch_id;

    @SerializedName("groupid")
    @Expose
    private String groupid;

    @SerializedName("machine")
    @Expose
    private String machine;

    @SerializedName("tablename")
    @Expose
    private String tablename;

    /**
     * Null until set or read from JSON; setTabledata keeps the caller's list reference rather than
     * a copy.
     */
    @SerializedName("tabledata")
    @Expose
    private List<Voucher_Account_Headmaster_data> tabledata = null;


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

    public List<Voucher_Account_Headmaster_data> getTabledata() {
        return tabledata;
    }

    public void setTabledata(List<Voucher_Account_Headmaster_data> tabledata) {
        this.tabledata = tabledata;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }


}

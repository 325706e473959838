/*
 * Bundles a list of Voucher_Expense_data rows with branch_id, machine, groupid and tablename keys
 * so Gson serializes or deserializes the batch as one JSON object. Accessors just store and return
 * fields, with no null checks.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Voucher_Expense_response {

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
     * Stays null until assigned; by default Gson drops a null field from its output, while an
     * empty list serializes as an empty array.
     */
    @SerializedName("tabledata")
    @Expose
    private List<Voucher_Expense_data> tabledata = null;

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

    public List<Voucher_Expense_data> getTabledata() {
        return tabledata;
    }

    /**
     * Stores the caller's list itself, so later edits to that list change what is serialized.
     */
    public void setTabledata(List<Voucher_Expense_data> tabledata) {
        this.tabledata = tabledata;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }
}

/*
 * Wraps a list of Loyalty_reg_model rows, a type imported from the RetrofitModel package, with
 * groupid, branch_id, machine and tablename strings, each mapped by Gson to the JSON key in its
 * annotation. It stores and returns values unchanged through plain accessors and does no checks.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norlania.jbn.onlinecountersale.RetrofitModel.Loyalty_reg_model;

import java.util.List;

public class Loyatly_regUploadModel {

    @SerializedName("groupid")
    @Expose
    private String groupid;
    @SerializedName("branch_id")
    @Expose
    private String branch_id;
    @SerializedName("machine")
    @Expose
    private String machine;

    /**
     * Null until setTabledata is called; Gson leaves null fields out of its output unless it is
     * configured with serializeNulls.
     */
    @SerializedName("tabledata")
    @Expose
    private List<Loyalty_reg_model> tabledata = null;

    @SerializedName("tablename")
    @Expose
    private String tablename;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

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

    public List<Loyalty_reg_model> getTabledata() {
        return tabledata;
    }

    public void setTabledata(List<Loyalty_reg_model> tabledata) {
        this.tabledata = tabledata;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

}

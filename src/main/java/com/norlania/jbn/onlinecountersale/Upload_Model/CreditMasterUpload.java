/*
 * Wraps a list of CreditMaster rows with branch_id, groupid, tablename and machine header strings
 * so Gson can turn the whole batch into one JSON object. Where a field sits in the source does not
 * change its JSON key; @SerializedName fixes that.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreditMasterUpload {
    @SerializedName("branch_id")
    @Expose
    private String branch_id;
    @SerializedName("groupid")
    @Expose
    private String groupid;
    @SerializedName("tablename")
    @Expose
    private String tablename;
    @SerializedName("machine")
    @Expose
    private String machine;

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

    /**
     * Returns the stored list reference, not a copy, so adding to or clearing it changes what this
     * object later serializes.
     */
    public List<CreditMaster> getTabledata() {
        return tabledata;
    }

    public void setTabledata(List<CreditMaster> tabledata) {
        this.tabledata = tabledata;
    }


    @SerializedName("tabledata")
    @Expose
    private List<CreditMaster> tabledata = null;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }
}

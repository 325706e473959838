/*
 * Holds a reply whose result, tablename, tabledata and groupid are plain strings decoded by Gson.
 * With no explicit constructor, Java's default one applies, so each field is null until it is set
 * or decoded. tabledata is a single String, so any structured content inside it has to be parsed
 * separately.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadResult {
    @SerializedName("result")
    @Expose
    private  String result;
    @SerializedName("tablename")
    @Expose
    private String tablename;
    @SerializedName("tabledata")
    @Expose
    private String tabledata;
    @SerializedName("groupid")
    @Expose
    private String groupid;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public String getTabledata() {
        return tabledata;
    }

    public void setTabledata(String tabledata) {
        this.tabledata = tabledata;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }
}

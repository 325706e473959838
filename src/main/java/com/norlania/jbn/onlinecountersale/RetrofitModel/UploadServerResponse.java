/*
 * Holds tablename, groupid and tabledata as strings, and can be built empty or in a single call.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadServerResponse {
    @SerializedName("tablename")
    @Expose
    private String tablename;
    @SerializedName("groupid")
    @Expose
    private String groupid;
    @SerializedName("tabledata")
    @Expose
    private String tabledata;

    /**
     * The no-arg constructor lets Gson create instances normally; all three fields start null.
     */
    public UploadServerResponse(){

    }

    /**
     * The argument order is tablename, groupid, tabledata, which differs from the field order in
     * UploadResult. Swapping two of these strings still compiles but stores each value under the
     * wrong key.
     */
    public UploadServerResponse(String tablename,String groupid,String tabledata){
        this.tablename = tablename;
        this.groupid = groupid;
        this.tabledata = tabledata;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getTabledata() {
        return tabledata;
    }

    public void setTabledata(String tabledata) {
        this.tabledata = tabledata;
    }
}

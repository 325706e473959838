/*
 * Carries four strings that Gson writes under the keys branch, unique, macid and usrpin, all set
 * at once through the constructor.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendUser {

    @SerializedName("branch")
    @Expose
    private String branch;

    @SerializedName("unique")
    @Expose
    private String unique;

    @SerializedName("macid")
    @Expose
    private String macid;

    @SerializedName("usrpin")
    @Expose
    private String usrpin;

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getUnique() {
        return unique;
    }

    public void setUnique(String unique) {
        this.unique = unique;
    }

    public String getMacid() {
        return macid;
    }

    public void setMacid(String macid) {
        this.macid = macid;
    }

    public String getUsrpin() {
        return usrpin;
    }

    public void setUsrpin(String usrpin) {
        this.usrpin = usrpin;
    }

    /**
     * Stores all four arguments without checking them. Under Gson's default settings a null
     * argument is left out of the JSON, because nulls are not written unless serializeNulls is
     * enabled.
     */
    public SendUser(String branch, String unique, String macid, String usrpin) {
        this.branch = branch;
        this.unique = unique;
        this.macid = macid;
        this.usrpin = usrpin;
    }
}

/*
 * Gson model for one record with seven fields bound to the crm_* keys and to branchid, exposed
 * through plain getters and setters.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreditMaster {

    /**
     * crm_id is an Integer, so a missing key gives null, and unboxing it to int then throws
     * NullPointerException; a fractional or non-numeric value fails the parse.
     */
    @SerializedName("crm_id")
    @Expose
    private Integer crmId;
    /**
     * branchid is a String here, while BillMasterS keeps tab_branchid as an Integer, so matching
     * the two needs a conversion.
     */
    @SerializedName("branchid")
    @Expose
    private String branchid;
    @SerializedName("crm_type")
    @Expose
    private String crmType;
    @SerializedName("crm_name")
    @Expose
    private String crmName;
    @SerializedName("crm_total")
    @Expose
    private String crmTotal;
    @SerializedName("crm_active")
    @Expose
    private String crmActive;
    @SerializedName("crm_phone")
    @Expose
    private String crm_phone;

    public String getCrm_phone() {
        return crm_phone;
    }

    public void setCrm_phone(String crm_phone) {
        this.crm_phone = crm_phone;
    }

    public Integer getCrmId() {
        return crmId;
    }

    public void setCrmId(Integer crmId) {
        this.crmId = crmId;
    }

    public String getBranchid() {
        return branchid;
    }

    public void setBranchid(String branchid) {
        this.branchid = branchid;
    }

    public String getCrmType() {
        return crmType;
    }

    public void setCrmType(String crmType) {
        this.crmType = crmType;
    }

    public String getCrmName() {
        return crmName;
    }

    public void setCrmName(String crmName) {
        this.crmName = crmName;
    }

    public String getCrmTotal() {
        return crmTotal;
    }

    public void setCrmTotal(String crmTotal) {
        this.crmTotal = crmTotal;
    }

    public String getCrmActive() {
        return crmActive;
    }

    public void setCrmActive(String crmActive) {
        this.crmActive = crmActive;
    }
}

/*
 * Represents one crm row as six strings, each mapped by @SerializedName to the JSON key of the
 * same name. CreditMasterUpload carries a list of these as its tabledata. The constructor is the
 * only way to set every field at once; the setters change single fields afterwards.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreditMaster {
    @SerializedName("crm_id")
    @Expose
    private String crm_id;
    @SerializedName("crm_type")
    @Expose
    private String crm_type;
    @SerializedName("crm_name")
    @Expose
    private String crm_name;
    @SerializedName("crm_total")
    @Expose
    private String crm_total;
    @SerializedName("crm_active")
    @Expose
    private String crm_active;

    @SerializedName("crm_phone")
    @Expose
    private String crm_phone;

    /**
     * All six parameters are Strings, so passing them in the wrong order still compiles; the order
     * must be crm_id, crm_type, crm_name, crm_total, crm_active, crm_phone. No value is parsed or
     * checked, so crm_total and crm_active keep whatever text the caller gives.
     */
    public CreditMaster(String crm_id, String crm_type, String crm_name, String crm_total, String crm_active, String crm_phone) {
        this.crm_id = crm_id;
        this.crm_type = crm_type;
        this.crm_name = crm_name;
        this.crm_total = crm_total;
        this.crm_active = crm_active;
        this.crm_phone = crm_phone;
    }

    public String getCrm_phone() {
        return crm_phone;
    }

    public void setCrm_phone(String crm_phone) {
        this.crm_phone = crm_phone;
    }

    public String getCrm_id() {
        return crm_id;
    }

    public void setCrm_id(String crm_id) {
        this.crm_id = crm_id;
    }

    public String getCrm_type() {
        return crm_type;
    }

    public void setCrm_type(String crm_type) {
        this.crm_type = crm_type;
    }

    public String getCrm_name() {
        return crm_name;
    }

    public void setCrm_name(String crm_name) {
        this.crm_name = crm_name;
    }

    public String getCrm_total() {
        return crm_total;
    }

    public void setCrm_total(String crm_total) {
        this.crm_total = crm_total;
    }

    public String getCrm_active() {
        return crm_active;
    }

    public void setCrm_active(String crm_active) {
        this.crm_active = crm_active;
    }
}

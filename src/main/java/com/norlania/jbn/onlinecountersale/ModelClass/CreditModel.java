/*
 * Carries one credit entry as four strings (type, name, total and id), each with a get/set pair.
 */
package com.norlania.jbn.onlinecountersale.ModelClass;

public class CreditModel {
    String credit_name,credit_type;
    String crm_total;
    String id;

    /**
     * Leaves all four fields null.
     */
    public CreditModel(){

    }
    /**
     * Takes type before name, the reverse of the field declaration order; all four are Strings, so
     * callers must match this order.
     */
    public CreditModel(String credit_type,String credit_name,String crm_total,String id){
        this.credit_name = credit_name;
        this.credit_type = credit_type;
        this.crm_total = crm_total;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCrm_total() {
        return crm_total;
    }

    public void setCrm_total(String crm_total) {
        this.crm_total = crm_total;
    }

    public String getCredit_name() {
        return credit_name;
    }

    public void setCredit_name(String credit_name) {
        this.credit_name = credit_name;
    }

    public String getCredit_type() {
        return credit_type;
    }

    public void setCredit_type(String credit_type) {
        this.credit_type = credit_type;
    }
}

/*
 * Holds one tax entry, either decoded from tax_name, tax_p, item_tax and status or built in code
 * from just a name and a rate.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaxMaster {

    @SerializedName("tax_name")
    @Expose
    private String taxName;

    /**
     * Primitive double, so a missing tax_p decodes to 0.0 rather than null and cannot be told
     * apart from a real zero rate.
     */
    @SerializedName("tax_p")
    @Expose
    private double tax_value;

    @SerializedName("item_tax")
    @Expose
    private String itemTax;
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Leaves itemTax and status null; only the name and the rate are set.
     */
    public TaxMaster(String taxName,double tax_value) {
        this.taxName = taxName;
        this.tax_value=tax_value;
    }

    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    public String getItemTax() {
        return itemTax;
    }

    public void setItemTax(String itemTax) {
        this.itemTax = itemTax;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public void setTax_value(double tax_value) {
        this.tax_value = tax_value;
    }

    public double getTax_value() {
        return tax_value;
    }
}

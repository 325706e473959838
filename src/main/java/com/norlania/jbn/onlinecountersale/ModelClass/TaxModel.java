/*
 * Holds a tax label with two doubles, tax_of and value, each with get/set. Nothing here computes
 * value from tax_of, so both are whatever the caller stored.
 */
package com.norlania.jbn.onlinecountersale.ModelClass;

public class TaxModel {
    String tax_label;
    /**
     * Package-private, so classes in the same package can read and write these without the
     * accessors.
     */
    double tax_of,value;

    public TaxModel(String tax_label, double tax_of, double value){
        this.tax_label = tax_label;
        this.tax_of = tax_of;
        this.value = value;
    }

    public String getTax_label() {
        return tax_label;
    }

    public void setTax_label(String tax_label) {
        this.tax_label = tax_label;
    }

    public double getTax_of() {
        return tax_of;
    }

    public void setTax_of(double tax_of) {
        this.tax_of = tax_of;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}

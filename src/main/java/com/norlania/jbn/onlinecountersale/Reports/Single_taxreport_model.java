/*
 * Mutable holder for one tax line: a label, an amount and a value string, all set by the
 * constructor and changeable through setters.
 */
package com.norlania.jbn.onlinecountersale.Reports;

public class Single_taxreport_model {

    private String tax_label;
    /**
     * A boxed Double, so unlike a primitive it can hold null, and callers unboxing it must allow
     * for that.
     */
    private Double tax_amount;
    private String tax_value;

    public Single_taxreport_model(String tax_label, Double tax_amount, String tax_value) {
        this.tax_label = tax_label;
        this.tax_amount = tax_amount;
        this.tax_value = tax_value;
    }

    public String getTax_label() {
        return tax_label;
    }

    public void setTax_label(String tax_label) {
        this.tax_label = tax_label;
    }

    public Double getTax_amount() {
        return tax_amount;
    }

    public void setTax_amount(Double tax_amount) {
        this.tax_amount = tax_amount;
    }

    public String getTax_value() {
        return tax_value;
    }

    public void setTax_value(String tax_value) {
        this.tax_value = tax_value;
    }
}

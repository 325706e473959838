/*
 * Holds one row of a bill view: serial number, name, quantity, per-unit and line totals, discount
 * and tax amounts, unit name, item flags, and discount and tax detail text. Every field has a
 * get/set pair and the class does no arithmetic, so total_rate is not derived from single_rate and
 * qty here.
 */
package com.norlania.jbn.onlinecountersale.ModelClass;

public class ViewBill_Model {
    private String name;
    /**
     * Quantity and serial number are text; parse them before any arithmetic.
     */
    private String qty;
private double single_rate;
private double total_rate;
private String slno;
private double discount;
private double tax;

private String unit_name;

/**
 * The two flags and the two detail strings are stored as given; the class assigns them no fixed
 * format.
 */
private String isItemDisc,isItemTax,discount_details,tax_details;

public String getUnit_name() {
return unit_name;
}

public void setUnit_name(String unit_name) {
this.unit_name = unit_name;
}

/**
 * Leaves the doubles at 0.0 and the strings at null until setters fill them.
 */
public ViewBill_Model() {

}

    public String getTax_details() {
        return tax_details;
    }

    public void setTax_details(String tax_details) {
        this.tax_details = tax_details;
    }

    public String getDiscount_details() {
        return discount_details;
    }

    public void setDiscount_details(String discount_details) {
        this.discount_details = discount_details;
    }

    /**
     * isItemTax comes before isItemDisc here, the reverse of the field declaration. Since the
     * flags and the two detail fields are all Strings, a swap among them compiles silently, so
     * callers must keep this order.
     */
    public ViewBill_Model(String name, String qty, double single_rate, double total_rate,
                      String slno, double discount, double tax,String unit_name,String isItemTax,String isItemDisc, String discount_details, String tax_details) {
    this.name = name;
    this.qty = qty;
    this.single_rate = single_rate;
    this.total_rate = total_rate;
    this.slno = slno;
    this.discount = discount;
    this.tax = tax;
    this.unit_name = unit_name;
    this.isItemDisc = isItemDisc;
    this.isItemTax = isItemTax;
    this.discount_details = discount_details;
    this.tax_details = tax_details;
}

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public double getSingle_rate() {
        return single_rate;
    }

    public void setSingle_rate(double single_rate) {
        this.single_rate = single_rate;
    }

    public double getTotal_rate() {
        return total_rate;
    }

    public void setTotal_rate(double total_rate) {
        this.total_rate = total_rate;
    }

    public String getSlno() {
        return slno;
    }

    public void setSlno(String slno) {
        this.slno = slno;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public String getIsItemTax() {
        return isItemTax;
    }

    public void setIsItemTax(String isItemTax) {
        this.isItemTax = isItemTax;
    }

    public String getIsItemDisc() {
        return isItemDisc;
    }

    public void setIsItemDisc(String isItemDisc) {
        this.isItemDisc = isItemDisc;
    }
}

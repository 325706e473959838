/*
 * Describes one sellable portion of an item through eighteen fields, each with a plain get/set
 * pair. They cover its label, rate and selection state, rate type and dynamic-rate marker, unit
 * weight and name, base unit and base rate, tax markers and tax percentage, and discount marker,
 * percentage, value and mode. The class computes nothing, so every rate, tax and discount figure
 * is taken exactly as the caller supplied it. The only constructor takes all eighteen values, so
 * every field is set at creation, though any String or Boolean argument may still be null.
 */
package com.norlania.jbn.onlinecountersale.ModelClass;

public class PortionModel {
    private String portion;
    private double rate;
    /**
     * Boxed Boolean, so it can hold null as well as true and false; unboxing null into a boolean
     * throws NullPointerException.
     */
    private Boolean selection;

    /**
     * Percentage and value are both stored; the class neither derives one from the other nor
     * checks them against dis_mode.
     */
    private double discountpercentage;
    private double discountvalue;
    private String dis_mode;

    private String rate_type,dynamic_rate;
    /**
     * A plain number kept beside the unit name and base unit strings; nothing here converts
     * between units.
     */
    private double unit_weight;
    private String unit_name;
    private String base_unit,is_itemdiscount,is_itemtax;
    private double base_rate;

    /**
     * Marker strings passed through unchanged; the class gives them no fixed set of values.
     */
    private String ter_itemtax,tab_tax_exempt,discount;
    private double itemTaxpercentage;

    /**
     * Parameter order differs from field declaration order: the tax percentage comes before the
     * discount percentage and value, and dis_mode is last. Neighbouring parameters often share a
     * type; for example, ter_itemtax, tab_tax_exempt, discount and dynamic_rate are all Strings,
     * so a swapped argument compiles silently.
     */
    public PortionModel(String portion, double rate, Boolean selection, String rate_type, double unit_weight, String unit_name, String base_unit, double base_rate, String ter_itemtax, String tab_tax_exempt, String discount, String dynamic_rate, String is_itemdiscount, String is_itemtax, double itemTaxpercentage, double discountpercentage, double discountvalue, String dis_mode) {
        this.portion = portion;
        this.rate = rate;
        this.selection = selection;
        this.rate_type = rate_type;
        this.unit_weight = unit_weight;
        this.unit_name = unit_name;
        this.base_unit = base_unit;
        this.base_rate = base_rate;
        this.ter_itemtax = ter_itemtax;
        this.tab_tax_exempt = tab_tax_exempt;
        this.discount = discount;
        this.dynamic_rate = dynamic_rate;
        this.is_itemdiscount = is_itemdiscount;
        this.is_itemtax = is_itemtax;
        this.itemTaxpercentage = itemTaxpercentage;
        this.discountpercentage = discountpercentage;
        this.discountvalue = discountvalue;
        this.dis_mode = dis_mode;
    }

    public String getDynamic_rate() {
        return dynamic_rate;
    }

    public void setDynamic_rate(String dynamic_rate) {
        this.dynamic_rate = dynamic_rate;
    }

    public String getIs_itemdiscount() {
        return is_itemdiscount;
    }

    public void setIs_itemdiscount(String is_itemdiscount) {
        this.is_itemdiscount = is_itemdiscount;
    }

    public String getIs_itemtax() {
        return is_itemtax;
    }

    public void setIs_itemtax(String is_itemtax) {
        this.is_itemtax = is_itemtax;
    }

    public String getPortion() {
        return portion;
    }

    public void setPortion(String portion) {
        this.portion = portion;
    }

    public String getDis_mode() {
        return dis_mode;
    }

    public void setDis_mode(String dis_mode) {
        this.dis_mode = dis_mode;
    }

    public double getDiscountpercentage() {
        return discountpercentage;
    }

    public void setDiscountpercentage(double discountpercentage) {
        this.discountpercentage = discountpercentage;
    }

    public double getDiscountvalue() {
        return discountvalue;
    }

    public void setDiscountvalue(double discountvalue) {
        this.discountvalue = discountvalue;
    }

    /**
     * Returns the boxed value itself, which may be null.
     */
    public Boolean getSelection() {
        return selection;
    }

    public void setSelection(Boolean selection) {
        this.selection = selection;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getRate_type() {
        return rate_type;
    }

    public void setRate_type(String rate_type) {
        this.rate_type = rate_type;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getBase_unit() {
        return base_unit;
    }

    public void setBase_unit(String base_unit) {
        this.base_unit = base_unit;
    }

    public double getUnit_weight() {
        return unit_weight;
    }

    public void setUnit_weight(double unit_weight) {
        this.unit_weight = unit_weight;
    }

    public double getBase_rate() {
        return base_rate;
    }

    public void setBase_rate(double base_rate) {
        this.base_rate = base_rate;
    }

    public void setTer_itemtax(String ter_itemtax) {
        this.ter_itemtax = ter_itemtax;
    }

    public String getTer_itemtax() {
        return ter_itemtax;
    }

    public String getTab_tax_exempt() {
        return tab_tax_exempt;
    }

    public void setTab_tax_exempt(String tab_tax_exempt) {
        this.tab_tax_exempt = tab_tax_exempt;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public double getItemTaxpercentage() {
        return itemTaxpercentage;
    }

    public void setItemTaxpercentage(double itemTaxpercentage) {
        this.itemTaxpercentage = itemTaxpercentage;
    }
}

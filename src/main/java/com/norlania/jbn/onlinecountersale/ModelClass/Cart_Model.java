/*
 * Holds one cart line: item identity, portion and quantity as text, rate, totals, discount and tax
 * amounts, unit details and two flags, with a get/set pair for each field. It does no arithmetic
 * of its own, so every total, discount and tax figure is whatever the caller stored. Three
 * constructors cover an empty line, a fully priced line and a bare item entry.
 */
package com.norlania.jbn.onlinecountersale.ModelClass;

public class Cart_Model {
    private String item_name;
    private String item_desc;
    private String item_portion;
    /**
     * Quantity and rate are kept as text while the computed amounts are doubles, so callers must
     * parse them before any arithmetic.
     */
    private String quantity;
    private String item_rate;
    private double item_total;
    /**
     * The three discount fields are stored independently; nothing here keeps them consistent with
     * each other or with item_total and sub_total.
     */
    private double disc_percent;
    private double disc_v_Value;
    private double disc_value;
    private double sub_total;
    private String disc_mode;
    private String tax_name;
    private double tax_percent,tax_value,con_rate;
    private String base_unit;
    private String unit_name,rate_type;

    /**
     * Flags are kept as strings; the class gives them no fixed set of values.
     */
    private String is_itemDisc,is_itemtax;



    public double getTax_value() {
        return tax_value;
    }

    public void setTax_value(double tax_value) {
        this.tax_value = tax_value;
    }

    public double getTax_percent() {
        return tax_percent;
    }

    public void setTax_percent(double tax_percent) {
        this.tax_percent = tax_percent;
    }

    public double getDisc_v_Value() {
        return disc_v_Value;
    }

    public void setDisc_v_Value(double disc_v_Value) {
        this.disc_v_Value = disc_v_Value;
    }

    /**
     * Leaves every double at 0.0 and every String at null until setters fill them.
     */
    public Cart_Model(){

    }
    /**
     * Copies each argument into the field of the same name. With twenty positional parameters,
     * many of them String or double, swapped arguments of the same type still compile, so call
     * sites must follow this order exactly.
     */
    public Cart_Model(String item_name, String item_desc,
                      String item_portion, String quantity,
                      String item_rate, double item_total,
                      double disc_percent,double disc_v_Value,
                      double disc_value, double sub_total,
                      String disc_mode, String tax_name,
                      double tax_percent, double tax_value,
                      double con_rate, String base_unit,
                      String unit_name,String rate_type,String is_itemDisc,String is_itemtax) {

        this.item_name = item_name;
        this.item_desc = item_desc;
        this.item_portion = item_portion;
        this.quantity = quantity;
        this.item_rate = item_rate;

        this.item_total = item_total;
        this.disc_percent = disc_percent;
        this.disc_v_Value = disc_v_Value;
        this.disc_value = disc_value;
        this.sub_total = sub_total;
        this.disc_mode = disc_mode;
        this.tax_name = tax_name;
        this.tax_percent = tax_percent;
        this.tax_value = tax_value;
        this.con_rate = con_rate;
        this.base_unit = base_unit;
        this.unit_name = unit_name;
        this.rate_type = rate_type;
        this.is_itemDisc = is_itemDisc;
        this.is_itemtax = is_itemtax;


    }

    /**
     * Here rate comes before portion and quantity, unlike in the full constructor; all five are
     * Strings, so a mix-up compiles silently. Every amount, discount and tax field stays 0.0, and
     * the unit, mode and flag fields stay null.
     */
    public Cart_Model(String item_name,  String item_desc,  String item_rate, String item_portion, String quantity) {

        this.item_name =item_name;
        this.item_desc =item_desc;
        this.item_rate = item_rate;
        this.item_portion =item_portion;
        this.quantity =quantity;
    }

    public double getItem_total() {
        return item_total;
    }

    public void setItem_total(double item_total) {
        this.item_total = item_total;
    }

    public double getDisc_percent() {
        return disc_percent;
    }

    public void setDisc_percent(double disc_percent) {
        this.disc_percent = disc_percent;
    }

    public double getDisc_value() {
        return disc_value;
    }

    public void setDisc_value(double disc_value) {
        this.disc_value = disc_value;
    }

    public double getSub_total() {
        return sub_total;
    }

    public void setSub_total(double sub_total) {
        this.sub_total = sub_total;
    }

    public String getDisc_mode() {
        return disc_mode;
    }

    public void setDisc_mode(String disc_mode) {
        this.disc_mode = disc_mode;
    }

    public String getTax_name() {
        return tax_name;
    }

    public void setTax_name(String tax_name) {
        this.tax_name = tax_name;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_desc() {
        return item_desc;
    }

    public void setItem_desc(String item_desc) {
        this.item_desc = item_desc;
    }

    public String getItem_portion() {
        return item_portion;
    }

    public void setItem_portion(String item_portion) {
        this.item_portion = item_portion;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getItem_rate() {
        return item_rate;
    }

    public void setItem_rate(String item_rate) {
        this.item_rate = item_rate;
    }

    public double getCon_rate() {
        return con_rate;
    }

    public void setCon_rate(double con_rate) {
        this.con_rate = con_rate;
    }

    public String getBase_unit() {
        return base_unit;
    }

    public void setBase_unit(String base_unit) {
        this.base_unit = base_unit;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getRate_type() {
        return rate_type;
    }

    public void setRate_type(String rate_type) {
        this.rate_type = rate_type;
    }

    public String getIs_itemtax() {
        return is_itemtax;
    }

    public void setIs_itemtax(String is_itemtax) {
        this.is_itemtax = is_itemtax;
    }

    public String getIs_itemDisc() {
        return is_itemDisc;
    }

    public void setIs_itemDisc(String is_itemDisc) {
        this.is_itemDisc = is_itemDisc;
    }
}

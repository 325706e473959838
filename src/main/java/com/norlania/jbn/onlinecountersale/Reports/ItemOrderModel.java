/*
 * Holds one ordered item's name, total quantity, total amount and category, all as strings, with a
 * getter and setter for each. ItemOrderAdapter reads the name, quantity and amount; the amount
 * must hold numeric text because the adapter parses it.
 */
package com.norlania.jbn.onlinecountersale.Reports;

public class ItemOrderModel {
    private String menuname;
    private String total_qty;
    private String total_amount;
    private String cat_name;
    public ItemOrderModel(){

    }
    /**
     * Argument order is name, quantity, amount, category; assignment order differs but each value
     * lands in its own field.
     */
    public ItemOrderModel(String menuname,String total_qty,String total_amount,String cat_name){
        this.menuname = menuname;
        this.total_qty = total_qty;
        this.cat_name= cat_name;
        this.total_amount = total_amount;
    }
    public String getMenuname(){
        return menuname;
    }
    public void setMenuname(String menuname){
        this.menuname = menuname;
    }
    public String getTotal_qty(){
        return total_qty;
    }
    public void setTotal_qty(String total_qty){
        this.total_qty = total_qty;
    }
    public String getCat_name(){
        return cat_name;
    }
    public void setCat_name(String cat_name){
        this.cat_name = cat_name;
    }
    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }
}

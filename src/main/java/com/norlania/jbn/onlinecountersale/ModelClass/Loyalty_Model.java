/*
 * Immutable row of four text values, set once by the constructor and read through getters.
 */
package com.norlania.jbn.onlinecountersale.ModelClass;

/**
 * One loyalty bill row. All values are kept as the text shown.
 */
public class Loyalty_Model {
    private String billno;
    private String date;
    /**
     * amount and item_point are text, so any sum needs them parsed first.
     */
    private String amount;
    private String item_point;

    public Loyalty_Model(String billno, String date, String amount, String item_point) {
        this.billno = billno;
        this.date = date;
        this.amount = amount;
        this.item_point = item_point;
    }

    public String getBillno() {
        return billno;
    }

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }

    public String getItem_point() {
        return item_point;
    }
}

/*
 * Immutable row set once by the constructor. Every value is a String, including the redeemed
 * points.
 */
package com.norlania.jbn.onlinecountersale.ModelClass;

/**
 * One redeem history row: date, redeemed points and branch.
 */
public class Redeem_Model {
    private String date;
    /**
     * Text, so comparing or adding points needs parsing.
     */
    private String item_point;
    private String branch;

    public Redeem_Model(String date, String item_point, String branch) {
        this.date = date;
        this.item_point = item_point;
        this.branch = branch;
    }

    public String getDate() {
        return date;
    }

    public String getItem_point() {
        return item_point;
    }

    public String getBranch() {
        return branch;
    }
}

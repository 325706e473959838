/*
 * Pairs a row label and a day id with the checked flag used by CombineAdapter's multi-select list.
 */
package com.norlania.jbn.onlinecountersale.Reports;

public class CheckBox_Combine {

    public String table_number;
    public String day_id;
    public boolean aBoolean;

    public CheckBox_Combine(String table_number,boolean aBoolean,String day_id) {
        this.table_number = table_number;
        this.day_id = day_id;
        this.aBoolean=aBoolean;
    }
}

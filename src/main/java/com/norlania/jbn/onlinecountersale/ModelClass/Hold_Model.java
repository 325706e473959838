/*
 * Holds a held entry's name, rate and time as a plain bean with get/set pairs.
 */
package com.norlania.jbn.onlinecountersale.ModelClass;

public class Hold_Model {
    private String hold_name;

    /**
     * Leaves name and time null and rate at 0.0.
     */
    public Hold_Model(){

    }

    public Hold_Model(String hold_name, double hold_rate, String hold_time) {
        this.hold_name = hold_name;
        this.hold_rate = hold_rate;
        this.hold_time = hold_time;
    }

    /**
     * Declaring these after the constructor changes nothing: Java gives them default values before
     * any constructor body runs.
     */
    private double hold_rate;
    private String hold_time;
    public String getHold_name() {
        return hold_name;
    }

    public void setHold_name(String hold_name) {
        this.hold_name = hold_name;
    }

    public double getHold_rate() {
        return hold_rate;
    }

    public void setHold_rate(double hold_rate) {
        this.hold_rate = hold_rate;
    }

    public String getHold_time() {
        return hold_time;
    }

    public void setHold_time(String hold_time) {
        this.hold_time = hold_time;
    }


}

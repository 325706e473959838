/*
 * Mutable holder for one timed sales row: date, time and bill count as strings, a float total, and
 * four further float amounts named timely_di, timely_ta, timely_hd and timely_cs. The
 * four-argument constructor fills only date, time, total and bill count, so the other four floats
 * stay 0 until their setters run.
 */
package com.norlania.jbn.onlinecountersale.Reports;

public class TimelyModel {

    /**
     * Primitive floats, so a value that is never set reads as 0 rather than null.
     */
    private float total, timely_di, timely_ta, timely_hd, timely_cs;

    private String timely_time, timely_date, bill_count;

    /**
     * Leaves the strings null and every float at 0, for callers that fill the row through setters.
     */
    public TimelyModel() {
    }

    /**
     * The parameters come in the order date, time, total, bill count, which differs from the order
     * the fields are declared in.
     */
    public TimelyModel(String timely_date, String timely_time, float total,
                       String bill_count) {

        this.bill_count = bill_count;
        this.timely_date = timely_date;
        this.timely_time = timely_time;
        this.total = total;

    }

    public float getTimely_di() {
        return timely_di;
    }

    public void setTimely_di(float timely_di) {
        this.timely_di = timely_di;
    }

    public float getTimely_ta() {
        return timely_ta;
    }

    public void setTimely_ta(float timely_ta) {
        this.timely_ta = timely_ta;
    }

    public float getTimely_hd() {
        return timely_hd;
    }

    public void setTimely_hd(float timely_hd) {
        this.timely_hd = timely_hd;
    }

    public float getTimely_cs() {
        return timely_cs;
    }

    public void setTimely_cs(float timely_cs) {
        this.timely_cs = timely_cs;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public String getTimely_date() {
        return timely_date;
    }

    public void setTimely_date(String timely_date) {
        this.timely_date = timely_date;
    }

    public String getTimely_time() {
        return timely_time;
    }

    public void setTimely_time(String timely_time) {
        this.timely_time = timely_time;
    }

    public String getBill_count() {
        return bill_count;
    }

    public void setBill_count(String bill_count) {
        this.bill_count = bill_count;
    }
}

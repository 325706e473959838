/*
 * Pairs a denomination amount with an active marker string, with get/set for both.
 */
package com.norlania.jbn.onlinecountersale.ModelClass;

public class Deno_Model {
    /**
     * Boxed Double, so it may be null; unboxing a null value into a double throws
     * NullPointerException.
     */
    private Double denomination;
    private String active;

    public Deno_Model(Double denomination, String active){
        this.denomination = denomination;
        this.active = active;
    }

    public Double getDenomination() {
        return denomination;
    }

    public void setDenomination(Double denomination) {
        this.denomination = denomination;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }
}

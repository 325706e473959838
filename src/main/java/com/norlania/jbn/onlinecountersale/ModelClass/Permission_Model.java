/*
 * Bundles a user name with four permission markers (kot_cancel, discount, settle and active), all
 * stored as strings with get/set for each. The only constructor requires all five values, so there
 * is no empty instance.
 */
package com.norlania.jbn.onlinecountersale.ModelClass;

public class Permission_Model {
    /**
     * The markers are stored as raw text; this class does not interpret them.
     */
    private String kot_cancel;
    private String discount;
    private String settle;
    private String active;
    private String username;

    /**
     * username comes last; since all five parameters are Strings, any swap compiles, so callers
     * must keep this order.
     */
    public Permission_Model(String kot_cancel, String discount, String settle, String active, String username) {
        this.kot_cancel = kot_cancel;
        this.discount = discount;
        this.settle = settle;
        this.active = active;
        this.username = username;
    }

    public String getKot_cancel() {
        return kot_cancel;
    }

    public void setKot_cancel(String kot_cancel) {
        this.kot_cancel = kot_cancel;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getSettle() {
        return settle;
    }

    public void setSettle(String settle) {
        this.settle = settle;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

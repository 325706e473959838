/*
 * Describes one card share of a payment: the card type, a four-digit text and the amount charged
 * to that card, each with get/set.
 */
package com.norlania.jbn.onlinecountersale.ModelClass;

public class Multicard_Model {
    private String cardtype;
    /**
     * Kept as a String, so leading zeros survive; "0042" as a number would become 42.
     */
    private String fourdigit;
    private double amount;

    public Multicard_Model(String cardtype, String fourdigit, double amount){
        this.cardtype = cardtype;
        this.fourdigit = fourdigit;
        this.amount = amount;
    }
    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }
    public String getFourdigit() {
        return fourdigit;
    }

    public void setFourdigit(String fourdigit) {
        this.fourdigit = fourdigit;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

}

package com.norlania.jbn.onlinecountersale.ModelClass;

/**
 * One bank row of the card denomination list.
 */
public class CardDeno_Model {
    private String bank;
    private String id;

    public CardDeno_Model(String bank, String id) {
        this.bank = bank;
        this.id = id;
    }

    public String getBank() {
        return bank;
    }
}

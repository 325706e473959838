/*
 * Plain mutable holder for one bill row. The constructors set the six bill fields; settledate is
 * filled later by its setter, and select by its setter or the seven-argument constructor.
 */
package com.norlania.jbn.onlinecountersale.ModelClass;

/**
 * One bill row for the bill history, payment pending and credit lists.
 */
public class Bill_Model {
    private String billno;
    private String date;
    private String time;
    private String payment_mode;
    /**
     * Stored as a number, so it can be summed or formatted without parsing.
     */
    private double amount;
    private String status;
    /**
     * No constructor sets this, so it stays null until setSettledate is called.
     */
    private String settledate;
    /**
     * Selection tick for list rows; false unless set.
     */
    private boolean select;

    /**
     * Leaves every reference field null, amount at 0 and select false.
     */
    public Bill_Model() {
    }

    public Bill_Model(String billno, String date, String time, String payment_mode, double amount, String status) {
        this.billno = billno;
        this.date = date;
        this.time = time;
        this.payment_mode = payment_mode;
        this.amount = amount;
        this.status = status;
    }

    public Bill_Model(String billno, String date, String time, String payment_mode, double amount, String status, boolean select) {
        // Delegates so both constructors fill the six shared fields the same way.
        this(billno, date, time, payment_mode, amount, status);
        this.select = select;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSettledate() {
        return settledate;
    }

    public void setSettledate(String settledate) {
        this.settledate = settledate;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

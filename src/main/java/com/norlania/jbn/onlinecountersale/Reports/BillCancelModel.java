/*
 * Holds one cancelled bill as plain strings: cancellation time, bill number, canceller, reason and
 * net amount, as read from the database and shown by the adapter.
 */
package com.norlania.jbn.onlinecountersale.Reports;

public class BillCancelModel {

    private String date;
    private String bilno;
    private String tab_netamt;
    private String cancel_by;
    private String reason;

    /**
     * This form leaves every field null until the setters are called.
     */
    public BillCancelModel() {

    }

    /**
     * The parameter order differs from the field order: the net amount comes last, after the
     * reason, and callers must pass arguments in this order.
     */
    public BillCancelModel(String date, String bilno, String cancel_by,String reason, String tab_netamt) {
        this.date = date;
        this.bilno = bilno;
        this.cancel_by = cancel_by;
        this.cancel_by = cancel_by;
        this.reason=reason;
        this.tab_netamt = tab_netamt;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCancel_by() {
        return cancel_by;
    }

    public void setCancel_by(String cancel_by) {
        this.cancel_by = cancel_by;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBilno() {
        return bilno;
    }

    public void setBilno(String bilno) {
        this.bilno = bilno;
    }

    public String getTab_netamt() {
        return tab_netamt;
    }

    public void setTab_netamt(String tab_netamt) {
        this.tab_netamt = tab_netamt;
    }
}

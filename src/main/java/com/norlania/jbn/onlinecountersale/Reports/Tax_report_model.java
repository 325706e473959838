package com.norlania.jbn.onlinecountersale.Reports;

/**
 * One day of the tax report: sales, tax and total, as the text read from the database.
 */
public class Tax_report_model {
    private String date;
    private String sales;
    private String total_tax_amount;
    private String total;

    public Tax_report_model(String date, String sales, String total_tax_amount, String total) {
        this.date = date;
        this.sales = sales;
        this.total_tax_amount = total_tax_amount;
        this.total = total;
    }

    public String getDate() {
        return date;
    }

    public String getSales() {
        return sales;
    }

    public String getTotal_tax_amount() {
        return total_tax_amount;
    }

    public String getTotal() {
        return total;
    }
}

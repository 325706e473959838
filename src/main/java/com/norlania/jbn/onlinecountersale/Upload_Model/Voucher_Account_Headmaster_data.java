/*
 * Holds an id and account_head pair as text; with Gson, new Voucher_Account_Headmaster_data("7",
 * "Rent") serializes to {"id":"7","account_head":"Rent"}, and rows of this type fill the tabledata
 * list of Voucher_Account_Head_response.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Voucher_Account_Headmaster_data {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("account_head")
    @Expose
    private String account_head;

    /**
     * Both arguments are Strings, so their order is not checked by the compiler.
     */
    public Voucher_Account_Headmaster_data(String id, String account_head) {
        this.id = id;
        this.account_head = account_head;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount_head() {
        return account_head;
    }

    public void setAccount_head(String account_head) {
        this.account_head = account_head;
    }
}

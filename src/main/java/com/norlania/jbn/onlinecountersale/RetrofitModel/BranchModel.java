/*
 * Gson maps each JSON key named in @SerializedName onto its field. The class has getters only, so
 * values come solely from parsing. @Expose matters only with a Gson built to require it.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One branch of "branch_details". branch_id and branch_decimal are unboxed by the caller, so they must be present.
 */
public class BranchModel {

    /**
     * Boxed Integer, so an absent or JSON null key reads as null rather than 0.
     */
    @SerializedName("branch_id")
    @Expose
    private Integer branchId;
    @SerializedName("branch_name")
    @Expose
    private String branchName;
    @SerializedName("company_name")
    @Expose
    private String company_name;
    @SerializedName("loyalty_online")
    @Expose
    private String loyalty_online;
    @SerializedName("branch_currency")
    @Expose
    private String branchCurrency;
    /**
     * Also boxed. A fractional number under this key makes Gson fail the parse.
     */
    @SerializedName("branch_decimal")
    @Expose
    private Integer branchDecimal;
    /**
     * The logo is kept as the string sent; no image is loaded here.
     */
    @SerializedName("branch_logo")
    @Expose
    private String branchLogo;
    @SerializedName("contact_name")
    @Expose
    private String contactName;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Kept as text, so leading zeros and a plus sign survive.
     */
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("contact_email")
    @Expose
    private String contactEmail;
    @SerializedName("tax_code")
    @Expose
    private String taxCode;
    /**
     * Text as sent; nothing is parsed here.
     */
    @SerializedName("round_off")
    @Expose
    private String roundOff;

    public Integer getBranchId() {
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getLoyalty_online() {
        return loyalty_online;
    }

    public String getBranchCurrency() {
        return branchCurrency;
    }

    public Integer getBranchDecimal() {
        return branchDecimal;
    }

    public String getBranchLogo() {
        return branchLogo;
    }

    public String getContactName() {
        return contactName;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public String getRoundOff() {
        return roundOff;
    }
}

/*
 * Represents one fbr row as seven strings: an id, a customer name and mobile, an entry time,
 * review text, a rating and a bill number, each mapped to the same-named JSON key. Only the
 * constructor sets all seven together; the setters change one field at a time.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedbackRating {
    @SerializedName("fbr_id")
    @Expose
    private String fbr_id;

    /**
     * The parameter order is the contract here. All seven parameters are Strings, so passing
     * fbr_review_text and fbr_rating swapped, for example, compiles and stores the review under
     * fbr_rating. No value is parsed, so a rating such as "4" or "4.5" stays as that exact text.
     */
    public FeedbackRating(String fbr_id, String fbr_customer_name, String fbr_customer_mobile, String fbr_entry_time, String fbr_review_text, String fbr_rating, String fbr_bill_no) {
        this.fbr_id = fbr_id;
        this.fbr_customer_name = fbr_customer_name;
        this.fbr_customer_mobile = fbr_customer_mobile;
        this.fbr_entry_time = fbr_entry_time;
        this.fbr_review_text = fbr_review_text;
        this.fbr_rating = fbr_rating;
        this.fbr_bill_no = fbr_bill_no;
    }

    public String getFbr_id() {
        return fbr_id;
    }

    public void setFbr_id(String fbr_id) {
        this.fbr_id = fbr_id;
    }

    public String getFbr_customer_name() {
        return fbr_customer_name;
    }

    public void setFbr_customer_name(String fbr_customer_name) {
        this.fbr_customer_name = fbr_customer_name;
    }

    public String getFbr_customer_mobile() {
        return fbr_customer_mobile;
    }

    public void setFbr_customer_mobile(String fbr_customer_mobile) {
        this.fbr_customer_mobile = fbr_customer_mobile;
    }

    public String getFbr_entry_time() {
        return fbr_entry_time;
    }

    public void setFbr_entry_time(String fbr_entry_time) {
        this.fbr_entry_time = fbr_entry_time;
    }

    public String getFbr_review_text() {
        return fbr_review_text;
    }

    public void setFbr_review_text(String fbr_review_text) {
        this.fbr_review_text = fbr_review_text;
    }

    public String getFbr_rating() {
        return fbr_rating;
    }

    public void setFbr_rating(String fbr_rating) {
        this.fbr_rating = fbr_rating;
    }

    public String getFbr_bill_no() {
        return fbr_bill_no;
    }

    public void setFbr_bill_no(String fbr_bill_no) {
        this.fbr_bill_no = fbr_bill_no;
    }

    @SerializedName("fbr_customer_name")
    @Expose
    private String fbr_customer_name;
    @SerializedName("fbr_customer_mobile")
    @Expose
    private String fbr_customer_mobile;
    @SerializedName("fbr_entry_time")
    @Expose
    private String fbr_entry_time;
    @SerializedName("fbr_review_text")
    @Expose
    private String fbr_review_text;
    /**
     * fbr_rating is neither range-checked nor converted. An empty string, null or out-of-range
     * text is stored and serialized unchanged, except that Gson omits a null by default.
     */
    @SerializedName("fbr_rating")
    @Expose
    private String fbr_rating;
    @SerializedName("fbr_bill_no")
    @Expose
    private String fbr_bill_no;
}

/*
 * Carries one row of six text values between Java objects and JSON through Gson, each field read
 * and written under the key in its @SerializedName annotation. Rows of this type fill the
 * tabledata list of Shift_Close_Denomination_response, which wraps them with its own branch_id,
 * machine, groupid and tablename keys.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Shift_Close_Denomination_data {


    @SerializedName("dod_day")
    @Expose
    private String dod_day;

    @SerializedName("dod_shiftdtl_id")
    @Expose
    private String dod_shiftdtl_id;

    @SerializedName("dod_deno_id")
    @Expose
    private String dod_deno_id;

    /**
     * Counts and values are kept as strings, so no number parsing or range check happens here;
     * text such as "abc" is stored and serialized unchanged.
     */
    @SerializedName("dod_count")
    @Expose
    private String dod_count;


    @SerializedName("dod_value")
    @Expose
    private String dod_value;

    @SerializedName("id")
    @Expose
    private String id;




    /**
     * Every parameter is a String, so the compiler cannot catch arguments passed in the wrong
     * order; callers must follow the field declaration order shown above.
     */
    public Shift_Close_Denomination_data(String dod_day, String dod_shiftdtl_id, String dod_deno_id, String dod_count, String dod_value, String id) {
        this.dod_day = dod_day;
        this.dod_shiftdtl_id = dod_shiftdtl_id;
        this.dod_deno_id = dod_deno_id;
        this.dod_count = dod_count;
        this.dod_value = dod_value;
        this.id = id;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDod_day() {
        return dod_day;
    }

    public void setDod_day(String dod_day) {
        this.dod_day = dod_day;
    }

    public String getDod_shiftdtl_id() {
        return dod_shiftdtl_id;
    }

    public void setDod_shiftdtl_id(String dod_shiftdtl_id) {
        this.dod_shiftdtl_id = dod_shiftdtl_id;
    }

    public String getDod_deno_id() {
        return dod_deno_id;
    }

    public void setDod_deno_id(String dod_deno_id) {
        this.dod_deno_id = dod_deno_id;
    }

    public String getDod_count() {
        return dod_count;
    }

    public void setDod_count(String dod_count) {
        this.dod_count = dod_count;
    }

    public String getDod_value() {
        return dod_value;
    }

    public void setDod_value(String dod_value) {
        this.dod_value = dod_value;
    }
}

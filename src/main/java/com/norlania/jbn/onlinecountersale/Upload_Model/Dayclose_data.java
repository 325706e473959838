/*
 * Represents one dc row as six strings: an id, a day value, and separate open and close date and
 * time fields. Each is bound to a snake_case JSON key while the Java names use camelCase.
 * Dayclose_response carries a list of these as its tabledata.
 */
package com.norlania.jbn.onlinecountersale.Upload_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Dayclose_data {
    @SerializedName("dc_id")
    @Expose
    private String dcId;
    @SerializedName("dc_day")
    @Expose
    private String dcDay;
    @SerializedName("dc_dayopen_date")
    @Expose
    private String dcDayopenDate;
    @SerializedName("dc_dayopen_time")
    @Expose
    private String dcDayopenTime;
    @SerializedName("dc_dayclose_date")
    @Expose
    private String dcDaycloseDate;
    @SerializedName("dc_dayclose_time")
    @Expose
    private String dcDaycloseTime;

    /**
     * Open and close dates and times are separate unparsed strings, so any combination can be
     * built, including a null close pair. The six String parameters must be passed in declaration
     * order, because a swap still compiles.
     */
    public Dayclose_data(String dcId, String dcDay, String dcDayopenDate, String dcDayopenTime, String dcDaycloseDate, String dcDaycloseTime) {
        this.dcId = dcId;
        this.dcDay = dcDay;
        this.dcDayopenDate = dcDayopenDate;
        this.dcDayopenTime = dcDayopenTime;
        this.dcDaycloseDate = dcDaycloseDate;
        this.dcDaycloseTime = dcDaycloseTime;
    }

    public String getDcId() {
        return dcId;
    }

    public void setDcId(String dcId) {
        this.dcId = dcId;
    }

    public String getDcDay() {
        return dcDay;
    }

    public void setDcDay(String dcDay) {
        this.dcDay = dcDay;
    }

    public String getDcDayopenDate() {
        return dcDayopenDate;
    }

    public void setDcDayopenDate(String dcDayopenDate) {
        this.dcDayopenDate = dcDayopenDate;
    }

    public String getDcDayopenTime() {
        return dcDayopenTime;
    }

    public void setDcDayopenTime(String dcDayopenTime) {
        this.dcDayopenTime = dcDayopenTime;
    }

    public String getDcDaycloseDate() {
        return dcDaycloseDate;
    }

    public void setDcDaycloseDate(String dcDaycloseDate) {
        this.dcDaycloseDate = dcDaycloseDate;
    }

    public String getDcDaycloseTime() {
        return dcDaycloseTime;
    }

    public void setDcDaycloseTime(String dcDaycloseTime) {
        this.dcDaycloseTime = dcDaycloseTime;
    }

}

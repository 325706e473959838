/*
 * Maps plan feature flags from JSON keys that contain spaces and capitals, which is why each field
 * needs an explicit @SerializedName. Every value is kept as an unparsed String.
 */
package com.norlania.jbn.onlinecountersale.SignUp.signup_pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Features {

    /**
     * The key must match the JSON exactly, including the space and letter case.
     */
    @SerializedName("Multi Branch")
    @Expose
    private String multiBranch;
    @SerializedName("WHATSAPP RECEIPT")
    @Expose
    private String wHATSAPPRECEIPT;
    @SerializedName("REPORTS")
    @Expose
    private String rEPORTS;

    public String getMultiBranch() {
        return multiBranch;
    }

    public void setMultiBranch(String multiBranch) {
        this.multiBranch = multiBranch;
    }

    public String getWHATSAPPRECEIPT() {
        return wHATSAPPRECEIPT;
    }

    public void setWHATSAPPRECEIPT(String wHATSAPPRECEIPT) {
        this.wHATSAPPRECEIPT = wHATSAPPRECEIPT;
    }

    public String getREPORTS() {
        return rEPORTS;
    }

    public void setREPORTS(String rEPORTS) {
        this.rEPORTS = rEPORTS;
    }

}

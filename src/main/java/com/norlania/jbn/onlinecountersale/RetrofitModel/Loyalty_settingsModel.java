/*
 * Holds one branch's loyalty settings as read from JSON: redeem limits, a point and amount pair, a
 * redeem point and redeem amount pair, the branch id and a sync marker. It has plain accessors and
 * does no computation.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Loyalty_settingsModel {

    /**
     * lsId and lsBranchid are boxed Integers, so they are null when their keys are absent, and
     * unboxing them without a check throws a NullPointerException.
     */
    @SerializedName("ls_id")
    @Expose
    private Integer lsId;
    /**
     * All limit, point and amount values are strings, so any ratio between lsPonit and lsAmount,
     * or between the redeem pair, is computed outside this class after parsing.
     */
    @SerializedName("ls_redeem_lmt")
    @Expose
    private String lsRedeemLmt;
    @SerializedName("ls_max_redeem_points")
    @Expose
    private String lsMaxRedeemPoints;
    /**
     * The keys "ls_ponit" and "ls_redeem_ponit" must match the incoming JSON exactly; a different
     * spelling here would leave these fields null after parsing.
     */
    @SerializedName("ls_ponit")
    @Expose
    private String lsPonit;
    @SerializedName("ls_amount")
    @Expose
    private String lsAmount;
    @SerializedName("ls_redeem_ponit")
    @Expose
    private String lsRedeemPonit;
    @SerializedName("ls_redeem_amount")
    @Expose
    private String lsRedeemAmount;
    @SerializedName("ls_branchid")
    @Expose
    private Integer lsBranchid;
    @SerializedName("sync")
    @Expose
    private String sync;

    public Integer getLsId() {
        return lsId;
    }

    public void setLsId(Integer lsId) {
        this.lsId = lsId;
    }

    public String getLsRedeemLmt() {
        return lsRedeemLmt;
    }

    public void setLsRedeemLmt(String lsRedeemLmt) {
        this.lsRedeemLmt = lsRedeemLmt;
    }

    public String getLsMaxRedeemPoints() {
        return lsMaxRedeemPoints;
    }

    public void setLsMaxRedeemPoints(String lsMaxRedeemPoints) {
        this.lsMaxRedeemPoints = lsMaxRedeemPoints;
    }

    public String getLsPonit() {
        return lsPonit;
    }

    public void setLsPonit(String lsPonit) {
        this.lsPonit = lsPonit;
    }

    public String getLsAmount() {
        return lsAmount;
    }

    public void setLsAmount(String lsAmount) {
        this.lsAmount = lsAmount;
    }

    public String getLsRedeemPonit() {
        return lsRedeemPonit;
    }

    public void setLsRedeemPonit(String lsRedeemPonit) {
        this.lsRedeemPonit = lsRedeemPonit;
    }

    public String getLsRedeemAmount() {
        return lsRedeemAmount;
    }

    public void setLsRedeemAmount(String lsRedeemAmount) {
        this.lsRedeemAmount = lsRedeemAmount;
    }

    public Integer getLsBranchid() {
        return lsBranchid;
    }

    public void setLsBranchid(Integer lsBranchid) {
        this.lsBranchid = lsBranchid;
    }

    public String getSync() {
        return sync;
    }

    public void setSync(String sync) {
        this.sync = sync;
    }

}

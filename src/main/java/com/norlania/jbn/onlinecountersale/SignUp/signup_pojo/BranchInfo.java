package com.norlania.jbn.onlinecountersale.SignUp.signup_pojo;

/**
 * Reply type of NetworkEndPoints.getBranchInfo, which nothing calls; no field of it is read.
 */
public class BranchInfo {
}

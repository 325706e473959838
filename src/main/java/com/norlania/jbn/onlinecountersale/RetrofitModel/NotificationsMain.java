/*
 * Gson target for the whole reply: a status text plus the list of Notifications entries.
 */
package com.norlania.jbn.onlinecountersale.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Notification list reply: "msg" says whether any exist.
 */
public class NotificationsMain {

    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Null, not empty, when the key is absent.
     */
    @SerializedName("notifications")
    @Expose
    private List<Notifications> notifications;

    public String getMsg() {
        return msg;
    }

    public List<Notifications> getNotifications() {
        return notifications;
    }
}

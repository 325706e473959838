/*
 * Plain holder for one push message, filled through setters. Title and message can be read back
 * through getters, while iconUrl, action and actionDestination can only be set.
 */
package com.norlania.jbn.onlinecountersale.Firebase;

/**
 * The fields of one push message. Any of them may be null.
 */
public class FirebaseNotificationModel {
    private String title;
    private String message;
    private String iconUrl;
    private String action;
    private String actionDestination;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionDestination(String actionDestination) {
        this.actionDestination = actionDestination;
    }
}

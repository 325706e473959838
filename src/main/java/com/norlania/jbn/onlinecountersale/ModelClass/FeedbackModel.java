/*
 * Pairs a question, given by id and name, with a rating that is set later through
 * setFeedback_rating.
 */
package com.norlania.jbn.onlinecountersale.ModelClass;

/**
 * One feedback question and the rating given to it.
 */
public class FeedbackModel {
    private int feedback_id;
    private String feedback_name;
    /**
     * 0.0 until a rating is set.
     */
    private float feedback_rating;

    public FeedbackModel(int feedback_id, String feedback_name) {
        this.feedback_id = feedback_id;
        this.feedback_name = feedback_name;
    }

    public String getFeedback_name() {
        return feedback_name;
    }

    public void setFeedback_rating(float feedback_rating) {
        this.feedback_rating = feedback_rating;
    }
}

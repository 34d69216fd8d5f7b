/*
 * Wraps one RequestFeedback together with a Language string; both stay null until set, since the
 * constructor assigns nothing.
 */
package com.tormerel.recipes.model;

public class RequestRequestFeedback {

    private RequestFeedback RequestFeedback;
    private String Language;

    public RequestRequestFeedback() {
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public RequestFeedback getRequestFeedback() {
        return RequestFeedback;
    }

    public void setRequestFeedback(RequestFeedback requestFeedback) {
        RequestFeedback = requestFeedback;
    }
}

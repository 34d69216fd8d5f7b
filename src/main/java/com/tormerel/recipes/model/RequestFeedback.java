/*
 * Carries a feedback request: an id plus a dish name and description, all null until their setters
 * run.
 */
package com.tormerel.recipes.model;

public class RequestFeedback {

    private String FeedbackID;
    private String DishName;
    private String DishDescription;

    public RequestFeedback() {
    }

    public String getFeedbackID() {
        return FeedbackID;
    }

    public void setFeedbackID(String feedbackID) {
        FeedbackID = feedbackID;
    }

    public String getDishName() {
        return DishName;
    }

    public void setDishName(String dishName) {
        DishName = dishName;
    }

    public String getDishDescription() {
        return DishDescription;
    }

    public void setDishDescription(String dishDescription) {
        DishDescription = dishDescription;
    }
}

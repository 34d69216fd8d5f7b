/*
 * Holds one step as plain data: a list of StepDetail entries, an int type code, two URL strings
 * and a description. Every field is read and written through a getter and setter with no checks.
 */
package com.tormerel.recipes.model;

import java.util.List;

public class Step {

    private List<StepDetail> StepDetail;

    /**
     * Kept as a raw int rather than a StepDetailType, so any int can be stored, including one that
     * no enum constant carries.
     */
    private int StepType;

    private String VideoUrl;

    private String GiftUrl;

    private String Description;

    public List<com.tormerel.recipes.model.StepDetail> getStepDetail() {
        return StepDetail;
    }

    public void setStepDetail(List<com.tormerel.recipes.model.StepDetail> stepDetail) {
        // Stores the caller's list itself, not a copy, so later changes to that list show through
        // getStepDetail.
        StepDetail = stepDetail;
    }

    public int getStepType() {
        return StepType;
    }

    public void setStepType(int stepType) {
        StepType = stepType;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public String getGiftUrl() {
        return GiftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        GiftUrl = giftUrl;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}

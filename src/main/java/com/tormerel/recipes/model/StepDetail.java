/*
 * Holds one detail of a step as plain data: a type code, a single Url string, a Urls string, a
 * description and a FromTime/ToTime pair, each with a getter and setter.
 */
package com.tormerel.recipes.model;

public class StepDetail {

    private int StepType;

    private String Url;

    private String Description;

    /**
     * Urls is one String, not a list, so any grouping inside it is up to whoever reads it.
     */
    private String Urls;

    /**
     * Both ints are 0 until set, and nothing here checks that ToTime is at least FromTime.
     */
    private int FromTime;
    private int ToTime;

    public int getStepType() {
        return StepType;
    }

    public void setStepType(int stepType) {
        StepType = stepType;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getFromTime() {
        return FromTime;
    }

    public void setFromTime(int fromTime) {
        FromTime = fromTime;
    }

    public int getToTime() {
        return ToTime;
    }

    public void setToTime(int toTime) {
        ToTime = toTime;
    }

    public String getUrls() {
        return Urls;
    }

    public void setUrls(String urls) {
        Urls = urls;
    }
}

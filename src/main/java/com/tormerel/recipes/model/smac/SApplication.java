/*
 * Holds one application record as plain data: an int id, a package name, an activeAds flag, three
 * int settings and a creation Date. Each field has a getter and setter, and none of them validates
 * its input.
 */
package com.tormerel.recipes.model.smac;

import java.util.Date;

public class SApplication {

    private int id;

    private String packageName;

    private boolean activeAds;

    /**
     * No range is enforced on randomToAds, timeToReloadConfig or randomToShow; each one defaults
     * to 0 and accepts any int, negatives included.
     */
    private int randomToAds;

    private int timeToReloadConfig;

    private int randomToShow;

    /**
     * The getter and setter pass the mutable Date object itself, so changing a returned Date
     * changes this record too.
     */
    private Date createDate;

    public int getRandomToAds() {
        return randomToAds;
    }

    public void setRandomToAds(int randomToAds) {
        this.randomToAds = randomToAds;
    }

    public int getRandomToShow() {
        return randomToShow;
    }

    public void setRandomToShow(int randomToShow) {
        this.randomToShow = randomToShow;
    }

    public int getTimeToReloadConfig() {
        return timeToReloadConfig;
    }

    public void setTimeToReloadConfig(int timeToReloadConfig) {
        this.timeToReloadConfig = timeToReloadConfig;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isActiveAds() {
        return activeAds;
    }

    public void setActiveAds(boolean activeAds) {
        this.activeAds = activeAds;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}

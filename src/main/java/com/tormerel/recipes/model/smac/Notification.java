/*
 * Read-only message with getters only, filled by a field-based mapper. Numbers absent from the
 * data stay 0, so a missing notificationid or type reads as 0.
 */
package com.tormerel.recipes.model.smac;

/**
 * A pushed message: type picks what a tap opens (2 link, 3 store page, 4 store page when the
 * package is absent, else the package itself).
 */
public class Notification {

    private int type;

    private String link;

    private String packageName;

    private String title;

    private String description;

    private int notificationid;

    public int getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getNotificationid() {
        return notificationid;
    }
}

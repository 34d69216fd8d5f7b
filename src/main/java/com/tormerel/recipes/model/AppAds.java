/*
 * Holds one listed app entry: a display name, package name, description and an int icon value, all
 * set in the constructor and each replaceable through a setter.
 */
package com.tormerel.recipes.model;

public class AppAds {

    private String Name;
    private String Package;
    private String Description;
    /**
     * Stored as a plain int; nothing in this class reads or interprets it.
     */
    private int Icon;

    /**
     * The second argument, packageName, is stored as Package.
     */
    public AppAds(String name, String packageName, String description, int icon) {
        Name = name;
        Package = packageName;
        Description = description;
        Icon = icon;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPackage() {
        return Package;
    }

    public void setPackage(String aPackage) {
        Package = aPackage;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getIcon() {
        return Icon;
    }

    public void setIcon(int icon) {
        Icon = icon;
    }
}

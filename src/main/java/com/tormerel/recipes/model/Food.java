/*
 * Holds a food summary with a title, a main material, a level as text and an int time.
 */
package com.tormerel.recipes.model;

public class Food {

    private String ID;
    private String Title;
    private String Image;
    private String MainMaterial;
    private String Level;
    private int Time;

    /**
     * ID and Image are not set here and stay null until their setters run.
     */
    public Food(String title, String mainMaterial, String level, int time) {
        Title = title;
        MainMaterial = mainMaterial;
        Level = level;
        Time = time;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getMainMaterial() {
        return MainMaterial;
    }

    public void setMainMaterial(String mainMaterial) {
        MainMaterial = mainMaterial;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public int getTime() {
        return Time;
    }

    public void setTime(int time) {
        Time = time;
    }
}

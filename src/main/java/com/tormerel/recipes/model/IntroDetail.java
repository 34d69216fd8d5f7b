/*
 * Pairs a Url with an int Type. The no-argument constructor leaves Url null and Type 0, and
 * DishIntro holds a list of these.
 */
package com.tormerel.recipes.model;

public class IntroDetail {
    private String Url;
    private int Type;

    public IntroDetail() {
    }

    public IntroDetail(String url, int type) {
        Url = url;
        Type = type;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

}

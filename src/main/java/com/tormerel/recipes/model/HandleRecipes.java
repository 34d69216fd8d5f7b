/*
 * Wraps a single Content string that is set in the constructor and can be replaced through
 * setContent.
 */
package com.tormerel.recipes.model;

public class HandleRecipes {
    private String Content;

    public HandleRecipes(String content) {
        Content = content;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}

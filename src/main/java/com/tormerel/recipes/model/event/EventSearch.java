/*
 * Holds one mutable Name string, set at construction and replaceable with setName.
 */
package com.tormerel.recipes.model.event;

public class EventSearch {
    private String Name;

    public EventSearch(String name) {
        Name = name;
    }

    public String getName(){
        return this.Name;
    }

    public void setName(String name) {
        Name = name;
    }
}

/*
 * Immutable holder of a filter id and an int type, set only through the constructors.
 */
package com.tormerel.recipes.model.event;

public class EventFilter {

    private String idFilter;
    private int type;

    public EventFilter(String idFilter, int type) {
        this.idFilter = idFilter;
        this.type = type;
    }

    /**
     * Leaves type at its default of 0, which is the same as calling the two-argument form with 0.
     */
    public EventFilter(String idFilter){
        this.idFilter = idFilter;
    }

    public String getIdFilter() {
        return idFilter;
    }

    public int getType() {
        return type;
    }
}

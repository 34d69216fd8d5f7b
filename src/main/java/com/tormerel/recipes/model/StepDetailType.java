/*
 * getValue returns a fixed code, not the ordinal: VIDEO is declared second (ordinal 1) but its
 * value is 2.
 */
package com.tormerel.recipes.model;

public enum  StepDetailType {

    TEXT(0),
    VIDEO(2),
    IMAGE(1),
    GIFT(3),
    HTML(5),
    IMAGES(6);

    private int value;
    StepDetailType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

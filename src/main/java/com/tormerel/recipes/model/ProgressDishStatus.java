/*
 * Three statuses, carrying the ints 0, 1 and 2 returned by getValue in declaration order.
 */
package com.tormerel.recipes.model;

public enum ProgressDishStatus {

    NORMAL(0),
    MARKET(1),
    HANDLE(2);

    private int value;

    ProgressDishStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

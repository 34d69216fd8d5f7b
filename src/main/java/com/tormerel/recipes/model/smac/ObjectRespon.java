/*
 * Only status is mapped, and it reads false when the answer lacks it.
 */
package com.tormerel.recipes.model.smac;

/**
 * The app manager's answer to a device registration.
 */
public class ObjectRespon {

    private boolean status;

    public boolean isStatus() {
        return status;
    }
}

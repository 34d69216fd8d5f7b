/*
 * Read-only answer mapped by field name; obj is null and status false when the answer lacks them.
 */
package com.tormerel.recipes.model.smac;

/**
 * The app manager's answer to an ads config request: status and the package's config.
 */
public class ObjectResponAppManager {

    private boolean status;

    private PackageInfo obj;

    public boolean isStatus() {
        return status;
    }

    public PackageInfo getObj() {
        return obj;
    }
}

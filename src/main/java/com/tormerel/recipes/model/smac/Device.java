/*
 * Write-only request body: code fills it through the setters and serialization reads the fields,
 * since no getters exist. With no annotations, a field-based mapper such as Gson sends the field
 * names as keys, so their lowercase spelling is what goes out.
 */
package com.tormerel.recipes.model.smac;

/**
 * A device registration sent to the app manager with its push token.
 */
public class Device {

    private String devicecode;

    private String devicetoken;

    private int devicetype;

    private boolean isactive;

    private String lang;

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }

    public void setDevicetoken(String devicetoken) {
        this.devicetoken = devicetoken;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public void setIsactive(boolean isactive) {
        this.isactive = isactive;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}

/*
 * Groups what one upload carries: a device id, a user id, a language, a list of Dish records and a
 * list of DeleteSync entries. Each DeleteSync entry is a table name with a list of strings.
 */
package com.tormerel.recipes.model.sync;

import com.tormerel.recipes.model.Dish;

import java.util.List;

public class SyncUpload {

    private String DeviceID;

    private String UserID;

    private String Language;

    /**
     * Both lists are stored by reference and stay null until set, so a reader must handle a
     * missing DataDish or ListDelete.
     */
    private List<Dish> DataDish;

    private List<DeleteSync> ListDelete;

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public List<Dish> getDataDish() {
        return DataDish;
    }

    public void setDataDish(List<Dish> dataDish) {
        DataDish = dataDish;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public List<DeleteSync> getListDelete() {
        return ListDelete;
    }

    public void setListDelete(List<DeleteSync> listDelete) {
        ListDelete = listDelete;
    }
}

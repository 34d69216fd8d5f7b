/*
 * Pairs one SApplication with a list of SAppAds entries. Both are plain fields with a getter and
 * setter, they are null until set, and the list is stored by reference.
 */
package com.tormerel.recipes.model.smac;

import java.util.List;

public class PackageInfo {

    private SApplication application;

    private List<SAppAds> listAds;

    public SApplication getApplication() {
        return application;
    }

    public void setApplication(SApplication application) {
        this.application = application;
    }

    public List<SAppAds> getListAds() {
        return listAds;
    }

    public void setListAds(List<SAppAds> listAds) {
        this.listAds = listAds;
    }
}

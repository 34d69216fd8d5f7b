/*
 * Combines a dish's fields with one info entry's InfoType and InfoValue, and adds the extra fields
 * NameToSearch, MaterialToSearch, ratioSearch, infoAds and IntInfoValue, which are only stored and
 * returned. Material and Steps hold JSON text that getListMaterial and getListStep parse with
 * GsonHelper on first use and cache. The cached lists, MaterialPrimary, EditMode, infoAds,
 * IntInfoValue and both search strings are annotated IgnoreField, and ratioSearch is not.
 */
package com.tormerel.recipes.model;

import app.persistence.GsonHelper;
import app.persistence.IgnoreField;

import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.List;

public class DishWithInfo {

    private String DishID;
    private String Name;
    private String Intro;
    private String Description;
    private String Thumbnail;
    private int Time;
    private int Level;
    private String Material;
    private String Steps;
    private String FilterIDs;
    /**
     * Unlike ModifiedDate in Dish, this field has no DateTime annotation.
     */
    private Date ModifiedDate;
    private int InfoType;
    /**
     * Kept as text. IntInfoValue is a separate int that no method here derives from it, so nothing
     * keeps the two in step.
     */
    private String InfoValue;
    @IgnoreField
    private int EditMode;
    @IgnoreField
    private List<Material> listMaterial;
    @IgnoreField
    private List<Step> listStep;
    @IgnoreField
    private String MaterialPrimary;
    @IgnoreField
    private String infoAds;
    @IgnoreField
    private int IntInfoValue;
    @IgnoreField
    private String NameToSearch;
    @IgnoreField
    private String MaterialToSearch;

    /**
     * Carries no IgnoreField annotation, unlike NameToSearch and MaterialToSearch.
     */
    private int ratioSearch;

    public DishWithInfo() {
        // Starts empty so getMaterialPrimary is non-null until null is set explicitly.
        MaterialPrimary = "";
    }

    public String getNameToSearch() {
        return NameToSearch;
    }

    public void setNameToSearch(String nameToSearch) {
        NameToSearch = nameToSearch;
    }

    public String getMaterialToSearch() {
        return MaterialToSearch;
    }

    public void setMaterialToSearch(String materialToSearch) {
        MaterialToSearch = materialToSearch;
    }

    public String getInfoAds() {
        return infoAds;
    }

    public void setInfoAds(String infoAds) {
        this.infoAds = infoAds;
    }

    public int getIntInfoValue() {
        return IntInfoValue;
    }

    public void setIntInfoValue(int intInfoValue) {
        IntInfoValue = intInfoValue;
    }

    public Date getModifiedDate() {
        return ModifiedDate;
    }

    public int getInfoType() {
        return InfoType;
    }

    public void setInfoType(int infoType) {
        InfoType = infoType;
    }

    public String getInfoValue() {
        return InfoValue;
    }

    public void setInfoValue(String infoValue) {
        InfoValue = infoValue;
    }

    public void setModifiedDate(Date modifiedDate) {
        ModifiedDate = modifiedDate;
    }

    public int getEditMode() {
        return EditMode;
    }

    public void setEditMode(int editMode) {
        EditMode = editMode;
    }

    /**
     * Lazily parses Material. If the text is null or parsing throws, the cache stays null and the
     * next call retries. A parsed list is kept even if setMaterial later changes the JSON.
     */
    public List<Material> getListMaterial() {
        if (listMaterial == null) {
            try {
                if (getMaterial() != null) {
                    java.lang.reflect.Type listType = new TypeToken<List<Material>>() {
                    }.getType();
                    listMaterial = GsonHelper.createGson().fromJson(getMaterial(), listType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return listMaterial;
    }

    /**
     * Uses the same caching for Steps; setSteps does not clear a list that is already parsed.
     */
    public List<Step> getListStep() {
        if (listStep == null) {
            try {
                if (getSteps() != null) {
                    java.lang.reflect.Type listType = new TypeToken<List<Step>>() {
                    }.getType();
                    listStep = GsonHelper.createGson().fromJson(getSteps(), listType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return listStep;
    }


    public String getMaterialPrimary() {
        return MaterialPrimary;
    }

    public void setMaterialPrimary(String materialPrimary) {
        MaterialPrimary = materialPrimary;
    }

    public String getDishID() {
        return DishID;
    }

    public void setDishID(String dishID) {
        DishID = dishID;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    public int getTime() {
        return Time;
    }

    public void setTime(int time) {
        Time = time;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public String getMaterial() {
        return Material;
    }

    public void setMaterial(String material) {
        Material = material;
    }

    public String getSteps() {
        return Steps;
    }

    public void setSteps(String steps) {
        Steps = steps;
    }

    public String getFilterIDs() {
        return FilterIDs;
    }

    public void setFilterIDs(String filterIDs) {
        FilterIDs = filterIDs;
    }

    public void setRatioSearch(int ratioSearch) {
        this.ratioSearch = ratioSearch;
    }

    public int getRatioSearch() {
        return ratioSearch;
    }
}

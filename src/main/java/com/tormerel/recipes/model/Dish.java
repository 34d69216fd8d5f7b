/*
 * Models one dish row handled by DishDB, with materials and steps kept as JSON text in Material
 * and Steps. getListMaterial and getListStep parse that text with GsonHelper on first use and
 * cache the lists in fields annotated IgnoreField, as are MaterialPrimary and EditMode.
 * ModifiedDate is annotated as a date-time rather than a plain date.
 */
package com.tormerel.recipes.model;

import app.persistence.DateTime;
import app.persistence.GsonHelper;
import app.persistence.IgnoreField;

import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.List;

public class Dish {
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
    @IgnoreField
    private List<Material> listMaterial;
    @IgnoreField
    private List<Step> listStep;
    @IgnoreField
    private String MaterialPrimary;
    @IgnoreField
    private int EditMode;
    @DateTime(isDateTime = true)
    private Date ModifiedDate;

    public Dish() {
        // Starting from an empty string means getMaterialPrimary returns non-null until null is
        // set explicitly.
        MaterialPrimary = "";
    }

    public Date getModifiedDate() {
        return ModifiedDate;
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
     * Parses only while the cache is null. If Material is null or parsing throws, the cache stays
     * null and the next call tries again. A parsed list is kept even if setMaterial later changes
     * the JSON.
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
     * Uses the same caching for Steps: it retries while the cache is null, and setSteps does not
     * clear a list that is already parsed.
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
}

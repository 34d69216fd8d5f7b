/*
 * Describes one ingredient entry: a name, an amount as a double Quality, a unit, an int
 * MaterialType and More text. Dish and DishWithInfo parse their Material JSON text into lists of
 * these.
 */
package com.tormerel.recipes.model;

public class Material {
    private String More;
    private int MaterialType;
    private String Name;
    private double Quality;
    private String Unit;

    public String getMore() {
        return More;
    }

    public void setMore(String more) {
        More = more;
    }

    public int getMaterialType() {
        return MaterialType;
    }

    public void setMaterialType(int materialType) {
        MaterialType = materialType;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public double getQuality() {
        return Quality;
    }

    public void setQuality(double quality) {
        Quality = quality;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }
}

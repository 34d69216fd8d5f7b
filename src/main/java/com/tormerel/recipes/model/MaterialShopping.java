/*
 * Pairs a Material with the flag idBought, which is false until set; material is null until
 * setMaterial runs.
 */
package com.tormerel.recipes.model;

public class MaterialShopping {
    private boolean idBought;
    private Material material;

    public boolean isIdBought() {
        return idBought;
    }

    public void setIdBought(boolean idBought) {
        this.idBought = idBought;
    }

    public Material getMaterial() {
        return material;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }
}

/*
 * Read-only record with getters only, so its fields are filled by a reflection-based mapper such
 * as Gson or keep their defaults of null and 0. With no annotations, the mapped keys are the field
 * names themselves, so renaming a field changes the key it reads. Int fields whose key is absent
 * read as 0.
 */
package com.tormerel.recipes.model;

import java.util.Date;

/**
 * One dish as the sync download sends it, under one-letter keys: A id, B intro, C name,
 * D description, E thumbnail, F time, G level, H material, J steps, K filter ids, L modified date,
 * Z edit mode (3 for a removed dish).
 */
public class DishZip {

    private String A;
    private String B;
    private String C;
    private String D;
    private String E;
    private int F;
    private int G;
    private String H;
    private String J;
    private String K;
    private Date L;
    private int Z;

    public String getA() {
        return A;
    }

    public String getB() {
        return B;
    }

    public String getC() {
        return C;
    }

    public String getD() {
        return D;
    }

    public String getE() {
        return E;
    }

    public int getF() {
        return F;
    }

    public int getG() {
        return G;
    }

    public String getH() {
        return H;
    }

    public String getJ() {
        return J;
    }

    public String getK() {
        return K;
    }

    public Date getL() {
        return L;
    }

    public int getZ() {
        return Z;
    }
}

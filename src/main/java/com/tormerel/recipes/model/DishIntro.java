/*
 * Holds a list of IntroDetail entries and a DefaultMeal number that is 1 unless set; IntroDetails
 * stays null until set.
 */
package com.tormerel.recipes.model;

import java.util.List;

public class DishIntro {
    private List<IntroDetail> IntroDetails;
    private int DefaultMeal = 1;

    public DishIntro() {
    }

    public List<IntroDetail> getIntroDetails() {
        return IntroDetails;
    }

    public void setIntroDetails(List<IntroDetail> introDetails) {
        IntroDetails = introDetails;
    }

    public int getDefaultMeal() {
        return DefaultMeal;
    }

    public void setDefaultMeal(int defaultMeal) {
        DefaultMeal = defaultMeal;
    }
}

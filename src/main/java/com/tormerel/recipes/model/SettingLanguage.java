/*
 * Immutable pair set once by the constructor. SettingLanguageActivity shows the name and compares
 * the code with the current language to check a row.
 */
package com.tormerel.recipes.model;

/**
 * A language the app offers: its shown name and its locale code.
 */
public class SettingLanguage {
    private String name;
    private String code;

    public SettingLanguage(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}

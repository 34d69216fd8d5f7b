/*
 * Holds the app's selectable languages and applies the saved language to a Context. A single,
 * eagerly created instance offers only English and Vietnamese as settings entries, though codes
 * and names for more languages are defined. setNewLocale stores the chosen code in CacheBase under
 * lang_code_selected, and getLanguage reads it back, falling back to the default locale's
 * language. Callers must use the Context that setLocale returns, because on Android N and later
 * only that new context carries the locale.
 */
package com.tormerel.recipes.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.tormerel.recipes.model.SettingLanguage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageCommon {
    public static String LANGUAGE_ENGLISH_CODE = "en";
    public static String LANGUAGE_ENGLISH_NAME = "English";
    public static String LANGUAGE_FRENCH_CODE = "fr";
    public static String LANGUAGE_FRENCH_NAME = "French";
    public static String LANGUAGE_INDO_CODE = "in";
    public static String LANGUAGE_INDO_NAME = "Indonesia";
    public static String LANGUAGE_PORTUGUESE_CODE = "pt";
    public static String LANGUAGE_PORTUGUESE_NAME = "Portuguese";
    public static String LANGUAGE_RUSSIAN_CODE = "ru";
    public static String LANGUAGE_RUSSIAN_NAME = "Russian";
    public static String LANGUAGE_SPANISH_CODE = "es";
    public static String LANGUAGE_SPANISH_NAME = "Spanish";
    public static String LANGUAGE_THAI_CODE = "th";
    public static String LANGUAGE_THAI_NAME = "Thailand";
    public static String LANGUAGE_VIETNAMESE_CODE = "vi";
    public static String LANGUAGE_VIETNAMESE_NAME = "Tiếng Việt";
    private static LanguageCommon instance = new LanguageCommon();
    private List<SettingLanguage> mList;
    private Locale myLocale;

    public static LanguageCommon getInstance() {
        return instance;
    }

    private LanguageCommon() {
        initLangs();
    }

    private void initLangs() {
        this.mList = new ArrayList();
        this.mList.add(new SettingLanguage(LANGUAGE_ENGLISH_NAME, LANGUAGE_ENGLISH_CODE));
        this.mList.add(new SettingLanguage(LANGUAGE_VIETNAMESE_NAME, LANGUAGE_VIETNAMESE_CODE));
    }

    public List<SettingLanguage> getSettingLanguages() {
        return this.mList;
    }

    /**
     * On API 17 and later the locale is set through Configuration.setLocale, and on older versions
     * by assigning the field. On N and later a new configuration context is returned and the
     * original Resources are left alone. Below N the shared Resources are updated in place and the
     * same context is returned.
     */
    public Context setLocale(Context context) {
        this.myLocale = new Locale(getLanguage());
        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(this.myLocale);
        } else {
            conf.locale = this.myLocale;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context = context.createConfigurationContext(conf);
        } else {
            res.updateConfiguration(conf, dm);
        }
        return context;
    }

    /**
     * Gives the default locale until setLocale has run at least once on this instance.
     */
    public Locale getMyLocale() {
        if (this.myLocale != null) {
            return this.myLocale;
        }
        return Locale.getDefault();
    }

    public String getLanguage() {
        return CacheBase.getInstance().getString(SharePrfKey.PREF_LANGUAGE_CODE_SELECTED, Locale.getDefault().getLanguage());
    }

    public void setNewLocale(String locale_name, String locale_code) {
        CacheBase.getInstance().putString(SharePrfKey.PREF_LANGUAGE_SELECTED, locale_name);
        CacheBase.getInstance().putString(SharePrfKey.PREF_LANGUAGE_CODE_SELECTED, locale_code);
    }
}

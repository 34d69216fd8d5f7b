/*
 * Application subclass that runs before any screen. It records the application context, hands it
 * to CacheBase and starts Fresco, then holds static lists that screens share. The dish list starts
 * empty and is replaced whole by setDishCache, while the ads list is one instance whose contents
 * callers change.
 */
package com.tormerel.recipes;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.model.AppAds;
import com.tormerel.recipes.model.DishWithInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the app context, the promoted apps and the dish list that the splash
 * screen loads for the list screens.
 */
public class App extends Application {
    private static Context appContext;
    private static List<AppAds> appAds = new ArrayList<>();
    private static List<DishWithInfo> dishCache = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Done in onCreate so CacheBase has its context before any activity reads it.
        CacheBase.getInstance().setContext(appContext);
        Fresco.initialize(this);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static List<AppAds> getAppAds() {
        return appAds;
    }

    public static List<DishWithInfo> getDishCache() {
        return dishCache;
    }

    public static void setDishCache(List<DishWithInfo> dishes) {
        // Stores the caller's list itself, not a copy, so later changes by the caller show through
        // getDishCache.
        dishCache = dishes;
    }
}

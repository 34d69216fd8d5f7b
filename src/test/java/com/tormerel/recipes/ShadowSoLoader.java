/*
 * Replaces SoLoader under Robolectric with methods that do nothing, so initialization gets through
 * on the JVM.
 */
package com.tormerel.recipes;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco.initialize calls SoLoader.init, which needs a native library dir the JVM doesn't have:
 * on the JVM there is nothing to load.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    public static void init(Context context, int flags) {
    }

    @Implementation
    public static void init(Context context, boolean nativeExopackage) {
    }

    /**
     * Reports every library as loaded, so callers carry on as if the native code were present.
     */
    @Implementation
    public static boolean loadLibrary(String shortName) {
        return true;
    }
}

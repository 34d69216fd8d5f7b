/*
 * Supplies preference key names for favorites, history and new-category data, and builds
 * per-recipe step keys by plain concatenation; for example, food id 7 and step 12 give
 * key_step_detail712.
 */
package com.tormerel.recipes.common;

public class KeyPrefStep {
    public static final String KEY_IDS_FAVORITE = "key_ids_favorite";
    public static final String KEY_IDS_FAVORITE_2 = "key_ids_favorite_2";
    public static final String KEY_IDS_HISTORY = "key_ids_history";
    public static final String KEY_NEW_CATEGORY = "key_new_category";
    private static final String KEY_STEP = "key_step";
    private static final String KEY_STEP_DETAIL = "key_step_detail";

    public static String getKeyStepByID(String foodid) {
        return KEY_STEP + foodid;
    }

    public static String getKeyStepDetailByID(String foodid, int stepPosition) {
        return KEY_STEP_DETAIL + foodid + stepPosition;
    }
}

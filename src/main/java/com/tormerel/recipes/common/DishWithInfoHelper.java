/*
 * Interleaves occasional ad entries into a list of dishes when App holds ads and the cached
 * IsBilling1 flag is false. An ad entry is a new DishWithInfo with an empty ad value and a
 * negative dish ID, placed before every eighth original item. Any failure falls back to a plain
 * copy of the input.
 */
package com.tormerel.recipes.common;

import android.content.Context;

import com.tormerel.recipes.App;
import com.tormerel.recipes.model.DishWithInfo;
import com.tormerel.recipes.smac.GcmMessageHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DishWithInfoHelper {

    /**
     * Returns a new list and leaves the input unchanged; for 20 dishes, only indices 8 and 16 are
     * ad slots.
     */
    public static List<DishWithInfo> getDishWithInfoWithAds(Context context, List<DishWithInfo> dishWithInfos) {
        boolean isBilling1 = false;
        try {
            // A failed cache read leaves the flag false, so ads stay enabled.
            isBilling1 = CacheBase.getInstance().getBoolean("IsBilling1", false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        List<DishWithInfo> newDishWithInfos = new ArrayList<>();
        try {
            if (App.getAppAds().size() > 0 && !isBilling1) {
                int index = 0;
                Random random = new Random();
                for (DishWithInfo dishWithInfo : dishWithInfos) {
                    try {
                        // Every 8th position may get an ad entry for an app that is not installed yet
                        if (index != 0 && index % 8 == 0) {


                            int randomNum = new Random().nextInt(App.getAppAds().size());
                            // If the randomly chosen ad's app is already installed, this slot gets
                            // no ad at all; no other ad is drawn.
                            if (GcmMessageHandler.isPackageInstalled(App.getAppAds().get(randomNum).getPackage(), context)) {
                                index++;
                                newDishWithInfos.add(dishWithInfo);
                                continue;
                            }

                            DishWithInfo dishWithInfoAds = new DishWithInfo();
                            if (dishWithInfo.getInfoType() == 0 && dishWithInfo.getInfoValue() != null) {
                                // A non-numeric info value throws here; the inner catch skips the
                                // ad, but the dish is still added below.
                                dishWithInfoAds.setIntInfoValue(Integer.parseInt(dishWithInfo.getInfoValue()) + 1);
                            }
                            dishWithInfoAds.setInfoAds("");
                            // The negative ID keeps ad entries apart from real dishes, e.g. slot
                            // 16 gets ID "-16".
                            dishWithInfoAds.setDishID(String.valueOf(index * -1));

                            // Only about one eligible slot in fifteen actually receives its ad
                            // entry.
                            if (random.nextInt(15) == 3) {
                                newDishWithInfos.add(dishWithInfoAds);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    index++;
                    newDishWithInfos.add(dishWithInfo);
                }
            } else {
                newDishWithInfos.addAll(dishWithInfos);
            }
        } catch (Exception ex) {
            // Partial output is discarded and the input order is returned unchanged.
            ex.printStackTrace();
            if (newDishWithInfos == null) {
                newDishWithInfos = new ArrayList<>();
            }
            newDishWithInfos.clear();
            newDishWithInfos.addAll(dishWithInfos);
        }
        return newDishWithInfos;
    }


}

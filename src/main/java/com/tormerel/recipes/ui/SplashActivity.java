/*
 * Shows the splash layout and loads every dish from the local database on an IO thread. Each dish
 * then gets its search and material fields filled in, and the list goes into the app-wide cache on
 * the main thread. Once that is done, the activity finishes with RESULT_OK, after adding any
 * hard-coded promotional app that is not installed to the app's ad list, unless the cached
 * "IsBilling1" flag is set. Two sync requests are also fired with empty callbacks. The
 * `disposable` field ties the load to the activity's life, and Back is ignored so the splash
 * cannot be left early.
 */
package com.tormerel.recipes.ui;

import app.persistence.TextNormalizer;

import android.app.Activity;
import android.os.Bundle;

import com.tormerel.recipes.App;
import com.tormerel.recipes.R;
import com.tormerel.recipes.common.BaseActivity;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.db.DishWithInfoDB;
import com.tormerel.recipes.model.AppAds;
import com.tormerel.recipes.model.DishWithInfo;
import com.tormerel.recipes.model.Material;
import com.tormerel.recipes.smac.GcmMessageHandler;
import com.tormerel.recipes.sync.SyncClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SplashActivity extends BaseActivity {
    /**
     * Holds the dish-loading subscription so that onDestroy can cancel it; after that, finish is
     * not called on a dead activity.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // These entries must be in `apps` before loadDishes runs, because the subscriber filters
        // this list once the dishes arrive.
        apps.add(new AppAds("Giám sát, bảo vệ tài khoản Facebook, Google trực tuyến", "com.protect.detectrisk", "", R.drawable.protectedd));
        apps.add(new AppAds(getString(R.string.beverages_intro), "com.tormerel.beverages", "", R.drawable.drink_lg));
        apps.add(new AppAds("Phát hiện nguy cơ mắc bệnh và tra cứu thông tin tất cả các loại thuốc và bệnh", "com.doctor.diagnostic", "", R.drawable.doctor_lg));
        apps.add(new AppAds("Công cụ quản lý các khoản vay, khoản nợ một cách nhanh chóng và hiệu quả. Dùng ngay!", "com.tormerel.debitbook", "", R.drawable.debt_lg));
        loadDishes();
        // Both sync calls only start work; their callbacks are empty, and only an exception thrown
        // while starting them is caught and printed.
        try {
            SyncClient.getInstance().syncDishInfo(new SyncClient.SyncCallback() {
                @Override
                public void success() {
                }

                @Override
                public void error() {
                }
            });
            SyncClient.getInstance().fetchNotSyncCount(new SyncClient.SyncCallback() {
                @Override
                public void success() {
                }

                @Override
                public void error() {
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The field initializer runs during construction, so the list exists before onCreate fills it
     * even though it is declared below.
     */
    private List<AppAds> apps = new ArrayList<>();

    void loadDishes() {
        // fromCallable runs the query lazily on the IO scheduler; map then prepares the dishes on
        // that thread, and only the finished list reaches the main thread.
        disposable = io.reactivex.Flowable.fromCallable(new Callable<List<DishWithInfo>>() {
            @Override
            public List<DishWithInfo> call() throws Exception {
                // The subquery keeps only DishInfo rows of Type 0, and the LEFT JOIN still returns
                // dishes that have no such row, with null info columns. The newest-modified dishes
                // come first.
                String sql = "SELECT D.*, " +
                        "I.Type AS InfoType, " +
                        "I.Value AS InfoValue " +
                        "FROM [Dish] AS D " +
                        "LEFT JOIN " +
                        "(SELECT * FROM DishInfo WHERE Type = 0) AS I " +
                        "ON D.DishID = I.DishID " +
                        "ORDER BY ModifiedDate DESC";
                return DishWithInfoDB.getInstance().getAll(sql);
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<List<DishWithInfo>, List<DishWithInfo>>() {
                    // Prepares the search fields and the primary material text of every dish
                    @Override
                    public List<DishWithInfo> apply(List<DishWithInfo> dishes) throws Exception {
                        List<DishWithInfo> result = new ArrayList<>();
                        for (DishWithInfo dish : dishes) {
                            try {
                                // The name is normalized and lower-cased for matching; if that
                                // fails the dish is still kept, just without a search name.
                                dish.setNameToSearch(TextNormalizer.normalize(dish.getName()).toLowerCase());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            if (dish.getListMaterial() != null) {
                                StringBuilder materials = new StringBuilder();
                                List<Material> list = dish.getListMaterial();
                                if (list.size() > 0) {
                                    materials.setLength(0);
                                    for (Material m : list) {
                                        // Only materials of type 1 go into the joined text, each
                                        // followed by ", ". For example, Egg and Rice give "Egg,
                                        // Rice, ".
                                        if (m.getMaterialType() == 1) {
                                            materials.append(m.getName()).append(", ");
                                        }
                                    }
                                    try {
                                        dish.setMaterialToSearch(TextNormalizer.normalize(materials.toString()));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    String primaryMaterial = null;
                                    try {
                                        primaryMaterial = "";
                                        // If there is joined text, only its last comma is removed:
                                        // "Egg, Rice, " becomes "Egg, Rice " with its trailing
                                        // space. If no material has type 1, the first material's
                                        // name is used instead.
                                        if (materials.length() > 0) {
                                            if (materials.lastIndexOf(",") != -1) {
                                                primaryMaterial = materials.deleteCharAt(materials.lastIndexOf(",")).toString();
                                            }
                                        } else {
                                            primaryMaterial = list.get(0).getName();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    try {
                                        // The numeric info value is parsed only for dishes with at
                                        // least one material. A non-numeric value is printed and
                                        // skipped, leaving the int value unset.
                                        if (dish.getInfoType() == 0) {
                                            if (dish.getInfoValue() != null) {
                                                dish.setIntInfoValue(Integer.parseInt(dish.getInfoValue()));
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    // When the material list is empty, this line is never reached,
                                    // so the primary material is left as loaded. Only a null list
                                    // sets it to an empty string.
                                    dish.setMaterialPrimary(primaryMaterial);
                                }
                            } else {
                                dish.setMaterialPrimary("");
                            }
                            result.add(dish);
                        }
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<DishWithInfo>>() {
                    @Override
                    public void accept(List<DishWithInfo> dishes) throws Exception {
                        // The cache is filled before any ad handling, so a failure in the ad block
                        // cannot stop the dishes from being stored.
                        App.setDishCache(dishes);
                        try {
                            if (!CacheBase.getInstance().getBoolean("IsBilling1", false)) {
                                for (AppAds ads : apps) {
                                    if (!GcmMessageHandler.isPackageInstalled(ads.getPackage(), SplashActivity.this)) {
                                        App.getAppAds().add(ads);
                                    }
                                }
                            }
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The caller receives RESULT_OK only from this success path. The error
                        // path finishes without setting a result, so the default RESULT_CANCELED
                        // is returned.
                        SplashActivity.this.setResult(Activity.RESULT_OK);
                        SplashActivity.this.finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        SplashActivity.this.finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (disposable != null) {
                disposable.dispose();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // disable back button
    }
}

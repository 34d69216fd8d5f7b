/*
 * Shows the recently viewed dishes in a list, ordered as HistoryCache stores their ids, and shows
 * an empty-state view when nothing matches. loadDishes reads the history ids, builds one SQL IN
 * query, and loads the rows from DishWithInfoDB off the main thread. It also derives a
 * primary-ingredient text and an integer info value for each dish, restores history order, and
 * hands the result to the adapter on the main thread. Tapping a dish opens the detail screen,
 * sometimes after an interstitial ad. The subscription is kept in disposable so onDestroy can
 * cancel it.
 */
package com.tormerel.recipes.ui.setting.history;

import app.persistence.GsonHelper;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tormerel.recipes.R;
import com.tormerel.recipes.common.BaseActivity;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.common.IMac;
import com.tormerel.recipes.db.DishWithInfoDB;
import com.tormerel.recipes.history.HistoryCache;
import com.tormerel.recipes.model.DishWithInfo;
import com.tormerel.recipes.model.Material;
import com.tormerel.recipes.ui.detail.DetailRecipesDishActivity;
import com.tormerel.recipes.ui.listfood.FoodListAdapter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The activity acts as both the adapter's click listener and its history listener, so the adapter
 * can report taps and an emptied list back here.
 */
public class HistoryActivity extends BaseActivity implements FoodListAdapter.OnItemClickListener,
    FoodListAdapter.HistoryListener {
    private RecyclerView recyclerView;
    private Disposable disposable;
  private LinearLayout emptyView;
  private FoodListAdapter adapter;
    private InterstitialAd interstitialAd;

    /**
     * The adapter must be configured for TYPE_HISTORY and attached before loadDishes runs, because
     * the pipeline's result is pushed into this adapter.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emptyView = findViewById(R.id.tvNoHistory);

        recyclerView = findViewById(R.id.rcvListHistory);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        adapter = new FoodListAdapter(this, this);
        adapter.setViewType(FoodListAdapter.TYPE_HISTORY);
        adapter.setHistoryListener(this);
        recyclerView.setAdapter(adapter);
        loadDishes();
        loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        try {
            // When ads are suppressed interstitialAd stays null, and onItemClick then always
            // navigates directly.
            if (!CacheBase.getInstance().getBoolean("ISREMOVEAD", false) && !IMac.isRewarding()) {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("D619CA0329AE25D654BF12A0B8F5975D")
                    .build();
                interstitialAd.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If an interstitial is loaded, nextInt(2) == 0 shows it on about half of the taps. In that
     * case navigation waits until the ad is closed, and the next ad is requested at the same
     * moment. In every other case the detail screen opens immediately, with the dish serialized to
     * JSON plus its integer info value.
     */
    @Override public void onItemClick(final DishWithInfo dish, int position) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            Random rand = new Random();
            if (rand.nextInt(2) == 0) {
                interstitialAd.setAdListener(new AdListener() {
                    @Override public void onAdClosed() {
                        AdRequest adRequest =
                            new AdRequest.Builder().addTestDevice("D619CA0329AE25D654BF12A0B8F5975D")
                                .build();
                        HistoryActivity.this.interstitialAd.loadAd(adRequest);
                        DetailRecipesDishActivity.startFromContext(HistoryActivity.this,
                            GsonHelper.createGson().toJson(dish), dish.getIntInfoValue());
                    }
                });
                interstitialAd.show();
            } else {
                DetailRecipesDishActivity.startFromContext(HistoryActivity.this,
                    GsonHelper.createGson().toJson(dish), dish.getIntInfoValue());
            }
        } else {
            DetailRecipesDishActivity.startFromContext(HistoryActivity.this,
                GsonHelper.createGson().toJson(dish), dish.getIntInfoValue());
        }
    }

    public void loadDishes() {
        // the whole history list is emitted as a single item
        disposable = Flowable.<List<String>>just(HistoryCache.getInstance().getHistory())
            .subscribeOn(Schedulers.io())
            .map(new Function<List<String>, String>() {
                @Override public String apply(List<String> dishIDs) throws Exception {
                    StringBuilder builder = new StringBuilder();
                    // Each id is quoted and followed by a comma. For example, ids a and b give
                    // "'a','b',", and the trailing comma is removed later by the substring.
                    for (String item : dishIDs) {
                        // quotes are doubled so an id cannot break out of the SQL literal
                        builder.append("'").append(String.valueOf(item).replace("'", "''")).append("'").append(",");
                    }
                    return builder.toString();
                }
            })
            .filter(new Predicate<String>() {
                @Override public boolean test(String s) throws Exception {
                    // An empty history produces an empty string, which is dropped here so that
                    // defaultIfEmpty supplies its fallback instead.
                    return s.length() > 0;
                }
            })
            .defaultIfEmpty("-11")
            .flatMap(new Function<String, Publisher<List<DishWithInfo>>>() {
                @Override public Publisher<List<DishWithInfo>> apply(String s) throws Exception {
                    // s.substring(0, s.length() - 1) strips the final comma. This is why both the
                    // id list and the fallback always end in one extra character.
                    return Flowable.<List<DishWithInfo>>just(DishWithInfoDB.getInstance()
                        .getAll("SELECT D.*, I.Type AS InfoType, I.Value AS InfoValue FROM [Dish] AS D"
                            + " LEFT JOIN (SELECT * FROM DishInfo WHERE Type = 0) AS I ON D.DishID"
                            + " = I.DishID where D.DishID IN ("
                            + s.substring(0, s.length() - 1)
                            + ")"));
                }
            })
          .filter(new Predicate<List<DishWithInfo>>() {
            // A null result from getAll stops the chain here, so concatMap never receives null.
            // With no emission, toList then yields an empty list and the empty view is shown.
            @Override public boolean test(List<DishWithInfo> dishWithInfos) throws Exception {
              if (dishWithInfos != null) {
                return true;
              }
              return false;
            }
          })
            .concatMap(new Function<List<DishWithInfo>, Publisher<DishWithInfo>>() {
                @Override public Publisher<DishWithInfo> apply(List<DishWithInfo> dishWithInfos)
                    throws Exception {
                    // The list is split into single dishes so each can be enriched by the next
                    // map, and toList gathers them back afterwards.
                    return Flowable.fromIterable(dishWithInfos);
                }
            })
            .map(new Function<DishWithInfo, DishWithInfo>() {
                @Override public DishWithInfo apply(DishWithInfo dishWithInfo) throws Exception {
                    // The derived fields are set only when the dish has a non-empty material list.
                    // A null or empty list just gets an empty primary-material string, and its
                    // integer info value is not parsed.
                    if (dishWithInfo.getListMaterial() != null) {
                        StringBuilder builder = new StringBuilder();
                        List<Material> listMaterial = dishWithInfo.getListMaterial();
                        if (listMaterial.size() > 0) {
                            builder.setLength(0);
                            for (Material material : listMaterial) {
                                // Only materials of type 1 are joined, each followed by ", ". For
                                // example, "Egg, Salt, " loses only its last comma and becomes
                                // "Egg, Salt ".
                                if (material.getMaterialType() == 1) {
                                    builder.append(material.getName()).append(", ");
                                }
                            }
                            String materialString = "";
                            if (builder.length() > 0) {
                                if (builder.lastIndexOf(",") != -1) {
                                    materialString = builder.deleteCharAt(builder.lastIndexOf(","))
                                        .toString();
                                }
                            } else {
                                // If no material has type 1, the first material's name is used
                                // instead.
                                materialString = listMaterial.get(0).getName();
                            }
                            try {
                                // The integer value is parsed only for info type 0 with a non-null
                                // string. If the text is not a number, the exception is printed
                                // and the dish keeps its previous integer value.
                                if (dishWithInfo.getInfoType() == 0
                                    && dishWithInfo.getInfoValue() != null) {
                                    dishWithInfo.setIntInfoValue(
                                        Integer.parseInt(dishWithInfo.getInfoValue().trim()));
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            dishWithInfo.setMaterialPrimary(materialString);
                            return dishWithInfo;
                        }
                    }
                    dishWithInfo.setMaterialPrimary("");
                    return dishWithInfo;
                }
            })
            .toList()
            .map(new Function<List<DishWithInfo>, List<DishWithInfo>>() {
                @Override public List<DishWithInfo> apply(List<DishWithInfo> listDishes)
                    throws Exception {
                    // restore the order of the history list
                    List<DishWithInfo> result = new ArrayList<DishWithInfo>();
                    // The query returns rows in database order, so this nested loop rebuilds the
                    // list in history order by comparing ids case-insensitively. A dish whose id
                    // is not in the history is dropped, and an id that appears twice in the
                    // history adds the dish twice. The history is read a second time here, so any
                    // change since the first read affects only the ordering.
                    for (String id : HistoryCache.getInstance().getHistory()) {
                        for (DishWithInfo dishWithInfo : listDishes) {
                            if (id.equalsIgnoreCase(dishWithInfo.getDishID())) {
                                result.add(dishWithInfo);
                            }
                        }
                    }
                    return result;
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<List<DishWithInfo>>() {
                @Override public void accept(List<DishWithInfo> dishWithInfos) throws Exception {
                    // An empty result clears any dishes already in the adapter and shows the empty
                    // view. Otherwise the empty view is hidden before the new list is set.
                    if (dishWithInfos.size() == 0) {
                        adapter.clearDishes();
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        adapter.setDishes(dishWithInfos);
                    }
                }
            }, new Consumer<Throwable>() {
                // Errors from the query or the mapping steps are only printed, so the list keeps
                // whatever it showed before.
                @Override public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

  /**
   * This is called by the adapter through HistoryListener. It only shows the empty view and leaves
   * the list untouched.
   */
  @Override public void onEmpty() {
    emptyView.setVisibility(View.VISIBLE);
  }

  @Override protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending query from delivering to the adapter and views after the
        // activity is destroyed. The null check covers a destroy that happens before loadDishes
        // assigned the field.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}

/*
 * Shows one recipe, passed in as Dish JSON under the "Obj" extra, with a photo pager, summary
 * fields and a three-tab pager of description, materials and steps, and leads the user on to
 * shopping or cooking screens. The hosted fragments pull their data back through the provider
 * interfaces this activity implements. Progress and shopping state live in ProgressCache and
 * MaterialMarketCache keyed by the static currentDishId, which onCreate sets, the material
 * fragment reads and onDestroy clears; the button handlers reparse the intent when it is null. An
 * interstitial ad loads in onCreate and may be shown at random when leaving or starting to cook.
 */
package com.tormerel.recipes.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tormerel.recipes.R;
import com.tormerel.recipes.collection.FavoriteCollectionDialog;
import com.tormerel.recipes.common.BaseActivity;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.common.IMac;
import com.tormerel.recipes.history.FavoriteCache;
import com.tormerel.recipes.history.MaterialMarketCache;
import com.tormerel.recipes.history.ProgressCache;
import com.tormerel.recipes.model.Dish;
import com.tormerel.recipes.model.DishIntro;
import com.tormerel.recipes.model.IntroDetail;
import com.tormerel.recipes.model.Material;
import com.tormerel.recipes.model.MaterialShopping;
import com.tormerel.recipes.model.ProgressDishStatus;
import com.tormerel.recipes.model.Step;
import com.tormerel.recipes.ui.excute.ExcuteCookHonizontalActivity;
import com.tormerel.recipes.ui.excute.ExecuteCookActivity;
import com.tormerel.recipes.ui.detail.step.StepListFragment;
import com.tormerel.recipes.ui.progress.GoMarketActivity;
import com.robohorse.pagerbullet.PagerBullet;
import app.persistence.GsonHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DetailRecipesDishActivity extends BaseActivity implements MaterialFragment.MaterialDataProvider, DescriptionFragment.DescriptionProvider, StepListFragment.StepsProvider {
    /**
     * Static, so every instance and MaterialFragment share it; any instance's onDestroy nulls it
     * even if a newer instance set it, which is why the button handlers rebuild it from the
     * intent.
     */
    public static String currentDishId = "0";
    /**
     * View count supplied by the caller and shown as-is in the view counter; 0 when the extra is
     * absent.
     */
    int viewDish;
    private ViewPager dishPager;
    private TabLayout dishTabs;
    private AppBarLayout appBar;
    private TextView executeButton;
    private TextView goMarketButton;
    private DetailPagerAdapter pagerAdapter;
    private Dish dish;
    private TextView nameText;
    private TextView materialCountText;
    private TextView timeText;
    private TextView levelText;
    private TextView viewCountText;
    int materialCount = 0;
    int level = 0;
    private PagerBullet photoPager;
    private IntroPagerAdapter photoAdapter;

    private CheckBox horizontalCheckBox;
    /**
     * Overwritten from FavoriteCache in onCreateOptionsMenu and by the favorite dialog callbacks;
     * its value is handed to the dialog so it opens in the matching state.
     */
    private boolean isFavorite = true;
    private MenuItem favoriteMenuItem;
    private RelativeLayout horizontalViewLayout;
    private TextView horizontalViewText;
    /**
     * Read from the "show_ads" extra, false unless startFromFragmentWithAds set it; it changes the
     * odds of showing an interstitial on each exit and cook path.
     */
    private boolean showAds;

    /**
     * Starts for a result with request code 291, so the calling fragment can learn through
     * RESULT_OK that favorites changed; the dish travels as JSON under "Obj".
     */
    public static void startFromFragment(Fragment source, String dish, int viewDish) {
        try {
            Intent intent = new Intent(source.getActivity(), DetailRecipesDishActivity.class);
            intent.putExtra("Obj", dish);
            intent.putExtra("view_dish", viewDish);
            source.startActivityForResult(intent, 291);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Same as startFromFragment but also sets "show_ads", which onCreate reads into showAds.
     */
    public static void startFromFragmentWithAds(Fragment source, String dish, int viewDish, boolean isShowAds) {
        try {
            Intent intent = new Intent(source.getActivity(), DetailRecipesDishActivity.class);
            intent.putExtra("Obj", dish);
            intent.putExtra("view_dish", viewDish);
            intent.putExtra("show_ads", isShowAds);
            source.startActivityForResult(intent, 291);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Uses plain startActivity, so no result comes back, and showAds stays false.
     */
    public static void startFromContext(Context context, String dish, int viewDish) {
        try {
            Intent intent = new Intent(context, DetailRecipesDishActivity.class);
            intent.putExtra("Obj", dish);
            intent.putExtra("view_dish", viewDish);
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private NestedScrollView scrollView;
    private CollapsingToolbarLayout collapsingToolbar;
    private InterstitialAd interstitialAd;

    /**
     * Creates and starts loading an interstitial only when the ISREMOVEAD cache flag is false and
     * IMac.isRewarding() returns false; otherwise interstitialAd stays null and every ad branch
     * below falls through to the plain action. Loading is asynchronous, so isLoaded() can still be
     * false right after this call.
     */
    private void loadInterstitialAd() {
        try {
            if (!CacheBase.getInstance().getBoolean("ISREMOVEAD", false) && !IMac.isRewarding()) {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("D619CA0329AE25D654BF12A0B8F5975D")
                        .addTestDevice("24622CD4AFCBD0377AD9E75088EEB751")
                        .build();
                interstitialAd.loadAd(adRequest);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * With a loaded ad, the odds of showing it depend on showAds: when true only the one-in-three
     * roll applies, so 1/3; when false, half the time the ad is shown outright and the other half
     * goes to the one-in-three roll, so 1/2 + 1/6 = 2/3. Every branch, including an exception,
     * still closes the screen through super.onBackPressed().
     */
    @Override
    public void onBackPressed() {
        try {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                if (showAds || new Random().nextInt(2) != 0) {
                    if (new Random().nextInt(3) == 0) {
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                            }
                        });
                        interstitialAd.show();
                        super.onBackPressed();
                    } else {
                        super.onBackPressed();
                    }
                } else {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                        }
                    });
                    interstitialAd.show();
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception ignored) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_recipes);
        String data = getIntent().getStringExtra("Obj");

        try {
            // Both extras fall back to defaults, 0 and false, when the caller did not supply them.
            viewDish = getIntent().getIntExtra("view_dish", 0);
            showAds = getIntent().getBooleanExtra("show_ads", false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // This parsed Dish is the single source for the summary views, the provider methods and
        // the JSON handed on to the shopping and cooking screens.
        dish = GsonHelper.createGson().fromJson(data, Dish.class);
        currentDishId = dish.getDishID();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        scrollView = findViewById(R.id.nessScroll);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        appBar = findViewById(R.id.appBar);
        dishPager = findViewById(R.id.pagerGroupDish);
        photoPager = findViewById(R.id.pagerRecipesPhotos);
        dishTabs = findViewById(R.id.tabGroupDish);
        nameText = findViewById(R.id.tvNameDish);
        materialCountText = findViewById(R.id.tvMaterial);
        timeText = findViewById(R.id.tvTime);
        levelText = findViewById(R.id.tvLevelDifficult);
        viewCountText = findViewById(R.id.tvView);
        executeButton = findViewById(R.id.btnExecute);
        horizontalCheckBox = findViewById(R.id.btnViewHonizontal);
        goMarketButton = findViewById(R.id.btnGoMarket);
        horizontalViewLayout = findViewById(R.id.relaViewHorni);
        horizontalViewText = findViewById(R.id.tvViewHorni);
        // Tapping the label toggles the checkbox, which fires its change listener and so persists
        // the choice.
        horizontalViewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                horizontalCheckBox.setChecked(!horizontalCheckBox.isChecked());
            }
        });
        loadInterstitialAd();
        // Acts as a next button: on tab 0 it moves to tab 1, on tab 1 to tab 2, and only on tab 2
        // does it start cooking, and then only if the dish has a non-null step list. Starting
        // marks the dish HANDLE in ProgressCache, then opens the horizontal or regular cooking
        // screen according to the checkbox.
        executeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dishPager.getCurrentItem() == 0) {
                    dishPager.setCurrentItem(1);
                } else if (dishPager.getCurrentItem() == 1) {
                    dishPager.setCurrentItem(2);
                } else {
                    if (dish.getListStep() != null) {
                        // The static id may have been cleared by another instance's onDestroy;
                        // reparsing the intent restores both dish and id.
                        if (currentDishId == null) {
                            try {
                                String data = getIntent().getStringExtra("Obj");
                                dish = GsonHelper.createGson().fromJson(data, Dish.class);
                                currentDishId = dish.getDishID();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if (currentDishId != null) {
                            ProgressCache.getInstance().saveProgress(currentDishId, ProgressDishStatus.HANDLE);
                        }
                        // An ad is only considered here when showAds is false, and then shown one
                        // time in three; the cooking screen opens from onAdClosed so it comes
                        // after the ad, and a new request is loaded there so a later call can show
                        // another ad.
                        if (interstitialAd != null && interstitialAd.isLoaded() && !showAds) {
                            if (new Random().nextInt(3) == 0) {
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        AdRequest adRequest = new AdRequest.Builder()
                                                .addTestDevice("D619CA0329AE25D654BF12A0B8F5975D")
                                                .build();
                                        interstitialAd.loadAd(adRequest);
                                        if (horizontalCheckBox.isChecked()) {
                                            ExcuteCookHonizontalActivity.start(DetailRecipesDishActivity.this, GsonHelper.createGson().toJson(dish));
                                        } else {
                                            ExecuteCookActivity.start(DetailRecipesDishActivity.this, GsonHelper.createGson().toJson(dish));
                                        }

                                    }
                                });
                                interstitialAd.show();
                            } else {
                                if (horizontalCheckBox.isChecked()) {
                                    ExcuteCookHonizontalActivity.start(DetailRecipesDishActivity.this, GsonHelper.createGson().toJson(dish));
                                } else {
                                    ExecuteCookActivity.start(DetailRecipesDishActivity.this, GsonHelper.createGson().toJson(dish));
                                }

                            }

                        } else {
                            if (horizontalCheckBox.isChecked()) {
                                ExcuteCookHonizontalActivity.start(DetailRecipesDishActivity.this, GsonHelper.createGson().toJson(dish));
                            } else {
                                ExecuteCookActivity.start(DetailRecipesDishActivity.this, GsonHelper.createGson().toJson(dish));
                            }

                        }

                    }
                }
            }
        });
        viewCountText.setText(String.valueOf(viewDish));
        // The saved orientation choice is restored before the listener is attached, so restoring
        // it writes nothing back.
        horizontalCheckBox.setChecked(CacheBase.getInstance().getBoolean("cb_honizontal", false));
        // Persists the checkbox state under cb_honizontal; setChecked with the state the box
        // already has does not fire the listener again.
        horizontalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    CacheBase.getInstance().putBoolean("cb_honizontal", true);
                    compoundButton.setChecked(true);

                } else {
                    compoundButton.setChecked(false);
                    CacheBase.getInstance().putBoolean("cb_honizontal", false);
                }
            }
        });

        // Opens the shopping screen only when the dish has at least one material. The first time,
        // while MaterialMarketCache holds nothing for the dish, it records MARKET progress and
        // seeds the cache with every material marked not bought; later taps reuse the cached list,
        // so bought flags survive. The toast shows on every opening.
        goMarketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentDishId == null) {
                    try {
                        String data = getIntent().getStringExtra("Obj");
                        dish = GsonHelper.createGson().fromJson(data, Dish.class);
                        currentDishId = dish.getDishID();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (dish != null && dish.getListMaterial() != null && dish.getListMaterial().size() > 0) {
                    if (MaterialMarketCache.getInstance().getMarket(dish.getDishID()).size() == 0) {
                        if (currentDishId != null) {
                            ProgressCache.getInstance().saveProgress(currentDishId, ProgressDishStatus.MARKET);
                            MaterialMarketCache.getInstance().saveMarket(currentDishId, toShoppingList(dish.getListMaterial()));
                        }
                    }
                    GoMarketActivity.start(DetailRecipesDishActivity.this, GsonHelper.createGson().toJson(dish));
                    Toast.makeText(DetailRecipesDishActivity.this, R.string.material_msg_add_cart, Toast.LENGTH_SHORT).show();
                }
            }
        });
        nameText.setText(dish.getName());
        // materialCount is the list size at creation and is not updated afterwards.
        materialCount = dish.getListMaterial().size();
        materialCountText.setText(String.valueOf(materialCount));
        // Integer division by 60 drops the remainder: a time of 930 shows as "15" followed by the
        // minute label.
        timeText.setText((dish.getTime() / 60) + " " + getResources().getString(R.string.list_food_minute));
        level = dish.getLevel();

        // Only 1 and 2 have their own labels; 0, 3 or any other value shows as difficult.
        if (level == 1) {
            levelText.setText(getResources().getString(R.string.detail_recipes_easy));
        } else if (level == 2) {
            levelText.setText(getResources().getString(R.string.detail_recipes_medium));
        } else {
            levelText.setText(getResources().getString(R.string.detail_recipes_difficult));
        }
        scrollView.setFillViewport(true);

        // The order of these three addFragment calls fixes the tab indices 0, 1 and 2 that the
        // execute button, the page listener and the status restore rely on.
        pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
        DescriptionFragment descriptionFragment = new DescriptionFragment();

        pagerAdapter.addFragment(descriptionFragment, getString(R.string.detail_recipes_des));
        MaterialFragment materialFragment = new MaterialFragment();
        pagerAdapter.addFragment(materialFragment, getString(R.string.detail_recipes_material));
        StepListFragment stepListFragment = new StepListFragment();
        pagerAdapter.addFragment(stepListFragment, getString(R.string.detail_recipes_handle));
        // Being registered before the setCurrentItem calls at the end of onCreate, it also applies
        // its per-tab setup to a restored tab. Per tab it sets the visibility of the go-market
        // button and orientation row and the execute label, which names the next tab, or on tab 2
        // reads continue when progress is HANDLE and start otherwise; tabs 1 and 2 also collapse
        // the app bar.
        dishPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                if (position == 0) {
                    goMarketButton.setVisibility(View.GONE);
                    executeButton.setText(R.string.detail_recipes_material);
                    horizontalViewLayout.setVisibility(View.GONE);
                } else if (position == 1) {
                    goMarketButton.setVisibility(View.VISIBLE);
                    appBar.setExpanded(false);
                    executeButton.setText(R.string.detail_recipes_handle);
                    horizontalViewLayout.setVisibility(View.GONE);
                } else {
                    goMarketButton.setVisibility(View.GONE);
                    horizontalViewLayout.setVisibility(View.VISIBLE);
                    appBar.setExpanded(false);
                    if (ProgressCache.getInstance().getStatus(currentDishId) == ProgressDishStatus.HANDLE.getValue()) {
                        executeButton.setText(R.string.detail_dish_continue_handle);
                    } else
                        executeButton.setText(R.string.detail_recipes_start_cook);
                }
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        dishPager.setAdapter(pagerAdapter);
        dishTabs.setupWithViewPager(dishPager);

        // A non-empty intro string is itself JSON for DishIntro, whose details fill the photo
        // pager; without it the pager gets a single page built from the thumbnail.
        if (dish.getIntro() != null && dish.getIntro().length() > 0) {
            DishIntro intros = GsonHelper.createGson().fromJson(dish.getIntro(), DishIntro.class);
            photoAdapter = new IntroPagerAdapter(this, intros.getIntroDetails());
        } else {
            List<IntroDetail> dishImages = new ArrayList<>();
            dishImages.add(new IntroDetail(dish.getThumbnail(), 0));
            photoAdapter = new IntroPagerAdapter(this, dishImages);
        }

        photoPager.setAdapter(photoAdapter);
        // Bullets are rebuilt after the adapter is set so their count matches the pages.
        photoPager.invalidateBullets();
        photoPager.setIndicatorTintColorScheme(getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimary));
        photoAdapter.notifyDataSetChanged();

        // Reopens the dish where the user left off: MARKET jumps to the materials tab, HANDLE to
        // the steps tab with the continue label, and any other status stays on the description
        // tab.
        int status = ProgressCache.getInstance().getStatus(currentDishId);
        if (status == ProgressDishStatus.MARKET.getValue()) {
            dishPager.setCurrentItem(1);
        } else if (status == ProgressDishStatus.HANDLE.getValue()) {
            dishPager.setCurrentItem(2);
            executeButton.setText(R.string.detail_dish_continue_handle);
        }
    }

    /**
     * Wraps each material in a MaterialShopping marked not bought, keeping the order; an empty
     * list gives an empty list. The result is stored only when the go-market button seeds the
     * cache; getShoppingList returns it without saving.
     */
    private List<MaterialShopping> toShoppingList(List<Material> materialList) {
        List<MaterialShopping> shoppingList = new ArrayList<>();
        for (Material material : materialList) {
            MaterialShopping shopping = new MaterialShopping();
            shopping.setMaterial(material);
            shopping.setIdBought(false);
            shoppingList.add(shopping);
        }

        return shoppingList;
    }

    /**
     * Runs again on return from other screens, so the labels follow the current cache contents: a
     * non-empty cached shopping list switches to the continue-shopping label, and on tab 2 the
     * execute label drops back to start cooking once the status is no longer HANDLE.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MaterialMarketCache.getInstance().getMarket(currentDishId).size() > 0) {
            goMarketButton.setText(R.string.detail_dish_continue_shopping);
        }
        int status = ProgressCache.getInstance().getStatus(currentDishId);
        if (dishPager.getCurrentItem() == 2 && status != ProgressDishStatus.HANDLE.getValue()) {
            executeButton.setText(R.string.detail_recipes_start_cook);
        }
    }

    /**
     * The favorite action is taken to be the first menu item; its icon switches to the pressed one
     * when FavoriteCache has the dish. Returning true keeps the menu shown even if inflation
     * throws.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.menu_list_detail, menu);
            isFavorite = FavoriteCache.getInstance().isFavoriteDish(currentDishId);
            if (isFavorite) {
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_item_favorite_press));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button closes the screen like back but with other odds: a loaded ad is always
        // shown when showAds is false and one time in three when it is true.
        if (item.getItemId() == android.R.id.home) {
            try {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    if (!showAds || new Random().nextInt(3) == 0) {
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                            }
                        });
                        interstitialAd.show();
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            } catch (Exception ex) {
                finish();
            }
        } else if (item.getItemId() == R.id.action_favorite) {
            // Kept so the dialog callbacks can change this item's icon later; their
            // setResult(RESULT_OK) is delivered to a startActivityForResult caller when this
            // activity finishes.
            favoriteMenuItem = item;
            new FavoriteCollectionDialog(this)
                    .setFavorite(isFavorite)
                    .showAddDialog(currentDishId, new FavoriteCollectionDialog.Callback() {
                        @Override
                        public void onRemoved() {
                            isFavorite = false;
                            updateFavoriteIcon();
                            setResult(RESULT_OK);
                        }

                        @Override
                        public void onSaved() {
                            isFavorite = true;
                            updateFavoriteIcon();
                            setResult(RESULT_OK);
                        }
                    });
        }
        // Both branches fall through to super, whose return value is what the framework receives
        // for every item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Depends on favoriteMenuItem, which is set just before the dialog opens. On removal it also
     * deletes the id from FavoriteCache; on save it only updates the icon and shows a toast.
     */
    private void updateFavoriteIcon() {
        if (isFavorite) {
            favoriteMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_item_favorite_press));
            Toast.makeText(this, getResources().getString(R.string.add_favorite), Toast.LENGTH_SHORT).show();
        } else {
            favoriteMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_item_favorite));
            FavoriteCache.getInstance().removeFavoriteId(currentDishId);
            Toast.makeText(this, getResources().getString(R.string.remove_favorite), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Prefers the cached shopping list for the current dish, which carries bought flags, and
     * otherwise builds a fresh all-unbought list from the dish without storing it.
     */
    @Override
    public List<MaterialShopping> getShoppingList() {
        if (MaterialMarketCache.getInstance().getMarket(currentDishId).size() > 0) {
            return MaterialMarketCache.getInstance().getMarket(currentDishId);
        }
        return toShoppingList(dish.getListMaterial());
    }

    /**
     * Servings default to 1 when the dish has no intro JSON; otherwise the value comes from
     * parsing that JSON on each call.
     */
    @Override
    public int getDefaultMeal() {
        String jsonIntro = dish.getIntro();
        if (jsonIntro == null || jsonIntro.length() == 0) {
            return 1;
        }
        DishIntro intro = GsonHelper.createGson().fromJson(jsonIntro, DishIntro.class);
        return intro.getDefaultMeal();
    }

    /**
     * Clears the shared id; any instance still alive then sees null and has to rebuild it from its
     * own intent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentDishId = null;
    }

    /**
     * Called by DescriptionFragment once its view exists; returns the parsed dish's text, which
     * may be null.
     */
    @Override
    public String getDescription() {
        return dish.getDescription();
    }

    /**
     * Handed to StepListFragment; may be null, the same case in which the execute button does not
     * start cooking.
     */
    @Override
    public List<Step> getSteps() {
        return dish.getListStep();
    }
}

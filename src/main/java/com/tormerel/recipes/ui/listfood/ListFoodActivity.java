/*
 * Runs the recipe app's main screen: a five-tab bottom bar, each tab backed by a fragment that
 * switchFragment keeps alive under a string tag and shows or hides. A toolbar popup switches the
 * recipe list between list and grid layout and between new and hot dishes. onCreate builds the UI
 * only when a last-sync value is cached, then starts SplashActivity with request code 15.
 * onActivityResult for that code loads the banner, shows the recipe list and may sync dish data.
 * Shared settings such as ad removal, view type, sync counts and dialog flags go through the
 * CacheBase singleton, and a back press can show a rating dialog or an interstitial before a
 * second press within 2000 ms exits.
 */
package com.tormerel.recipes.ui.listfood;

import app.persistence.DatabaseHelper;
import app.persistence.TextNormalizer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.tormerel.recipes.R;
import com.tormerel.recipes.common.BaseActivity;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.common.IMac;
import com.tormerel.recipes.common.ImageLoader;
import com.tormerel.recipes.common.Utils;
import com.tormerel.recipes.history.ProgressCache;
import com.tormerel.recipes.model.FilterDish;
import com.tormerel.recipes.model.event.EventSync;
import com.tormerel.recipes.smac.RegistrationIntentService;
import com.tormerel.recipes.sync.SyncClient;
import com.tormerel.recipes.ui.MainMenuDialog;
import com.tormerel.recipes.ui.SplashActivity;
import com.tormerel.recipes.ui.search3.SearchFragment;
import com.tormerel.recipes.ui.config.ConfigLanguageFirtActivity;
import com.tormerel.recipes.ui.premium.UpdatePremiumActivity;
import com.tormerel.recipes.ui.progress.ProgressFragment;
import com.tormerel.recipes.ui.search.CategorySearchFragment;
import com.tormerel.recipes.ui.search.CuisineSearchFragment;
import com.tormerel.recipes.ui.search.MenuSearchFragment;
import com.tormerel.recipes.ui.setting.SettingActivityFragment;
import com.tormerel.recipes.ui.setting.favorite.FavoriteFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Implements the callback interfaces of the search pickers, the recipe list and the progress
 * screen so those fragments can call back here; each callback finds its target fragment again by
 * the same tag string that switchFragment used when adding it.
 */
public class ListFoodActivity extends BaseActivity implements CategorySearchFragment.CategoryListener,
        CuisineSearchFragment.CuisineListener, MenuSearchFragment.MenuListener, ListFoodFragment.OnListFoodActionListener, ProgressFragment.ProgressListener {
    /**
     * Read by the all button: 0 opens MainMenuDialog, any other value opens the premium upgrade
     * screen.
     */
    int premiumStatus = 0;
    private AHBottomNavigation bottomNavigation;
    /**
     * Set by a back press that shows neither a dialog nor an ad; a Handler clears it 2000 ms
     * later, so only a second press inside that window reaches super.onBackPressed.
     */
    private boolean backPressedOnce;
    private InterstitialAd interstitialAd;
    private AdView bannerAdView;
    /**
     * Becomes true once an interstitial is shown and is never reset, so an activity instance shows
     * at most one interstitial.
     */
    private boolean interstitialShown;
    private Toolbar toolbar;
    private View allButton;
    private ImageView viewTypeIcon;
    private TextView filterTypeText;
    private TextView listViewText;
    private TextView gridViewText;
    private TextView newViewText;
    private TextView hotViewText;
    /**
     * Rebuilt on every showFilterPopup call; the toolbar click handlers use isShowing to toggle
     * between dismissing it and opening a new one.
     */
    PopupWindow filterPopup;
    private View dotView;
    private TextView titleText;
    /**
     * Handle to the endless dot animation, kept so onPause and onDestroy can stop it; null
     * whenever none is running.
     */
    YoYo.YoYoString yoYoAnimation;
    /**
     * Assigned in switchFragment whenever the "SearchFragment" tag is shown or added, so the
     * navigation listeners can call showFilterHeader; stays null until the search tab is first
     * opened.
     */
    private SearchFragment searchFragment;

    /**
     * Returns true when the active network reports connected, and false when there is no active
     * network or it is not connected. It also returns true when ConnectivityManager is null or
     * anything throws. Static, so it needs only a Context.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean haveConnectedMobile = true;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                if (connectivityManager.getActiveNetworkInfo() != null) {
                    if (connectivityManager.getActiveNetworkInfo().isConnected()) {
                        return haveConnectedMobile;
                    } else {
                        haveConnectedMobile = false;
                    }
                } else {
                    haveConnectedMobile = false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return true;
        }
        return haveConnectedMobile;
    }

    /**
     * Returns true only when Play services report SUCCESS; for a user-resolvable error it also
     * shows Google's error dialog before returning false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                // 9000 is the request code for that dialog; onActivityResult acts only on code 15,
                // so a result for 9000 just goes to super.
                apiAvailability.getErrorDialog(this, resultCode, 9000)
                        .show();
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialized first so that the banner and interstitial requests made later in this class
        // find the SDK ready.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // The registration service starts only when checkPlayServices returns true; otherwise
        // setup continues without it.
        if (checkPlayServices()) {
            // Start IntentService to register this application.
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }

        try {
            // The IMac call runs only when isNetworkAvailable says so, and any exception is logged
            // so it never stops the rest of onCreate.
            if (isNetworkAvailable(getApplicationContext())) {
                IMac.callToGetManager(this, getPackageName(), true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The last-sync key depends on the language: "th" in any case, e.g. "TH", reads
        // LastSyncTh; every other value, or null, reads SyncClient.lastSyncKey.
        String language = CacheBase.getInstance().getString("Language");
        String lastSync = "";
        if (language != null && language.equalsIgnoreCase("th")) {
            lastSync = CacheBase.getInstance().getString("LastSyncTh");
        } else {
            lastSync = CacheBase.getInstance().getString(SyncClient.lastSyncKey);
        }

        // A non-empty last-sync value means dish data exists and the main UI is built; null or
        // empty takes the else branch to language setup.
        if (lastSync != null && lastSync.length() != 0) {
            // ImageLoader.LANG is cleared and the database name reset before initialize runs, so
            // initialize works with the reset name.
            ImageLoader.LANG = null;
            DatabaseHelper.resetDatabaseName();
            DatabaseHelper.getInstance().initialize();
            Intent intent = new Intent(this, SplashActivity.class);
            // Request code 15 is the only one onActivityResult acts on; the banner, the first
            // recipe list and the sync check all wait for this splash to return RESULT_OK.
            startActivityForResult(intent, 15);
            // The layout is inflated after the splash launch, so this screen is built underneath
            // while the splash is in front.
            setContentView(R.layout.activity_list_food);
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            titleText = findViewById(R.id.tvTitleMain);
            allButton = findViewById(R.id.tvAll);
            dotView = findViewById(R.id.ivDot);
            viewTypeIcon = findViewById(R.id.ivViewtype);
            filterTypeText = findViewById(R.id.tvFilterType);
            // The filter label and the view-type icon share one toggle: a click while the popup is
            // showing dismisses it, otherwise a new popup is built under the clicked view.
            filterTypeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (filterPopup != null && filterPopup.isShowing()) {
                            filterPopup.dismiss();
                        } else {
                            showFilterPopup(v);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            viewTypeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (filterPopup != null && filterPopup.isShowing()) {
                            filterPopup.dismiss();
                        } else {
                            showFilterPopup(v);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            // Routes by premiumStatus; errors from opening the dialog or activity are logged and
            // swallowed.
            allButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (premiumStatus == 0) {
                            new MainMenuDialog().show(getSupportFragmentManager(), "MainMenuDialog");
                        } else {
                            UpdatePremiumActivity.start(ListFoodActivity.this);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            // Create items
            bottomNavigation = findViewById(R.id.bottom_navigation);
            // Items are created in one order but added in another; the add order below fixes the
            // positions used elsewhere.
            AHBottomNavigationItem recipesItem = new AHBottomNavigationItem(R.string.recipes, R.drawable.ic_recipes, R.color.colorPrimary);
            AHBottomNavigationItem progressingItem = new AHBottomNavigationItem(R.string.progressing, R.drawable.ic_cooking, R.color.colorPrimary);
            AHBottomNavigationItem searchItem = new AHBottomNavigationItem(R.string.search, R.drawable.ic_search, R.color.colorPrimary);
            AHBottomNavigationItem collectionItem = new AHBottomNavigationItem(R.string.title_collection, R.drawable.ic_item_favorite, R.color.colorPrimary);
            AHBottomNavigationItem profileItem = new AHBottomNavigationItem(R.string.profile, R.drawable.ic_profile, R.color.colorPrimary);
            // Resulting positions: 0 recipes, 1 search, 2 collection, 3 progressing, 4 profile.
            // The onTabSelected switch, the badge indexes 3 and 4 in updateTabBadges, and
            // setCurrentItem(1) in onOpenDrawer all rely on this order.
            bottomNavigation.addItem(recipesItem);
            bottomNavigation.addItem(searchItem);
            bottomNavigation.addItem(collectionItem);
            bottomNavigation.addItem(progressingItem);
            bottomNavigation.addItem(profileItem);
            // Loaded from assets and used only for the badge text set by setNotification.
            Typeface notificationTypeface = Typeface.createFromAsset(getAssets(), "fonts/nunito_regular.ttf");
            bottomNavigation.setAccentColor(Color.parseColor("#27AE60"));
            // Change colors
            bottomNavigation.setInactiveColor(Color.parseColor("#747474"));
            bottomNavigation.setBehaviorTranslationEnabled(false);
            bottomNavigation.setDefaultBackgroundColor(Color.parseColor("#FEFEFE"));
            bottomNavigation.setTranslucentNavigationEnabled(true);
            bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
            bottomNavigation.setNotificationTypeface(notificationTypeface);
            // Any position change re-shows the search filter header, if the search fragment has
            // been created.
            bottomNavigation.setOnNavigationPositionListener(new AHBottomNavigation.OnNavigationPositionListener() {
                @Override
                public void onPositionChange(int y) {
                    if (searchFragment != null) {
                        searchFragment.showFilterHeader();
                    }
                }
            });
            // A first selection sets the title, shows the toolbar filter controls only for the
            // recipes tab, switches fragments and returns true. Reselecting the current tab
            // changes nothing except re-showing the search filter header on position 1, and
            // returns false.
            bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
                @Override
                public boolean onTabSelected(int position, boolean wasSelected) {
                    if (!wasSelected) {
                        switch (position) {
                            case 0:
                                filterTypeText.setVisibility(View.VISIBLE);
                                viewTypeIcon.setVisibility(View.VISIBLE);
                                titleText.setText(getString(R.string.recipes));
                                // A new fragment is built on every selection, but switchFragment
                                // ignores it when a fragment with this tag is already added and
                                // shows the existing one, so list state survives tab changes.
                                switchFragment(new ListFoodFragment(), "ListFoodActivityFragment");
                                return true;
                            case 1:
                                filterTypeText.setVisibility(View.GONE);
                                viewTypeIcon.setVisibility(View.GONE);
                                titleText.setText(getString(R.string.search));
                                switchFragment(new SearchFragment(), "SearchFragment");
                                return true;
                            case 2:
                                titleText.setText(R.string.title_collection);
                                filterTypeText.setVisibility(View.GONE);
                                viewTypeIcon.setVisibility(View.GONE);
                                switchFragment(new FavoriteFragment(), "FavoriteFragment");
                                return true;
                            case 3:
                                filterTypeText.setVisibility(View.GONE);
                                viewTypeIcon.setVisibility(View.GONE);
                                titleText.setText(getString(R.string.progressing));
                                switchFragment(new ProgressFragment(), "ProgressFragment");
                                return true;
                            case 4:
                                titleText.setText(getString(R.string.profile));
                                filterTypeText.setVisibility(View.GONE);
                                viewTypeIcon.setVisibility(View.GONE);
                                switchFragment(new SettingActivityFragment(), "SettingActivityFragment");
                                return true;
                        }
                    } else {
                        try {
                            if (position == 1) {
                                if (searchFragment != null) {
                                    searchFragment.showFilterHeader();
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return false;
                    }
                    // Reached only when position is outside 0 to 4.
                    return true;
                }
            });

            // Only looked up here; the banner is requested in loadBannerAd after the splash
            // returns.
            bannerAdView = findViewById(R.id.adView);
            // Requested during creation so that it may be loaded by the time of the first back
            // press.
            loadInterstitialAd();
        } else {
            // Without any sync, setup moves to the language screen, and finish removes this
            // activity so back does not return to a half-built screen.
            ConfigLanguageFirtActivity.start(this);
            finish();
        }
    }

    /**
     * repeat(YoYo.INFINITE) loops without end, one cycle every 2000 ms, so onPause and onDestroy must stop
     * it.
     */
    private void startDotAnimation() {
        // onResume calls this each time; onPause stops and clears the previous handle first, so
        // only one animation runs at a time.
        yoYoAnimation = YoYo.with(Techniques.ZoomIn).pivot(Float.MAX_VALUE, Float.MAX_VALUE).repeat(YoYo.INFINITE).duration(2000).playOn(dotView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (yoYoAnimation != null) {
            yoYoAnimation.stop();
            yoYoAnimation = null;
        }
    }

    /**
     * Requests a banner only when ISREMOVEAD is false and IMac.isRewarding() is false. The view
     * becomes VISIBLE only in onAdLoaded, so a failed load leaves it as the layout set it.
     */
    private void loadBannerAd() {
        try {
            boolean purchaseKey = CacheBase.getInstance().getBoolean("ISREMOVEAD", false);
            if (!purchaseKey && !IMac.isRewarding()) {
                if (bannerAdView != null) {
                    // Devices listed with addTestDevice receive test ads instead of live ones.
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice("24622CD4AFCBD0377AD9E75088EEB751")
                            .addTestDevice("D619CA0329AE25D654BF12A0B8F5975D")
                            .addTestDevice("C9C612A8FE099057857DC7B9D9D90A6C")
                            .build();
                    bannerAdView.loadAd(adRequest);
                    bannerAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            bannerAdView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 15) {
            loadBannerAd();
            switchFragment(new ListFoodFragment(), "ListFoodActivityFragment");
            // Check sync count
            try {
                // false means asking the user first, at most once per day; true means syncing
                // quietly and reporting larger updates afterwards.
                boolean autoUpdateSync = CacheBase.getInstance().getBoolean("AutoUpdateSync");
                if (!autoUpdateSync) {
                    // The flag key ends in the current date in yyyy-MM-dd form, so a new key, and
                    // therefore a new chance to ask, starts each calendar day.
                    boolean shownToday = CacheBase.getInstance().getBoolean("AutoUpdateSync_Show_today" + TextNormalizer.formatDate(new Date(), "yyyy-MM-dd"));
                    if (shownToday) return;
                    // success reads CountNotSync from CacheBase rather than getting the count as
                    // an argument, so it depends on the fetch having stored that value.
                    SyncClient.getInstance().fetchNotSyncCount(new SyncClient.SyncCallback() {
                        @Override
                        public void success() {
                            try {
                                // The callback can arrive after the user left; a finishing
                                // activity returns here instead of building a dialog on it.
                                if (ListFoodActivity.this.isFinishing()) return;
                                int countsync = CacheBase.getInstance().getInt("CountNotSync");
                                if (countsync > 0) {
                                    // The dialog is built through runOnUiThread so it runs on the
                                    // main thread whichever thread delivers the callback.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The daily flag is written only when the dialog is
                                            // actually shown, so a day with zero pending dishes
                                            // keeps checking on each return from the splash.
                                            CacheBase.getInstance().putBoolean("AutoUpdateSync_Show_today" + TextNormalizer.formatDate(new Date(), "yyyy-MM-dd"), true);
                                            // Ticking the checkbox stores AutoUpdateSync true
                                            // right away, so later returns from the splash take
                                            // the quiet sync branch.
                                            boolean autoUpdateChecked = CacheBase.getInstance().getBoolean("AutoUpdateSync");
                                            new MaterialDialog.Builder(ListFoodActivity.this)
                                                    .title(R.string.new_list_dist_to_update)
                                                    .checkBoxPrompt(getString(R.string.auto_update_later), autoUpdateChecked, new CompoundButton.OnCheckedChangeListener() {
                                                        @Override
                                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                            CacheBase.getInstance().putBoolean("AutoUpdateSync", isChecked);
                                                        }
                                                    })
                                                    .content(R.string.new_list_dist_to_update_des)
                                                    .positiveText(R.string.update_now)
                                                    .negativeText(R.string.update_later)
                                                    .negativeColorRes(R.color.colorTextSecond)
                                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                        @Override
                                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                                            // Indeterminate progress dialog; both the success
                                                            // and the error callback below dismiss it on the
                                                            // main thread.
                                                            final MaterialDialog showdialog = new MaterialDialog.Builder(ListFoodActivity.this)
                                                                    .title(R.string.app_name)
                                                                    .content(R.string.loading)
                                                                    .progress(true, 0)
                                                                    .show();
                                                            // On success an EventSync is posted for subscribers,
                                                            // a toast confirms it, and the badges are redrawn
                                                            // because CountNotSync may have changed.
                                                            SyncClient.getInstance().syncDishZip(new SyncClient.SyncCallback() {
                                                                @Override
                                                                public void success() {
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            EventBus.getDefault().post(new EventSync());
                                                                            // show complete
                                                                            Toast.makeText(ListFoodActivity.this, R.string.upgrate_data_success, Toast.LENGTH_SHORT).show();
                                                                            updateTabBadges();
                                                                            showdialog.dismiss();
                                                                        }
                                                                    });
                                                                }

                                                                @Override
                                                                public void error() {
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            Toast.makeText(ListFoodActivity.this, getString(R.string.update_fail), Toast.LENGTH_SHORT).show();
                                                                            showdialog.dismiss();
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                        }
                                                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                                                // Later only closes the dialog; today's flag is
                                                // already set, so the question does not come back
                                                // until the next day.
                                                @Override
                                                public void onClick(MaterialDialog dialog, DialogAction which) {

                                                }
                                            }).show();
                                        }
                                    });
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // A failed count fetch is ignored and does not set today's flag, so the
                        // next return from the splash tries again.
                        @Override
                        public void error() {

                        }
                    });
                } else {
                    // When DisplaySyncNews is true the method returns here and this quiet sync
                    // does not run.
                    boolean isSynchSuccessQuietly = CacheBase.getInstance().getBoolean("DisplaySyncNews");
                    if (isSynchSuccessQuietly) return;
                    // Uses the overload that also takes a count listener; success and error do
                    // nothing here, and only onSynced can show UI.
                    SyncClient.getInstance().syncDishZip(new SyncClient.SyncCallback() {
                        @Override
                        public void success() {

                        }

                        @Override
                        public void error() {

                        }
                    }, new SyncClient.SyncCountListener() {
                        @Override
                        public void onSynced(int count) {
                            // Fewer than 10 synced dishes stay silent: a count of 9 shows nothing,
                            // while 10 shows the dialog.
                            if (count < 10) return;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new MaterialDialog.Builder(ListFoodActivity.this)
                                            .title(R.string.updated_dist_title)
                                            .titleColorRes(R.color.green)
                                            .content(R.string.updated_dist_des)
                                            .checkBoxPrompt(getString(R.string.dont_ask_again), isSynchSuccessQuietly, new CompoundButton.OnCheckedChangeListener() {
                                                @Override
                                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                    CacheBase.getInstance().putBoolean("DisplaySyncNews", isChecked);
                                                }
                                            }).positiveText(R.string.agree)
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                // Agree only closes the dialog.
                                                @Override
                                                public void onClick(MaterialDialog dialog, DialogAction which) {

                                                }
                                            }).show();
                                }
                            });
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            boolean isRemovedAd = CacheBase.getInstance().getBoolean("ISREMOVEAD", false);
            boolean hiddenPremium = CacheBase.getInstance().getBoolean("dot_premium_hidden", false);
            if (!hiddenPremium) {
                startDotAnimation();
            } else {
                dotView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Badges are redrawn on every resume because progress or sync counts may have changed
            // on other screens.
            updateTabBadges();
            Fragment progressFragment = getSupportFragmentManager().findFragmentByTag("ProgressFragment");
            if (progressFragment != null && progressFragment instanceof ProgressFragment) {
                ((ProgressFragment) progressFragment).refresh();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets badge 3 to the progress count as text, and badge 4 to CountNotSync when it is above
     * zero, otherwise to empty text. The two try blocks are separate so one failing does not skip
     * the other.
     */
    public void updateTabBadges() {
        try {
            int countProgress = ProgressCache.getInstance().getProgressCount();
            bottomNavigation.setNotification(countProgress + "", 3);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            int countSync = CacheBase.getInstance().getInt("CountNotSync");
            if (countSync > 0) {
                bottomNavigation.setNotification(String.valueOf(countSync), 4);
            } else {
                bottomNavigation.setNotification("", 4);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a fresh popup on each call, restores the saved new/hot and list/grid choices into it
     * and wires the option views to viewTypeClickListener.
     */
    private void showFilterPopup(View vClick) {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_filter, findViewById(R.id.main));
            // The last argument makes the popup focusable, so it takes touch and key focus while
            // open.
            filterPopup = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            filterPopup.setOutsideTouchable(true);
            filterPopup.setTouchable(true);
            // A background drawable is set, which PopupWindow needs for outside touches to dismiss
            // it.
            filterPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // display the popup below the toolbar
            filterPopup.showAtLocation(vClick, Gravity.NO_GRAVITY, 0, toolbar.getHeight() + vClick.getHeight());

            // These fields are reassigned on every show, so the select methods and the click
            // listener always act on the views of the popup currently open.
            listViewText = layout.findViewById(R.id.tvViewList);
            gridViewText = layout.findViewById(R.id.tvViewGrid);
            newViewText = layout.findViewById(R.id.tvViewNew);
            hotViewText = layout.findViewById(R.id.tvViewHot);

            // Defaults to true, so with nothing stored the new tab is selected.
            boolean isListNewDishes = CacheBase.getInstance().getBoolean("view_list_news", true);
            if (isListNewDishes) {
                selectNewTab();
            } else {
                selectHotTab();
            }

            listViewText.setOnClickListener(viewTypeClickListener);
            gridViewText.setOnClickListener(viewTypeClickListener);
            newViewText.setOnClickListener(viewTypeClickListener);
            hotViewText.setOnClickListener(viewTypeClickListener);

            // Defaults to false, so with nothing stored grid view is selected.
            boolean isListDish = CacheBase.getInstance().getBoolean("view_type_list_dish", false);
            if (isListDish) {
                selectListTab();
            } else {
                selectGridTab();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each case acts only when the tapped option is not yet selected. It stores the choice in
     * CacheBase and then updates the list fragment: grid and list through refreshListFragment, new
     * and hot through showNewDishes or showHotDishes.
     */
    public View.OnClickListener viewTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvViewGrid:
                    gridViewText.setTextColor(getResources().getColor(R.color.white));
                    // The select methods disable the chosen view, so this check mostly guards
                    // against the current choice being applied again.
                    if (!gridViewText.isSelected()) {
                        // Select Grid
                        selectGridTab();
                        CacheBase.getInstance().putBoolean("view_type_list_dish", false);
                        refreshListFragment();
                    }
                    break;
                case R.id.tvViewList:
                    if (!listViewText.isSelected()) {
                        selectListTab();
                        CacheBase.getInstance().putBoolean("view_type_list_dish", true);
                        refreshListFragment();
                    }
                    break;
                case R.id.tvViewNew:
                    newViewText.setTextColor(getResources().getColor(R.color.white));
                    if (!newViewText.isSelected()) {
                        CacheBase.getInstance().putBoolean("view_list_news", true);
                        selectNewTab();
                        // If the recipes tab's fragment has not been added, only the stored
                        // preference changes and it takes effect when that list is next built.
                        Fragment listFragment = getSupportFragmentManager().findFragmentByTag("ListFoodActivityFragment");
                        if (listFragment != null && listFragment instanceof ListFoodFragment) {
                            ((ListFoodFragment) listFragment).showNewDishes();
                        }
                    }
                    break;
                case R.id.tvViewHot:
                    hotViewText.setTextColor(getResources().getColor(R.color.white));
                    if (!hotViewText.isSelected()) {
                        CacheBase.getInstance().putBoolean("view_list_news", false);
                        selectHotTab();
                        Fragment listFragment = getSupportFragmentManager().findFragmentByTag("ListFoodActivityFragment");
                        if (listFragment != null && listFragment instanceof ListFoodFragment) {
                            ((ListFoodFragment) listFragment).showHotDishes();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Each of the four select methods follows one pattern: the chosen option gets white text and
     * is selected and disabled so it ignores taps, and its partner is enabled, deselected and
     * turned orange.
     */
    private void selectGridTab() {
        gridViewText.setTextColor(getResources().getColor(R.color.white));
        gridViewText.setSelected(true);
        gridViewText.setEnabled(false);
        listViewText.setEnabled(true);
        listViewText.setSelected(false);
        listViewText.setTextColor(getResources().getColor(R.color.orange));
    }

    private void selectListTab() {
        listViewText.setTextColor(getResources().getColor(R.color.white));
        listViewText.setSelected(true);
        listViewText.setEnabled(false);
        gridViewText.setEnabled(true);
        gridViewText.setSelected(false);
        gridViewText.setTextColor(getResources().getColor(R.color.orange));
    }

    /**
     * Package-private, unlike the list and grid pair; same pattern for the new and hot options.
     */
    void selectNewTab() {
        newViewText.setSelected(true);
        newViewText.setEnabled(false);
        hotViewText.setEnabled(true);
        hotViewText.setSelected(false);
        hotViewText.setTextColor(getResources().getColor(R.color.orange));
        newViewText.setTextColor(getResources().getColor(R.color.white));
    }

    void selectHotTab() {
        hotViewText.setSelected(true);
        hotViewText.setEnabled(false);
        newViewText.setEnabled(true);
        newViewText.setSelected(false);
        newViewText.setTextColor(getResources().getColor(R.color.orange));
        hotViewText.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Skipped when ads are removed or IMac.isRewarding() is true, which leaves interstitialAd
     * null; every back-press branch checks for null before using it.
     */
    private void loadInterstitialAd() {
        try {
            boolean purchaseKey = CacheBase.getInstance().getBoolean("ISREMOVEAD", false);
            if (purchaseKey || IMac.isRewarding()) {
                return;
            }
            interstitialAd = new InterstitialAd(ListFoodActivity.this);
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("D619CA0329AE25D654BF12A0B8F5975D")
                    .addTestDevice("24622CD4AFCBD0377AD9E75088EEB751")
                    .build();
            // Loading is asynchronous; onBackPressed shows the ad only once isLoaded reports true.
            interstitialAd.loadAd(adRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Name of the SharedPreferences file that holds IsRated, kept apart from the CacheBase
     * settings.
     */
    private String prefsName = "ListFoodCached";

    @Override
    public void onBackPressed() {
        if (getParent() != null) {
            getParent().onBackPressed();
        } else {
            final SharedPreferences prefs = getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);

            boolean isRated = prefs.getBoolean("IsRated", false);
            if (!isRated) {
                // check random number
                if (isNetworkAvailable(getApplicationContext())) {
                    Random r = new Random();
                    // nextInt(2) yields 0 or 1; 1 opens the rating dialog and 0 falls through to
                    // the ad and double-press sequence.
                    int roll = r.nextInt(2);
                    if (roll == 1) {
                        new MaterialDialog.Builder(ListFoodActivity.this)
                                .content(R.string.rate_for_app)
                                .positiveText(R.string.rate_app)
                                .negativeText(R.string.later)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        try {
                                            // IsRated is stored before the store page opens, so
                                            // the rating dialog never appears again, and the
                                            // activity finishes.
                                            prefs.edit().putBoolean("IsRated", true).apply();
                                            Utils.rateApp(ListFoodActivity.this, getPackageName());
                                            finish();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                    }
                                }).positiveColorRes(R.color.color_red).onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // IsRated is stored only when the checkbox is ticked. The activity
                                // finishes either way.
                                if (dialog.isPromptCheckBoxChecked()) {
                                    prefs.edit().putBoolean("IsRated", true).apply();
                                }
                                finish();
                            }
                        }).checkBoxPromptRes(R.string.dont_ask_again, false, null).show();

                    } else {
                        // An interstitial is offered only when no second press is pending, none
                        // was shown yet, one is loaded, and nextInt(3) returns 0, one chance in
                        // three.
                        if (!backPressedOnce) {
                            if (!interstitialShown) {
                                if (interstitialAd != null && interstitialAd.isLoaded()) {
                                    if (new Random().nextInt(3) == 0) {
                                        // Closing the ad calls onBackPressed again;
                                        // interstitialShown is true by then, so that call skips
                                        // the ad and reaches the double-press logic, though in
                                        // this branch the rating coin flip runs again first.
                                        interstitialAd.setAdListener(new AdListener() {
                                            @Override
                                            public void onAdClosed() {
                                                onBackPressed();
                                            }
                                        });
                                        interstitialAd.show();
                                        // Set right after show so no later press can show a second
                                        // interstitial.
                                        interstitialShown = true;
                                        return;
                                    }
                                }
                            }
                        }

                        // Example: a press at 0 ms sets the flag and shows the toast, a press at
                        // 1500 ms exits, but a press at 2500 ms finds the flag cleared and starts
                        // the window again.
                        if (backPressedOnce) {
                            super.onBackPressed();
                        } else {
                            backPressedOnce = true;
                            Toast.makeText(this, R.string.back_again, Toast.LENGTH_SHORT).show();
                            // The Handler is made on the main thread, where onBackPressed runs, so
                            // the reset runs there too.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    backPressedOnce = false;
                                }
                            }, 2000);
                        }
                    }
                } else {
                    // Offline and not yet rated: the rating dialog is skipped and the same ad and
                    // double-press sequence runs.
                    if (!backPressedOnce) {
                        if (!interstitialShown) {
                            if (interstitialAd != null && interstitialAd.isLoaded()) {
                                if (new Random().nextInt(3) == 0) {
                                    interstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            onBackPressed();
                                        }
                                    });
                                    interstitialAd.show();
                                    interstitialShown = true;
                                    return;
                                }
                            }
                        }
                    }
                    if (backPressedOnce) {
                        super.onBackPressed();
                    } else {
                        backPressedOnce = true;
                        Toast.makeText(this, R.string.back_again, Toast.LENGTH_SHORT).show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                backPressedOnce = false;
                            }
                        }, 2000);
                    }
                }
            } else {
                // Already rated: the same ad and double-press sequence, with no rating dialog.
                if (!backPressedOnce) {
                    if (!interstitialShown) {
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            if (new Random().nextInt(3) == 0) {
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        onBackPressed();
                                    }
                                });
                                interstitialAd.show();
                                interstitialShown = true;
                                return;
                            }
                        }
                    }
                }

                if (backPressedOnce) {
                    super.onBackPressed();
                } else {
                    backPressedOnce = true;
                    Toast.makeText(this, R.string.back_again, Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            backPressedOnce = false;
                        }
                    }, 2000);
                }
            }
        }
    }

    /**
     * Asks the list fragment, found by tag, to apply the view type just stored; does nothing when
     * that fragment has not been added.
     */
    private void refreshListFragment() {
        Fragment listFragment = getSupportFragmentManager().findFragmentByTag("ListFoodActivityFragment");
        if (listFragment != null && listFragment instanceof ListFoodFragment) {
            ((ListFoodFragment) listFragment).updateViewType();
        }
    }

    /**
     * Shows the fragment already added under tag, or else adds the given one into R.id.content,
     * then hides every other added fragment in the same transaction with a fade. Fragments are
     * never removed, so each tab keeps its instance and state.
     */
    public void switchFragment(Fragment fragment, String tag) {
        try {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            Fragment existingFragment = manager.findFragmentByTag(tag);
            // When a fragment with this tag exists, the one passed in is discarded and never
            // added.
            if (existingFragment != null && existingFragment.isAdded()) {
                transaction.show(existingFragment);
                try {
                    if (tag.equalsIgnoreCase("SearchFragment")) {
                        // Both branches update searchFragment so it always points at the instance
                        // that is actually on screen.
                        this.searchFragment = (SearchFragment) existingFragment;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    if (tag.equalsIgnoreCase("SearchFragment")) {
                        this.searchFragment = (SearchFragment) fragment;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                transaction.add(R.id.content, fragment, tag);
            }
            // hide all others
            List<Fragment> fragments = manager.getFragments();
            // When the fragment is newly added, existingFragment is null, so every fragment already
            // added is hidden. The pending add is not yet in this list, so it stays visible.
            if (fragments != null && fragments.size() > 0) {
                for (Fragment otherFragment : fragments) {
                    // Compared by reference, so only the existing fragment being shown is left out
                    // of the hide calls.
                    if (otherFragment != existingFragment && otherFragment.isAdded()) {
                        transaction.hide(otherFragment);
                    }
                }
            }
            try {
                // commit throws IllegalStateException after the activity's state has been saved;
                // the fallback still applies the switch but it may be lost if the activity is
                // restored.
                transaction.commit();
            } catch (Exception ex) {
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onMenuPicked(FilterDish filterDish) {
        Fragment receiver = getSupportFragmentManager().findFragmentByTag("SearchFragment");
        if (receiver != null && receiver instanceof SearchFragment) {
            ((SearchFragment) receiver).toggleFilterDish(filterDish);
        }
    }

    @Override
    public void onCategoryPicked(FilterDish filterDish) {
        Fragment receiver = getSupportFragmentManager().findFragmentByTag("SearchFragment");
        if (receiver != null && receiver instanceof SearchFragment) {
            ((SearchFragment) receiver).toggleFilterDish(filterDish);
        }
    }

    @Override
    public void onCuisinePicked(FilterDish filterDish) {
        Fragment receiver = getSupportFragmentManager().findFragmentByTag("SearchFragment");
        if (receiver != null && receiver instanceof SearchFragment) {
            ((SearchFragment) receiver).toggleFilterDish(filterDish);
        }
    }

    @Override
    public void onProgressChanged() {
        try {
            int count = ProgressCache.getInstance().getProgressCount();
            bottomNavigation.setNotification(count + "", 3);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onOpenDrawer() {
        try {
            bottomNavigation.setCurrentItem(1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (yoYoAnimation != null) {
            yoYoAnimation.stop();
            yoYoAnimation = null;
        }
    }
}

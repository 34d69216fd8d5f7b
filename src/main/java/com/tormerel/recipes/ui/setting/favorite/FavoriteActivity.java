/*
 * Sets up the favorites screen with a toolbar whose up arrow closes the activity, then requests an
 * interstitial ad and a banner ad. Both ad requests run only when the cached "ISREMOVEAD" flag is
 * false and IMac.isRewarding() returns false. Any exception while setting up ads is printed and
 * swallowed, so the screen still opens without ads.
 */
package com.tormerel.recipes.ui.setting.favorite;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.tormerel.recipes.R;
import com.tormerel.recipes.common.BaseActivity;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.common.IMac;

public class FavoriteActivity extends BaseActivity {
    private AdView adView;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setSupportActionBar must run first; otherwise getSupportActionBar() has no
        // toolbar-backed bar to return.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadInterstitialAd();
        loadBannerAd();
    }

    private void loadBannerAd() {
        try {
            // Ads are skipped when either the cached remove-ads flag is set or IMac reports
            // rewarding, so both checks must pass to show the banner.
            if (!CacheBase.getInstance().getBoolean("ISREMOVEAD", false) && !IMac.isRewarding()) {
                adView = findViewById(R.id.adView);
                // The null check lets the same code run against a layout that has no adView.
                if (adView != null) {
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice("24622CD4AFCBD0377AD9E75088EEB751")
                            .addTestDevice("24622CD4AFCBD0377AD9E75088EEB751")
                            .addTestDevice("D619CA0329AE25D654BF12A0B8F5975D")
                            .build();
                    adView.loadAd(adRequest);

                    // The banner becomes visible only once an ad has actually loaded, so a failed
                    // request never reveals an empty ad slot.
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            adView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadInterstitialAd() {
        try {
            // This uses the same gate as the banner, so interstitialAd stays null when ads are
            // suppressed.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow arrives as android.R.id.home, and it just finishes the activity.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}

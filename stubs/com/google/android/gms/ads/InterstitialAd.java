// Stand-in for Google Mobile Ads' InterstitialAd: a load succeeds at once with nothing to show
// (isLoaded() is true, onAdLoaded follows on the main thread); show() uses the ad up and it closes at
// once (onAdClosed follows on the main thread, after show() has returned, as when the user closes it).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The request is ignored and no ad unit id is needed, while the SDK's InterstitialAd throws
     * when a load is made without one.
     */
    public void loadAd(AdRequest adRequest) {
        loaded = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }
}

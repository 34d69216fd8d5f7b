/*
 * Shows an ad card with an app name and icon, and turns a tap on its close button into a
 * premium-upgrade offer. The constructors inflate the card and wire the close button, and callers
 * then fill it through setAppInfo. Both dialog buttons notify the optional callback, and only the
 * positive button also opens the premium screen.
 */
package com.tormerel.recipes.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tormerel.recipes.R;
import com.tormerel.recipes.ui.premium.UpdatePremiumFragment;

public class NisiAdsView extends FrameLayout {
    View closeButton;

    TextView appNameView;
    ImageView appIconView;
    /**
     * Optional listener, which may stay null; each dialog button checks for null before calling
     * it.
     */
    NisiAdsCallback callback;

    public NisiAdsView(Context context) {
        super(context);
        init();
    }

    public NisiAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NisiAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setNisiAdsCallback(NisiAdsCallback callback) {
        this.callback = callback;
    }

    /**
     * Every constructor runs this, so the child views exist before setAppInfo is called; passing
     * this as the root attaches the inflated layout as children of this FrameLayout, which is why
     * findViewById finds them here.
     */
    void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_nisi_ads, this);

        appNameView = findViewById(R.id.tvAppName);
        appIconView = findViewById(R.id.ivAppIcon);
        closeButton = findViewById(R.id.btnAdsClose);
        // Closing the ad offers the premium upgrade instead
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(getContext())
                        .title(R.string.upgrade_premium_title)
                        .iconRes(R.drawable.ic_premium_dialog)
                        .content(R.string.upgrade_to_add_wallet_des)
                        .positiveText(R.string.upgrade_button)
                        .positiveColorRes(R.color.color_red)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // The callback runs before the premium screen is shown, so the
                                // receiver hears about the choice first.
                                if (callback != null) {
                                    callback.onAdsAction();
                                }
                                UpdatePremiumFragment.show(getContext());
                            }
                        })
                        .negativeText(R.string.skip_dialog)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                if (callback != null) {
                                    callback.onAdsAction();
                                }
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * The icon is a drawable resource id, applied with setImageResource, and the name is set as
     * plain text.
     */
    public void setAppInfo(String appName, int icon) {
        appNameView.setText(appName);
        appIconView.setImageResource(icon);
    }

    /**
     * The single method fires for both the upgrade and the skip button, so a receiver cannot tell
     * which one was pressed.
     */
    public static interface NisiAdsCallback {
        void onAdsAction();
    }
}

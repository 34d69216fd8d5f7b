/*
 * Runs the first-launch setup screen: it stores "vi" as the language, applies the Vietnamese
 * locale, and lets the user pick a language from a popup menu. The update button starts a
 * dish-data sync through SyncClient while a progress dialog is shown. On success the screen opens
 * ListFoodActivity and finishes. On failure, or when there is no network, a dialog offers a retry
 * or a way to continue. syncData and showSyncFailedDialog call each other, so the retry loop lasts
 * until a sync succeeds or the user continues.
 */
package com.tormerel.recipes.ui.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tormerel.recipes.R;
import com.tormerel.recipes.sync.SyncClient;
import com.tormerel.recipes.common.BaseActivity;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.common.LanguageCommon;
import com.tormerel.recipes.ui.listfood.ListFoodActivity;

public class ConfigLanguageFirtActivity extends BaseActivity {
    private TextView languageText;
    private LinearLayout updateButton, selectLanguageButton;
    private MaterialDialog loadingDialog;

    /**
     * Launches this screen from any Context, with no extras.
     */
    public static void start(Context activity) {
        Intent intent = new Intent(activity, ConfigLanguageFirtActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_language_firt);
        // Every write to "Language" in onCreate stores "vi", so the key holds that value even if
        // no menu item is chosen.
        CacheBase.getInstance().putString("Language", "vi");

        languageText = findViewById(R.id.tvLanguage);
        updateButton = findViewById(R.id.tvUpdate);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncData();
            }
        });

        selectLanguageButton = findViewById(R.id.btnSelectLanguage);
        selectLanguageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(ConfigLanguageFirtActivity.this, view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.poupup_menu_language, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        languageText.setText(item.getTitle());
                        // Only the vietnam item stores a value; other items change the label and
                        // leave the stored language as it was.
                        if(item.getItemId() == R.id.vietnam)
                            CacheBase.getInstance().putString("Language", "vi");
                        return true;
                    }
                });
                popup.show();
            }
        });

        // The label and locale are set after the listeners so the screen opens already showing the
        // stored default.
        languageText.setText("Việt Nam");
        CacheBase.getInstance().putString("Language", "vi");
        LanguageCommon.getInstance().setNewLocale(LanguageCommon.LANGUAGE_VIETNAMESE_NAME, LanguageCommon.LANGUAGE_VIETNAMESE_CODE);
    }

    private void syncData() {
        // Without a network connection, no sync is attempted and the failure dialog appears
        // directly, with its no-internet message.
        if (ListFoodActivity.isNetworkAvailable(ConfigLanguageFirtActivity.this)) {
            loadingDialog = new MaterialDialog.Builder(this)
                    .title(R.string.app_name)
                    .content(R.string.loading)
                    .progress(true, 0)
                    .show();
            // Each result handler moves onto the UI thread with runOnUiThread before it touches
            // the dialog or starts an activity.
            SyncClient.getInstance().syncDishZip(new SyncClient.SyncCallback() {
                @Override
                public void success() {
                    ConfigLanguageFirtActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any exception while dismissing or navigating is printed and
                            // swallowed, so the callback never throws.
                            try {
                                loadingDialog.dismiss();
                                startActivity(new Intent(ConfigLanguageFirtActivity.this, ListFoodActivity.class));
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void error() {
                    ConfigLanguageFirtActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                loadingDialog.dismiss();
                                showSyncFailedDialog(R.string.content_sync_first_faid);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        } else {
            showSyncFailedDialog(R.string.content_sync_first_faid_no_internet);
        }
    }

    /**
     * Builds the failure dialog with the given message resource, so one dialog serves both the
     * sync error and the missing network.
     */
    private void showSyncFailedDialog(int resContent) {
        new MaterialDialog.Builder(this)
                .title(R.string.title_sync_first_faid_title)
                .content(resContent)
                .positiveText(R.string.sync_again).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Retrying re-enters syncData, which checks the network again and builds a new
                // loading dialog.
                syncData();
            }
        }).negativeText(R.string.progress_continue).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Continue without syncing: reset the last-sync marker for the chosen language
                String language = CacheBase.getInstance().getString("Language", "vi");
                // "th" is matched without regard to case and clears only "LastSyncTh"; any other
                // value, including "vi", overwrites "LastSync" with a fixed string.
                if (language != null && language.equalsIgnoreCase("th")) {
                    CacheBase.getInstance().clear("LastSyncTh");
                } else {
                    CacheBase.getInstance().putString("LastSync", "2019-01-05%2010:41:59.581564");
                }
                // Both branches then open the food list and finish this screen, so continuing
                // never depends on a successful sync.
                startActivity(new Intent(ConfigLanguageFirtActivity.this, ListFoodActivity.class));
                finish();
            }
        }).show();
    }
}

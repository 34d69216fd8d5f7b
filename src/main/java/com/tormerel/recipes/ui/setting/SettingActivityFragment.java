/*
 * A settings screen that switches between a signed-in profile card and a login prompt, based on
 * FirebaseAuth's current user. Each row leads to another screen, a sign-out, a rate action or a
 * data sync. onViewCreated looks up its views, shows the unsynced-items badge from CacheBase,
 * wires the listeners and ends with updateLoginState. updateLoginState runs again after sign-out
 * and after LoginActivity returns RESULT_OK for request code 3. The update row runs SyncClient's
 * syncDishZip behind loadingDialog, which each callback dismisses on the UI thread, and
 * onDestroyView dismisses a dialog still showing.
 */
package com.tormerel.recipes.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.tormerel.recipes.R;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.common.Utils;
import com.tormerel.recipes.model.event.EventSync;
import com.tormerel.recipes.sync.SyncClient;
import com.tormerel.recipes.ui.language.SettingLanguageActivity;
import com.tormerel.recipes.ui.listfood.ListFoodActivity;
import com.tormerel.recipes.ui.login.LoginActivity;
import com.tormerel.recipes.ui.premium.UpdatePremiumActivity;
import com.tormerel.recipes.ui.request.RequestActivity;
import com.tormerel.recipes.ui.setting.favorite.FavoriteActivity;
import com.tormerel.recipes.ui.setting.history.HistoryActivity;

import org.greenrobot.eventbus.EventBus;

public class SettingActivityFragment extends Fragment {

    private ConstraintLayout profileLayout;
    private TextView profileTitle;
    private Group logoutGroup;
    private RelativeLayout loggedOutLayout;
    private TextView loginButton;
    private SimpleDraweeView avatarView;
    private View logoutView;
    private View updateView;
    private View favoriteView;
    private View historyView;
    private View rateView;
    private View payView;
    private View languageView;
    /**
     * A new dialog is created on each update tap and replaces the last one here, so only the
     * latest is reachable for dismissal.
     */
    private MaterialDialog loadingDialog;
    /**
     * Badge holding the CacheBase counter of items not yet synced.
     */
    private TextView countUpdateText;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        logoutGroup = view.findViewById(R.id.grLogout);
        loggedOutLayout = view.findViewById(R.id.ctnLogin);
        profileLayout = view.findViewById(R.id.ctnProfile);
        loginButton = view.findViewById(R.id.btnLogin);
        updateView = view.findViewById(R.id.viewUpdate);
        favoriteView = view.findViewById(R.id.viewFavorite);
        rateView = view.findViewById(R.id.viewRateApp);
        historyView = view.findViewById(R.id.viewHistory);
        profileTitle = view.findViewById(R.id.tvProfileTitle);
        avatarView = view.findViewById(R.id.ivProfileAvatar);
        logoutView = view.findViewById(R.id.viewLogout);
        countUpdateText = view.findViewById(R.id.tvCountUpdate);
        payView = view.findViewById(R.id.viewPayApp);
        languageView = view.findViewById(R.id.viewChangLang);
        // Must come after countUpdateText is assigned, because it writes to that view at once.
        updateSyncCount();
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 3 is matched in onActivityResult to refresh the profile after a
                // successful login.
                startActivityForResult(LoginActivity.getStartIntent(getContext()), 3);
            }
        });
        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FirebaseAuth's signOut clears the current user at once, so the updateLoginState
                // call right after sees null and shows the login prompt.
                FirebaseAuth.getInstance()
                        .signOut();
                updateLoginState();
            }
        });
        favoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), FavoriteActivity.class));
            }
        });
        historyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), HistoryActivity.class));
            }
        });
        payView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdatePremiumActivity.start(getContext());
            }
        });
        rateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this app's own package name, so the rating target follows whichever build
                // is installed.
                Utils.rateApp(getActivity(), getActivity().getPackageName());
            }
        });
        languageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SettingLanguageActivity.class);
                startActivity(intent);
            }
        });
        updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An indeterminate progress dialog, set by progress(true, 0), covers the screen
                // until one of the sync callbacks dismisses it.
                loadingDialog = new MaterialDialog.Builder(getContext())
                        .title(R.string.app_name)
                        .content(R.string.loading)
                        .progress(true, 0)
                        .show();
                SyncClient.getInstance()
                        .syncDishZip(new SyncClient.SyncCallback() {
                            @Override
                            public void success() {
                                try {
                                    // getActivity() returns null once the fragment is detached, so
                                    // both callbacks stop here before posting to the UI thread.
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Tells EventBus subscribers that new data is in.
                                                // The badge is then reread from CacheBase and the
                                                // dialog closed.
                                                EventBus.getDefault()
                                                        .post(new EventSync());
                                                Toast.makeText(getContext(),
                                                        R.string.upgrate_data_success,
                                                        Toast.LENGTH_SHORT).show();
                                                updateSyncCount();
                                                loadingDialog.dismiss();
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void error() {
                                if (getActivity() == null) {
                                    return;
                                }
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On failure the badge is not touched; only a toast
                                        // appears and the dialog closes.
                                        Toast.makeText(getContext(),
                                                getString(R.string.update_fail),
                                                Toast.LENGTH_SHORT).show();
                                        loadingDialog.dismiss();
                                    }
                                });
                            }
                        });
            }
        });
        // Opens RequestActivity, the request form screen.
        view.findViewById(R.id.viewRateApp2)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), RequestActivity.class);
                        startActivity(intent);
                    }
                });
        updateLoginState();
    }

    /**
     * Reads the CountNotSync counter. Zero or below hides the badge; for example 4 shows the text
     * "4". It then asks a hosting ListFoodActivity to refresh its tab badges. Any other host is
     * skipped, and an exception there is only printed.
     */
    private void updateSyncCount() {
        int countSync = CacheBase.getInstance()
                .getInt("CountNotSync");
        if (countSync > 0) {
            countUpdateText.setVisibility(View.VISIBLE);
            countUpdateText.setText(String.valueOf(countSync));
        } else {
            countUpdateText.setVisibility(View.GONE);
        }

        try {
            FragmentActivity activity = getActivity();
            if (activity instanceof ListFoodActivity) {
                ((ListFoodActivity) activity).updateTabBadges();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A sync still running when the screen goes takes its loading dialog down with the screen
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold, so a cancelled login or another request code leaves the
        // screen unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 3) {
            updateLoginState();
        }
    }

    /**
     * With no signed-in user, the login container shows and the profile and logout row hide.
     * profileLayout goes INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    private void updateLoginState() {
        FirebaseUser currentUser = FirebaseAuth.getInstance()
                .getCurrentUser();

        if (currentUser != null) {
            profileLayout.setVisibility(View.VISIBLE);
            loggedOutLayout.setVisibility(View.GONE);
            logoutGroup.setVisibility(View.VISIBLE);
            profileTitle.setText(currentUser.getDisplayName());
            // Stays empty if no provider entry is facebook.com. When several entries match, the
            // last one wins.
            String facebookUserId = "";

            // find the Facebook profile and get the user's id
            for (UserInfo profile : currentUser.getProviderData()) {
                if ("facebook.com".equals(profile.getProviderId())) {
                    facebookUserId = profile.getUid();
                }
            }

            // check if the provider is Facebook
            boolean isFacebook = "facebook.com".equals(currentUser.getProviders()
                    .get(0));
            if (isFacebook) {
                // construct the URL to the profile picture, with a custom height
                String photoUrl =
                        "https://graph.facebook.com/" + facebookUserId + "/picture?height=300";
                avatarView.setImageURI(Uri.parse(photoUrl));
            } else {
                // non-facebook users
                avatarView.setImageURI(currentUser.getPhotoUrl());
            }
        } else {
            profileLayout.setVisibility(View.INVISIBLE);
            loggedOutLayout.setVisibility(View.VISIBLE);
            logoutGroup.setVisibility(View.GONE);
        }
    }
}

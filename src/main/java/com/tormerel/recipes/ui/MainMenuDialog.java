/*
 * DialogFragment whose layout holds five menu rows; onViewCreated binds each row's click to start
 * one screen and then dismiss the dialog. Four rows build an explicit Intent from the fragment's
 * context, while the premium row goes through UpdatePremiumActivity.start, which takes the context
 * and builds its own. The listeners are bound in onViewCreated because the rows exist only once
 * onCreateView has inflated the layout. Every row id must be in dialog_main_menu, since
 * findViewById returns null for a missing id and the setOnClickListener call would then throw.
 */
package com.tormerel.recipes.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormerel.recipes.R;
import com.tormerel.recipes.ui.language.SettingLanguageActivity;
import com.tormerel.recipes.ui.premium.UpdatePremiumActivity;
import com.tormerel.recipes.ui.request.RequestActivity;
import com.tormerel.recipes.ui.setting.favorite.FavoriteActivity;
import com.tormerel.recipes.ui.setting.history.HistoryActivity;

/**
 * The toolbar menu of the list screen: favourites, history, premium, language and recipe request,
 * the same screens the profile tab links to. Each entry closes the menu and opens its screen.
 */
public class MainMenuDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned view itself.
        return inflater.inflate(R.layout.dialog_main_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // startActivity here is the fragment's own, which starts the screen through the host
        // activity.
        view.findViewById(R.id.tvMenuFavorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), FavoriteActivity.class));
                dismiss();
            }
        });
        view.findViewById(R.id.tvMenuHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), HistoryActivity.class));
                dismiss();
            }
        });
        view.findViewById(R.id.tvMenuPremium).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The premium screen is opened by its own start helper rather than an Intent built
                // here.
                UpdatePremiumActivity.start(getContext());
                dismiss();
            }
        });
        view.findViewById(R.id.tvMenuLanguage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SettingLanguageActivity.class));
                dismiss();
            }
        });
        view.findViewById(R.id.tvMenuRequest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), RequestActivity.class));
                dismiss();
            }
        });
    }
}

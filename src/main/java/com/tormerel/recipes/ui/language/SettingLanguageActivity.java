/*
 * Reads the language list and the current code from the LanguageCommon singleton, shows the names
 * in a ListView and checks the row whose code equals the current one. The names list is built in
 * the same order as languages, so one list position indexes both. A tap stores the choice and
 * starts a fresh ListFoodActivity task in place of every open screen.
 */
package com.tormerel.recipes.ui.language;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tormerel.recipes.R;
import com.tormerel.recipes.common.BaseActivity;
import com.tormerel.recipes.common.LanguageCommon;
import com.tormerel.recipes.model.SettingLanguage;
import com.tormerel.recipes.ui.listfood.ListFoodActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the app's languages with the current one checked. Choosing one stores it and starts the
 * app's screens again from the launcher, so BaseActivity.attachBaseContext shows them in it.
 */
public class SettingLanguageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_language);
        ((Toolbar) findViewById(R.id.toolbarLanguage)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Final so the click listener below can read it by position.
        final List<SettingLanguage> languages = LanguageCommon.getInstance().getSettingLanguages();
        List<String> names = new ArrayList<>();
        String current = LanguageCommon.getInstance().getLanguage();
        ListView languageList = findViewById(R.id.lvLanguage);
        for (SettingLanguage language : languages) {
            names.add(language.getName());
        }
        languageList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        for (int i = 0; i < languages.size(); i++) {
            // equals is called on each language's code, so a null current code checks no row.
            if (languages.get(i).getCode().equals(current)) {
                languageList.setItemChecked(i, true);
            }
        }
        languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SettingLanguage language = languages.get(position);
                // Stored before the restart, so the screens built next read the chosen language.
                LanguageCommon.getInstance().setNewLocale(language.getName(), language.getCode());
                // The launcher builds every screen again, now in the chosen language.
                Intent intent = new Intent(SettingLanguageActivity.this, ListFoodActivity.class);
                // NEW_TASK with CLEAR_TASK ends every activity of the task, including this one, so
                // no screen stays in the old language.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}

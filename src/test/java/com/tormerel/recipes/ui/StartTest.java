package com.tormerel.recipes.ui;

import android.widget.TextView;

import com.tormerel.recipes.R;
import com.tormerel.recipes.ui.config.ConfigLanguageFirtActivity;
import com.tormerel.recipes.ui.listfood.ListFoodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void freshStartOpensLanguageSetup() {
        ListFoodActivity activity = Robolectric.buildActivity(ListFoodActivity.class).setup().get();
        assertEquals(ConfigLanguageFirtActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

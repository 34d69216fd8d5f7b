/*
 * Checks that choosing a language on the settings screen reopens the list in that language, using
 * the text of the profile tab's login button as the probe. text reads the expected strings before
 * the app runs. pick goes from the list to the language screen and back, and returns the new list.
 */
package com.tormerel.recipes.account;

import android.content.Intent;
import android.content.res.Configuration;
import android.widget.ListView;
import android.widget.TextView;

import com.tormerel.recipes.R;
import com.tormerel.recipes.TestSupport;
import com.tormerel.recipes.ui.language.SettingLanguageActivity;
import com.tormerel.recipes.ui.listfood.ListFoodActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 17: the language picked on the profile tab's language screen is the one the screens come back in. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    @Rule
    public final TestSupport.Server sample = new TestSupport.Server();

    private static String text(String language, int id) {
        // Copies the current configuration, changes only its locale, and reads through a derived
        // context, leaving the application's own resources unchanged.
        Configuration configuration = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return RuntimeEnvironment.getApplication().createConfigurationContext(configuration).getString(id);
    }

    /** Opens the language screen from the list's profile tab, checks the marked one and picks another. */
    private static ListFoodActivity pick(ListFoodActivity list, int marked, int position) {
        Screens.profile(list).findViewById(R.id.viewChangLang).performClick();
        SettingLanguageActivity languages = TestSupport.next(list, SettingLanguageActivity.class).setup().get();
        ListView view = languages.findViewById(R.id.lvLanguage);
        assertEquals(2, view.getCount());
        assertEquals("English", view.getItemAtPosition(0));
        assertEquals("Tiếng Việt", view.getItemAtPosition(1));
        assertEquals(marked, view.getCheckedItemPosition());
        // Clicks the view that the adapter builds for that row, passing the position as both the
        // position and the id.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        assertTrue(languages.isFinishing());
        // peek leaves the intent queued, so TestSupport.next can still take it below.
        Intent next = shadowOf(languages).peekNextStartedActivity();
        // The clear-task flag drops the old list, and the list returned is the new one created
        // from that intent.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        return TestSupport.next(languages, ListFoodActivity.class).setup().get();
    }

    @Test
    public void pickedLanguageIsTheOneTheScreensComeBackIn() throws Exception {
        String english = text("en", R.string.ui_login);
        String vietnamese = text("vi", R.string.ui_login);
        // Without distinct texts, the assertions below could pass with no change of language.
        assertNotEquals(english, vietnamese);
        TestSupport.firstRun();
        ListFoodActivity list = TestSupport.start();
        // The first run sets Vietnamese.
        assertEquals(vietnamese, ((TextView) Screens.profile(list).findViewById(R.id.btnLogin)).getText().toString());

        // Vietnamese at position 1 is marked; picking position 0 switches to English, and the next
        // call switches back.
        list = pick(list, 1, 0);
        assertEquals(english, ((TextView) Screens.profile(list).findViewById(R.id.btnLogin)).getText().toString());
        list = pick(list, 0, 1);
        assertEquals(vietnamese, ((TextView) Screens.profile(list).findViewById(R.id.btnLogin)).getText().toString());
    }
}

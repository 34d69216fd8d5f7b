/*
 * Gives each test a fresh app state and a local server. The Server rule clears the app's statics,
 * writes TestCatalogue into a temporary folder, starts RecipesServer on it and points both server
 * system properties at its address. Tests edit catalogue or ads and call publish to serve the
 * changes. The static helpers drive activities the way a user would, pumping the main looper;
 * start expects firstRun to have run earlier in the same test.
 */
package com.tormerel.recipes;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormerel.recipes.ui.SplashActivity;
import com.tormerel.recipes.ui.config.ConfigLanguageFirtActivity;
import com.tormerel.recipes.ui.listfood.ListFoodActivity;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Callable;

import app.persistence.DatabaseHelper;
import recipesserver.RecipesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the server replacement in this process serving the catalogue that the tests
 * write, the app's statics set back between tests, and the first run and start as a user goes through them.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * For each test: the app's statics set back, and the server replacement serving TestCatalogue, which
     * a test may change (catalogue, ads) and publish, with the app's server settings pointed at it.
     */
    public static class Server extends ExternalResource {
        /**
         * JUnit builds a new rule with each test instance, so the folder, catalogue and ads start
         * fresh for every test.
         */
        public final TemporaryFolder folder = new TemporaryFolder();
        public final JsonObject catalogue = TestCatalogue.build();
        /**
         * Not final, so a test can swap in another ads config before calling publish.
         */
        public JsonArray ads = TestCatalogue.ads(25);
        public RecipesServer server;

        @Override
        protected void before() throws Throwable {
            reset();
            // The folder must exist before start writes into it.
            folder.create();
            start();
        }

        /** Writes the catalogue and ads as they now stand and starts serving them on a free port. */
        public RecipesServer start() throws Exception {
            TestCatalogue.write(folder.getRoot(), catalogue, ads);
            server = new RecipesServer(new File(folder.getRoot(), "catalogue.json"), new File(folder.getRoot(), "images"),
                    new File(folder.getRoot(), "ads.json"));
            // Port 0 lets the server take a free port; the returned address goes to both
            // properties, so the catalogue and the ads config come from the same server.
            String address = server.start(0);
            System.setProperty("recipes.server", address);
            System.setProperty("recipes.appmanager", address);
            return server;
        }

        /** The running server reads the catalogue and ads again, as they now stand. */
        public void publish() throws Exception {
            TestCatalogue.write(folder.getRoot(), catalogue, ads);
            // Rewrites the files first, then reload makes the running server read them, with no
            // restart and no new port.
            server.reload();
        }

        /** The catalogue's entry of the list ("dishes", "filterDishes", "dishInfos") whose key holds the value. */
        public JsonObject entry(String list, String key, String value) {
            // Compares each entry's value as a string and returns the first match as the live
            // object, so edits go straight into the catalogue; no match fails with the value as
            // the message.
            for (JsonElement entry : catalogue.getAsJsonArray(list)) {
                if (entry.getAsJsonObject().get(key).getAsString().equals(value)) {
                    return entry.getAsJsonObject();
                }
            }
            throw new AssertionError(value);
        }

        /** The catalogue's entry of the dish, to change before publish(). */
        public JsonObject dish(String id) {
            return entry("dishes", "DishID", id);
        }

        /** A new dish in the catalogue (a copy of the spring rolls), changed at the given time. */
        public void addDish(String name, String changed) {
            // deepCopy keeps the edits off the Gỏi entry; the id is a name-based UUID, so the same
            // name always gives the same id, and adding one name twice gives two entries sharing
            // an id.
            JsonObject dish = dish(TestCatalogue.GOI).deepCopy();
            dish.addProperty("DishID", UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString());
            dish.addProperty("Name", name);
            dish.addProperty("Changed", changed);
            catalogue.getAsJsonArray("dishes").add(dish);
        }

        @Override
        protected void after() {
            server.stop();
            folder.delete();
        }
    }

    /** Application statics outlive a test in Robolectric's sandbox: set them back. */
    public static void reset() throws Exception {
        // Sets the private static field instance of DatabaseHelper to null through reflection;
        // renaming that field makes getDeclaredField throw NoSuchFieldException.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        App.getAppAds().clear();
        App.setDishCache(new ArrayList<com.tormerel.recipes.model.DishWithInfo>());
    }

    /** Runs the main looper until the condition holds, for work that the app does on threads. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // A twenty-second deadline; each round runs the main thread's posted work, then sleeps 20
        // ms so the app's other threads can progress and post their results.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the given one started last, created as Android would. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Consumes the intent so it can't be taken twice; if nothing was started, intent is null
        // and the check fails there.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent);
    }

    /** First run: the language screen's update button syncs the catalogue, then the list opens. */
    public static void firstRun() throws Exception {
        // create() alone is enough for the launcher to start the language screen on a first run.
        ListFoodActivity launcher = Robolectric.buildActivity(ListFoodActivity.class).create().get();
        final ConfigLanguageFirtActivity config = next(launcher, ConfigLanguageFirtActivity.class).setup().get();
        // The sync runs off the main thread, and await pumps the looper until the screen finishes
        // after it.
        config.findViewById(R.id.tvUpdate).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return config.isFinishing();
            }
        });
    }

    /** A start after the first run: the list activity, its splash screen's result delivered. */
    public static ListFoodActivity start() throws Exception {
        // setup() takes the list through create, start and resume, and during these it starts
        // SplashActivity.
        ActivityController<ListFoodActivity> controller = Robolectric.buildActivity(ListFoodActivity.class).setup();
        ListFoodActivity list = controller.get();
        final SplashActivity splash = next(list, SplashActivity.class).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        // Robolectric doesn't route a finished activity's result back, so the splash's code and
        // data are handed to the list directly, and the looper then runs whatever that triggers.
        shadowOf(list).receiveResult(new Intent(list, SplashActivity.class), shadowOf(splash).getResultCode(), shadowOf(splash).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }
}

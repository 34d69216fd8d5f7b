package com.tormerel.recipes;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tormerel.recipes.ui.SplashActivity;
import com.tormerel.recipes.ui.config.ConfigLanguageFirtActivity;
import com.tormerel.recipes.ui.listfood.ListFoodActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.persistence.DatabaseHelper;
import recipesserver.RecipesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the server replacement in this process with the sample catalogue, the
 * app's statics set back between tests, and the first run and start as a user goes through them.
 */
public final class TestSupport {
    public static final File SAMPLE = new File("stubs/recipesserver/sample/catalogue.json");
    public static final File IMAGES = new File("stubs/recipesserver/sample/images");

    private TestSupport() {
    }

    /** Starts the server replacement on a free port and points the app's settings at it. */
    public static RecipesServer startServer(File catalogue) throws Exception {
        RecipesServer server = new RecipesServer(catalogue, IMAGES, new File(SAMPLE.getParentFile(), "ads.json"));
        String address = server.start(0);
        System.setProperty("recipes.server", address);
        System.setProperty("recipes.appmanager", address);
        return server;
    }

    /** For each test: the app's statics set back and the server replacement with the sample catalogue. */
    public static class Server extends ExternalResource {
        public RecipesServer server;

        @Override
        protected void before() throws Throwable {
            reset();
            server = startServer(SAMPLE);
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** Application statics outlive a test in Robolectric's sandbox: set them back. */
    public static void reset() throws Exception {
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        App.getAppAds().clear();
        App.setDishCache(new ArrayList<com.tormerel.recipes.model.DishWithInfo>());
    }

    /** Runs the main looper until the condition holds, for work that the app does on threads. */
    public static void await(Callable<Boolean> condition) throws Exception {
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
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent);
    }

    /** First run: the language screen's update button syncs the catalogue, then the list opens. */
    public static void firstRun() throws Exception {
        ListFoodActivity launcher = Robolectric.buildActivity(ListFoodActivity.class).create().get();
        final ConfigLanguageFirtActivity config = next(launcher, ConfigLanguageFirtActivity.class).setup().get();
        config.findViewById(R.id.tvUpdate).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return config.isFinishing();
            }
        });
    }

    /** A start after the first run: the list activity, its splash screen's result delivered. */
    public static ListFoodActivity start() throws Exception {
        ActivityController<ListFoodActivity> controller = Robolectric.buildActivity(ListFoodActivity.class).setup();
        ListFoodActivity list = controller.get();
        final SplashActivity splash = next(list, SplashActivity.class).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        shadowOf(list).receiveResult(new Intent(list, SplashActivity.class), shadowOf(splash).getResultCode(), shadowOf(splash).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }
}

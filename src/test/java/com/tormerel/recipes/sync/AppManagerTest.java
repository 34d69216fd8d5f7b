/*
 * Drives the app's push and ads-config code under Robolectric against the sample server kept by
 * the TestSupport.Server rule. Creating ListFoodActivity starts things in each case: it queues the
 * registration service and sets off the ads-config load. The tests then poll with
 * TestSupport.await until the background work shows up in IMac, in the server's recorded devices
 * or in the shadow NotificationManager. Pushes arrive as broadcasts and are only handled once the
 * main looper is idled.
 */
package com.tormerel.recipes.sync;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormerel.recipes.TestCatalogue;
import com.tormerel.recipes.TestSupport;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.common.IMac;
import com.tormerel.recipes.smac.RegistrationIntentService;
import com.tormerel.recipes.ui.listfood.ListFoodActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app-manager server: push registration and a pushed message (job 20), the ads config (job 19). */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    /**
     * Each test gets its own sample server; its server field records device registrations, and its
     * ads field and publish call set what it answers.
     */
    @Rule
    public final TestSupport.Server sample = new TestSupport.Server();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Robolectric's application, whose shadow records the services, popups and notifications
        // the assertions read.
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void registrationSendsTheTokenToTheAppManagerAndStoresIt() throws Exception {
        // The activity is only created; the service it starts is recorded by the shadow rather
        // than run, so the test takes it off the queue and runs handleIntent itself.
        Robolectric.buildActivity(ListFoodActivity.class).create();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, started).create().handleIntent();

        // The token is awaited rather than read at once, since storing it may finish after
        // handleIntent returns.
        TestSupport.await(() -> IMac.getToken(app) != null);
        // Exactly one device record is expected, so a registration that ran twice fails here.
        assertEquals(1, sample.server.getDevices().size());
        JsonObject device = JsonParser.parseString(sample.server.getDevices().get(0)).getAsJsonObject();
        assertEquals(IMac.getToken(app), device.get("devicetoken").getAsString());
        assertEquals(IMac.getAndroidID(app), device.get("devicecode").getAsString());
        // Topics are read from the shared preferences set keyed by "topics|" plus the token; if
        // that set is missing, the null default makes this line throw rather than fail the assert.
        assertTrue(app.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE)
                .getStringSet("topics|" + IMac.getToken(app), null).contains("/topics/global"));
    }

    /**
     * Builds the payload as raw JSON with the given type, package name and notification id, sends
     * it as a receive intent, then idles the main looper so the receiver has run before the caller
     * checks.
     */
    private void push(int type, String packageName, int id) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        message.putExtra("message", "{\"type\":" + type + ",\"link\":\"https://example.org/recipes/che\",\"packageName\":\""
                + packageName + "\",\"title\":\"Món mới\",\"description\":\"Chè chuối nước cốt dừa\",\"notificationid\":" + id + "}");
        app.sendBroadcast(message);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void pushedMessageIsShownAsANotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A type 2 message with an empty package name is posted under id 7, taken from
        // notificationid.
        push(2, "", 7);
        Notification shown = shadowOf(manager).getNotification(7);
        assertEquals("Món mới", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Chè chuối nước cốt dừa", shown.extras.getString(Notification.EXTRA_TEXT));
        // The content intent carries the message's link as its data.
        assertEquals("https://example.org/recipes/che", shadowOf(shown.contentIntent).getSavedIntent().getDataString());
        // A promo for an app already installed (this one) is not shown
        push(4, app.getPackageName(), 8);
        assertNull(shadowOf(manager).getNotification(8));
        // Only one notification in all, so the type 4 push left nothing under any id.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void adsConfigIsStoredAndReloadedOnlyWhenStale() throws Exception {
        // The server now offers a config built by TestCatalogue.ads(7); the start below must store
        // it until IMac.getTimeToShow reads 7.
        sample.ads = TestCatalogue.ads(7);
        sample.publish();

        Robolectric.buildActivity(ListFoodActivity.class).create();
        TestSupport.await(() -> IMac.getTimeToShow() == 7);

        // Fresh (timeToReloadConfig: 12 hours): a start does not ask again
        sample.ads = TestCatalogue.ads(9);
        sample.publish();
        // This second start comes inside the freshness window, so the stored 7 must survive
        // although the server now offers 9.
        Robolectric.buildActivity(ListFoodActivity.class).create();
        // A one-element array, because the anonymous task can only write through an effectively
        // final reference.
        final boolean[] after = new boolean[1];
        // AsyncTasks run one after another: by this one's end IMac's would have ended too
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... nothing) {
                return null;
            }

            protected void onPostExecute(Void nothing) {
                after[0] = true;
            }
        }.execute();
        // Waiting for onPostExecute instead of sleeping ties the check to the task queue; only
        // then does the unchanged 7 mean no reload.
        TestSupport.await(() -> after[0]);
        assertEquals(7, IMac.getTimeToShow());

        // Backdating the stored load time by 13 hours puts it past the 12-hour window, so the next
        // start reloads and picks up 9.
        CacheBase.getInstance().putLong("LongAds", new Date().getTime() - 13 * 60 * 60 * 1000L);
        Robolectric.buildActivity(ListFoodActivity.class).create();
        TestSupport.await(() -> IMac.getTimeToShow() == 9);
    }
}

/*
 * Exercises SyncClient's sync of filters and dish view counts against the sample server, and its
 * handling of unusable answers against a second, bare HttpServer. filterNames and views read the
 * FilterDish and DishInfo tables back as sorted strings, so one assert compares a whole table.
 * sync wraps one call in a callback that counts successes and errors, then waits for either. The
 * second test points the client at the other server through the recipes.server property and checks
 * that LastSync, LastSyncDishInfo and the dish table stay as they were.
 */
package com.tormerel.recipes.sync;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.tormerel.recipes.TestSupport;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.db.DishDB;
import com.tormerel.recipes.db.DishInfoDB;
import com.tormerel.recipes.db.FilterDishDB;
import com.tormerel.recipes.model.DishInfo;
import com.tormerel.recipes.model.FilterDish;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.tormerel.recipes.TestCatalogue.CANH;
import static com.tormerel.recipes.TestCatalogue.PHO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** SyncClient's rules: changed and removed filters and view counts at each start; answers it can't use. */
@RunWith(RobolectricTestRunner.class)
public class SyncClientTest {
    /**
     * Sample server rule; entry and catalogue edit what it serves, and publish makes the edits
     * visible.
     */
    @Rule
    public final TestSupport.Server sample = new TestSupport.Server();

    private static String filterNames() {
        List<String> names = new ArrayList<>();
        // Sorted by Name in SQL, so the string does not depend on the order rows were written.
        for (FilterDish filter : FilterDishDB.getInstance().getAll("SELECT * FROM [FilterDish] ORDER BY Name")) {
            names.add(filter.getName());
        }
        return names.toString();
    }

    private static String views() {
        List<String> views = new ArrayList<>();
        // Sorted by Value as text, which is why "128" comes before "400" and "96".
        for (DishInfo info : DishInfoDB.getInstance().getAll("SELECT * FROM [DishInfo] ORDER BY Value")) {
            views.add(info.getValue());
        }
        return views.toString();
    }

    /** One call of syncDishZip, or of syncDishInfo, as {successes, errors} once it has answered. */
    private static String sync(boolean dishInfo) throws Exception {
        // Index 0 counts successes and index 1 errors; an array so the callbacks can write to it.
        final int[] synced = {0, 0};
        SyncClient.SyncCallback callback = new SyncClient.SyncCallback() {
            public void success() {
                synced[0]++;
            }

            public void error() {
                synced[1]++;
            }
        };
        if (dishInfo) {
            SyncClient.getInstance().syncDishInfo(callback);
        } else {
            // The count listener also adds to successes, so a zip sync that reports a count would
            // show more than one.
            SyncClient.getInstance().syncDishZip(callback, count -> synced[0]++);
        }
        TestSupport.await(() -> synced[0] + synced[1] > 0);
        return Arrays.toString(synced);
    }

    @Test
    public void startBringsChangedFiltersAndViewCountsAndDropsRemovedOnes() throws Exception {
        // The first sync fills the tables before the server's data is edited.
        TestSupport.firstRun();
        // entry finds the filter named "Miền Trung"; marking it removed with a Changed time sends
        // it as a removal.
        JsonObject middle = sample.entry("filterDishes", "Name", "Miền Trung");
        middle.addProperty("Removed", true);
        middle.addProperty("Changed", "2019-07-01 08:00:00");
        // The copy keeps the same Changed time but loses Removed and gets its own id and name, so
        // it arrives as a new filter in the same batch.
        JsonObject added = middle.deepCopy();
        added.remove("Removed");
        added.addProperty("FilterDishID", "7a2c0d10-0000-4000-8000-000000000024");
        added.addProperty("Name", "Miền Tây");
        sample.catalogue.getAsJsonArray("filterDishes").add(added);
        // PHO's view count rises to 400 while CANH's entry is removed.
        JsonObject pho = sample.entry("dishInfos", "DishID", PHO);
        pho.addProperty("Value", "400");
        pho.addProperty("Changed", "2019-07-01 08:00:00");
        JsonObject canh = sample.entry("dishInfos", "DishID", CANH);
        canh.addProperty("Removed", true);
        canh.addProperty("Changed", "2019-07-01 08:00:00");
        sample.publish();

        // SplashActivity asks for the filters and view counts changed since the last sync
        TestSupport.start();
        TestSupport.await(() -> "[128, 400, 96]".equals(views()));
        assertEquals("[Bữa sáng, Bữa tối, Miền Bắc, Miền Nam, Miền Tây, Món canh, Món cuốn, Món kho, Món nước, Đãi tiệc]", filterNames());
        // LastSyncDishInfo moves to the newest Changed time received, written with a six-digit
        // fraction.
        assertEquals("2019-07-01 08:00:00.000000", CacheBase.getInstance().getString("LastSyncDishInfo"));
    }

    @Test
    public void answersThatCannotBeReadAreErrorsAndChangeNothing() throws Exception {
        TestSupport.firstRun();
        // The time the first run stored; every unusable answer must leave it unchanged.
        String lastSync = CacheBase.getInstance().getString("LastSync");
        assertNotNull(lastSync);
        final String[] body = new String[1];
        // Bound to loopback on port 0 so the system picks a free port; the handler answers every
        // path with status 200 and whatever body[0] holds.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", exchange -> {
            byte[] bytes = body[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        other.start();
        // SyncClient is sent to this server through the recipes.server property.
        System.setProperty("recipes.server", "http://127.0.0.1:" + other.getAddress().getPort());
        try {
            // No answer, a refusal, and text that is not the JSON string it expects
            for (String answer : new String[]{"null", "\"{\\\"status\\\": \\\"error\\\"}\"", "<html>busy</html>"}) {
                body[0] = answer;
                // The answer is the assert message, so a failure names the body that caused it.
                assertEquals(answer, "[0, 1]", sync(false));
                assertEquals(lastSync, CacheBase.getInstance().getString("LastSync"));
            }

            // Nothing new: the sync times stay, also for the dish infos of a start with no language stored
            body[0] = "\"{\\\"status\\\": \\\"success\\\"}\"";
            // A JSON string holding only a success status counts as one success and changes
            // nothing.
            assertEquals("[1, 0]", sync(false));
            assertEquals(lastSync, CacheBase.getInstance().getString("LastSync"));
            // With no language stored, the dish info sync still ends in success.
            CacheBase.getInstance().clear("Language");
            assertEquals("[1, 0]", sync(true));
            // A LastSyncDishInfo already set is kept when nothing new arrives.
            CacheBase.getInstance().putString("LastSyncDishInfo", "2019-07-01 08:00:00.000000");
            assertEquals("[1, 0]", sync(true));
            assertEquals("2019-07-01 08:00:00.000000", CacheBase.getInstance().getString("LastSyncDishInfo"));
        } finally {
            // Stopped in finally, so a failed assert does not leave the port bound.
            other.stop(0);
        }
        // Still four dishes: none of the answers reached the dish table.
        assertEquals(4, DishDB.getInstance().getAll("SELECT * FROM [Dish]").size());
    }
}

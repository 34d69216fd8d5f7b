/*
 * Pulls recipe data from the recipes server into the local database and pushes dish views and
 * feedback back up, each request running on a new thread that reports through SyncCallback. The
 * down-sync methods read a per-language last-sync timestamp from CacheBase and put it into a GET
 * path. They decode the reply twice with Gson, because the body is a JSON string that holds JSON,
 * and split rows by edit mode into insert and delete lists. Those lists are applied in one
 * database transaction, and the server's new last date is then stored back in the cache.
 * fetchNotSyncCount caches the number of pending changes under CountNotSync, which a successful
 * syncDishZip clears. The upload and feedback methods POST a Gson body and read the reply through
 * readStream.
 */
package com.tormerel.recipes.sync;

import app.persistence.DatabaseHelper;
import app.persistence.GsonHelper;

import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.db.DishDB;
import com.tormerel.recipes.db.DishInfoDB;
import com.tormerel.recipes.db.FilterDishDB;
import com.tormerel.recipes.model.Dish;
import com.tormerel.recipes.model.DishInfo;
import com.tormerel.recipes.model.DishZip;
import com.tormerel.recipes.model.FilterDish;
import com.tormerel.recipes.model.RequestFeedback;
import com.tormerel.recipes.model.RequestRequestFeedback;
import com.tormerel.recipes.model.SyncGetDataResponse;
import com.tormerel.recipes.model.sync.DishInfoUpload;
import com.tormerel.recipes.model.sync.ResponseDishInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SyncClient {
    /**
     * Created when the class loads, so getInstance normally returns this object; the class keeps
     * no per-request state, so one shared instance serves every caller.
     */
    private static SyncClient instance = new SyncClient();
    // The recipes server address, read from the "recipes.server" setting at each call
    public static String getBaseUrl() {
        return System.getProperty("recipes.server", "http://203.0.113.10:8003");
    }
    /**
     * Cache key for the non-Thai dish sync time, used by syncDishZip and fetchNotSyncCount.
     * Because it is public and not final, reassigning it changes where both methods read and
     * write. syncDishInfo falls back to the literal key "LastSync", so the two agree only while
     * this field keeps that value.
     */
    public static String lastSyncKey = "LastSync";

    private SyncClient() {
    }

    /**
     * Returns the shared client; the null check recreates it only if the static field is ever left
     * null.
     */
    public static SyncClient getInstance() {
        if (instance == null) {
            instance = new SyncClient();
        }
        return instance;
    }

    public void syncDishZip(final SyncCallback callback) {
        syncDishZip(callback, null);
    }

    /**
     * Starts a background thread and returns at once. The listener, if given, gets the count of
     * dishes inserted. The callback gets success or error on that worker thread, not the caller's,
     * so UI work must be handed back by the caller.
     */
    public void syncDishZip(final SyncCallback callback, final SyncCountListener listener) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                try {
                    // The cached language picks both the timestamp key ("LastSyncTh" for Thai,
                    // lastSyncKey otherwise) and a path segment. A null language is concatenated
                    // into the URL as the text "null".
                    String language = CacheBase.getInstance().getString("Language");
                    String lastSync;
                    if (language != null && language.equalsIgnoreCase("th")) {
                        lastSync = CacheBase.getInstance().getString("LastSyncTh");
                    } else {
                        lastSync = CacheBase.getInstance().getString(lastSyncKey);
                    }
                    // With no stored timestamp, every language branch falls back to the same fixed
                    // timestamp, which already carries %20 in place of its space.
                    if (lastSync == null) {
                        if (language == null) {
                            lastSync = "2019-01-05%2010:41:59.581564";
                        } else {
                            if (language.equalsIgnoreCase("vi")) {
                                lastSync = "2019-01-05%2010:41:59.581564";
                            } else if (language.equalsIgnoreCase("th")) {
                                lastSync = "2019-01-05%2010:41:59.581564";
                            } else {
                                lastSync = "2019-01-05%2010:41:59.581564";
                            }
                        }

                    }
                    // Path layout is /synchronize-down-zip/-1/{language}/{lastSync}/. Spaces in a
                    // cached timestamp are encoded, so "a b" becomes "a%20b". A value that is
                    // already encoded passes through unchanged.
                    URL url = new URL(getBaseUrl() + "/synchronize-down-zip/" +
                            -1 + "/" +
                            language + "/" +
                            lastSync.replace(" ", "%20") + "/");
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    // Reads give up after 10 seconds and connecting after 15. Either timeout
                    // throws into the outer catch, which reports error.
                    urlConnection.setReadTimeout(10000);
                    urlConnection.setConnectTimeout(15000);
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoInput(true);
                    urlConnection.connect();
                    inputStream = urlConnection.getInputStream();
                    String jsonResults = readStream(inputStream);
                    // stays true while a started transaction still has to be ended
                    boolean isUpdateDatabase = false;
                    SyncGetDataResponse response;
                    try {
                        // First decode: the body is a JSON string literal, so this yields its
                        // inner text. A null result, for example from an empty body, ends the sync
                        // with error and writes nothing.
                        String stringResult = GsonHelper.createGson().fromJson(jsonResults, String.class);
                        if (stringResult == null) {
                            if (callback != null) {
                                callback.error();
                            }
                            return;
                        }
                        response = GsonHelper.createGson().fromJson(stringResult, SyncGetDataResponse.class);
                        // Only the statuses "false" and "error" (any case) are refused. A null
                        // status throws here and lands in the catch below, which reports error.
                        if (response.getStatus().equalsIgnoreCase("false") || response.getStatus().equalsIgnoreCase("error")) {
                            callback.error();
                            return;
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.error();
                        }
                        return;
                    }

                    try {
                        // Database work happens only when the answer carries a non-empty last
                        // date. Without one, the code skips straight to the callback and still
                        // reports success.
                        if (response != null && response.getLastDate() != null && response.getLastDate().length() > 0) {
                            List<Dish> listDishInsert = new ArrayList<>();
                            List<Dish> listDishDelete = new ArrayList<>();
                            if (response.getDishZip() != null) {
                                List<Dish> listDishZip = new ArrayList<>();
                                for (DishZip dishZip : response.getDishZip()) {
                                    // Maps the single-letter DishZip fields onto Dish one by one;
                                    // the letter-to-field pairing must match what the server
                                    // sends.
                                    Dish dish = new Dish();
                                    dish.setDishID(dishZip.getA());
                                    dish.setIntro(dishZip.getB());
                                    dish.setName(dishZip.getC());
                                    dish.setDescription(dishZip.getD());
                                    dish.setThumbnail(dishZip.getE());
                                    dish.setTime(dishZip.getF());
                                    dish.setLevel(dishZip.getG());
                                    dish.setMaterial(dishZip.getH());
                                    dish.setSteps(dishZip.getJ());
                                    dish.setFilterIDs(dishZip.getK());
                                    dish.setModifiedDate(dishZip.getL());
                                    dish.setEditMode(dishZip.getZ());
                                    listDishZip.add(dish);
                                }


                                // Each dish goes to exactly one list: edit mode 3 is removed
                                // locally and every other mode is inserted. So 5 dishes with 2 at
                                // mode 3 give 3 inserts and 2 deletes.
                                for (Dish dish : listDishZip) {
                                    if (dish.getEditMode() != 3) {
                                        listDishInsert.add(dish);
                                    } else {
                                        listDishDelete.add(dish);
                                    }
                                }
                            }
                            List<FilterDish> listFilterInsert = new ArrayList<>();
                            List<FilterDish> listFilterDelete = new ArrayList<>();
                            if (response.getFilterDish() != null) {
                                for (FilterDish filterDish : response.getFilterDish()) {
                                    if (filterDish.getEditMode() != 3) {
                                        listFilterInsert.add(filterDish);
                                    } else {
                                        listFilterDelete.add(filterDish);
                                    }
                                }
                            }


                            List<DishInfo> listDishInfoInsert = new ArrayList<>();
                            List<DishInfo> listDishInfoDelete = new ArrayList<>();
                            if (response.getDishInfo() != null) {
                                for (DishInfo dishInfo : response.getDishInfo()) {
                                    if (dishInfo.getEditMode() != 3) {
                                        listDishInfoInsert.add(dishInfo);
                                    } else {
                                        listDishInfoDelete.add(dishInfo);
                                    }
                                }
                            }
                            CacheBase.getInstance().getString("Language");
                            // The helper is reset and initialized before the transaction starts,
                            // since beginTransaction is called on the helper's database field and
                            // must see the database that results.
                            DatabaseHelper.resetDatabaseName();
                            DatabaseHelper.getInstance().initialize();
                            // The flag is raised right after the transaction begins, so any
                            // exception in the six writes below reaches the finally block. That
                            // block ends the transaction, which was never marked successful.
                            DatabaseHelper.getInstance().database.beginTransaction();
                            isUpdateDatabase = true;
                            // Within each table, inserts run before deletes, dishes first, then
                            // filters, then dish info, all inside the one transaction.
                            DishDB.getInstance().insertSync(listDishInsert);
                            DishDB.getInstance().delete(listDishDelete);
                            FilterDishDB.getInstance().insertSync(listFilterInsert);
                            FilterDishDB.getInstance().delete(listFilterDelete);
                            DishInfoDB.getInstance().insertSync(listDishInfoInsert);
                            DishInfoDB.getInstance().delete(listDishInfoDelete);
                            // After marking success and ending the transaction, the flag is
                            // cleared so the finally block does not end it a second time.
                            DatabaseHelper.getInstance().database.setTransactionSuccessful();
                            DatabaseHelper.getInstance().database.endTransaction();
                            isUpdateDatabase = false;
                            // Reports only the size of the insert list; deletions and filter or
                            // dish-info rows are not counted.
                            if (listener != null) {
                                listener.onSynced(listDishInsert.size());
                            }
                        }

                        // The new last date is stored under the same per-language key it was read
                        // from, so the next call resumes from the server's reply.
                        if (response.getLastDate() == null || response.getLastDate().length() == 0) {
                            // an answer without a last date brings nothing new: the stored sync time stays
                        } else if (language != null && language.equalsIgnoreCase("th")) {
                            CacheBase.getInstance().putString("LastSyncTh", response.getLastDate());
                        } else {
                            CacheBase.getInstance().putString(lastSyncKey, response.getLastDate());
                        }
                        // Any cached pending-change count from fetchNotSyncCount is dropped once a
                        // sync has gone through, even when no rows changed.
                        CacheBase.getInstance().clear("CountNotSync");
                        if (callback != null) {
                            callback.success();
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.error();
                        }
                    } finally {
                        // Runs whether the writes succeeded or threw, so a started transaction is
                        // never left open on the shared database.
                        if (isUpdateDatabase) {
                            DatabaseHelper.getInstance().database.endTransaction();
                        }
                    }
                } catch (Exception e) {
                    // Connection, URL and stream failures end here. A callback that itself throws
                    // is only logged, so the thread ends quietly.
                    try {
                        if (callback != null) {
                            callback.error();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } finally {
                    // The response stream is closed on every path, including the early returns
                    // above, and a failure to close is ignored.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
        thread.start();

    }

    /**
     * Same down-sync pattern as syncDishZip, limited to filter and dish-info rows, with separate
     * timestamp keys. Runs on its own thread and calls the callback there. Unlike syncDishZip, it
     * calls the callback without a null check.
     */
    public void syncDishInfo(final SyncCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                try {
                    String language = CacheBase.getInstance().getString("Language");
                    String lastSync;
                    if (language != null && language.equalsIgnoreCase("th")) {
                        lastSync = CacheBase.getInstance().getString("LastSyncDishInfoTh");
                    } else {
                        lastSync = CacheBase.getInstance().getString("LastSyncDishInfo");
                    }
                    // The timestamp falls back in three steps: the dish-info key for the language,
                    // then the general dish sync key for that language, then the fixed default. A
                    // Thai user with no "LastSyncDishInfoTh" but a stored "LastSyncTh" resumes
                    // from the latter.
                    if (lastSync == null) {
                        if (language != null && language.equalsIgnoreCase("th")) {
                            lastSync = CacheBase.getInstance().getString("LastSyncTh");
                        } else {
                            lastSync = CacheBase.getInstance().getString("LastSync");
                        }
                    }
                    if (lastSync == null) {
                        lastSync = "2019-01-05%2010:41:59.581564";
                    }

                    // Path layout is /synchronize-down-dish-info/-1/{language}/{lastSync}/,
                    // encoded the same way as the dish sync.
                    URL url = new URL(getBaseUrl() + "/synchronize-down-dish-info/" +
                            -1 + "/" +
                            language + "/" +
                            lastSync.replace(" ", "%20") + "/");
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(10000);
                    urlConnection.setConnectTimeout(15000);
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoInput(true);
                    urlConnection.connect();
                    inputStream = urlConnection.getInputStream();
                    String jsonResults = readStream(inputStream);
                    // stays true while a started transaction still has to be ended
                    boolean isUpdateDatabase = false;
                    SyncGetDataResponse response;
                    try {
                        // There is no status check or null check here. A null decode leaves
                        // response null, which skips the writes and then throws at the last-date
                        // check below, so error is reported.
                        String stringResult = GsonHelper.createGson().fromJson(jsonResults, String.class);
                        response = GsonHelper.createGson().fromJson(stringResult, SyncGetDataResponse.class);
                    } catch (Exception e) {
                        callback.error();
                        return;
                    }

                    try {
                        if (response != null && response.getLastDate() != null && response.getLastDate().length() > 0) {

                            // Rows with edit mode 3 go to the delete lists and all other rows to
                            // the insert lists, as in syncDishZip.
                            List<FilterDish> listFilterInsert = new ArrayList<>();
                            List<FilterDish> listFilterDelete = new ArrayList<>();
                            if (response.getFilterDish() != null) {
                                for (FilterDish filterDish : response.getFilterDish()) {
                                    if (filterDish.getEditMode() != 3) {
                                        listFilterInsert.add(filterDish);
                                    } else {
                                        listFilterDelete.add(filterDish);
                                    }
                                }
                            }


                            List<DishInfo> listDishInfoInsert = new ArrayList<>();
                            List<DishInfo> listDishInfoDelete = new ArrayList<>();
                            if (response.getDishInfo() != null) {
                                for (DishInfo dishInfo : response.getDishInfo()) {
                                    if (dishInfo.getEditMode() != 3) {
                                        listDishInfoInsert.add(dishInfo);
                                    } else {
                                        listDishInfoDelete.add(dishInfo);
                                    }
                                }
                            }

                            // Opens the database instead of resetting and initializing it, so the
                            // database name is not reset before this transaction.
                            DatabaseHelper.getInstance().openDatabase();
                            DatabaseHelper.getInstance().database.beginTransaction();
                            isUpdateDatabase = true;
                            FilterDishDB.getInstance().insertSync(listFilterInsert);
                            FilterDishDB.getInstance().delete(listFilterDelete);
                            // updateByPrimaryKey runs first inside the same transaction, so it is
                            // undone along with the inserts and deletes if any of them fails
                            // before the success mark.
                            DishInfoDB.getInstance().updateByPrimaryKey();
                            DishInfoDB.getInstance().insertSync(listDishInfoInsert);
                            DishInfoDB.getInstance().delete(listDishInfoDelete);
                            DatabaseHelper.getInstance().database.setTransactionSuccessful();
                            DatabaseHelper.getInstance().database.endTransaction();
                            isUpdateDatabase = false;
                        }

                        // Dish-info sync times go to their own keys, leaving the dish sync keys
                        // for syncDishZip and fetchNotSyncCount.
                        if (response.getLastDate() == null || response.getLastDate().length() == 0) {
                            // an answer without a last date brings nothing new: the stored sync time stays
                        } else if (language != null && language.equalsIgnoreCase("th")) {
                            CacheBase.getInstance().putString("LastSyncDishInfoTh", response.getLastDate());
                        } else {
                            CacheBase.getInstance().putString("LastSyncDishInfo", response.getLastDate());
                        }
                        callback.success();
                    } catch (Exception e) {
                        callback.error();
                    } finally {
                        if (isUpdateDatabase) {
                            DatabaseHelper.getInstance().database.endTransaction();
                        }
                    }
                } catch (Exception e) {
                    callback.error();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
        thread.start();

    }

    /**
     * Asks the server how many changes are waiting since the stored dish sync time and caches the
     * answer under CountNotSync, on a worker thread.
     */
    public void fetchNotSyncCount(final SyncCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;

                try {
                    String language = CacheBase.getInstance().getString("Language");
                    String lastSync;
                    if (language != null && language.equalsIgnoreCase("th")) {
                        lastSync = CacheBase.getInstance().getString("LastSyncTh");
                    } else {
                        lastSync = CacheBase.getInstance().getString(lastSyncKey);
                    }
                    // With no stored sync time, the thread ends without calling the callback at
                    // all, so callers must not wait for an answer in that case.
                    if (lastSync == null) {
                        return;
                    }
                    // Path layout is /get-not-sync-down/-1/{language}/{lastSync}/, built from the
                    // same key choice as syncDishZip.
                    URL url = new URL(getBaseUrl() + "/get-not-sync-down/" +
                            -1 + "/" +
                            language + "/" +
                            lastSync.replace(" ", "%20") + "/");
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                    urlConnection.setReadTimeout(10000);
                    urlConnection.setConnectTimeout(15000);
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoInput(true);
                    urlConnection.connect();
                    inputStream = urlConnection.getInputStream();
                    String jsonResults = readStream(inputStream);
                    try {
                        String stringResult = GsonHelper.createGson().fromJson(jsonResults, String.class);
                        SyncGetDataResponse response = GsonHelper.createGson().fromJson(stringResult, SyncGetDataResponse.class);
                        // The count is stored only on a "success" status (any case). A null status
                        // throws into the catch, which reports error.
                        if (response != null && response.getStatus().equalsIgnoreCase("success")) {
                            CacheBase.getInstance().putInt("CountNotSync", response.getCountNotSync());
                        }
                        // Success is reported for any status that did not throw, even when nothing
                        // was cached.
                        callback.success();
                    } catch (Exception e) {
                        callback.error();
                    }

                } catch (Exception e) {
                    callback.error();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Posts the given dish-info rows to the server on a worker thread. If the server answers with
     * a record, that record is written locally. The callback fires on that thread.
     */
    public void uploadDishInfo(final List<DishInfo> dishInfos, final SyncCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DishInfoUpload dishInfoUpload = new DishInfoUpload();
                    dishInfoUpload.setDishInfos(dishInfos);
                    // The upload always names the language "vi", whatever language is cached.
                    dishInfoUpload.setLanguage("vi");
                    URL url = new URL(getBaseUrl() + "/insert-multi-dish-view");
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(10000);
                    urlConnection.setConnectTimeout(15000);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    // Getting the output stream already opens the connection, so the body is
                    // written first and the later connect call has no further effect.
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(urlConnection.getOutputStream());
                    outputStreamWriter.write(GsonHelper.createGson().toJson(dishInfoUpload));
                    outputStreamWriter.close();
                    urlConnection.connect();
                    InputStream inputStream = urlConnection.getInputStream();
                    String jsonResults = readStream(inputStream);
                    String stringResult = GsonHelper.createGson().fromJson(jsonResults, String.class);
                    ResponseDishInfo dishInfoResponse = GsonHelper.createGson().fromJson(stringResult, ResponseDishInfo.class);
                    // The status compare here is case-sensitive, unlike the down-sync checks. A
                    // null response or status throws into the catch and reports error.
                    if (dishInfoResponse.getStatus().equals("success")) {
                        DishInfo dishInfo = dishInfoResponse.getData();
                        if (dishInfo != null) {
                            // Both calls run outside any transaction, so a failure in insert
                            // leaves the earlier update in place before error is reported.
                            DishInfoDB.getInstance().updateByPrimaryKey();
                            DishInfoDB.getInstance().insert(dishInfo);
                        }
                        callback.success();
                    } else {
                        callback.error();
                    }
                } catch (Exception e) {
                    callback.error();
                }
            }
        });
        thread.start();

    }

    /**
     * Joins all lines of the stream with their line breaks removed, decoding with the platform
     * default charset. An IOException is printed and whatever was read so far is returned, so a
     * cut-off body reaches the JSON parser and fails there. The caller's stream is closed through
     * the reader.
     */
    public static String readStream(InputStream in) {
        StringBuffer sb = new StringBuffer();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(in));

            String line;
            // readLine strips line terminators, so a body split over several lines is glued
            // together without separators. This is harmless for JSON whitespace but changes text
            // inside string values.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Results of every request in this class arrive through these methods on the request's worker
     * thread.
     */
    public interface SyncCallback {
        void success();

        void error();
    }

    /**
     * Given the number of dishes inserted by a dish sync, called before the callback's success.
     */
    public interface SyncCountListener {
        void onSynced(int count);
    }

    /**
     * Posts a feedback entry with a dish name and description on a worker thread. The language is
     * always "vi".
     */
    public void sendFeedback(final SyncCallback callback, final String dishName, final String dishDescription) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                try {

                    URL url = new URL(getBaseUrl() + "/feedback/");
                    RequestFeedback requestFeedback = new RequestFeedback();
                    // Each call makes a new random ID, so sending the same text twice produces two
                    // separate entries.
                    requestFeedback.setFeedbackID(UUID.randomUUID().toString());
                    requestFeedback.setDishName(dishName);
                    requestFeedback.setDishDescription(dishDescription);
                    RequestRequestFeedback feddback = new RequestRequestFeedback();
                    feddback.setRequestFeedback(requestFeedback);
                    feddback.setLanguage("vi");
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(10000);
                    urlConnection.setConnectTimeout(15000);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(urlConnection.getOutputStream());
                    outputStreamWriter.write(GsonHelper.createGson().toJson(feddback));
                    outputStreamWriter.close();
                    urlConnection.connect();
                    inputStream = urlConnection.getInputStream();
                    String jsonResults = readStream(inputStream);
                    // Success depends only on the reply decoding as a JSON string; its content is
                    // not inspected.
                    try {
                        String stringResult = GsonHelper.createGson().fromJson(jsonResults, String.class);
                        callback.success();
                    } catch (Exception e) {
                        callback.error();
                    }
                } catch (Exception e) {

                    callback.error();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        thread.start();
    }
}

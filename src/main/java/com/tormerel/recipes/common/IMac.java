/*
 * Keeps a cached ad configuration fetched from a remote service and handles the device's push
 * registration. callToGetManager starts a background AsyncTask that downloads the configuration
 * unless the copy cached under "AppManager" is younger than its own reload interval. A successful
 * reply is cached together with its fetch time in "LongAds" and its random-to-ads value in
 * "RANDOMTOADSSSS", which getTimeToShow reads back. registerInBackground gets a GCM registration
 * id and hands it to sendToServer, which reports the device and, on a successful reply, records
 * the id and app version in the "Token" preferences. Network work runs in doInBackground and all
 * cache writes happen in onPostExecute.
 */
package com.tormerel.recipes.common;

import app.persistence.GsonHelper;
import app.persistence.TextNormalizer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.tormerel.recipes.model.smac.Const;
import com.tormerel.recipes.model.smac.Device;
import com.tormerel.recipes.model.smac.ObjectRespon;
import com.tormerel.recipes.model.smac.ObjectResponAppManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Locale;

public class IMac {
    /**
     * Returns the cached random-to-ads value, or 25 when reading it throws or the value is below
     * 1; for example, a stored 0 or -3 gives 25 and a stored 7 gives 7.
     */
    public static int getTimeToShow() {
        int random = 25;
        try {
            random = CacheBase.getInstance().getInt("RANDOMTOADSSSS", 25);
            if (random < 1) {
                random = 25;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return random;
    }

    /**
     * True only while the current time is before the "EndAds" timestamp, which is parsed with the
     * pattern yyyy/MM/dd HH:mm; a null value gives false.
     */
    public static boolean isRewarding() {
        try {
            String toString = CacheBase.getInstance().getString("EndAds");
            if (toString == null) {
                return false;
            }
            return new Date().before(TextNormalizer.parseDate(toString, "yyyy/MM/dd HH:mm"));
        } catch (Exception e) {
            // Removing an entry that failed to parse makes later calls hit the null check and
            // return false without parsing again.
            CacheBase.getInstance().clear("EndAds");
            return false;
        }
    }

    /**
     * With check set, the fetch is skipped while a fetch time is stored and getTimeToReloadConfig
     * hours have not passed since it; for example, a reload value of 6 after a fetch at time T
     * returns early until T + 21,600,000 ms. With check false, or when the cached data is missing
     * or throws while parsing, a fetch always starts.
     */
    public static void callToGetManager(Context context, String packageName, boolean check) {
        if (check) {
            try {
                long last = CacheBase.getInstance().getLong("LongAds", -1);
                // -1 means no non-empty reply has been received yet, so the freshness test is
                // bypassed and a fetch starts.
                if (last != -1) {
                    String ads = CacheBase.getInstance().getString("AppManager", null);
                    // Skip reloading while the cached config is still fresh
                    if (ads != null && last + (GsonHelper.createGson().fromJson(ads, ObjectResponAppManager.class).getObj().getApplication().getTimeToReloadConfig() * 60 * 60 * 1000) > new Date().getTime()) {
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A fresh task is built on each call, because an AsyncTask instance can be executed only
        // once; an exception thrown while starting it is logged, and nothing is fetched.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                executeParallel(createTask(packageName), new Void[0]);
            } else {
                createTask(packageName).execute(new Void[0]);
            }
        } catch (Exception tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Rejects a null task with IllegalArgumentException, starts it with the given params through
     * execute, and returns the same task so the caller keeps a handle on it.
     */
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeParallel(AsyncTask<Params, Progress, Result> task, Params... params) {
        if (task == null) {
            throw new IllegalArgumentException("task can not be null");
        }
        task.execute(params);
        return task;
    }

    private static AsyncTask<Void, Void, String> createTask(final String packageName) {
        return new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPostExecute(String s) {
                try {
                    // A null or empty body, which is what a failed request returns, leaves the
                    // cache untouched. The fetch time is stamped before parsing, so a reply with
                    // false status, or one that fails to parse, still restarts the reload
                    // interval.
                    if (s != null && s.length() > 0) {
                        CacheBase.getInstance().putLong("LongAds", new Date().getTime());
                        ObjectResponAppManager object = GsonHelper.createGson().fromJson(s.trim(), ObjectResponAppManager.class);
                        // Only a reply with true status replaces the cached config and its
                        // random-to-ads value, so after a failed reply the previous config stays
                        // in use.
                        if (object.isStatus()) {
                            CacheBase.getInstance().putString("AppManager", s.trim());
                            CacheBase.getInstance().putInt("RANDOMTOADSSSS", object.getObj().getApplication().getRandomToAds());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                // The base address comes from the "recipes.appmanager" system property, with a
                // built-in default. A connect timeout of 15 s and a read timeout of 10 s apply,
                // and any failure leaves result null, which onPostExecute ignores.
                String result = null;
                InputStream inputStream = null;
                try {
                    URL url = new URL(System.getProperty("recipes.appmanager", "http://api.recipes-app.example") + "/SAppManager/getAdsInfo?packageName=" + packageName);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(10000);
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    conn.connect();
                    inputStream = conn.getInputStream();
                    result = IMac.readStream(inputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return result;
            }
        };
    }

    /**
     * onPreExecute sets the "IsRegis" flag to false on the main thread before the request starts.
     * doInBackground registers with GCM using Const.PROJECT_NUMBER and returns "" when that
     * throws. onPostExecute passes only a non-empty id on to sendToServer.
     */
    public static void registerInBackground(final Activity activity) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                IMac.storeRegistrationId(false, activity);
            }

            @Override
            protected String doInBackground(Void... voids) {
                String msg = "";
                try {
                    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(activity);
                    Log.e("Number", Const.PROJECT_NUMBER);
                    msg = gcm.register(Const.PROJECT_NUMBER);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String regId) {
                // An empty string is the failure marker from doInBackground, so no server call is
                // made for it.
                if (!(regId == null || regId.equals(""))) {
                    IMac.sendToServer(activity, regId);
                }
                super.onPostExecute(regId);
            }
        }.execute(new Void[0]);
    }

    /**
     * When the stored TokenID already equals tokenID, no request is made, so repeated
     * registrations that return the same id cost nothing. When no token is stored, the id is
     * always sent.
     */
    public static void sendToServer(final Context context, final String tokenID) {
        if (getToken(context) == null || !getToken(context).equals(tokenID)) {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPostExecute(String response) {
                    try {
                        if (new Gson().fromJson(response.trim(), ObjectRespon.class).isStatus()) {
                            IMac.storeRegistrationId(tokenID, context);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                protected String doInBackground(Void... params) {
                    String response = null;
                    InputStream inputStream = null;
                    try {
                        // The device code comes from getAndroidID, the type is 1, the device is
                        // marked active and the language is the default locale's. The object is
                        // serialized to JSON and URL-encoded as UTF-8 so it can travel as the
                        // data_request query parameter.
                        Device d = new Device();
                        d.setDevicecode(IMac.getAndroidID(context));
                        d.setDevicetoken(tokenID);
                        d.setDevicetype(1);
                        d.setIsactive(true);
                        d.setLang(Locale.getDefault().getLanguage());
                        String data_Request = URLEncoder.encode(new Gson().toJson(d), "UTF-8");
                        URL url = new URL(System.getProperty("recipes.appmanager", "http://api.recipes-app.example") + "/smac2/insertDevice?data_request=" + data_Request);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setReadTimeout(10000);
                        conn.setConnectTimeout(15000);
                        conn.setRequestMethod("GET");
                        conn.setDoInput(true);
                        conn.connect();
                        inputStream = conn.getInputStream();
                        response = IMac.readStream(inputStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return response;
                }
            }.execute(new Void[0]);
        }
    }

    /**
     * Joins the lines without separators, so a body of "a", newline, "b" comes back as "ab". On
     * IOException it returns whatever was read up to that point. Bytes are decoded with the
     * platform default charset.
     */
    private static String readStream(InputStream inputStream) {
        StringBuffer response = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                response.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response.toString();
    }

    /**
     * Makes a single read into a buffer of len chars, so the result always has length len, with
     * any slots the read did not fill left as the zero char. A negative len throws
     * NegativeArraySizeException.
     */
    public static String readIt(InputStream stream, int len) throws IOException, UnsupportedEncodingException {
        Reader reader = new InputStreamReader(stream, "UTF-8");
        char[] buffer = new char[len];
        reader.read(buffer);
        return new String(buffer);
    }

    /**
     * Writes TokenID and Version together with a synchronous commit. Version is the current
     * versionCode, or -1 when the package lookup fails.
     */
    protected static void storeRegistrationId(String regId, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Token", Context.MODE_PRIVATE).edit();
        editor.putString("TokenID", regId);
        editor.putInt("Version", getCurrentVersion(context));
        editor.commit();
    }

    /**
     * Writes only the IsRegis flag to the same "Token" preferences file.
     */
    protected static void storeRegistrationId(boolean isRegistered, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Token", Context.MODE_PRIVATE).edit();
        editor.putBoolean("IsRegis", isRegistered);
        editor.commit();
    }

    /**
     * Returns the installed versionCode, or -1 when the package manager cannot find this package.
     */
    public static int getCurrentVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns null when no id has been stored, which makes sendToServer always send; getVersion
     * likewise returns -1 when nothing is stored.
     */
    public static String getToken(Context context) {
        return context.getSharedPreferences("Token", Context.MODE_PRIVATE).getString("TokenID", null);
    }

    public static int getVersion(Context context) {
        return context.getSharedPreferences("Token", Context.MODE_PRIVATE).getInt("Version", -1);
    }

    /**
     * Appends the package name to the secure Android ID, so the same device gives a different code
     * in each app; a null ID becomes the text "null" followed by the package name.
     */
    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "android_id") + context.getPackageName();
    }
}

/*
 * Process-wide wrapper over one private SharedPreferences file, which every cache class here reads
 * and writes through getInstance(). setContext must be called first, since it opens the file and
 * the single shared editor; until then every method dereferences null fields. Each put or clear
 * commits at once, synchronously, so a later get by any caller sees the new value. Reads never
 * throw on a missing key but return the default: null for strings, -1 for the one-argument int and
 * long getters, and false for booleans.
 */
package com.tormerel.recipes.common;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheBase {

    public static final String PREF_CURRENCY_SYMBOL = "currency_symbol";
    public static final String PREF_CURRENCY_CODE = "currency_code";
    public static final String PREF_CURRENCY_DIGITS = "currency_digits";

    private static CacheBase INSTANCE;
    private final String PREF_NAME = "BatteryNotification";
    private Context mContext;
    private SharedPreferences _sharedPreferences;
    private SharedPreferences.Editor _editor;

    /**
     * Synchronized so two threads arriving first at the same time cannot create two instances.
     */
    public static synchronized CacheBase getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CacheBase();
        }
        return INSTANCE;
    }

    private CacheBase() {

    }

    /**
     * Calling again rebuilds the preferences and editor from the new context; the file name stays
     * the same, so the stored data does too.
     */
    public void setContext(Context context) {
        this.mContext = context;
        _sharedPreferences = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        _editor = _sharedPreferences.edit();
    }

    public boolean contains(String key) {
        return _sharedPreferences.contains(key);
    }

    public String getString(String key) {
        return _sharedPreferences.getString(key, null);
    }


    public int getInt(String key) {
        return _sharedPreferences.getInt(key, -1);
    }

    public int getInt(String key, int defValue) {
        return _sharedPreferences.getInt(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return _sharedPreferences.getFloat(key, defValue);
    }

    public long getLong(String key) {
        return _sharedPreferences.getLong(key, -1);
    }

    public long getLong(String key, int defValue) {
        return _sharedPreferences.getLong(key, defValue);
    }

    public void clear(String key) {
        _editor.remove(key);
        _editor.commit();
    }

    public void clearAll() {
        _editor.clear();
        _editor.commit();
    }

    /**
     * Any exception while reading, such as a ClassCastException when the key holds a non-string,
     * is printed and gives null rather than defValue.
     */
    public String getString(String key, String defValue) {
        try {
            return _sharedPreferences.getString(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean getBoolean(String key) {
        return _sharedPreferences.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return _sharedPreferences.getBoolean(key, defValue);
    }

    /**
     * A null key is ignored. A null value removes the key, and passing null to putString has the
     * same effect in SharedPreferences.
     */
    public void putString(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            _editor.remove(key);
        }
        _editor.putString(key, value);
        _editor.commit();
    }

    public void putInt(String key, int value) {
        if (key == null) {
            return;
        }
        _editor.putInt(key, value);
        _editor.commit();
    }

    public void putFloat(String key, float value) {
        if (key == null) {
            return;
        }
        _editor.putFloat(key, value);
        _editor.commit();
    }

    public void putLong(String key, long value) {
        if (key == null) {
            return;
        }
        _editor.putLong(key, value);
        _editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        if (key == null) {
            return;
        }
        _editor.putBoolean(key, value);
        _editor.commit();
    }
}
